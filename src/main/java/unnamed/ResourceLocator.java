/*
 * Resolves class-path resources for the program relative to a shared, mutable base path, and wraps
 * some of them as Swing icons. Every lookup of a named entry goes through getPrefixedUrl, which
 * prepends basePath, and then findResourceUrl, which asks this class's class loader. The icon
 * getters pick an entry from the string table according to whether a Workspace3 instance exists
 * and is active. The deprecated locate methods also try plain file paths, check them against their
 * canonical names and otherwise fall back to a default entry. The fallback is logged.
 * findProfileFile separately walks installation folders looking for the info file.
 */
package unnamed;

import annotation.Marked;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Path;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ResourceLocator {

    private static final String appName;
    /**
     * Only mutable path field. Since getPrefixedUrl reads it on each call, changing it through
     * setBasePath redirects every later prefixed lookup.
     */
    private static String basePath;
    private static final String logoDir;
    private static final String aboutPath;
    private static final String iconName;
    private static final String configKey;
    private static final String defaultIconPath;
    private static final String fallbackPath;
    private static final String splashName;
    private static final String helpPath;
    /**
     * A non-null value changes which branches locateResource and locateFile take. The static
     * initializer sets it to a two-element array, and setLookupState may replace it.
     */
    private static int[] lookupState;
    /**
     * Filled once by the static initializer. Methods index straight into it, so the order of its
     * entries must not change.
     */
    private static final String[] strings;

    static {
        // Decodes the string table: two encoded parts, each made of length-prefixed chunks
        String[] decoded = new String[36];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0013';
        setLookupState(new int[2]);
        int position = -1;
        int mask = 30;
        boolean secondPart = false;
        while (true) {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 110;
                        break;
                    case 1:
                        key = 90;
                        break;
                    case 2:
                        key = 11;
                        break;
                    case 3:
                        key = 68;
                        break;
                    case 4:
                        key = 66;
                        break;
                    case 5:
                        key = 97;
                        break;
                    default:
                        key = 96;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (mask ^ key));
                index++;
            } while (index < chars.length);
            // Interning lets equal table entries share one String instance.
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < encodedLength) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            encoded = "";
            encodedLength = "".length();
            chunkLength = '\u001f';
            position = -1;
            mask = 120;
            secondPart = true;
        }
        // The table must be assigned before the named fields below are read from it.
        strings = decoded;
        String[] stringArray = strings;
        splashName = stringArray[19];
        iconName = stringArray[7];
        aboutPath = stringArray[27];
        logoDir = stringArray[33];
        fallbackPath = stringArray[28];
        appName = stringArray[31];
        configKey = stringArray[17];
        defaultIconPath = stringArray[4];
        helpPath = stringArray[30];
        basePath = stringArray[12];
    }

    public static String getBasePath() {
        return basePath;
    }

    public static void setBasePath(String path) {
        basePath = path;
    }

    /**
     * Three cases: no Workspace3 instance, an active instance, or an inactive one. Each case maps
     * to its own table entry, resolved under basePath.
     */
    public static URL getDefaultUrl() {
        Workspace3 instance = Workspace3.getInstance();
        if (instance == null) {
            return getPrefixedUrl(strings[18]);
        }
        if (instance.isActive()) {
            return getPrefixedUrl(strings[23]);
        }
        return getPrefixedUrl(strings[0]);
    }

    public static Icon getDefaultIcon() {
        return new ImageIcon(ResourceLocator.getDefaultUrl());
    }

    /**
     * Workspace3 state and the flag together pick one of four entries. An inactive instance is
     * treated the same as a missing one.
     */
    public static URL getThemeUrl(boolean useLight) {
        Workspace3 instance = Workspace3.getInstance();
        if (instance != null && instance.isActive()) {
            if (useLight) {
                return getPrefixedUrl(strings[15]);
            }
            return getPrefixedUrl(strings[34]);
        }
        if (useLight) {
            return getPrefixedUrl(strings[22]);
        }
        return getPrefixedUrl(strings[25]);
    }

    public static Icon getThemeIcon(boolean useLight) {
        return new ImageIcon(ResourceLocator.getThemeUrl(useLight));
    }

    public static URL getAboutUrl() {
        return getPrefixedUrl(strings[16]);
    }

    public static Icon getAboutIcon() {
        return new ImageIcon(ResourceLocator.getAboutUrl());
    }

    public final static String getAppName() {
        return strings[5];
    }

    /**
     * The class loader of the returned class resolves every class-path lookup in this file.
     */
    public static Class<ResourceLocator> getOwnerClass() {
        return ResourceLocator.class;
    }

    /**
     * The name is appended to the prefix before basePath is added, so the result is basePath +
     * prefix + name.
     */
    public static URL resolveUrl(String prefix, String name) {
        return ResourceLocator.getPrefixedUrl(prefix + name);
    }

    @Marked
    public static URL findResourceUrl(String resourcePath) {
        // A null path returns null at once rather than being passed on to the class loader.
        if (resourcePath == null) {
            return null;
        }
        // Only in debug mode: a path containing table entry 11 is logged as an error, but it is
        // still looked up.
        if (FeatureFlags.isDebug()) {
            if (resourcePath.contains(strings[11])) {
                Log.logger.error(strings[21] + resourcePath);
            }
        }
        if (resourcePath.startsWith("")) {
            resourcePath = resourcePath.substring(1);
        }
        // ClassLoader.getResource returns null when nothing matches, so callers must handle a null
        // URL.
        return ResourceLocator.getOwnerClass().getClassLoader().getResource(resourcePath);
    }

    @Marked
    public static URL getPrefixedUrl(String path) {
        // Checking for null first prevents the concatenation below from producing a path that
        // starts with basePath and ends in "null". For example, a basePath of "res/" and a path of
        // "a.png" give "res/a.png".
        if (path == null) {
            return null;
        }
        return ResourceLocator.findResourceUrl(basePath + path);
    }

    @Marked
    public static URL resolvePathUrl(Path path) {
        return ResourceLocator.getPrefixedUrl(AppPaths.toResourcePath(path));
    }

    @Marked
    public static URL findPathUrl(Path path) {
        return ResourceLocator.findResourceUrl(AppPaths.toResourcePath(path));
    }

    @Deprecated
    public static URL locateUrl(String resourcePath) {
        return ResourceLocator.locateResource(resourcePath, true);
    }

    @Deprecated
    public static URL locateResource(String resourcePath, boolean logMissing) {
        // The state is read once, so later changes to lookupState do not affect this call.
        int[] state = getLookupState();
        URL url = ResourceLocator.getPrefixedUrl(resourcePath);
        // Within this block, breaking out keeps the current url. Falling through reaches the
        // base-URL fallback and the stack-trace report.
        resolve: {
            if (url != null) {
                url = ResourceLocator.resolveCanonicalUrl(basePath, resourcePath, url, logMissing);
                if (state != null) {
                    break resolve;
                }
            }
            try {
                if (resourcePath != null) {
                    // The second attempt treats the raw path as a file on disk, without basePath.
                    url = new File(resourcePath).toURI().toURL();
                }
            } catch (MalformedURLException exception) {
                Log.logger.debug(Log.describe(exception));
            }
            if (url != null) {
                // A URL whose protocol differs from table entry 8 is kept as it is, with no
                // canonical-name check.
                if (!strings[8].equals(url.getProtocol())) {
                    break resolve;
                }
                url = ResourceLocator.resolveCanonicalUrl(basePath, resourcePath, url, true);
                if (state != null) {
                    break resolve;
                }
            }
            // Last resort: the default entry under basePath, which is the same one getBaseUrl
            // returns.
            url = ResourceLocator.getBaseUrl();
            if (logMissing) {
                if (resourcePath != null) {
                    Log.logger.error(strings[29] + basePath + resourcePath);
                }
                if (resourcePath == null || state == null) {
                    // The base path is reported alone when there is no path to report, or when the
                    // state is null.
                    Log.logger.error(strings[26] + basePath);
                }
            }
            // Report where the missing resource was requested from
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            // Each frame is written to the logger when one exists. A frame also goes to System.err
            // when there is no logger or when the state is null.
            for (int i = 0; i < stackTrace.length; i++) {
                String frame = stackTrace[i].toString();
                if (frame.indexOf("") > -1) {
                    frame = frame.substring(frame.indexOf(""), frame.length());
                }
                if (Log.logger != null) {
                    Log.logger.log(Log.level, strings[32] + frame);
                    if (state != null) {
                        continue;
                    }
                }
                System.err.println(strings[20] + frame);
            }
        }
        if (ObservableHolder.getDefaultKey() != null) {
            ResourceLocator.setLookupState(new int[3]);
        }
        return url;
    }

    @Deprecated
    private static URL resolveCanonicalUrl(String prefix, String requestedName, URL resolved, boolean logMissing) {
        try {
            File file = new File(resolved.getFile());
            File canonicalFile = new File(resolved.getFile()).getCanonicalFile();
            if (file.getName().equals(canonicalFile.getName())) {
                return resolved;
            }
            if (logMissing) {
                Log.logger.error(strings[2] + prefix + requestedName + strings[35] + canonicalFile.getName());
            }
            resolved = ResourceLocator.getOwnerClass().getClassLoader().getResource(prefix + strings[30]);
        } catch (IOException exception) {
            if (logMissing) {
                Log.logger.error(strings[3] + prefix + requestedName + strings[24] + exception.getMessage());
            }
            resolved = ResourceLocator.getOwnerClass().getClassLoader().getResource(prefix + strings[30]);
        }
        return resolved;
    }

    public static URL getBaseUrl() {
        // Uses the class loader directly rather than getPrefixedUrl, so basePath is prepended
        // exactly once.
        return ResourceLocator.getOwnerClass().getClassLoader().getResource(basePath + strings[30]);
    }

    @Deprecated
    public static URL locateFile(String resourcePath) {
        int[] state = getLookupState();
        URL url = null;
        try {
            if (resourcePath != null) {
                url = new File(resourcePath).toURI().toURL();
            }
        } catch (MalformedURLException exception) {
            Log.logger.debug(Log.describe(exception));
        }
        if (url != null) {
            // A URL whose protocol differs from table entry 14 is returned without a
            // canonical-name check.
            if (!strings[14].equals(url.getProtocol())) {
                return url;
            }
            try {
                File file = new File(url.getFile());
                File canonicalFile = new File(url.getFile()).getCanonicalFile();
                // Matching names return the file URL. A mismatch logs both names and returns the
                // fallback resource instead.
                if (!file.getName().equals(canonicalFile.getName())) {
                    Log.logger.error(strings[1] + resourcePath + strings[9] + canonicalFile.getName());
                    url = ResourceLocator.getPrefixedUrl(basePath + strings[30]);
                }
                return url;
            } catch (IOException exception) {
                Log.logger.error(strings[6] + resourcePath + strings[13] + exception.getMessage());
                url = ResourceLocator.getPrefixedUrl(basePath + strings[30]);
                if (state != null) {
                    return url;
                }
                ObservableHolder.setDefaultKey("");
            }
        }
        url = ResourceLocator.getPrefixedUrl(basePath + strings[30]);
        // When the path is null, the fallback is returned without an error being logged.
        if (resourcePath != null) {
            Log.logger.error(strings[10] + basePath + resourcePath);
        }
        return url;
    }

    public static void setLookupState(int[] state) {
        lookupState = state;
    }

    public static int[] getLookupState() {
        return lookupState;
    }

    /**
     * @param location an installation's folder, a file in it, or an archive unpacked next to itself (see
     *                 {@link FileLoader#load(java.nio.file.Path, Class, String)})
     * @param deep     also look in the sub folders
     * @return the installation's info file; null when there is none
     */
    public static File findProfileFile(File location, boolean deep) {
        // If location is a directory it is searched as it is. A file is replaced by the folder it
        // belongs to.
        File folder = location;
        if (location.isFile()) {
            String name = location.getName();
            // The lower-cased name is matched against "." + FORMAT, so an archive named
            // tool.FORMAT maps to a sibling folder named tool. The substring drops the extension
            // and its dot. Any other file maps to its parent folder.
            folder = name.toLowerCase().endsWith("." + Installation.FORMAT)
                    ? new File(location.getParentFile(), name.substring(0, name.length() - Installation.FORMAT.length() - 1))
                    : location.getParentFile();
        }
        // A path that does not exist, or a missing parent, ends the search with null.
        if (folder == null || !folder.isDirectory())
            return null;
        File info = new File(folder, Settings.getInfoFileName());
        if (info.isFile())
            return info;
        // With deep set to false only the folder itself is checked. Otherwise the search goes
        // depth first into sub folders.
        File[] children = deep ? folder.listFiles(File::isDirectory) : null;
        if (children != null) {
            for (File child : children) {
                // The first match found in listFiles order wins. Recursion keeps deep set to true,
                // so the whole tree below is searched.
                File found = findProfileFile(child, true);
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
