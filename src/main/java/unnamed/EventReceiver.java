package unnamed;

/** A view that receives the events of the scene (as opposed to one that only dispatches them). */
public interface EventReceiver {
}
