/*
 * Builds a fixed Swing form: an outer horizontal box holds one vertical etched column, and that
 * column holds two padded sections. The first section has a name row and a value row; the second
 * section has one more value row. The label texts come from the `strings` table, which the static
 * initializer fills by XOR-decoding. The padding and the column sizes are read from static fields
 * at construction time, so changing those fields affects only panels built afterwards.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

public class FormPanel2 extends JPanel{

	/**
	 * Only the name field and the first value field are kept as fields; the third row's text field
	 * stays a local in the constructor.
	 */
	private JTextField valueField;
	private JTextField nameField;

	/**
	 * This is the preferred width of every row, and a row's maximum width is twice it (300 → 600).
	 * It is an instance initializer, so it is already set when the constructor body runs.
	 */
	int fieldWidth = 300;

	public FormPanel2() {
		setLayout(new BoxLayout(this,BoxLayout.X_AXIS));
		setBorder(BorderFactory.createEmptyBorder(padding,padding,padding,padding));
		JPanel formPanel = new JPanel();
		add(formPanel);
		formPanel.setLayout(new BoxLayout(formPanel,BoxLayout.Y_AXIS));
		// These three sizes bound the etched column: 200 to 500 wide and 500 to 1000 tall, with a
		// preferred size of 300×445.
		formPanel.setPreferredSize(preferredSize);
		formPanel.setMaximumSize(maximumSize);
		formPanel.setMinimumSize(minimumSize);

		formPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		
		
		//name/value form
		JPanel inputPanel = new JPanel();
		formPanel.add(inputPanel);
		inputPanel.setLayout(new BoxLayout(inputPanel,BoxLayout.Y_AXIS));
		inputPanel.setBorder(BorderFactory.createEmptyBorder(padding,padding,padding,padding));
		JPanel fieldPanel = new JPanel();
		inputPanel.add(fieldPanel);
		// The name row is 36 px tall at its preferred and maximum size, while the other rows are
		// 24 px tall.
		fieldPanel.setPreferredSize(new Dimension(fieldWidth, 36));
		fieldPanel.setMaximumSize(new Dimension(fieldWidth*2, 36));
		fieldPanel.setMinimumSize(new Dimension(200, 24));
		// The alias keeps a handle on the name row so that `fieldPanel` can be reassigned for the
		// rows built after it.
		JPanel f1Panel = fieldPanel;

		f1Panel.setLayout(new BoxLayout(f1Panel,BoxLayout.X_AXIS));
		f1Panel.add(new JLabel(strings[1]));
		nameField = new JTextField();
		// Ten columns sets only the field's preferred width; the horizontal BoxLayout can stretch
		// the field until the row reaches its maximum width.
		nameField.setColumns(10);
		f1Panel.add(nameField);

		fieldPanel = new JPanel();
		inputPanel.add(fieldPanel);
		fieldPanel.setPreferredSize(new Dimension(fieldWidth, 24));
		fieldPanel.setMaximumSize(new Dimension(fieldWidth*2, 24));
		fieldPanel.setMinimumSize(new Dimension(200, 24));

		JLabel l1 = new JLabel(strings[0]);
		valueField = new JTextField();
		valueField.setColumns(10);
		fieldPanel.setLayout(new BoxLayout(fieldPanel,BoxLayout.X_AXIS));
		fieldPanel.add(l1);
		fieldPanel.add(valueField);
		JPanel formButtonPanel = new JPanel();
		formPanel.add(formButtonPanel);
		formButtonPanel.setLayout(new BoxLayout(formButtonPanel,BoxLayout.Y_AXIS));
		formButtonPanel.setBorder(BorderFactory.createEmptyBorder(padding,padding,padding,padding));


		fieldPanel = new JPanel();
		formButtonPanel.add(fieldPanel);
		fieldPanel.setPreferredSize(new Dimension(fieldWidth, 24));
		fieldPanel.setMaximumSize(new Dimension(fieldWidth*2, 24));
		fieldPanel.setMinimumSize(new Dimension(200, 24));

		// This row reuses the same label entry, `strings[0]`, as the value row above it.
		JLabel l2 = new JLabel(strings[0]);
		JTextField valueField2 = new JTextField();
		valueField2.setColumns(10);
		fieldPanel.setLayout(new BoxLayout(fieldPanel,BoxLayout.X_AXIS));
		fieldPanel.add(l2);
		fieldPanel.add(valueField2);
		
		
		
		// Requests a new layout pass now that all nested panels and fields have been added.
		revalidate();
	}

	public static int padding = 5;

	public static Dimension minimumSize = new Dimension( 200,500 );
	public static Dimension maximumSize = new Dimension( 500,1000 );
	public static Dimension preferredSize = new Dimension( 300,445 );
	private static final String[] strings;
	static {
		// decodes the string table, stored as length-prefixed chunks
		String[] decoded = new String[2];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\t';
		int position = -1;
		int key = 104;
		// Each pass XORs one chunk of `chunkLength` chars that starts just after a length char.
		// Each char is XORed with `key ^ mask`, where `mask` cycles through seven constants by
		// index mod 7. The char after the chunk then gives the next chunk's length.
		while(true) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch(index % 7) {
					case 0:
						mask = 70;
						break;
					case 1:
						mask = 13;
						break;
					case 2:
						mask = 78;
						break;
					case 3:
						mask = 112;
						break;
					case 4:
						mask = 93;
						break;
					case 5:
						mask = 27;
						break;
					default:
						mask = 56;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while(index < chars.length);
			decoded[count++] = new String(chars).intern();
			// The loop stops once the position moves past the data, so each chunk becomes one
			// table entry, in order.
			if((position += chunkLength) < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			break;
		}
		strings = decoded;
	}
}
