package unnamed;

/**
 * Parameters of a fitted model; its value is the figure that samples report for it. It is also the panel
 * that lays the parameter controls of a dialog out along one axis and refreshes them on request.
 */
public class ModelParameters extends javax.swing.JPanel {

    private static final long serialVersionUID = 1L;

    double value;

    private transient Runnable refresher;

    public ModelParameters() {
    }

    /**
     * @param owner the dialog the panel belongs to
     * @param axis the {@link javax.swing.BoxLayout} axis of the controls
     * @param refresher brings the controls up to date
     */
    public ModelParameters(java.awt.Component owner, int axis, Runnable refresher) {
        setLayout(new javax.swing.BoxLayout(this, axis));
        this.refresher = refresher;
    }

    /** Brings the controls up to date. */
    public void refresh() {
        if (refresher != null) {
            refresher.run();
        }
    }

    public double getValue() {
        return value;
    }
}
