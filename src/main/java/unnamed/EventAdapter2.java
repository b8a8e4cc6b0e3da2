package unnamed;

/**
 * Empty implementation of {@link Listener2}; subclasses override only the callbacks they need.
 */
public abstract class EventAdapter2 implements Listener2 {

    @Override
    public void onOpen(Event5 event) { }

    @Override
    public void onClose(Event5 event) { }

    @Override
    public void onSave(Event5 event) { }

    @Override
    public void onChange(Event5 event) { }

    @Override
    public void onCancel(Event5 event) { }

}
