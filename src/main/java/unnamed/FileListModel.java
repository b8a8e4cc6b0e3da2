package unnamed;

import java.nio.file.Path;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

/** The nodes of the site that an imported image can be attached to, as the import dialog lists them. */
class FileListModel extends DefaultComboBoxModel<Path> {
	private static final long serialVersionUID = 1L;

	final ImportDialog2 owner;

	FileListModel(ImportDialog2 owner, List<Path> labels) {
		super(labels.toArray(new Path[0]));
		this.owner = owner;
	}
}
