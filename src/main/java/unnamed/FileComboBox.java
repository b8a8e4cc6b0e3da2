/*
 * Displays Installation entries in a combo box with its own DefaultComboBoxModel and a
 * FileRenderer for drawing. setItems appends entries to that model, while selectCode and
 * getSelectedCode treat each item as a String array whose third element holds a code. A failed
 * code lookup falls back to a code from a string table built once in the static initializer.
 */
package unnamed;

import java.io.File;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class FileComboBox extends JComboBox<Object> {
	private static final long			serialVersionUID	= 1L;

	private List<Installation>	files				= null;

	/**
	 * Kept so setItems can append to the same DefaultComboBoxModel the constructor installs.
	 */
	private ComboBoxModel<Object>	model;

	private static final String[] strings;
	// Decodes the string table
	static {
		// Chunks follow one another in data, each after a char giving its length, except the
		// first, whose length is fixed at 2; each char is XORed with 28 ^ a key chosen by its
		// position modulo 7.
		String[] table = new String[2];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int partLength = 2;
		int offset = -1;
		while (true) {
			offset++;
			char[] chars = data.substring(offset, offset + partLength).toCharArray();
			int pos = 0;
			do {
				int key;
				switch (pos % 7) {
					case 0 :
						key = 30;
						break;
					case 1 :
						key = 42;
						break;
					case 2 :
						key = 62;
						break;
					case 3 :
						key = 111;
						break;
					case 4 :
						key = 67;
						break;
					case 5 :
						key = 18;
						break;
					default :
						key = 33;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ (28 ^ key));
				pos++;
			} while (pos < chars.length);
			table[count++] = new String(chars).intern();
			if ((offset += partLength) >= dataLength)
				break;
			partLength = data.charAt(offset);
		}
		strings = table;
	}

	public FileComboBox() {
		model = new DefaultComboBoxModel<Object>();
		setModel(model);
		setRenderer(new FileRenderer());
		setItems(files);
	}
	
	public void setItems(List<Installation> files) {
		for (Installation ip : files) {
			((DefaultComboBoxModel) model).addElement(ip);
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

		// With no match, retries with table entry 1 unless code is the same object as table entry
		// 0.
		if (!selected && code != strings[0]) {
			selectCode(strings[1]);
		}
	}

	public String getSelectedCode() {
		String[] item = (String[]) getSelectedItem();
		return item[2];
	}
	
	public void loadDirectory(String dir) {
		files.clear();
		File[] files = new File(dir).listFiles(new ExtensionFilter(this));
		for (File f : files) {
			
		}
	}
}
