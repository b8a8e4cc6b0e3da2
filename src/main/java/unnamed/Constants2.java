/*
 * Holds the shape-fitting tuning values as static fields and exposes a subset of them as editable
 * parameters through ParameterSource. At class load a static block fills the STRINGS table, which
 * supplies every key, log text and the settings file name, and registers the model classes that
 * parseModel can build. loadSettings reads up to three settings files into one PropertyMap, copies
 * each key that is present into its static field, and then calls recomputeDerived; saveSettings
 * writes the same fields back to the user directory. getValue, trySetValue and getAvailability map
 * ParamId constants onto the fields, and changes to the constraint flags are announced to
 * observers through setValue. Because the fields are static, every instance shares one set of
 * values.
 */
package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Observer;
import java.util.stream.Stream;

import javax.swing.JFrame;
import javax.swing.JOptionPane;


/**
 * Instances carry only the property map, the load flags and the observers, while every tuning
 * value is static. Constructing a second instance therefore seeds its map from values an earlier
 * instance may already have changed.
 */
public class Constants2 implements ParameterSource {

    /**
     * Key-to-value map shared by fillProperties, the file reads and loadSettings. It starts with
     * the in-memory defaults, the file reads fill it, and loadSettings parses its entries back
     * into the static fields.
     */
    private PropertyMap properties = new PropertyMap();
    /**
     * Reset to false at the start of each loadSettings and set to true as soon as any of the three
     * settings files is found.
     */
    private boolean fileExists = false;
    private boolean reloadPending = false;

    /**
     * Assigned in the static block from table entry 19, so it is usable only after class
     * initialization. saveSettings writes to a file of the same name.
     */
    public static final String SETTINGS_FILE_NAME;

    public static final boolean DEBUG_ENABLED = false;

    // Shape search settings (lengths in metres)
    /** size of the box searched around a seed */
    public static final double ceSize = 0.5;
    /** width of the box searched around a seed */
    public static final double ceSpread = 0.5;
    /** thickness of a slice that a circle is fitted in */
    public static final double axisL = 0.05;
    /** step between seeds along a line, and length of the first piece fitted */
    public static final double ceGap = 0.02;
    public static final int maxSeeds = 20;
    /** whether a search keeps the radius within the default limits */
    public static final boolean defaultRestricted = false;
    public static final double defaultMaxSpread = 0.005;
    public static final double defaultMaxSumSpread = 1.0;
    /** region growing: steps per batch, new points before a refit, batches without a better fit, batches at most */
    public static final int stepBatch = 20;
    public static final int minNewEdges = 50;
    public static final int patience = 5;
    public static final int maxBatches = 50;
    /** largest rms residual of an accepted fit */
    public static final double maxCost = 0.01;
    /** expected distance between neighbouring points of a scan */
    public static final double pointSpacing = 0.005;
    /** largest distance of a point counted on a cylinder's wall */
    public static final double surfaceTolerance = 0.005;
    /** probing past a pipe end: start offset, shortest probe, radius factor, residual factor, bin size, window */
    public static final double probeOffset = 0.02;
    public static final double minProbeLength = 0.1;
    public static final double probeRadiusFactor = 1.5;
    public static final double residualFactor = 0.3;
    public static final double binSize = 0.01;
    public static final int windowBins = 5;
    /** cells per side of a profile, and fewest points a circle is fitted to */
    public static final int profileResolution = 3;
    public static final int profileLimit = 10;
    /** largest radius difference of circles chained into one pipe */
    public static final double clusterGap = 0.02;

    /**
     * Degrees-to-radians factor π/180, so COS_ONE_DEGREE below is the cosine of one degree, about
     * 0.99985.
     */
    public static final double DEG_TO_RAD = 0.017453292519943295;
    public static final double COS_ONE_DEGREE = Math.cos(DEG_TO_RAD);

