package unnamed;

import annotation.Marked;

import java.util.Observable;

public abstract class ObservableHolder extends Observable implements Viewable, Notifiable, ValueHolder {
    @Marked
    protected Model model;
    private static String defaultKey;

    public boolean setModel(@Marked Model model) {
        if (model == null || model instanceof Model) {
            this.model = model;
            return true;
        } else {
            return false;
        }
    }

    public Model getModel() {
        return this.model;
    }

    public boolean removeModel(Model model) {
        if (model == null || this.model == null || this.model != model) {
            return false;
        }
        this.model.setHolder((ObservableHolder) null);
        this.model = null;
        return true;
    }

    @Marked
    public Viewable asView() {
        return this;
    }

    public static void setDefaultKey(String defaultKey) {
        ObservableHolder.defaultKey = defaultKey;
    }

    public static String getDefaultKey() {
        return defaultKey;
    }

    /** Sets the default key back to the given one. */
    public static void reset(String key) {
        defaultKey = key;
    }

    /** @return a holder of the values (e.g. the sizes of a shape), shown as their list; its observers can be told of them */
    public static ObservableHolder create(float... values) {
        float[] held = values.clone();
        return new ObservableHolder() {
            @Override
            public String toString() {
                return java.util.Arrays.toString(held);
            }
        };
    }

    /** Sets the default key to the given one. */
    public static void report(String key) {
        defaultKey = key;
    }

    private static ObservableHolder[] current;

    /** @return the holders set in place, null while none are */
    public static ObservableHolder[] current() {
        return current;
    }

    /** Sets the default key to the given one when none is set. */
    public static void mark(String key) {
        if (defaultKey == null)
            defaultKey = key;
    }

    static {
        if (getDefaultKey() != null) {
            setDefaultKey("");
        }

    }
}
