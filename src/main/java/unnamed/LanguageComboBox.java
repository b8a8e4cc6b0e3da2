/*
 * Offers a fixed choice of three items, each a String array of three entries from a string table
 * built in the static initializer, with the third entry used as the item's code. selectCode picks
 * the first item whose code equals the lowercased input, and getSelectedCode reads the code back
 * from the selection.
 */
package unnamed;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class LanguageComboBox extends JComboBox<Object> {
	private static final long	serialVersionUID	= 1L;

	/** Items shown in the combo box. */
	String[][]					items;

	private ComboBoxModel<Object>	model;

	private static final String[] strings;
	// Decodes the string table
	static {
		// Filled from two data strings in turn: the first with a first chunk length of 21 and XOR
		// value 50, the second with 7 and 23; later chunks take their length from the char before
		// them.
		String[] table = new String[10];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int partLength = 21;
		int offset = -1;
		int xor = 50;
		boolean lastData = false;
		while (true) {
			offset++;
			char[] chars = data.substring(offset, offset + partLength).toCharArray();
			int pos = 0;
			do {
				int key;
				switch (pos % 7) {
					case 0 :
						key = 107;
						break;
					case 1 :
						key = 118;
						break;
					case 2 :
						key = 31;
						break;
					case 3 :
						key = 73;
						break;
					case 4 :
						key = 76;
						break;
					case 5 :
						key = 43;
						break;
					default :
						key = 36;
						break;
				}
				// Each char is XORed with the current XOR value ^ a key chosen by its position
				// modulo 7.
				chars[pos] = (char) (chars[pos] ^ (xor ^ key));
				pos++;
			} while (pos < chars.length);
			table[count++] = new String(chars).intern();
			if ((offset += partLength) < dataLength) {
				partLength = data.charAt(offset);
				continue;
			}
			if (lastData)
				break;
			data = "";
			dataLength = data.length();
			partLength = 7;
			offset = -1;
			xor = 23;
			lastData = true;
		}
		strings = table;
	}

	public LanguageComboBox() {
		items = new String[][] { { strings[8], strings[9], strings[2] }, { strings[3], strings[0], strings[1] },
				{ strings[6], strings[4], strings[5] } };

		model = new DefaultComboBoxModel<Object>();
		setModel(model);
		setRenderer(new LanguageRenderer());
		addItems(items);
	}

	public void addItems(String[][] items) {
		for (String[] item : items) {
			((DefaultComboBoxModel) model).addElement(item);
		}
	}

	public void selectCode(String code) {
		boolean selected = false;
		code = code.toLowerCase();

		int itemCount = getItemCount();
		for (int i = 0; i < itemCount; i++) {
			String[] item = (String[]) getItemAt(i);
			if (code.equals(item[2])) {
				setSelectedItem(item);
				selected = true;
				break;
			}
		}

		// With no match, retries with table entry 7 unless code is already that same object.
		if (!selected && code != strings[7]) {
			selectCode(strings[7]);
		}
	}

	/**
	 * Reads the third entry of the selected array as the code.
	 */
	public String getSelectedCode() {
		String[] item = (String[]) getSelectedItem();
		return item[2];
	}

}
