package unnamed;

import java.io.File;

import javax.swing.AbstractListModel;
import javax.swing.SwingUtilities;

import app.fs.FileKeys;

/** List model over the files that a {@link ThumbnailBrowser} has collected. */
class FileListModel2 extends AbstractListModel<File> {

    private static final long serialVersionUID = 1L;

    private final ThumbnailBrowser browser;

    FileListModel2(ThumbnailBrowser browser) {
        this.browser = browser;
    }

    @Override
    public int getSize() {
        return browser.selectedFiles.size();
    }

    @Override
    public File getElementAt(int index) {
        return browser.selectedFiles.get(index);
    }

    /** Tells the list that the rows may have changed and starts loading the thumbnails of rows from..to. */
    void loadRange(int from, int to) {
        int size = getSize();
        int first = Math.max(from, 0);
        int last = Math.min(to, size - 1);
        for (int i = first; i <= last; i++)
            browser.loadThumbnailAsync(i, FileKeys.forFile(getElementAt(i)));
        SwingUtilities.invokeLater(() -> fireContentsChanged(this, 0, Math.max(getSize() - 1, 0)));
    }
}
