/*
 * Holds one snapshot of graphics options (quality, detail level, verbose flag and two cache
 * limits) and moves it between a settings file, the live SettingsManager and CacheLimits state,
 * and memory-based caps. init builds two snapshots from the live state and overlays the saved one
 * with key/value lines from the file. It then lowers static quality and detail caps according to
 * the JVM's maximum heap, and pushes the saved snapshot back into the live state unless a global
 * suspend flag is set. Getters clamp stored levels to those caps, so a file can ask for more than
 * the machine is allowed. dump writes a snapshot as lines, skipping values equal to the current
 * snapshot's.
 */
package unnamed;

import app.bench.ClContext;

import annotation.NonNull;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicBoolean;

public class GraphicsSettings {

    public static final QualityLevel defaultQuality;
    /**
     * Upper bound for getQuality, lowered by probeMemory when the heap is small; shared by every
     * instance.
     */
    public static QualityLevel memoryQuality;
    @NonNull
    private QualityLevel quality = defaultQuality;
    /**
     * Upper bound for getDetailLevel, lowered by probeMemory below the LOW and VERY_LOW memory
     * tiers.
     */
    public static DetailLevel memoryDetail;

    private DetailLevel detailLevel = DetailLevel.VERY_LOW;
    private static DetailLevel defaultDetail;
    /**
     * Copied once at construction, so a later change to defaultDetail by probeMemory reaches older
     * instances only through the clamp in getFallbackDetail.
     */
    private DetailLevel fallbackDetail = defaultDetail;

    private static boolean shadowsEnabled;

    public static boolean isTexturesEnabled() {
        return  texturesEnabled;
    }

    private static boolean texturesEnabled;

    /**
     * Both cache limits are read from CacheLimits here, but every constructor overwrites them
     * through set.
     */
    public int minCache = CacheLimits.limit(false);
    public int maxCache = CacheLimits.limit(true);

    public boolean verbose = false;
    private static final String[] strings;
    private static final String tableEntry19;
    private static final String tableEntry29;
    private static final String tableEntry14;
    private static final String tableEntry3;
    private static final String tableEntry7;
    private static final String tableEntry33;

    /**
     * Builds its values from the live SettingsManager and CacheLimits state, not from the file.
     */
    public GraphicsSettings() {
        this.copy(createDefault());
    }

    public GraphicsSettings(QualityLevel quality, DetailLevel details, boolean verbose, int minsCache, int maxsCache) {
        this.set(quality, details, verbose, minsCache, maxsCache);
    }

    public GraphicsSettings(GraphicsSettings other) {
        this.copy(other);
    }

    /**
     * Stores the arguments as given, with no clamping; clamping happens only in the getters.
     */
    public final void set(QualityLevel quality, DetailLevel details, boolean verbose, int minsCache, int maxsCache){
        this.quality = quality;
        this.detailLevel = details;
        this.verbose = verbose;
        this.minCache = minsCache;
        this.maxCache = maxsCache;
    }

    public final void copy(GraphicsSettings other) {
        this.set(other.quality, other.detailLevel, other.verbose, other.minCache, other.maxCache);
    }

    @Override
    public boolean equals(Object other) {
        // Compares the five fields that set copies; fallbackDetail is left out, and hashCode uses
        // the same five fields so equal objects hash alike.
        if (!(other instanceof GraphicsSettings s)) {
            return false;
        } else if (this.detailLevel != s.detailLevel) {
            return false;
        } else if (this.quality != s.quality) {
            return false;
        } else if (this.verbose != s.verbose) {
            return false;
        } else if (this.minCache != s.minCache) {
            return false;
        } else {
            return this.maxCache == s.maxCache;
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.detailLevel, this.quality, this.verbose, this.minCache, this.maxCache);
    }

    /**
     * Pushes the saved snapshot into the live state, then returns a fresh snapshot read back from
     * that state rather than the saved object itself; before init it just returns the live
     * defaults.
     */
    public static GraphicsSettings getSaved() {
        if (saved != null) {
            saved.apply(false);
        }
        return createDefault();
    }

    public static GraphicsSettings getCurrent() {
        if (current != null) {
            current.apply(false);
        }
        return createDefault();
    }

    /**
     * Passing null skips the file, so saved ends up as the live defaults, capped by probeMemory.
     */
    public static void reset() {
        init(null);
    }
    public QualityLevel getQuality() {
        // If the stored quality is above the memory cap, the cap is returned instead; the stored
        // field is left unchanged.
        if (quality.isAbove(memoryQuality)) {
            return memoryQuality;
        }
        return quality;
    }

    public DetailLevel getDetailLevel() {
        if (detailLevel.isAbove(memoryDetail)){
            return memoryDetail;
        }
        return  detailLevel;
    }

    public DetailLevel getFallbackDetail() {
        if (fallbackDetail.isAbove(defaultDetail)) {
            return defaultDetail;
        }
        return  fallbackDetail;
    }

    public static boolean isShadowsEnabled() {
        return shadowsEnabled;
    }