    /**
     * From here on the fields are not final. loadSettings and trySetValue overwrite them, so
     * readers see the latest loaded or edited value.
     */
    public static double stepSize = 0.005;
    public static double fitRatio = 0.15;
    public static double scaleFactor = 0.2;
    public static int maxIterations = 20;
    public static double minDelta = 1.E-4;
    public static double sphereRadius = 0.5;
    public static final double MAX_FACTOR = 10.0;
    public static final double MIN_FRACTION = 0.02;
    public static double cylRadiusMax = 2.0;
    public static double cylRadiusMin = 2.E-2;
    public static boolean cylEnableRadiusConstraint = true;
    public static double sphereRadiusMax = 2.0;
    public static double sphereRadiusMin = 2.E-2;
    public static boolean sphereEnableRadiusConstraint = true;
    public static boolean acceptFitDistance = false;
    public static int searchVolSize = 5;
    public static double searchHalfThickness = 0.2;
    public static int precisionLowQuality = 30;
    public static int precisionHighQuality = 30;
    public static double axisRatioTolerance = 1.15;
    public static double maxRatio = 2.0;
    public static double planeTolerance = 3.E-3;
    public static double textureWeight = 0.1;
    public static int maxSamples = 500;
    public static double sampleSpacing = 5.E-3;
    public static int maxTrials = 5000;
    public static int maxRefinements = 1000;
    public static double minRatio = 1.E-2;
    public static int minSamples = 5;
    public static double cosAngleThreshold = 0.1;
    /**
     * Derived at class load as 0.01 × 5 = 0.05. Static initializers run in text order, so this
     * line must stay below minRatio and minSamples, and recomputeDerived repeats the product
     * whenever either changes.
     */
    public static double compRange = minRatio * minSamples;
    /**
     * Squared form of sampleSpacing, 0.005² = 2.5E-5, recomputed in recomputeDerived whenever
     * sampleSpacing changes.
     */
    public static double distSquared = sampleSpacing * sampleSpacing;
    public static double radiusGap = 1.E-3;
    public static double directionGap = 0.04;
    public static double directionRatio = 0.4;
    public static int bufferSize2 = 20;
    public static short gridDivisions = (short) 2;
    public static int samplePairs = 100000;
    public static double gapThreshold = 0.1;
    public static int sampleCount2 = 3;
    public static int maxEvaluations = 10000000;
    public static int smoothingPasses = 2;
    public static double closeTol = 5.E-3;
    public static double scaleTol = 1.E-3;
    public static int bufferSize1 = 4096;
    public static double exclusionRadius = 0.2;
    public static int exclusionArc = 10;
    /**
     * Equal to 10 × DEG_TO_RAD. It is neither loaded nor saved, so cosConeMidClamp changes only if
     * other code sets this field before recomputeDerived runs.
     */
    public static double coneMidClamp = 0.17453292519943295;
    public static double cosConeMidClamp = Math.cos(coneMidClamp);
    public static double pivotScale = 2.0;
    public static double conePivot = 0.1;
    /**
     * Equal to 30 × DEG_TO_RAD. It is held in radians in memory and converted to degrees only when
     * saved.
     */
    public static double axisAngle = 0.5235987755982988;
    public static double cosAxisAngle = Math.cos(axisAngle);
    public static double constSmall = 1.E-10;
    public static float constTiny = 1.E-5f;
    public static double midPullScale = 0.05;
    /**
     * Equal to 0.15 × DEG_TO_RAD. Like axisAngle, it is read and written in degrees.
     */
    public static double midPullPath = 0.002617993877991494;
    public static double cosMidPull = Math.cos(midPullPath);
    public static double lineOffset = 0.001;
    public static double scaleBig = 1.E10;
    public static double adjustTol1 = 1.E-6;
    public static double clampEps = 1.E-3;
    /**
     * Square of clampEps, 1E-3² = 1E-6, kept in step by recomputeDerived.
     */
    public static double clampEpsSquared = clampEps * clampEps;
    public static int clampSteps1 = 100;
    public static int clampSteps0 = 50;
    public static double edgeBlend = 0.15;
    public static double pivotRatio = 0.3;
    /**
     * Equal to 5 × DEG_TO_RAD. Being private, it is visible to other classes only through
     * cosConeAngle.
     */
    private static double coneAngle = 0.08726646259971647;
    public static double cosConeAngle = Math.cos(coneAngle);

    /**
     * Per-instance observer registry. setValue only forwards to it.
     */
    protected final ObserverRegistry observers = new ObserverRegistry();

    /**
     * Maps numeric model ids to model classes. It is created in the static block before
     * registerModels fills it.
     */
    private static final Map<Integer, Class<? extends AbstractModel>> modelRegistry;
    /**
     * Lookup table for keys, messages and file names. Every use below addresses a fixed position,
     * so the order of the entries decides which key each setting uses.
     */
    private static final String[] STRINGS;

    static {
        // the string table is stored encrypted in two parts and decoded once at class load
        String[] table = new String[152];
        // Next free slot of table, which has room for 152 strings.
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // Length of the first piece of the first part. Every later piece takes its length from the
        // character stored just before it in data.
        char pieceLength = '\u0015';
        // Starts at -1 because each pass first advances position by one, which steps over the
        // length character that precedes every piece after the first.
        int position = -1;
        // The key is combined with a mask chosen by index mod 7, so a character's result depends
        // on its place within the piece. The second part uses a different key.
        int key = 64;
        boolean secondPart = false;
        while (true) {
            position++;
            // For the first piece position is 0, giving substring(0, 21).
            char[] chars = data.substring(position, position + pieceLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 3;
                        break;
                    case 1:
                        mask = 93;
                        break;
                    case 2:
                        mask = 61;
                        break;
                    case 3:
                        mask = 29;
                        break;
                    case 4:
                        mask = 37;
                        break;
                    case 5:
                        mask = 17;
                        break;
                    default:
                        mask = 108;
                        break;
                }
                // Each char is XORed with key ^ mask. XOR is its own inverse, so applying the same
                // step twice restores the input.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interning makes equal table strings share one instance.
            table[count++] = new String(chars).intern();
            // Moves position onto the length character of the next piece. That character is read
            // just below, and the increment at the top of the next pass skips it.
            position += pieceLength;
            if (position < dataLength) {
                pieceLength = data.charAt(position);
                continue;
            }
            // When the first part ends, the loop resets data, length, position and key and runs
            // once more. At the end of the second part it stops.
            if (secondPart) {
                break;
            }
            data = "";
            dataLength = data.length();
            pieceLength = '\u001b';
            position = -1;
            key = 100;
            secondPart = true;
        }
        // The table is complete before anything reads it, so SETTINGS_FILE_NAME and registerModels
        // must stay after this assignment.
        STRINGS = table;
        SETTINGS_FILE_NAME = STRINGS[19];
        // Created here rather than at its declaration because registerModels writes into it
        // immediately afterwards.
        modelRegistry = new HashMap<>();
        registerModels();
    }

    /**
     * Returns a fixed display name taken from the table.
     */
    @Override
    public String getName() {
        return STRINGS[75];
    }

    /**
     * Seeds the property map from the current static values. No file is read until loadSettings is
     * called.
     */
    public Constants2(Workspace3 settings) {
        fillProperties(settings);
    }

