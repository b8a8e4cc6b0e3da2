package unnamed;

/**
 * Indicates that an object has translation and rotation that can be modified.
 */
public interface Transformable {
  /* Handles the events a transformable fires */
  @FunctionalInterface
  interface Listener {
    void handle(EventInfo e);
  }

  /* Valid transform modes for this Transformable object */
  TransformMode[] modes();
  
  default TransformMode[] modesFor(EventDispatcher gc) {
      return modes();
  }

  /* Modify this transformable in the specified mode */
  @Deprecated
  void applyMode(TransformMode tm, PropertyMap props);

  /* Returns true if a mode is supported */
  default boolean supports(TransformMode mode, EventDispatcher gc) {
    TransformMode modes[] = modesFor(gc);
    if(modes == null) return false;

    for(TransformMode tm : modes) {
      if(tm == mode) return true;
    }

    return false;
  }
  
  default void addListener(Listener l) {
      ListenerUtil.add(this, l);
  }
  
  default void removeListener(Listener l) {
      ListenerUtil.remove(this,l);
  }
  
  /**
   * Register a runnable on an event. Uses ANYTHING for arbitrary event types.
   * Useful for lambda functions.
   *
   * @see Transformable#onEvent(EventType, Listener)
   */
  default Listener onEvent(EventType et, Runnable r) {
    Listener l = e -> {
       if(et == EventType.ANYTHING || e.getType() == et) r.run();
    };

    addListener(l);
    return l;
  }
  
  /**
   * Register a listener on an event. Use ANYTHING for arbitrary event types.
   */
  default Listener onEvent(EventType et, Listener l) {
    Listener l2 = e -> {
      if(et == EventType.ANYTHING || e.getType() == et) l.handle(e);
    };
    addListener(l2);
    return l2;
  }

  default void clearListeners() {
      ListenerUtil.clear(this);
  }

  /**
   * Fires an event to the listeners in order until one of them stops its
   * propagation.
   */
  default void fire(EventInfo e) {
    e.setSource(this);

    e.prepare();

    for(Listener l : ListenerUtil.getListeners(this)) {
      l.handle(e);
      if(!e.shouldPropagate()) break;
    }
  }
  
  default void fire(EventType et) { 
      fire(new EventInfo(et, this)); 
  }
  
  default void fire(EventType et, PropertyMap data) {;
      if(data == null) {
          fire(new EventInfo(et, this));
          return;
      }
      
      fire(new EventInfo(et, this, data));
  }
}
