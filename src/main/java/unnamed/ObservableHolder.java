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

    static {
        if (getDefaultKey() != null) {
            setDefaultKey("");
        }

    }
}
