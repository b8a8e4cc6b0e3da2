package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import geom.Point2;

/**
 * Two things share this name. As a job, the part of an image job at one tile: the job with the tile's
 * column and row. As a component, a view of an image at its own scale with marker points: a click puts
 * the first marker at the clicked image point and tells the bound scene listeners.
 */
public class ImageView extends JPanel implements ImageJob {

    private static final long serialVersionUID = 1L;

    /** Keys of the properties of the scene events that a click sends: this view and the image point. */
    public static final String VIEW = "view";
    public static final String POINT = "point";

    private static boolean ready;
    private static boolean mainFlow = true;
    private static boolean altFlow;

    private final ImageJob job;
    private final int column;
    private final int row;

    private BufferedImage image;
    private final String formatName;
    private final List<ImageMarker> markers = new ArrayList<ImageMarker>();
    private boolean centered;
    private final List<SceneListener> listeners = new ArrayList<SceneListener>();
    /** the markers shown as guides (a line across the image at their column), with whether a click moves them */
    private final java.util.Map<ImageMarker, Boolean> guides = new java.util.HashMap<ImageMarker, Boolean>();
    private final List<Callback<ImageMarker>> markerListeners = new java.util.concurrent.CopyOnWriteArrayList<Callback<ImageMarker>>();

    public ImageView(ImageJob job, int column, int row) {
        this.job = job;
        this.column = column;
        this.row = row;
        this.formatName = null;
    }

    /** A view of the image (none for null) under the name. */
    public ImageView(BufferedImage image, String name, String formatName) {
        this.job = null;
        this.column = -1;
        this.row = -1;
        this.image = image;
        this.formatName = formatName;
        setName(name);
        setBackground(Color.DARK_GRAY);
        MouseAdapter mouse = new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                ImageView.this.mouseClicked(e);
            }

            @Override
            public void mouseMoved(MouseEvent e) {
                ImageView.this.mouseMoved(e);
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
    }

    /** A view of the image (none for null) under the name, on the background colour. */
    public ImageView(BufferedImage image, String name, String formatName, Color background) {
        this(image, name, formatName);
        setBackground(background);
    }

    public static boolean isReady() {
        return ready;
    }

    public static boolean isMainFlow() {
        return mainFlow;
    }

    public static boolean isAltFlow() {
        return altFlow;
    }

    @Override
    public int getCategory() {
        return job.getCategory();
    }

    @Override
    public int getVariant() {
        return job.getVariant();
    }

    public int getColumn() {
        return column;
    }

    public int getRow() {
        return row;
    }

    /**
     * For a tile: whether its position is one that a tiling gives, no negative column or row. For a view:
     * whether its layout is valid, as for any component.
     */
    @Override
    public boolean isValid() {
        if (job == null)
            return super.isValid();
        return column >= 0 && row >= 0;
    }

    /** Sends the scene events of clicks to the image pair loader. */
    public void bind(ImagePairLoader loader) {
        listeners.add(loader);
    }

    /** Sends the scene events of clicks to the map controller. */
    public void setMapController(MapController controller) {
        listeners.add(controller);
    }

    /** Shows the image (nothing for null); the markers are dropped. */
    public void setImage(BufferedImage image) {
        this.image = image;
        markers.clear();
        guides.clear();
        repaint();
    }

    /**
     * Shows the marker after the others as a guide: a line across the image at its column.
     *
     * @param enabled whether a click moves it (when it is the first marker)
     */
    public void addMarker(ImageMarker marker, boolean enabled) {
        markers.add(marker);
        guides.put(marker, enabled);
        repaint();
    }

    /** Calls the listener back with the marker that a click moved. */
    public void addListener(Callback<ImageMarker> listener) {
        markerListeners.add(listener);
    }

    public void removeListener(Callback<ImageMarker> listener) {
        markerListeners.remove(listener);
    }

    /** Drops the markers and the centring. */
    public void reset() {
        markers.clear();
        guides.clear();
        centered = false;
        repaint();
    }

    /** Shows the marker as the index-th one; with center, the view keeps it in its middle. */
    public void setMarker(int index, ImageMarker marker, boolean center) {
        while (markers.size() <= index)
            markers.add(null);
        markers.set(index, marker);
        centered = center;
        repaint();
    }

    private ImageMarker getMarker(int index) {
        return index < markers.size() ? markers.get(index) : null;
    }

    /** Where the image's top left corner is drawn. */
    private int[] offset() {
        ImageMarker first = getMarker(0);
        if (centered && first != null && first.getPoint() != null)
            return new int[] { Math.round(getWidth() / 2f - first.getPoint().x),
                    Math.round(getHeight() / 2f - first.getPoint().y) };
        return new int[] { 0, 0 };
    }

    /** A click on the view: puts the first marker at the clicked image point (see {@link #pointClicked}). */
    public void mouseClicked(MouseEvent e) {
        pointClicked(e.getX(), e.getY());
    }

    /** The mouse moved over the view; a plain view does nothing with it. */
    public void mouseMoved(MouseEvent e) {
    }

    /** @return the transform from image to view coordinates: the image is drawn at its offset, at its own scale */
    public java.awt.geom.AffineTransform getViewTransform() {
        int[] offset = offset();
        return java.awt.geom.AffineTransform.getTranslateInstance(offset[0], offset[1]);
    }

    void pointClicked(int x, int y) {
        if (image == null)
            return;
        int[] offset = offset();
        Point2 point = new Point2(x - offset[0], y - offset[1]);
        if (point.x < 0 || point.y < 0 || point.x >= image.getWidth() || point.y >= image.getHeight())
            return;
        ImageMarker first = getMarker(0);
        if (first != null && guides.getOrDefault(first, true)) {
            first.setPoint(point);
            for (Callback<ImageMarker> listener : markerListeners)
                listener.call(first);
        }
        repaint();
        PropertyMap properties = new PropertyMap();
        properties.put(VIEW, this);
        properties.put(POINT, point);
        SceneEvent event = new SceneEvent(properties);
        for (SceneListener listener : new ArrayList<SceneListener>(listeners))
            listener.handleEvent(event);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (image == null)
            return;
        int[] offset = offset();
        g.drawImage(image, offset[0], offset[1], null);
        g.setColor(Color.RED);
        for (ImageMarker marker : markers) {
            if (marker == null || marker.getPoint() == null)
                continue;
            int x = offset[0] + Math.round(marker.getPoint().x);
            int y = offset[1] + Math.round(marker.getPoint().y);
            if (guides.containsKey(marker))
                g.drawLine(x, offset[1], x, offset[1] + image.getHeight());
            g.drawLine(x - 10, y, x + 10, y);
            g.drawLine(x, y - 10, x, y + 10);
            g.drawOval(x - 5, y - 5, 10, 10);
        }
    }

    @Override
    public String toString() {
        if (job == null)
            return getName() + (formatName != null && !formatName.isEmpty() ? " (" + formatName + ")" : "");
        return job + "[" + column + "," + row + "]";
    }
}