    private static GraphicsSettings current;
    private static GraphicsSettings saved;

    /**
     * The order matters: the file fills saved before probeMemory sets the caps, and both happen
     * before apply, so the caps already limit what is pushed.
     */
    public static void init(Path location) {
        current = createDefault();
        saved = createDefault();
        loadSettings(location);
        probeMemory();
        if (!isSuspended()) {
            saved.apply(false);
        }

    }

    /**
     * Returns false for a null location or a read or number error and true when the file is absent
     * or read fully. Lines parsed before a bad number stay applied to saved.
     */
    protected static boolean loadSettings(Path location) {
        if (location == null) {
            return false;
        } else {
            File settingsFile = location.resolve(strings[24]).toFile();
            if (settingsFile.exists()) {
                try {
                    Scanner reader = new Scanner(settingsFile);
                    try {
                        while (reader.hasNextLine()) {
                            String line = reader.nextLine();
                            saved.parseLine(line);
                        }
                    } catch (Throwable e1) {
                        try {
                            reader.close();
                        } catch (Throwable e2) {
                            e1.addSuppressed(e2);
                        }
                        throw e1;
                    }

                    reader.close();

                    return true;
                } catch (FileNotFoundException|NumberFormatException e3) {
                    Log.logger.debug(Log.describe(e3));
                    return false;
                }
            } else {
                return true;
            }
        }
    }

    /**
     * Each tier check is independent and runs from highest to lowest, so a very small heap passes
     * every branch and ends with the lowest caps. Nothing here raises a cap again, so calling it
     * twice can only lower values.
     */
    protected static void probeMemory() {
        float memory = getMaxMemoryGb();
        float highMemory = MemoryTier.HIGH.threshold();

        // The heap size is logged in gigabytes and, multiplied back by 1024³, in bytes.
        Log.logger.info(strings[1] + (new DecimalFormat(strings[2])).format(memory) + strings[21] + strings[5] + (long)(memory * 1024.0F * 1024.0F * 1024.0F) + strings[11]);
        if (memory < highMemory) {
            Log.logger.info(strings[26] + String.format(strings[18], MemoryTier.HIGH.threshold()) + strings[27]);
            memoryQuality = QualityLevel.HIGH;
            Log.logger.info(strings[9]);
            defaultDetail = DetailLevel.VERY_LOW;
        }

        if (memory < MemoryTier.MEDIUM.threshold()) {
            Log.logger.info(strings[12]);
            memoryQuality = QualityLevel.MEDIUM;
            Log.logger.info(strings[31]);
            shadowsEnabled = false;
            Log.logger.info(strings[32]);
            texturesEnabled = false;
        }

        if (memory < MemoryTier.LOW.threshold()) {
            Log.logger.info(strings[16]);
            memoryDetail = DetailLevel.LOW;
        }

        if (memory < MemoryTier.VERYLOW.threshold()) {
            Log.logger.info(strings[17]);
            memoryDetail = DetailLevel.VERY_LOW;
        }

        // Alternate mode is on exactly when the heap reaches the HIGH threshold, the same
        // condition that skips the first branch.
        SettingsManager.altMode = memory >= highMemory;
    }

    public static float getMaxMemoryGb() {
        // Divides bytes by 2³⁰; a 2147483648-byte maximum heap gives 2.0.
        return Runtime.getRuntime().maxMemory() / 1.0737418E9F;
    }
    public static int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static float readFloatStat() {
        return ClContext.getInstance().getFloatStat();
    }

    public static long readLongStatG() {
        return ClContext.getInstance().getLongStatG();
    }
    public static long readLongStatF() {
        return ClContext.getInstance().getLongStatF();
    }
    public static GraphicsSettings createDefault() {
        QualityLevel quality = SettingsManager.getQuality();
        DetailLevel detail = DetailLevel.VERY_LOW;
        // Detail is inferred from the live flags, the reverse of apply. All three of HUD, compass
        // and names on gives MEDIUM if tooltips are on and LOW otherwise. Any of the three off
        // gives VERY_LOW.
        if (SettingsManager.showHud && SettingsManager.showCompass && SettingsManager.showNames) {
            detail = SettingsManager.showTooltips ? DetailLevel.MEDIUM : DetailLevel.LOW;
        }

        int minCache = CacheLimits.limit(false);
        int maxCache = CacheLimits.limit(true);
        boolean verbose = DeviceInfo.verbose;
        return new GraphicsSettings(quality, detail, verbose, minCache, maxCache);
    }

    /**
     * When suspended, the live state is left untouched and only a warning is logged, but the
     * modifyDefaults step below still runs.
     */
    public void apply(boolean modifyDefaults) {
        if (isSuspended()) {
            Log.logger.warn(strings[15]);
        } else {
            DetailLevel detail = getDetailLevel();
            // Uses the clamped detail level: at least LOW turns names and compass on, at least
            // MEDIUM also turns HUD and tooltips on, and VERY_LOW turns all four off.
            SettingsManager.showNames = SettingsManager.showCompass = detail.isAtLeast(DetailLevel.LOW);
            SettingsManager.showHud = SettingsManager.showTooltips = detail.isAtLeast(DetailLevel.MEDIUM);
            SettingsManager.setQuality(this.getQuality());
            CacheLimits.store(false, this.minCache);
            CacheLimits.store(true, this.maxCache);
        }

        if (modifyDefaults) {
            // Re-reads the live state into saved, so saved then matches whatever apply just
            // pushed.
            saved.copy(createDefault());
        }
    }