    /**
     * Puts every persisted setting into the map under its key. Booleans go in as 1 or 0, as
     * saveSettings writes them, and angles go in as the radian values held in memory. The first
     * key gets an empty value, and the settings argument is not read.
     */
    public void fillProperties(Workspace3 settings) {
        properties.put(STRINGS[73], "");
        properties.put(STRINGS[151], stepSize);
        properties.put(STRINGS[0], fitRatio);
        properties.put(STRINGS[57], scaleFactor);
        properties.put(STRINGS[14], maxIterations);
        properties.put(STRINGS[104], minDelta);
        properties.put(STRINGS[2], sphereRadius);
        properties.put(STRINGS[26], cylRadiusMax);
        properties.put(STRINGS[12], cylRadiusMin);
        properties.put(STRINGS[102], sphereRadiusMax);
        properties.put(STRINGS[77], sphereRadiusMin);
        properties.put(STRINGS[81], sphereEnableRadiusConstraint ? 1 : 0);
        properties.put(STRINGS[119], cylEnableRadiusConstraint ? 1 : 0);
        properties.put(STRINGS[27], searchVolSize);
        properties.put(STRINGS[61], searchHalfThickness);
        properties.put(STRINGS[52], precisionLowQuality);
        properties.put(STRINGS[91], precisionHighQuality);
        properties.put(STRINGS[120], axisRatioTolerance);
        properties.put(STRINGS[16], maxRatio);
        properties.put(STRINGS[69], planeTolerance);
        properties.put(STRINGS[134], textureWeight);
        properties.put(STRINGS[111], maxSamples);
        properties.put(STRINGS[98], sampleSpacing);
        properties.put(STRINGS[95], maxTrials);
        properties.put(STRINGS[47], maxRefinements);
        properties.put(STRINGS[68], minRatio);
        properties.put(STRINGS[145], minSamples);
        properties.put(STRINGS[113], cosAngleThreshold);
        properties.put(STRINGS[88], radiusGap);
        properties.put(STRINGS[66], directionGap);
        properties.put(STRINGS[94], directionRatio);
        properties.put(STRINGS[90], bufferSize2);
        properties.put(STRINGS[18], gridDivisions);
        properties.put(STRINGS[137], samplePairs);
        properties.put(STRINGS[8], gapThreshold);
        properties.put(STRINGS[39], sampleCount2);
        properties.put(STRINGS[51], maxEvaluations);
        properties.put(STRINGS[4], smoothingPasses);
        properties.put(STRINGS[93], closeTol);
        properties.put(STRINGS[97], scaleTol);
        properties.put(STRINGS[5], bufferSize1);
        properties.put(STRINGS[147], exclusionRadius);
        properties.put(STRINGS[132], exclusionArc);
        properties.put(STRINGS[138], pivotScale);
        properties.put(STRINGS[125], conePivot);
        properties.put(STRINGS[84], constSmall);
        properties.put(STRINGS[126], midPullScale);
        properties.put(STRINGS[65], midPullPath);
        properties.put(STRINGS[63], lineOffset);
        properties.put(STRINGS[44], adjustTol1);
        properties.put(STRINGS[110], clampEps);
        properties.put(STRINGS[103], clampSteps1);
        properties.put(STRINGS[7], clampSteps0);
        properties.put(STRINGS[25], edgeBlend);
        properties.put(STRINGS[144], pivotRatio);
        properties.put(STRINGS[62], coneAngle);
        properties.put(STRINGS[133], axisAngle);
    }

