package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The change events of a document: hands each change to the registered listeners, then to those of the {@link EventHub}. */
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
            Element4 element = items.length > 0 && items[0] instanceof Element4 ? (Element4) items[0] : null;
            EventHub.getInstance().fire(new ChangeEvent3(this, element, kind, false));
        };
        if (later) {
            javax.swing.SwingUtilities.invokeLater(r);
        } else {
            r.run();
        }
    }

    /** Tells the listeners of the change of the component (none for null). */
    public void notifyChange(ChangeKind kind, Layer2 layer, boolean later, ActiveComponent item) {
        if (item == null)
            fire(kind, layer, later);
        else
            fire(kind, layer, later, item);
    }
}
