package unnamed;

/** The display settings that all views read. */
public class SettingsManager {

    public static boolean altMode;
    public static boolean showHud = true;
    public static boolean showCompass = true;
    public static boolean showNames = true;
    public static boolean showTooltips = true;

    private static QualityLevel quality = QualityLevel.MEDIUM;

    public static QualityLevel getQuality() {
        return quality;
    }

    public static void setQuality(QualityLevel level) {
        quality = level;
    }
}