    /**
     * Reads settings in three layers: the defaults directory, the current project's settings
     * folder and the user directory, each into the same property map. It then copies present keys
     * into the static fields, recomputes derived values and logs every key and value in the map.
     * Any exception stops the sequence at that point, shows an error dialog and logs the path
     * being processed.
     */
    public void loadSettings(Workspace3 settings) {
        // infoString and position feed only the error dialog and the log text.
        String infoString = null;
        int position = 0;
        // First layer: a file in the defaults directory whose name comes from the table rather
        // than from SETTINGS_FILE_NAME.
        Path propertiesPath = PathResolver.getInstance().getDefaultsDirectory().resolve(STRINGS[59]);
        // Reset so the flag reflects only this load.
        fileExists = false;
        try {
            if (propertiesPath.toFile().exists()) {
                fileExists = true;
                if (Log.logger != null) {
                    Log.logger.info(STRINGS[78] + propertiesPath);
                } else {
                    System.out.println(STRINGS[139] + propertiesPath);
                }
                // A missing file is only logged, and loading continues with the next layer.
                readFile(propertiesPath.toFile());
            } else if (Log.logger != null) {
                Log.logger.error(STRINGS[37] + propertiesPath);
            } else {
                System.out.println(STRINGS[96] + propertiesPath);
            }
            // The second layer lives in a folder under the project path, named by the project's
            // folder name.
            AppContext appCtx = AppContext.getInstance();
            ProjectInfo projInf = appCtx.getProject();
            Path projectPath = projInf.getPath();
            String infoFileName = projInf.getFolderName();
            propertiesPath = projectPath.resolve(Paths.get(infoFileName, SETTINGS_FILE_NAME));
            Log.logger.info(STRINGS[136] + propertiesPath);
            if (propertiesPath.toFile().exists()) {
                fileExists = true;
                if (Log.logger != null) {
                    Log.logger.info(STRINGS[64] + propertiesPath);
                } else {
                    System.out.println(STRINGS[86] + propertiesPath);
                }
                readFile(propertiesPath.toFile());
            } else if (Log.logger != null) {
                Log.logger.warn(STRINGS[53] + propertiesPath);
            } else {
                System.out.println(STRINGS[109] + propertiesPath);
            }
            // Third layer: the file in the user directory under the same name saveSettings writes,
            // so user-saved settings are read last.
            Path userSettingsPath = PathResolver.getInstance().getUserDirectory();
            propertiesPath = userSettingsPath.resolve(SETTINGS_FILE_NAME);
            Log.logger.info(STRINGS[116] + propertiesPath);
            if (propertiesPath.toFile().exists()) {
                fileExists = true;
                if (Log.logger != null) {
                    Log.logger.info(STRINGS[85] + propertiesPath);
                } else {
                    System.out.println(STRINGS[140] + propertiesPath);
                }
                readFile(propertiesPath.toFile());
            } else if (Log.logger != null) {
                Log.logger.warn(STRINGS[106] + propertiesPath);
            } else {
                System.out.println(STRINGS[22] + propertiesPath);
            }
            // Each block copies one setting only when its key is in the map, and keys that are
            // absent leave the static field at its current value. Values are cast to String and
            // parsed by the field's type, so a malformed number throws and jumps to the catch,
            // leaving all later settings unchanged.
            if (properties.contains(STRINGS[100])) {
                stepSize = Double.parseDouble((String) properties.get(STRINGS[151]));
            }
            if (properties.contains(STRINGS[99])) {
                fitRatio = Double.parseDouble((String) properties.get(STRINGS[0]));
            }
            if (properties.contains(STRINGS[21])) {
                scaleFactor = Double.parseDouble((String) properties.get(STRINGS[57]));
            }
            if (properties.contains(STRINGS[82])) {
                maxIterations = Integer.parseInt((String) properties.get(STRINGS[14]));
            }
            if (properties.contains(STRINGS[15])) {
                minDelta = Double.parseDouble((String) properties.get(STRINGS[104]));
            }
            if (properties.contains(STRINGS[83])) {
                sphereRadius = Double.parseDouble((String) properties.get(STRINGS[2]));
            }
            if (properties.contains(STRINGS[38])) {
                cylRadiusMax = Double.parseDouble((String) properties.get(STRINGS[26]));
            }
            if (properties.contains(STRINGS[128])) {
                cylRadiusMin = Double.parseDouble((String) properties.get(STRINGS[12]));
            }
            if (properties.contains(STRINGS[10])) {
                sphereRadiusMax = Double.parseDouble((String) properties.get(STRINGS[102]));
            }
            if (properties.contains(STRINGS[58])) {
                sphereRadiusMin = Double.parseDouble((String) properties.get(STRINGS[77]));
            }
            if (properties.contains(STRINGS[6])) {
                sphereEnableRadiusConstraint = "".equals(properties.get(STRINGS[81]));
            }
            if (properties.contains(STRINGS[50])) {
                cylEnableRadiusConstraint = "".equals(properties.get(STRINGS[119]));
            }
            if (properties.contains(STRINGS[74])) {
                searchVolSize = Integer.parseInt((String) properties.get(STRINGS[27]));
            }
            if (properties.contains(STRINGS[87])) {
                searchHalfThickness = Double.parseDouble((String) properties.get(STRINGS[61]));
            }
            if (properties.contains(STRINGS[107])) {
                precisionLowQuality = Integer.parseInt((String) properties.get(STRINGS[52]));
            }
            if (properties.contains(STRINGS[29])) {
                precisionHighQuality = Integer.parseInt((String) properties.get(STRINGS[91]));
            }
            if (properties.contains(STRINGS[31])) {
                axisRatioTolerance = Double.parseDouble((String) properties.get(STRINGS[120]));
            }
            if (properties.contains(STRINGS[114])) {
                maxRatio = Double.parseDouble((String) properties.get(STRINGS[16]));
            }
            if (properties.contains(STRINGS[48])) {
                planeTolerance = Double.parseDouble((String) properties.get(STRINGS[69]));
            }
            if (properties.contains(STRINGS[24])) {
                textureWeight = Double.parseDouble((String) properties.get(STRINGS[134]));
            }
            if (properties.contains(STRINGS[32])) {
                maxSamples = Integer.parseInt((String) properties.get(STRINGS[111]));
            }
            if (properties.contains(STRINGS[35])) {
                sampleSpacing = Double.parseDouble((String) properties.get(STRINGS[98]));
            }
            if (properties.contains(STRINGS[23])) {
                maxTrials = Integer.parseInt((String) properties.get(STRINGS[95]));
            }
            if (properties.contains(STRINGS[149])) {
                maxRefinements = Integer.parseInt((String) properties.get(STRINGS[47]));
            }
            if (properties.contains(STRINGS[49])) {
                minRatio = Double.parseDouble((String) properties.get(STRINGS[68]));
            }
            if (properties.contains(STRINGS[124])) {
                minSamples = Integer.parseInt((String) properties.get(STRINGS[145]));
            }
            if (properties.contains(STRINGS[121])) {
                // Parsed as float and widened to double, so 0.1 in the file becomes
                // 0.10000000149011612.
                cosAngleThreshold = Float.parseFloat((String) properties.get(STRINGS[113]));
            }
            if (properties.contains(STRINGS[141])) {
                radiusGap = Double.parseDouble((String) properties.get(STRINGS[88]));
            }
            if (properties.contains(STRINGS[45])) {
                directionGap = Double.parseDouble((String) properties.get(STRINGS[66]));
            }
            if (properties.contains(STRINGS[142])) {
                directionRatio = Double.parseDouble((String) properties.get(STRINGS[94]));
            }
            if (properties.contains(STRINGS[131])) {
                bufferSize2 = Integer.parseInt((String) properties.get(STRINGS[90]));
            }
            if (properties.contains(STRINGS[28])) {
                // gridDivisions is a short, so any value outside -32768..32767 throws and ends the
                // copying.
                gridDivisions = Short.parseShort((String) properties.get(STRINGS[18]));
            }
            if (properties.contains(STRINGS[1])) {
                samplePairs = Integer.parseInt((String) properties.get(STRINGS[137]));
            }
            if (properties.contains(STRINGS[20])) {
                gapThreshold = Double.parseDouble((String) properties.get(STRINGS[8]));
            }
            if (properties.contains(STRINGS[17])) {
                sampleCount2 = Integer.parseInt((String) properties.get(STRINGS[39]));
            }
            if (properties.contains(STRINGS[117])) {
                maxEvaluations = Integer.parseInt((String) properties.get(STRINGS[51]));
            }
            if (properties.contains(STRINGS[30])) {
                smoothingPasses = Integer.parseInt((String) properties.get(STRINGS[4]));
            }
            if (properties.contains(STRINGS[70])) {
                closeTol = Double.parseDouble((String) properties.get(STRINGS[93]));
            }
            if (properties.contains(STRINGS[150])) {
                scaleTol = Double.parseDouble((String) properties.get(STRINGS[97]));
            }
            if (properties.contains(STRINGS[105])) {
                bufferSize1 = Integer.parseInt((String) properties.get(STRINGS[5]));
            }
            if (properties.contains(STRINGS[67])) {
                exclusionRadius = Double.parseDouble((String) properties.get(STRINGS[147]));
            }
            if (properties.contains(STRINGS[130])) {
                exclusionArc = Integer.parseInt((String) properties.get(STRINGS[132]));
            }
            if (properties.contains(STRINGS[80])) {
                pivotScale = Double.parseDouble((String) properties.get(STRINGS[138]));
            }
            if (properties.contains(STRINGS[89])) {
                conePivot = Double.parseDouble((String) properties.get(STRINGS[125]));
            }
            // angles are kept in the file in degrees and in memory in radians
            if (properties.contains(STRINGS[143])) {
                // For example, 30 in the file gives 30 × π / 180 ≈ 0.5236 rad.
                axisAngle = Double.parseDouble((String) properties.get(STRINGS[133])) * Math.PI / 180.0;
            }
            if (properties.contains(STRINGS[55])) {
                constSmall = Double.parseDouble((String) properties.get(STRINGS[84]));
            }
            if (properties.contains(STRINGS[146])) {
                midPullScale = Double.parseDouble((String) properties.get(STRINGS[126]));
            }
            if (properties.contains(STRINGS[112])) {
                midPullPath = Double.parseDouble((String) properties.get(STRINGS[65])) * Math.PI / 180.0;
            }
            if (properties.contains(STRINGS[92])) {
                lineOffset = Double.parseDouble((String) properties.get(STRINGS[63]));
            }
            if (properties.contains(STRINGS[72])) {
                adjustTol1 = Double.parseDouble((String) properties.get(STRINGS[44]));
            }
            if (properties.contains(STRINGS[108])) {
                clampEps = Double.parseDouble((String) properties.get(STRINGS[110]));
            }
            if (properties.contains(STRINGS[42])) {
                clampSteps1 = Integer.parseInt((String) properties.get(STRINGS[103]));
            }
            if (properties.contains(STRINGS[36])) {
                clampSteps0 = Integer.parseInt((String) properties.get(STRINGS[7]));
            }
            if (properties.contains(STRINGS[56])) {
                edgeBlend = Double.parseDouble((String) properties.get(STRINGS[25]));
            }
            if (properties.contains(STRINGS[118])) {
                pivotRatio = Double.parseDouble((String) properties.get(STRINGS[144]));
            }
            if (properties.contains(STRINGS[33])) {
                // For example, 5 in the file gives about 0.0873 rad, the class default.
                coneAngle = Double.parseDouble((String) properties.get(STRINGS[62])) * Math.PI / 180.0;
            }
            // Must run after every base field is set, or the cached squares and cosines keep
            // values from the previous settings.
            Constants2.recomputeDerived();
        } catch (Exception ex) {
            // The message names propertiesPath as it stood when the exception was thrown. The
            // variable is reassigned before each layer, so this is the layer being processed.
            StringBuilder sb = new StringBuilder();
            sb.append(Messages.get(STRINGS[43], new Object[0]))
                    .append(propertiesPath)
                    .append("\n")
                    .append(STRINGS[129])
                    .append(position)
                    .append(STRINGS[101])
                    .append(infoString)
                    .append("");
            String errString = sb.toString();
            String titleString = Messages.get(STRINGS[40], new Object[0]);
            JFrame wsFrame = null;
            // Without a workspace the dialog has a null parent and Swing places it on a default
            // frame.
            if (Workspace3.getInstance() != null) {
                wsFrame = Workspace3.getInstance().getFrame();
            }
            JOptionPane.showMessageDialog(wsFrame, errString, titleString, JOptionPane.ERROR_MESSAGE);
            if (Log.logger != null) {
                Log.logger.error(STRINGS[34]
                        + propertiesPath
                        + STRINGS[79] + position
                        + STRINGS[41] + infoString
                        + "");
                Log.logger.error(Log.stackTrace(ex));
            }
        }
        // Runs after both success and failure, so the log lists the map's contents even when
        // copying stopped early.
        Log.logger.info(STRINGS[127]);
        Log.logger.info(STRINGS[11]);
        for (Object field : properties.keys()) {
            Log.logger.info(String.format(STRINGS[54], field, properties.get(field)));
        }
    }

