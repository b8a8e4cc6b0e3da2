package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.SwingConstants;

import app.fs.FileKeys;

/** Shows a file of a {@link ThumbnailBrowser} as its cached thumbnail with its name and size. */
class FileCellRenderer extends DefaultListCellRenderer {

    private static final long serialVersionUID = 1L;

    private final ThumbnailBrowser browser;

    FileCellRenderer(ThumbnailBrowser browser) {
        this.browser = browser;
        setVerticalTextPosition(SwingConstants.BOTTOM);
        setHorizontalTextPosition(SwingConstants.CENTER);
    }

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        File file = (File) value;
        String key = FileKeys.forFile(file).toString();
        Dimension size = ThumbnailBrowser.sizeCache.get(key);
        setText(size == null ? file.getName() : file.getName() + " (" + size.width + "x" + size.height + ")");
        BufferedImage image = ThumbnailBrowser.imageCache.get(key);
        if (image != null) {
            setIcon(new ImageIcon(image));
        } else {
            // not loaded yet: show the name and look again shortly
            setIcon(null);
            browser.scheduleRefresh();
        }
        return this;
    }
}
