package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

public class FileTableModel extends AbstractTableModel {
    private List<FileEntry4>  rows = new ArrayList<FileEntry4>(25);
    private Map<File, FileEntry4> rowsByFile = new HashMap<File, FileEntry4>(25);

    final FileQueue owner;
    
    public FileTableModel(FileQueue owner) {
        super();
        this.owner = owner;
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return 4;
    }

    public String getColumnName(int column) {
        String name = texts[0];
        switch (column) {
            case 0:
                name = texts[4];
                break;
            case 1:
                name = texts[1];
                break;
            case 2:
                name = texts[2];
                break;
            case 3:
                name = texts[5];
                break;
        }
        return name;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        FileEntry4 row = rows.get(rowIndex);
        Object value = null;
        switch (columnIndex) {
            case 0:
                value = row.getFile();
                break;
            case 1:
                value = row.getName();
                break;
            case 2:
                value = row.getLength();
                break;
            case 3:
                value = row.getProgress();
                break;
        }
        return value;
    }

    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        FileEntry4 row = rows.get(rowIndex);
        switch (columnIndex) {
            case 3:
                if (value instanceof Float) {
                    row.setProgress(((Float)value).floatValue());
                }
        }
    }

    public void addFile(File file) {
        FileEntry4 row = new FileEntry4(owner, file, texts[3]);
        rowsByFile.put(file, row);
        rows.add(row);
        fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
    }

    protected void updateProgress(File file, int percent) {
        FileEntry4 row = rowsByFile.get(file);
        if (row != null) {
            int rowIndex = rows.indexOf(row);
            setValueAt(percent/100.0f, rowIndex, 3);
            fireTableCellUpdated(rowIndex, 3);
        }
    }
    
 	private static final String[] texts;

 	// Unpacks the obfuscated texts used by this model.
 	static
 	{
 		String[] decoded = new String[6];
 		int count = 0;
 		String packed = "";
 		int packedLength = packed.length();
 		char partLength = '\u0002';
 		int offset = -1;
 		outer: while (true) {
 			int key = 74;
 			offset++;
 			String part = packed.substring(offset, offset + partLength);
 			int mode = -1;
 			while (true) {
 				char[] chars = part.toCharArray();
 				int pos = 0;
 				do {
 					int mask;
 					switch (pos % 7) {
 						case 0: mask = 15; break;
 						case 1: mask = 102; break;
 						case 2: mask = 1; break;
 						case 3: mask = 43; break;
 						case 4: mask = 101; break;
 						case 5: mask = 25; break;
 						default: mask = 51; break;
 					}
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
 						partLength = '\u0004';
 						offset = -1;
 						break;
 				}
 				key = 71;
 				offset++;
 				part = packed.substring(offset, offset + partLength);
 				mode = 0;
 			}
 		}
 	}
 	
 	
}
