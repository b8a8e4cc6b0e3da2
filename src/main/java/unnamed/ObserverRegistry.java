package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/** Observers kept per key. */
public class ObserverRegistry {

    private static class KeyObservable extends Observable {
        void fire(Object value) {
            setChanged();
            notifyObservers(value);
        }
    }

    private final Map<Extension, KeyObservable> observables = new HashMap<>();

    public synchronized void addObserver(Extension key, Observer observer) {
        observables.computeIfAbsent(key, k -> new KeyObservable()).addObserver(observer);
    }

    public synchronized void removeObserver(Extension key, Observer observer) {
        KeyObservable observable = observables.get(key);
        if (observable != null) {
            observable.deleteObserver(observer);
        }
    }

    /** Hands the value to every observer of the key. */
    public void notifyObservers(Extension key, Object value) {
        KeyObservable observable;
        synchronized (this) {
            observable = observables.get(key);
        }
        if (observable != null) {
            observable.fire(value);
        }
    }
}
