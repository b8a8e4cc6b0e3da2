/*
 * An event that carries the files chosen by its source; getFiles returns the same array it was
 * given, not a copy.
 */
package unnamed;

import java.io.File;
import java.util.EventObject;

public class FileSelectionEvent extends EventObject {
    private static final long serialVersionUID = 1L;
    private File[] files;

    public FileSelectionEvent(File[] files, Object source) {
        super(source);
        this.files = files;
    }

    public File[] getFiles() {
        return files;
    }
}
