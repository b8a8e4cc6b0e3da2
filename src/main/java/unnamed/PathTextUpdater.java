/*
 * Event-thread task that sets the owning dialog's path field to the text of the parsed path.
 */
package unnamed;

import java.nio.file.Path;

class PathTextUpdater implements  Runnable
{
   private final Path path;
		final DocumentPathSync owner;
		PathTextUpdater(DocumentPathSync owner,Path path)
		{
			this.owner=owner;
			this.path=path;
		}
		public void run()
		{
			DocumentPathSync.getOwner(owner).pathField.setText(path.toString());
		}
	}
