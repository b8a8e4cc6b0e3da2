/*
 * Keeps the owning dialog's path field in the form that Paths.get prints. Each document change
 * reparses the text. When the parsed path prints differently, PathTextUpdater writes it back later
 * on the event thread.
 */
package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DocumentPathSync implements DocumentListener
{
	final ImportDialog2 owner;
	DocumentPathSync(ImportDialog2 owner){this.owner = owner;}
	public void changedUpdate(DocumentEvent e) { syncPath(); }

	public void removeUpdate(DocumentEvent e) { syncPath(); }

	public void insertUpdate(DocumentEvent e) { syncPath(); }

	public void syncPath()
	{
		Path path = Paths.get(owner.pathField.getText());
		if (!path.toString().equals(owner.pathField.getText()))
		{
			// Swing rejects changes to a document from inside its own listener, so the write is
			// queued. When the event fires again, the text matches and the cycle stops.
			SwingUtilities.invokeLater(new PathTextUpdater(this,path));
		}
		return;
	}

	static ImportDialog2 getOwner(DocumentPathSync sync)
	{
		return sync.owner;
	}
}
