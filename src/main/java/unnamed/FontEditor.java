package unnamed;

import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * The text field of a {@link FontComboBox}: shows the selected font's name in that font; a typed name
 * selects the installed font of that family.
 */
class FontEditor extends BasicComboBoxEditor {

	private final FontComboBox box;

	FontEditor(FontComboBox box) {
		this.box = box;
	}

	@Override
	public void setItem(Object item) {
		super.setItem(item);
		if (item instanceof FontItem && !((FontItem) item).isSeparator())
			editor.setFont(((FontItem) item).font);
	}

	@Override
	public Object getItem() {
		Object item = super.getItem();
		if (item instanceof String) {
			box.selectFont((String) item);
			return box.getSelectedItem();
		}
		return item;
	}
}