    /**
     * Delegates parsing into the shared property map. Callers here ignore the returned string.
     */
    private String readFile(File settingsFile) {
        return ConfigFiles.read(settingsFile, properties);
    }

    /**
     * Writes every persisted setting as one line to the user-directory file named by table entry
     * 19, the same entry as SETTINGS_FILE_NAME. FileWriter replaces any existing file, and the
     * settings argument is not read.
     */
    public void saveSettings(Workspace3 settings) {
        Path path = PathResolver.getInstance().getUserDirectory();
        Path nodePath = path.resolve(STRINGS[19]);
        try (FileWriter fileWriter = new FileWriter(nodePath.toFile());
                PrintWriter fsp = new PrintWriter(fileWriter)) {
            // Each line is the key, the separator, one space and the value concatenated, so
            // doubles appear in Double.toString form, e.g. 1.0E-4 for minDelta.
            String separator = STRINGS[60];
            fsp.println(STRINGS[151] + separator + " " + stepSize);
            fsp.println(STRINGS[0] + separator + " " + fitRatio);
            fsp.println(STRINGS[57] + separator + " " + scaleFactor);
            fsp.println(STRINGS[14] + separator + " " + maxIterations);
            fsp.println(STRINGS[104] + separator + " " + minDelta);
            fsp.println(STRINGS[2] + separator + " " + sphereRadius);
            fsp.println(STRINGS[26] + separator + " " + cylRadiusMax);
            fsp.println(STRINGS[12] + separator + " " + cylRadiusMin);
            fsp.println(STRINGS[102] + separator + " " + sphereRadiusMax);
            fsp.println(STRINGS[77] + separator + " " + sphereRadiusMin);
            // Booleans are written as 1 or 0, the same form fillProperties uses.
            fsp.println(STRINGS[81] + separator + " " + (sphereEnableRadiusConstraint ? 1 : 0));
            fsp.println(STRINGS[119] + separator + " " + (cylEnableRadiusConstraint ? 1 : 0));
            fsp.println(STRINGS[27] + separator + " " + searchVolSize);
            fsp.println(STRINGS[61] + separator + " " + searchHalfThickness);
            fsp.println(STRINGS[52] + separator + " " + precisionLowQuality);
            fsp.println(STRINGS[91] + separator + " " + precisionHighQuality);
            fsp.println(STRINGS[120] + separator + " " + axisRatioTolerance);
            fsp.println(STRINGS[16] + separator + " " + maxRatio);
            fsp.println(STRINGS[69] + separator + " " + planeTolerance);
            fsp.println(STRINGS[134] + separator + " " + textureWeight);
            fsp.println(STRINGS[111] + separator + " " + maxSamples);
            fsp.println(STRINGS[98] + separator + " " + sampleSpacing);
            fsp.println(STRINGS[95] + separator + " " + maxTrials);
            fsp.println(STRINGS[47] + separator + " " + maxRefinements);
            fsp.println(STRINGS[68] + separator + " " + minRatio);
            fsp.println(STRINGS[145] + separator + " " + minSamples);
            fsp.println(STRINGS[113] + separator + " " + cosAngleThreshold);
            fsp.println(STRINGS[88] + separator + " " + radiusGap);
            fsp.println(STRINGS[66] + separator + " " + directionGap);
            fsp.println(STRINGS[94] + separator + " " + directionRatio);
            fsp.println(STRINGS[90] + separator + " " + bufferSize2);
            fsp.println(STRINGS[18] + separator + " " + gridDivisions);
            fsp.println(STRINGS[137] + separator + " " + samplePairs);
            fsp.println(STRINGS[8] + separator + " " + gapThreshold);
            fsp.println(STRINGS[39] + separator + " " + sampleCount2);
            fsp.println(STRINGS[51] + separator + " " + maxEvaluations);
            fsp.println(STRINGS[4] + separator + " " + smoothingPasses);
            fsp.println(STRINGS[93] + separator + " " + closeTol);
            fsp.println(STRINGS[97] + separator + " " + scaleTol);
            fsp.println(STRINGS[5] + separator + " " + bufferSize1);
            fsp.println(STRINGS[147] + separator + " " + exclusionRadius);
            fsp.println(STRINGS[132] + separator + " " + exclusionArc);
            fsp.println(STRINGS[138] + separator + " " + pivotScale);
            fsp.println(STRINGS[125] + separator + " " + conePivot);
            // Angles are converted back to degrees, so axisAngle 0.5236 rad is written as about
            // 30, which loadSettings turns back into radians.
            fsp.println(STRINGS[133] + separator + " " + (axisAngle * 180.0 / Math.PI));
            fsp.println(STRINGS[84] + separator + " " + constSmall);
            fsp.println(STRINGS[126] + separator + " " + midPullScale);
            fsp.println(STRINGS[65] + separator + " " + (midPullPath * 180.0 / Math.PI));
            fsp.println(STRINGS[63] + separator + " " + lineOffset);
            fsp.println(STRINGS[44] + separator + " " + adjustTol1);
            fsp.println(STRINGS[110] + separator + " " + clampEps);
            fsp.println(STRINGS[103] + separator + " " + clampSteps1);
            fsp.println(STRINGS[7] + separator + " " + clampSteps0);
            fsp.println(STRINGS[25] + separator + " " + edgeBlend);
            fsp.println(STRINGS[144] + separator + " " + pivotRatio);
            fsp.println(STRINGS[62] + separator + " " + (coneAngle * 180.0 / Math.PI));
            fsp.close();
        } catch (IOException ex) {
            // A write failure is only logged; no dialog is shown.
            Log.logger.error(STRINGS[148] + Log.stackTrace(ex));
        }
    }

