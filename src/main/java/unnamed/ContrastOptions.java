package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The change events of a document: hands each change to the registered listeners. */
public class ContrastOptions {

    /** Receives the changes of a document. */
    public interface ChangeListener {
        void changed(ChangeKind kind, Layer2 layer, ActiveComponent[] items);
    }

    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(ChangeListener l) {
        if (!listeners.contains(l)) listeners.add(l);
    }

    /** Tells the listeners of the change; {@code later} hands it on from the event thread. */
    public void fire(ChangeKind kind, Layer2 layer, boolean later, ActiveComponent... items) {
        Runnable r = () -> {
            for (ChangeListener l : listeners) {
                l.changed(kind, layer, items);
            }
        };
        if (later) {
            javax.swing.SwingUtilities.invokeLater(r);
        } else {
            r.run();
        }
    }
}