    void parseLine(String line) {
        String[] split = line.split(strings[28]);
        // Lines without exactly one separator, including blank lines, are ignored. The key is
        // trimmed and upper-cased, but the value is used untrimmed.
        if (split.length == 2) {
            String value = split[1];
            String key = split[0].trim().toUpperCase();
            // Keys are matched by hash code first, then by their full text
            switch (key.hashCode()) {
                case -1935514846:
                    if (key.equals(strings[13])) {
                        this.verbose = Boolean.parseBoolean(value);
                    }
                    break;
                case -724945116:
                    if (key.equals(strings[8])) {
                        this.quality = CollectionUtil.parseEnum(QualityLevel.class, value, defaultQuality);
                    }
                    break;
                case -667302909:
                    if (key.equals(strings[23])) {
                        // A non-numeric value throws NumberFormatException, which stops reading in
                        // loadSettings; a repeated key keeps its last value.
                        this.minCache = Integer.parseInt(value);
                    }
                    break;
                case -571351436:
                    if (key.equals(strings[0])) {
                        this.maxCache = Integer.parseInt(value);
                    }
                    break;
                case 644820730:
                    if (key.equals(strings[10])) {
                        // An unrecognised detail name falls back to VERY_LOW, just as an
                        // unrecognised quality falls back to defaultQuality.
                        this.detailLevel = CollectionUtil.parseEnum(DetailLevel.class, value, DetailLevel.VERY_LOW);
                    }
                    break;
            }

        }
    }

    void dump(@NonNull PrintWriter writer) {
        writer.println(strings[25] + (new SimpleDateFormat()).format(new Date()));
        // With no current snapshot every field is written; otherwise only fields that differ from
        // current are written.
        boolean freshFile = current == null;
        if (freshFile || current.quality != this.quality) {
            writer.println(strings[20] + this.quality.name());
        }

        if (freshFile || current.detailLevel != this.detailLevel) {
            writer.println(strings[22] + this.detailLevel);
        }

        if (freshFile || current.verbose != this.verbose) {
            writer.println(strings[30] + this.verbose);
        }

        // The blank separator line is written every time, even when no cache entries follow.
        writer.println("");
        if (freshFile || current.minCache != this.minCache) {
            writer.println(strings[6] + this.minCache);
        }

        if (freshFile || current.maxCache != this.maxCache) {
            writer.println(strings[4] + this.maxCache);
        }

    }

    /**
     * A shared atomic flag; while set, init and apply leave the live state unchanged.
     */
    public static boolean isSuspended() {
        return suspended.get();
    }

    public static void resume() {
        suspended.set(false);
    }

    public static void suspend() {
        suspended.set(true);
    }

    static {
        // Decodes the string table from two packed segments; each chunk is preceded by its length
        String[] items = new String[34];
        int itemIndex = 0;
        String data = "";
        int chunkLength = 16;
        int seed = 34;
        boolean lastSegment = false;
        int position = -1;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int k = 0;
            do {
                int mask;
                switch (k % 7) {
                    case 0:
                        mask = 110;
                        break;
                    case 1:
                        mask = 65;
                        break;
                    case 2:
                        mask = 5;
                        break;
                    case 3:
                        mask = 82;
                        break;
                    case 4:
                        mask = 2;
                        break;
                    case 5:
                        mask = 35;
                        break;
                    default:
                        mask = 36;
                        break;
                }
                chars[k] = (char) (chars[k] ^ (seed ^ mask));
                k++;
            } while (k < chars.length);

            items[itemIndex++] = new String(chars).intern();
            position += chunkLength;
            if (position < data.length()) {
                chunkLength = data.charAt(position);
            } else if (!lastSegment) {
                data = "";
                chunkLength = '\'';
                seed = 19;
                lastSegment = true;
                position = -1;
            } else {
                break;
            }
        }

        strings = items;
        tableEntry3 = strings[3];
        tableEntry14 = strings[14];
        tableEntry19 = strings[19];
        tableEntry29 = strings[29];
        tableEntry7 = strings[7];
        tableEntry33 = strings[33];
        // Starting caps: memory quality HIGH and memory detail MEDIUM, which probeMemory can only
        // lower. Shadows and textures start enabled.
        defaultQuality = QualityLevel.MEDIUM;
        memoryQuality = QualityLevel.HIGH;
        memoryDetail = DetailLevel.MEDIUM;
        defaultDetail = DetailLevel.MEDIUM;
        shadowsEnabled = true;
        texturesEnabled = true;
        suspended = new AtomicBoolean(false);
    }

    private static final AtomicBoolean suspended;
}