    /**
     * Recomputes every cached value derived from other fields: the product compRange, the squares
     * distSquared and clampEpsSquared, and four cosines. loadSettings and each trySetValue branch
     * call it after changing a base field, and any other code that changes one must call it too.
     * For example, after sampleSpacing becomes 0.01, distSquared becomes 1.0E-4.
     */
    public static void recomputeDerived() {
        compRange = minRatio * minSamples;
        distSquared = sampleSpacing * sampleSpacing;
        clampEpsSquared = clampEps * clampEps;
        cosConeAngle = Math.cos(coneAngle);
        cosAxisAngle = Math.cos(axisAngle);
        cosMidPull = Math.cos(midPullPath);
        cosConeMidClamp = Math.cos(coneMidClamp);
    }

    @Override
    public Availability getAvailability(Extension extension, Object workspace) {
        ParamId id = extension.unwrap(ParamId.class);
        switch (id) {
            case CYL_RADIUS_ALLOWED_MAX: 
            case CYL_RADIUS_ALLOWED_MIN: {
                if (cylEnableRadiusConstraint) {
                    return Availability.ENABLED;
                }
                return Availability.DISABLED;
            }
            case SPHERE_RADIUS_ALLOWED_MAX: 
            case SPHERE_RADIUS_ALLOWED_MIN: {
                if (sphereEnableRadiusConstraint) {
                    return Availability.ENABLED;
                }
                return Availability.DISABLED;
            }
        }
        return Availability.ENABLED;
    }

