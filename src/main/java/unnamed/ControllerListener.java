package unnamed;

/** A controller that the application context keeps among its controller listeners. */
public interface ControllerListener {
}
