package unnamed;

import java.util.List;

/**
 * A plugin: a class in a plugin JAR (named by the JAR manifest's main class) that the
 * {@link PluginLoader} creates with its no-argument constructor and registers.
 */
public interface Plugin {

    /** @return the name the plugin is registered under */
    String getName();

    /** @return true when the plugin can be registered */
    boolean isValid();

    boolean isEnabled();

    /** Hands the plugin the class loader its classes were loaded with. */
    void setClassLoader(ClassLoader classLoader);

    /** Attaches the plugin to the workspace and the loader that registered it. */
    void attach(Workspace3 host, PluginLoader loader);

    /** Adds the nodes the plugin offers for the given filter to the results. */
    void collect(Object filter, List<Node2> results);
}