    @Override
    public Stream<Extension> getKeys() {
        return Stream.of(ParamId.values());
    }

    @Override
    public Object getValue(Extension extension) {
        Object outcome = null;
        ParamId id = extension.unwrap(ParamId.class);
        // Checked before the switch because switching on a null enum throws NullPointerException.
        if (id == null) {
            Log.logger.error(extension + STRINGS[135]);
            return null;
        }
        PipeDimension dimension = extension.getDescriptor().getDimension();
        // Falls back to a generic scalar so a value type always exists for the Quantity wrappers.
        if (dimension == null) {
            dimension = PipeDimension.SCALAR_GENERIC;
        }
        ValueType valType = dimension.getValueType();
        switch (id) {
            case RATIO_TOLERANCE_DELTA_RADIUS: {
                // Several ids are backed by fields with other names, e.g. SEARCH_VOL_SIZE reads
                // sphereRadius. trySetValue writes the same fields, so a read and a write of one
                // id stay paired.
                outcome = scaleFactor;
                break;
            }
            case SEARCH_VOL_SIZE: {
                outcome = sphereRadius;
                break;
            }
            case ACCEPT_FIT_DIST: {
                outcome = new Quantity<>(valType, sampleSpacing);
                break;
            }
            case CYL_RADIUS_ALLOWED_MAX: {
                outcome = new Quantity<>(valType, cylRadiusMax);
                break;
            }
            case CYL_RADIUS_ALLOWED_MIN: {
                outcome = new Quantity<>(valType, cylRadiusMin);
                break;
            }
            case CYL_ENABLE_RADIUS_CONSTRAINT: {
                outcome = cylEnableRadiusConstraint;
                break;
            }
            case SPHERE_RADIUS_ALLOWED_MAX: {
                outcome = new Quantity<>(valType, sphereRadiusMax);
                break;
            }
            case SPHERE_RADIUS_ALLOWED_MIN: {
                outcome = new Quantity<>(valType, sphereRadiusMin);
                break;
            }
            case SPHERE_ENABLE_RADIUS_CONSTRAINT: {
                outcome = sphereEnableRadiusConstraint;
                break;
            }
            case RATIO_TOLERANCE_AXIS: {
                outcome = textureWeight;
                break;
            }
            case SEARCH_HALF_THICK_DEFAULT: {
                outcome = new Quantity<>(valType, directionGap);
                break;
            }
            case PRECISION_LOW_QUALITY: {
                outcome = closeTol;
                break;
            }
            case PRECISION_HIGH_QUALITY: {
                outcome = scaleTol;
                break;
            }
            case PLANE_WITH_TEXTURE_HQ: {
                outcome = acceptFitDistance;
                break;
            }
            // An unhandled id is logged and yields null rather than throwing.
            default: {
                Log.logger.error(STRINGS[123] + this.getClass().getSimpleName()
                        + STRINGS[76] + extension
                        + "");
                return null;
            }
        }
        return outcome;
    }

