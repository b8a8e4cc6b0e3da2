package unnamed;

/** The display settings that all views read. */
public class SettingsManager {

    public static boolean altMode;

    /** Whether the views are opened in windows of their own. */
    public static boolean windowed;

    /** Whether the 3D views snap to the floor and show the walk disc. */
    public static boolean verticalSync = true;

    /** Image levels (0-255) of the gray and of the normal colour mode. */
    public static int minBrightness = 0, maxBrightness = 255, minContrast = 0, maxContrast = 255;

    /** Contrast ends of the normal (sharpness) and gray (gamma) colour mode, and the magnification. */
    public static float minSharpness = 0F, maxSharpness = 0F, minGamma = 0F, maxGamma = 0F, zoom = 1F;

    /** @return the largest view width, in metres, that the settings offer */
    public static int getWidth() {
        return 500;
    }

    /** @return the largest view height, in metres, that the settings offer */
    public static int getHeight() {
        return 100;
    }

    /** Puts the colour settings back to their saved (initial) values. */
    public static void restoreSavedValues() {
        minBrightness = 0; maxBrightness = 255; minContrast = 0; maxContrast = 255;
        minSharpness = 0F; maxSharpness = 0F; minGamma = 0F; maxGamma = 0F; zoom = 1F;
    }

    /** A contrast end (-1..1) as a spinner value (-100..100), and back. */
    public static int blackContrastToSpinner(float value) {
        return Math.round(value * 100F);
    }

    public static int whiteContrastToSpinner(float value) {
        return Math.round(value * 100F);
    }

    public static float spinnerToBlackContrast(int value) {
        return value / 100F;
    }

    public static float spinnerToWhiteContrast(int value) {
        return value / 100F;
    }

    /** A magnification (1/4..4) as a spinner value (-100..100): 50 steps per doubling, and back. */
    public static int magnificationToSpinner(float value) {
        return Math.round((float) (50.0 * Math.log(value) / Math.log(2.0)));
    }

    public static float spinnerToMagnification(int value) {
        return (float) Math.pow(2.0, value / 50.0);
    }
    public static boolean showHud = true;
    public static boolean showCompass = true;
    public static boolean showNames = true;
    public static boolean showTooltips = true;
    /** whether the tool bar offers its feature toggle and its option toggle */
    public static boolean showFeatureToggle = true;
    public static boolean showOptionToggle = true;

    private static QualityLevel quality = QualityLevel.MEDIUM;

    public static QualityLevel getQuality() {
        return quality;
    }

    public static void setQuality(QualityLevel level) {
        quality = level;
    }
}
