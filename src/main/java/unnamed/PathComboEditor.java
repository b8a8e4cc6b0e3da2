package unnamed;

import javax.swing.plaf.basic.BasicComboBoxEditor;

/** Edits the path of a combo box of profile records: a record shows as its installation's folder. */
class PathComboEditor extends BasicComboBoxEditor {

	@Override
	public void setItem(Object item) {
		super.setItem(item instanceof ProjectRecord ? String.valueOf(((ProjectRecord) item).getRootPath()) : item);
	}
}