    @Override
    public boolean trySetValue(Extension extension, Object val, boolean force) {
        ParamId id = extension.unwrap(ParamId.class);
        if (id == null) {
            Log.logger.error(extension + STRINGS[71]);
            return false;
        }
        PipeDimension dimension = extension.getDescriptor().getDimension();
        // Converts the incoming value to a double using the dimension's value type. With no
        // dimension it becomes 0.0, which every numeric case leaves unapplied because each
        // requires a positive value.
        Double value = dimension != null ? Quantity.toNumber(val, dimension.getValueType()).doubleValue() : 0.0;
        if (value == null) {
            Log.logger.error(STRINGS[13] + this.getClass().getSimpleName()
                    + STRINGS[9] + extension
                    + "");
            return false;
        }
        switch (id) {
            case RATIO_TOLERANCE_DELTA_RADIUS: {
                // The ratio must lie strictly between 0 and 1. For example, 0.5 is stored, while
                // 1.0 or -0.2 leave scaleFactor unchanged.
                if (!(value > 0.0)) {
                    return true;
                }
                if (!(value < 1.0)) {
                    return true;
                }
                scaleFactor = value;
                Constants2.recomputeDerived();
                return true;
            }
            case SEARCH_VOL_SIZE: {
                if (!(value > 0.0)) {
                    return true;
                }
                sphereRadius = value;
                Constants2.recomputeDerived();
                return true;
            }
            case ACCEPT_FIT_DIST: {
                if (!(value > 0.0)) {
                    return true;
                }
                sampleSpacing = value;
                Constants2.recomputeDerived();
                return true;
            }
            case CYL_RADIUS_ALLOWED_MAX: {
                if (!(value > 0.0)) {
                    return true;
                }
                // Keeps max above the current min. With cylRadiusMin at 0.02, a new max of 0.01 is
                // ignored and cylRadiusMax stays 2.0.
                if (!(value > cylRadiusMin)) {
                    return true;
                }
                cylRadiusMax = value;
                Constants2.recomputeDerived();
                return true;
            }
            case CYL_RADIUS_ALLOWED_MIN: {
                if (!(value > 0.0)) {
                    return true;
                }
                // Mirror rule: min must stay below the current max. To move both bounds above the
                // current max, set max first; to move both below the current min, set min first.
                if (!(value < cylRadiusMax)) {
                    return true;
                }
                cylRadiusMin = value;
                Constants2.recomputeDerived();
                return true;
            }
            case CYL_ENABLE_RADIUS_CONSTRAINT: {
                // The flag is taken directly from val, so any argument that is not a Boolean
                // throws ClassCastException.
                cylEnableRadiusConstraint = (Boolean) val;
                Constants2.recomputeDerived();
                // Both bounds are re-sent to their observers with unchanged values after the flag
                // that getAvailability reads for them has changed.
                this.setValue(ParamId.CYL_RADIUS_ALLOWED_MAX, cylRadiusMax);
                this.setValue(ParamId.CYL_RADIUS_ALLOWED_MIN, cylRadiusMin);
                return true;
            }
            case SPHERE_RADIUS_ALLOWED_MAX: {
                if (!(value > 0.0)) {
                    return true;
                }
                if (!(value > sphereRadiusMin)) {
                    return true;
                }
                sphereRadiusMax = value;
                Constants2.recomputeDerived();
                return true;
            }
            case SPHERE_RADIUS_ALLOWED_MIN: {
                if (!(value > 0.0)) {
                    return true;
                }
                if (!(value < sphereRadiusMax)) {
                    return true;
                }
                sphereRadiusMin = value;
                Constants2.recomputeDerived();
                return true;
            }
            case SPHERE_ENABLE_RADIUS_CONSTRAINT: {
                sphereEnableRadiusConstraint = (Boolean) val;
                Constants2.recomputeDerived();
                // Same re-announcement as for the cylinder bounds, for the two sphere bounds whose
                // availability follows this flag.
                this.setValue(ParamId.SPHERE_RADIUS_ALLOWED_MAX, sphereRadiusMax);
                this.setValue(ParamId.SPHERE_RADIUS_ALLOWED_MIN, sphereRadiusMin);
                return true;
            }
            case RATIO_TOLERANCE_AXIS: {
                if (!(value > 0.0)) {
                    return true;
                }
                textureWeight = value;
                Constants2.recomputeDerived();
                return true;
            }
            case SEARCH_HALF_THICK_DEFAULT: {
                if (!(value > 0.0)) {
                    return true;
                }
                directionGap = value;
                Constants2.recomputeDerived();
                return true;
            }
            case PRECISION_LOW_QUALITY: {
                if (!(value > 0.0)) {
                    return true;
                }
                closeTol = value;
                Constants2.recomputeDerived();
                return true;
            }
            case PRECISION_HIGH_QUALITY: {
                if (!(value > 0.0)) {
                    return true;
                }
                scaleTol = value;
                Constants2.recomputeDerived();
                return true;
            }
            case PLANE_WITH_TEXTURE_HQ: {
                // Kept only in memory; fillProperties, loadSettings and saveSettings do not
                // include this flag.
                acceptFitDistance = (Boolean) val;
                Constants2.recomputeDerived();
                return true;
            }
        }
        // Reached only for an id the switch has no case for.
        Log.logger.error(STRINGS[122] + this.getClass().getSimpleName()
                + STRINGS[76] + extension
                + "");
        return false;
    }

    /**
     * Maps ids 100001 to 100004, in order, to the four model classes. The static block calls it,
     * and a later call only rewrites the same four entries.
     */
    public static void registerModels() {
        modelRegistry.put(100001, ModelOne.class);
        modelRegistry.put(100002, ModelTwo.class);
        modelRegistry.put(100003, ModelThree.class);
        modelRegistry.put(100004, ModelFour.class);
    }

    /**
     * Builds a model from newline-separated text: it finds the id line, picks the registered
     * class, and lets the new model parse all lines. Returns null when no usable id is found or
     * the id is not registered.
     */
    public static AbstractModel parseModel(String modelInfo) {
        String[] lines = modelInfo.split("\n");
        int modelId = Constants2.findModelId(lines);
        // 0 means no id, because findModelId returns it for a null array, a missing id line or an
        // unparsable number.
        if (modelId == 0) {
            return null;
        }
        return Constants2.createModel(modelId, lines);
    }

    /**
     * Scans for the first line whose part before the table separator, trimmed and upper-cased,
     * equals the id tag, and parses its second part as the id. Only that first match counts, so a
     * bad number there gives 0 even if a later line holds a valid id.
     */
    private static int findModelId(String[] lines) {
        if (lines == null) {
            return 0;
        }
        for (String line : lines) {
            String[] parts = line.split(STRINGS[46]);
            if (!parts[0].trim().toUpperCase().equals(STRINGS[3])) continue;
            int modelId = 0;
            try {
                modelId = Integer.parseInt(parts[1].trim());
            } catch (NumberFormatException e) {
                Log.logger.error(STRINGS[115]);
                Log.logger.error(Log.stackTrace(e));
            }
            return modelId;
        }
        return 0;
    }

    /**
     * Creates the class through its no-argument constructor and passes it the full line array.
     * Reflection failures are logged at debug level and give null. An IllegalArgumentException
     * from parseParameters is also caught, and the already constructed model is returned as it
     * stands.
     */
    private static AbstractModel createModel(int modelId, String[] lines) {
        Class<? extends AbstractModel> clazz = modelRegistry.get(modelId);
        if (clazz == null) {
            return null;
        }
        AbstractModel model = null;
        try {
            model = clazz.getDeclaredConstructor().newInstance();
            model.parseParameters(lines);
        } catch (NoSuchMethodException | SecurityException | InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            Log.logger.debug(Log.stackTrace(e));
        }
        return model;
    }

    @Override
    public void addObserver(Extension extension, Observer observer) {
        observers.addObserver(extension, observer);
    }

    @Override
    public void removeObserver(Extension extension, Observer observer) {
        observers.removeObserver(extension, observer);
    }

    @Override
    public void setValue(Extension extension, Object value) {
        observers.notifyObservers(extension, value);
    }
}
