package unnamed;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jogamp.java3d.BranchGroup;

/** Exemplar pattern to manipulate scene elements onscreen */
public abstract class TransformTool {
  // Common transform mode sets
  public static final TransformMode[] BOTH_MODES =
      new TransformMode[] { TransformMode.TRANSLATE, TransformMode.ROTATE };
  public static final TransformMode[] ROTATE_ONLY =
      new TransformMode[] { TransformMode.ROTATE };
  public static final TransformMode[] TRANSLATE_ONLY =
      new TransformMode[] { TransformMode.TRANSLATE };
  public static final TransformMode[] NO_MODES = new TransformMode[0];
  private TransformMode mode;
  private Transformable transformable;
  private final ArrayList<SceneElement> elements = new ArrayList<>();
  /**
   * Tool-specific data.
   */
  private PropertyMap props;
  protected Component component;
  
  public TransformMode getMode() {
      return mode;
  }

  protected void addElement(SceneElement element) {
    if (elements.contains(element)) {
      return;
    }
    elements.add(element);
    // Register listener for any transformables
    if (transformable != null) {
      transformable.addListener(element);
    }
  }

  protected void removeElement(SceneElement element) {
      elements.remove(element);
      if(transformable != null) {
          transformable.removeListener(element);
      }
  }

  /**
   * @return the transformable
   */
  public Transformable getTransformable() {
    return transformable;
  }

  /**
   * @param transformable the transformable to set
   * @param reset true if props should be cleared
   */
  public void setTransformable(Transformable transformable, boolean reset) {
    Transformable last = this.transformable;
    this.transformable = transformable;
    if (reset) {
      resetProps();
    }
    // Update all elements
    for (SceneElement elt : elements) {
      // Update old transformable
      if (last != null) {
        last.removeListener(elt);
      }
      // Move to new transformable, if available
      if (this.transformable != null) {
        this.transformable.addListener(elt);
      }
    }
    // Indicate to old transformable that edition is done
    if (last != null) {
      last.fire(EventType.EDITION_END);
    }
    // Indicate to new transformable that edition has started
    PropertyMap props = new PropertyMap();
    props.put(PROPERTY_KEY, this);
    if (this.transformable != null) {
      this.transformable.fire(EventType.EDITION_START, props);
    }
  }

  public void setTransformable(Transformable t) {
    setTransformable(t, true);
  }

  /**
   * @return the props
   */
  public PropertyMap getProps() {
    return props;
  }

  public void resetProps() {
    props = new PropertyMap();
  }

  /**
   * Creates a new tool.
   *
   * @param m the mode to set
   * @param t the transformable to set
   */
  public TransformTool(TransformMode m, Transformable t) {
    mode = m;
    transformable = t;
    // Create storage for tool-specific data
    props = new PropertyMap();
  }
  
  /** Creates the associated component. */
  protected abstract Component createComponent();

  /**
   * @return the component
   */
  public Component getComponent() {
    if (component == null) {
      component = createComponent();
    }
    return component;
  }

  /**
   * Applies a transformation to the associated Transformable.
   *
   * @param m the mode to apply
   * @param props the properties to apply the mode with
   */
  public void applyMode(TransformMode m, PropertyMap props) {
    if (transformable != null) {
      transformable.applyMode(m, props);
    }
  }

  private static final Map<TransformMode, TransformTool> registry = new HashMap<>();
  
  static {
      registry.put(TransformMode.TRANSLATE, new DefaultTool(null));
  }
  
  public static TransformTool forMode(TransformMode tm) {
    return registry.get(tm);
  }

  public void addTo(DeviceInfo gc) {
    for (SceneElement element : elements) {
      BranchGroup bg = element.getBranchGroup(gc);
      if (bg != null && gc.getScene().getRoot().indexOfChild(bg) == -1) {
        gc.getScene().getRoot().addChild(bg);
      }
    }
  }

  public void removeFrom(DeviceInfo gc) {
    for (SceneElement element : elements) {
      BranchGroup bg = element.getBranchGroup(gc);
      if (gc.getScene().getRoot().indexOfChild(bg) != -1) {
        gc.getScene().getRoot().removeChild(bg);
      }
    }
  }

  /**
   * Key under which the tool is passed along with edition start events.
   */
  private static final String PROPERTY_KEY;
  static {
    PROPERTY_KEY = decode("".toCharArray());
  }

  /* Reverses the XOR encoding of a string literal */
  private static String decode(char[] chars) {
    int index = 0;
    do {
      int mask;
      switch (index % 7) {
        case 0:
          mask = 93;
          break;
        case 1:
          mask = 104;
          break;
        case 2:
          mask = 59;
          break;
        case 3:
          mask = 93;
          break;
        case 4:
          mask = 15;
          break;
        case 5:
          mask = 95;
          break;
        default:
          mask = 69;
          break;
      }
      chars[index] = (char) (chars[index] ^ (81 ^ mask));
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }
}
