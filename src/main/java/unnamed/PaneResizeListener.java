package unnamed;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JScrollPane;

/** Fits a {@link ThumbnailBrowser}'s thumbnail width to its scroll pane and reloads the visible rows. */
class PaneResizeListener extends ComponentAdapter {

    private final ThumbnailBrowser browser;
    private final JScrollPane scroll;

    PaneResizeListener(ThumbnailBrowser browser, JScrollPane scroll) {
        this.browser = browser;
        this.scroll = scroll;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        int width = scroll.getViewport().getWidth();
        if (width > 0)
            browser.thumbnailSize = new Dimension(Math.min(width, browser.maxSize.width), browser.thumbnailSize.height);
        browser.scheduleRefresh();
    }
}
