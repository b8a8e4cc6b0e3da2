package unnamed;

/** Hands the events of the scene on to their listeners. */
public class EventDispatcher {
}
