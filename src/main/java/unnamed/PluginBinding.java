package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple structure that binds a list of classes to a handler and an optional label.
 */
class PluginBinding {
    protected List<Class<? extends Element4>> classes;
    protected Messages handler;
    protected String label;

    PluginBinding(List<Class<? extends Element4>> classes, Messages handler, String label) {
        this.configure(classes, handler, label);
    }

    PluginBinding(Class<? extends Element4> pluginClass, Messages handler, String label) {
        List<Class<? extends Element4>> classes = new ArrayList<Class<? extends Element4>>();
        classes.add(pluginClass);
        this.configure(classes, handler, label);
    }

    PluginBinding(List<Class<? extends Element4>> classes, Messages handler) {
        this.configure(classes, handler, null);
    }

    /**
     * Configures this binding with the given class list, handler, and label.
     *
     * @param classes the classes to register under this binding
     * @param handler the handler of this binding
     * @param label   the label of this binding
     */
    public void configure(List<Class<? extends Element4>> classes, Messages handler, String label) {
        this.classes = classes;
        this.handler = handler;
        this.label = label;
    }

    /**
     * Returns the classes bound to this instance.
     *
     * @return the list of classes
     */
    public List<Class<? extends Element4>> getClasses() {
        return classes;
    }

    /**
     * Sets the classes bound to this instance.
     *
     * @param classes the classes to bind
     */
    public void setClasses(List<Class<? extends Element4>> classes) {
        this.classes = classes;
    }

    /**
     * Returns the handler of this binding.
     *
     * @return the current handler
     */
    public Messages getHandler() {
        return handler;
    }

    /**
     * Sets the handler of this binding.
     *
     * @param handler the handler to register
     */
    public void setHandler(Messages handler) {
        this.handler = handler;
    }
}
