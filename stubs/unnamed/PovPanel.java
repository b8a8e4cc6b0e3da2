/* Stand-in (a renderer that is not rebuilt here): see the class comment below. */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * STAND-IN for the 3D point-of-view panel (the Java3D renderer that shows a record's image around its
 * viewpoint). It keeps the clip settings of its view, shows the record's
 * name as text and renders nothing.
 */
public class PovPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final Canvas canvas = new Canvas();
    private final JLabel label = new JLabel("", SwingConstants.CENTER);

    /** The arguments of the real panel (its host, listener, interaction and off-screen flags) are not used. */
    public PovPanel(Object host, Object listener, boolean interactive, boolean offScreen) {
        super(new BorderLayout());
        add(label, BorderLayout.CENTER);
    }

    /** @return the panel that holds the keyboard focus, null when the focus is elsewhere */
    public static PovPanel findActive() {
        java.awt.Component owner = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        return owner instanceof PovPanel ? (PovPanel) owner
                : (PovPanel) javax.swing.SwingUtilities.getAncestorOfClass(PovPanel.class, owner);
    }

    /** The part of the panel that shows the image. */
    public static class ViewPanel {
        /** @return the colour mode the image is shown in: none, the stand-in shows no image */
        public ColorMode getColorModel() {
            return null;
        }
    }

    private final ViewPanel viewPanel = new ViewPanel();

    /** @return the part of the panel that shows the image */
    public ViewPanel getViewPanel() {
        return viewPanel;
    }

    public Canvas getCanvas() {
        return canvas;
    }

    /** Shows the record's name; the other arguments of the real panel are not used. */
    public void display(Record record, Object position, Object direction, boolean resetView, Object image,
            Object listener, Object title, boolean addToHistory) {
        label.setText(record == null ? "" : record.getName());
    }

    /** The drawing surface of the panel: keeps the clip distances. */
    public static class Canvas {
        private final View view = new View();
        private double frontClipDistance;
        private double backClipDistance;

        public View getView() {
            return view;
        }

        public void setFrontClipDistance(double distance) {
            frontClipDistance = distance;
        }

        public void setBackClipDistance(double distance) {
            backClipDistance = distance;
        }
    }

    /** The view of the canvas: keeps the clip policies. */
    public static class View {
        private int frontClipPolicy;
        private int backClipPolicy;

        public void setFrontClipPolicy(int policy) {
            frontClipPolicy = policy;
        }

        public void setBackClipPolicy(int policy) {
            backClipPolicy = policy;
        }
    }

    // The view state the stand-in keeps for its view (a dockable point-of-view window): the record shown, the
    // history of shown records, the image job, the switches; the events of the real renderer are told to the
    // view listeners when the state changes.

    private final java.util.List<ViewListener> viewListeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final java.util.Deque<Record> backHistory = new java.util.ArrayDeque<>();
    private final java.util.Deque<Record> forwardHistory = new java.util.ArrayDeque<>();
    private Record locator;
    private ImageJob imageJob = ImageJob.STANDARD;
    private boolean stationsVisible;
    private boolean interactive;
    private boolean open;

    public void addViewListener(ViewListener listener) {
        if (!viewListeners.contains(listener))
            viewListeners.add(listener);
    }

    public void removeViewListener(ViewListener listener) {
        viewListeners.remove(listener);
    }

    private void fire(EventType type) {
        EventRecord event = new EventRecord(type);
        for (ViewListener listener : viewListeners)
            listener.onViewEvent(event);
    }

    /** @return the record shown, or null */
    public Record getLocator() {
        return locator;
    }

    /** Shows the record (none for null); the one shown before goes to the back history. */
    public void setLocator(Record record) {
        if (locator != null && record != null && locator != record) {
            backHistory.push(locator);
            forwardHistory.clear();
        }
        show(record);
    }

    private void show(Record record) {
        locator = record;
        label.setText(record == null ? "" : record.getName());
        fire(EventType.EVT_TYPE_HISTORY_CHANGE);
        fire(EventType.EVT_TYPE_IMAGE_OK);
        fire(EventType.EVT_TYPE_FINISHED);
    }

    public void historyBack() {
        if (!backHistory.isEmpty()) {
            if (locator != null)
                forwardHistory.push(locator);
            show(backHistory.pop());
        }
    }

    public void historyForward() {
        if (!forwardHistory.isEmpty()) {
            if (locator != null)
                backHistory.push(locator);
            show(forwardHistory.pop());
        }
    }

    private static String[] names(java.util.Deque<Record> records) {
        return records.stream().map(Record::getName).toArray(String[]::new);
    }

    /** @return the names of the records back in the history, the last shown first */
    public String[] getBackHistoryNames() {
        return names(backHistory);
    }

    public String[] getForwardHistoryNames() {
        return names(forwardHistory);
    }

    /** @return the name of the panel */
    public String getPanelName() {
        return getName() == null ? "" : getName();
    }

    /** @return whether the image shown is older than the record's: never, the stand-in shows none */
    public boolean isOutdated() {
        return false;
    }

    public ImageJob getImageJob() {
        return imageJob;
    }

    public void setImageJob(ImageJob job) {
        this.imageJob = job;
        fire(EventType.EVT_TYPE_IMAGE_OK);
    }

    /** @return whether the view is rendered interactively */
    public boolean isRenderActive() {
        return interactive;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
        fire(EventType.EVT_TYPE_FINISHED);
    }

    public boolean getStationsVisible() {
        return stationsVisible;
    }

    public void setStationsVisible(boolean visible) {
        this.stationsVisible = visible;
        fire(EventType.EVT_TYPE_FINISHED);
    }

    /** @return whether the panel is idle, so that its image settings can't change: it shows no record */
    public boolean isUsable() {
        return locator == null;
    }

    /** Shows the record again. */
    public void reload() {
        show(locator);
    }

    /** The stand-in keeps no state in the element: nothing is read. */
    public void loadXml(org.w3c.dom.Element element, BackgroundTask task) {
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    /** The panel was taken off its view: nothing shown is kept. */
    public void onRemoved() {
        backHistory.clear();
        forwardHistory.clear();
        locator = null;
        label.setText("");
    }

    /** @return what the panel shows now, painted into an image */
    public java.awt.image.BufferedImage captureImage() {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(Math.max(1, getWidth()),
                Math.max(1, getHeight()), java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        paint(g);
        g.dispose();
        return image;
    }
}
