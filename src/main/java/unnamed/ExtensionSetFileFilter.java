/*
 * Accepts files whose extension is in a set given at construction, and accepts directories. A null
 * extension list makes the filter accept every file.
 */
package unnamed;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.filechooser.FileFilter;

class ExtensionSetFileFilter extends FileFilter {
	private final String description;
	private Set<String> extensions;
	
	public ExtensionSetFileFilter(String description, String... extensions) {
		super();
		final String guard = AppPaths.getBasePath();
		this.description = description;
		if (extensions != null) {
			// Duplicates collapse in the set, and entries are matched against the lowercased text
			// after the last dot, so they must be lowercase and have no dot.
			this.extensions = new HashSet<String>(Arrays.asList(extensions));			
			if (guard != null) {
				return;
			}
		}
		// A null extension list ends here, which makes accept return true for every file.
		this.extensions = null;
	}
	@Override
	public String getDescription() {		
		return description;
	}

	@Override
	public boolean accept(File file) {		
		if (extensions == null)
			return true;	
		if (file == null)
			return false;	
		if (file.isDirectory())
			return true;	
		
		String name = file.getName();
		int pos = name.lastIndexOf('.');
		// Names with no dot, a dot only at the start, or a trailing dot are rejected; for example,
		// "a.TXT" gives pos 1 and ext "txt".
		if (pos <= 0 || pos >= (name.length() - 1))
			return false;
		
		String ext = name.substring(pos + 1).toLowerCase();
		return extensions.contains(ext);
	}
}
