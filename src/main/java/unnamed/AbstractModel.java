package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** A shape model fitted to the data; its parameters are read from "name: value" lines. */
public abstract class AbstractModel {

    private static ObservableHolder[] context;

    protected final Map<String, String> parameters = new LinkedHashMap<>();

    /** how far the data lie off the model: the root mean square of their distances from it */
    protected double error;

    public double getError() {
        return error;
    }

    /** @return the scene objects the models are fitted in, or null while none are given */
    public static ObservableHolder[] getContext() {
        return context;
    }

    /** Reads the parameters from lines "name: value" (or "name = value"); other lines are skipped. */
    public void parseParameters(String[] lines) {
        for (String line : lines) {
            int sep = line.indexOf(':');
            if (sep < 0) {
                sep = line.indexOf('=');
            }
            if (sep > 0) {
                parameters.put(line.substring(0, sep).trim(), line.substring(sep + 1).trim());
            }
        }
    }
}
