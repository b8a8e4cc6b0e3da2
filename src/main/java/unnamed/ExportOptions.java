package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Limits of an export: the largest spectral tile end to export, per data file format. */
public class ExportOptions {

    private final Map<String, Integer> maxSpectral = new HashMap<>();

    /** Sets the limit for the format (a file name extension); 0 or less: none. */
    public void setMaxSpectral(String format, int max) {
        maxSpectral.put(format, max);
    }

    /** @return the limit for the format; 0 when none is set */
    public int getMaxSpectral(String format) {
        return maxSpectral.getOrDefault(format, 0);
    }
}
