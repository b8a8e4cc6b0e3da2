/*
 * Backs a Swing table with a fixed grid of five rows and five columns, where each row holds three
 * texts, a count and a flag. The headers and every text cell are taken from the texts array, which
 * the static initializer fills once. Cells from column index 2 onward can be edited. setValueAt
 * stores the value and notifies listeners. When the owner's debug flag is set, it also prints the
 * change and then the whole grid to standard output.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

class InfoTableModel extends AbstractTableModel { 
	private static final long serialVersionUID = 1L;
	/**
	 * The owner is only read for its debug flag, which switches on the console output in
	 * setValueAt.
	 */
	final Owner2 owner;
    private String[] columnNames;
    /**
     * Indexed as data[row][col]. Each row holds String, String, String, Integer and Boolean in
     * that order, and getColumnClass depends on that order.
     */
    private Object[][] data;
 
    InfoTableModel(Owner2 owner) {
    	super();
    	this.owner = owner;
        
        // The headers take texts out of order (5, 17, 1, 19, 12), so any change to the order of
        // texts changes these labels.
        columnNames = new String[] {
        		this.texts[5], 
        		this.texts[17], 
        		this.texts[1], 
        		this.texts[19], 
        		this.texts[12] 
        };

    	// The fourth column holds Integers and the fifth holds Booleans, so getColumnClass reports
    	// Integer and Boolean for them. JTable then picks a number renderer for the fourth and a
    	// check box for the fifth.
    	data = new Object[][]{
        	{this.texts[11], this.texts[23],
        	 this.texts[0], new Integer(5),
        	 new Boolean(false)},
        	{this.texts[6], this.texts[20],
            	 this.texts[2], new Integer(3),
            	 new Boolean(true)},
        	{this.texts[4], this.texts[7],
                 this.texts[9], new Integer(2),
                 new Boolean(false)},
        	{this.texts[13], this.texts[14],
                 this.texts[8], new Integer(20),
                 new Boolean(true)},
        	{this.texts[21], this.texts[3],
                 this.texts[26], new Integer(10),
                 new Boolean(false)}};
    }
    
    public int getColumnCount() {
        return columnNames.length;
    }
 
    public int getRowCount() {
        return data.length;
    }
 
    public String getColumnName(int col) {
        return columnNames[col];
    }
 
    public Object getValueAt(int row, int col) {
        return data[row][col];
    }
 
    /*
    * JTable uses this method to determine the default renderer/
    * editor for each cell.  If we didn't implement this method,
    * then the last column would contain text ("true"/"false"),
    * rather than a check box.
    */
    public Class<? extends Object> getColumnClass(int c) {
        // The class reported is whatever object row 0 holds at the time of the call. It stays
        // stable only while setValueAt stores values of the same type as the initial ones.
        return getValueAt(0, c).getClass();
    }
 
    /*
    * Only the columns from the third one on are editable.
    */
    public boolean isCellEditable(int row, int col) {
        //Note that the data/cell address is constant,
        //no matter where the cell appears onscreen.
        if (col < 2) {
            // Columns 0 and 1 are read-only. Every later column, including the count and the flag,
            // accepts edits.
            return false;
        } else {
            return true;
        }
    }
 
    /*
    * Stores the new value and notifies the listeners.
    */
    public void setValueAt(Object value, int row, int col) {
        if (owner.debug) {
            // Prints the row, the column, the new value and its class, with labels taken from
            // texts.
            System.out.println(new StringBuilder(this.texts[24]).append(row).append("").append(col).append(this.texts[16]).append(value)
                    + this.texts[22] + value.getClass() + "");
        }
        // The value is stored before the event fires, so listeners that re-read the cell see the
        // new value.
        data[row][col] = value;
        fireTableCellUpdated(row, col);
 
        if (owner.debug) {
            System.out.println(this.texts[10]);
            // Dumps the full grid after the update, so the edited cell appears in its new state.
            printTable();
        }
    }
 
    /**
     * Prints one line per row: a label and the row index, then each cell after a separator label,
     * and finally a closing text line.
     */
    private void printTable() {
        int numRows = getRowCount();
        int numCols = getColumnCount();
 
        for (int i=0; i < numRows; i++) {
            System.out.print(new StringBuilder(this.texts[25]).append(i).append("").toString());
            for (int j=0; j < numCols; j++) {
                System.out.print(new StringBuilder(this.texts[18]).append(data[i][j]).toString());
            }
            System.out.println();
        }
        System.out.println(this.texts[15]);
    }

	/**
	 * Shared by all instances and filled once when the class loads. Every header and text cell
	 * above indexes into it.
	 */
	private static final String[] texts;

	// Unpacks the obfuscated texts used by this model.
	static
	{
		// Has 27 slots, which covers the highest index the constructor uses, 26.
		String[] decoded = new String[27];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char partLength = '\f';
		int offset = -1;
		outer: while (true) {
			int key = 65;
			offset++;
			String part = packed.substring(offset, offset + partLength);
			int mode = -1;
			while (true) {
				char[] chars = part.toCharArray();
				int pos = 0;
				do {
					int mask;
					switch (pos % 7) {
						case 0: mask = 71; break;
						case 1: mask = 28; break;
						case 2: mask = 6; break;
						case 3: mask = 33; break;
						case 4: mask = 118; break;
						case 5: mask = 17; break;
						default: mask = 25; break;
					}
					// Each char is XORed with key ^ mask. The mask cycles through seven values by
					// position mod 7, and the key is 65 on the first pass and 87 on the second.
					chars[pos] = (char) (chars[pos] ^ (key ^ mask));
					pos++;
				} while (pos < chars.length);
				String value = new String(chars).intern();
				switch (mode) {
					case 0:
						decoded[count++] = value;
						if ((offset += partLength) < packedLength) {
							partLength = packed.charAt(offset);
							break;
						}
						texts = decoded;
						break outer;
					default:
						decoded[count++] = value;
						if ((offset += partLength) < packedLength) {
							partLength = packed.charAt(offset);
							continue outer;
						}
						packed = "";
						packedLength = packed.length();
						partLength = '\b';
						offset = -1;
						break;
				}
				key = 87;
				offset++;
				part = packed.substring(offset, offset + partLength);
				mode = 0;
			}
		}
	}
	
	
}
