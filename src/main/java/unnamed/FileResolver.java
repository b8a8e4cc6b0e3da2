package unnamed;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The info file of an installation: a properties file with the installation's attributes. Keys starting
 * with "placeholder." and "override." give the values of placeholders, "entry." the source files of a
 * resource pack.
 */
public class FileResolver {

    private static final String PLACEHOLDER = "placeholder.";
    private static final String OVERRIDE = "override.";
    private static final String ENTRY = "entry.";

    private final File file;
    private final Properties values = new Properties();
    private final PropertyMap placeholders = new PropertyMap();
    private final PropertyMap overrides = new PropertyMap();
    private final List<Item2> entries = new ArrayList<>();
    private String launchKey;

    /**
     * @param file   the info file, or the folder to find it in
     * @param folder whether {@code file} is the folder of the installation
     * @param site   whether it is a site installation
     */
    public FileResolver(File file, boolean folder, boolean site) {
        this.file = folder ? infoFileIn(file, site) : file;
        reload();
        reloadChildren();
    }

    /** @return the info file of the folder: the installation's, else (when there is none) the resource pack's */
    private static File infoFileIn(File dir, boolean site) {
        File info = new File(dir, (site ? InfoVariant.SITE_MYP : InfoVariant.MYP).getFileName());
        File pack = new File(dir, InfoVariant.PACK.getFileName());
        return !info.isFile() && pack.isFile() ? pack : info;
    }

    /**
     * @param folder whether {@code path} is a folder; else the folder of the file is looked at
     * @return the info file of the resource pack in the folder, or null when the folder holds none
     */
    public static FileResolver findPack(File path, boolean folder) {
        File dir = folder ? path : path.getParentFile();
        if (dir == null || !new File(dir, InfoVariant.PACK.getFileName()).isFile()) {
            return null;
        }
        return new FileResolver(new File(dir, InfoVariant.PACK.getFileName()), false, false);
    }

    /** @return the command run to look a process up when the platform names none: no command */
    public static String[] getDefaultCommand() {
        return new String[0];
    }

    /** @return the file of the name in the folder */
    public static File resolve(java.nio.file.Path folder, String name) {
        return folder.resolve(name).toFile();
    }

    /** @return the info file, or null when it does not exist */
    public File getFile() {
        return file.isFile() ? file : null;
    }

    /** Reads the info file again. */
    public void reload() {
        values.clear();
        if (!file.isFile()) {
            return;
        }
        try (Reader in = new FileReader(file)) {
            values.load(in);
        } catch (IOException e) {
            Log.logger.error("cannot read " + file + ": " + Log.describe(e));
        }
    }

    /** Reads the placeholders, overrides and entries of the info file again. */
    public void reloadChildren() {
        placeholders.clear();
        overrides.clear();
        entries.clear();
        for (String key : values.stringPropertyNames()) {
            String value = values.getProperty(key);
            if (key.startsWith(PLACEHOLDER)) {
                placeholders.put(key.substring(PLACEHOLDER.length()), value);
            } else if (key.startsWith(OVERRIDE)) {
                overrides.put(key.substring(OVERRIDE.length()), value);
            } else if (key.startsWith(ENTRY)) {
                entries.add(new Item2(key.substring(ENTRY.length()), file.toPath().resolveSibling(value)));
            }
        }
    }

    private String get(String key) {
        return values.getProperty(key);
    }

    public String getCustomName() {
        return get("name");
    }

    public String getIdentifier() {
        return get("identifier");
    }

    public String getDownload() {
        return get("download");
    }

    public String getWebsite() {
        return get("website");
    }

    public String getWiki() {
        return get("wiki");
    }

    public String getOrigin() {
        return get("origin");
    }

    public String getAuthor() {
        return get("author");
    }

    public String getLicense() {
        return get("license");
    }

    public String getSourceUrl() {
        return get("sourceUrl");
    }

    public String getProduct() {
        return get("product");
    }

    public String getCode() {
        return get("code");
    }

    public String getLanguageCode() {
        return get("languageCode");
    }

    public String getCategory() {
        return get("category");
    }

    public String getData() {
        return get("data");
    }

    public String getSummary() {
        return get("summary");
    }

    public String getMinVersion() {
        return get("minVersion");
    }

    public String getMaxVersion() {
        return get("maxVersion");
    }

    public String getIcon() {
        return get("icon");
    }

    public String getBanner() {
        return get("banner");
    }

    public String getRequirements() {
        return get("requirements");
    }

    public String getConflicts() {
        return get("conflicts");
    }

    public String getExtraData() {
        return get("extraData");
    }

    public String getChangelog() {
        return get("changelog");
    }

    /** @return the profile folders allowed to open the installation, separated by ";"; null for any */
    public String getAllowedProfiles() {
        return get("allowedProfiles");
    }

    public String getKeywords() {
        return get("keywords");
    }

    /** @return the release date as written: a time in milliseconds, or a date text */
    public Object getReleaseDate() {
        String date = get("releaseDate");
        if (date != null && date.matches("\\d+")) {
            return Long.valueOf(date);
        }
        return date;
    }

    public String getMode() {
        return get("mode");
    }

    public boolean isReady() {
        return Boolean.parseBoolean(get("ready"));
    }

    public boolean isDirty() {
        return Boolean.parseBoolean(get("dirty"));
    }

    public PropertyMap getPlaceholders() {
        return placeholders;
    }

    public PropertyMap getOverrides() {
        return overrides;
    }

    /** @return the page items of a resource pack: the info file names none */
    public List<DeferredItem> getItems() {
        return new ArrayList<>();
    }

    /** @return the source files a resource pack names */
    public List<Item2> getEntries() {
        return new ArrayList<>(entries);
    }

    /** Sets the launch key written with the info file. */
    public void setLaunchKey(String launchKey) {
        this.launchKey = launchKey;
    }

    /**
     * Writes the attributes of the source, with the placeholders, overrides and launch key, as an info file.
     *
     * @return whether the file was written
     */
    public boolean write(DataSource source, File target, InfoVariant variant) {
        Properties out = new Properties();
        for (Map.Entry<String, Object> e : source.getAttributes().entries()) {
            out.setProperty(e.getKey(), String.valueOf(e.getValue()));
        }
        if (source.getName(false) != null) {
            out.setProperty("name", source.getName(false));
        }
        for (Map.Entry<String, Object> e : placeholders.entries()) {
            out.setProperty(PLACEHOLDER + e.getKey(), String.valueOf(e.getValue()));
        }
        for (Map.Entry<String, Object> e : overrides.entries()) {
            out.setProperty(OVERRIDE + e.getKey(), String.valueOf(e.getValue()));
        }
        if (launchKey != null) {
            out.setProperty("launchKey", launchKey);
        }
        AppPaths.prepareFile(target);
        try (Writer writer = new FileWriter(target)) {
            out.store(writer, variant.name());
            return true;
        } catch (IOException e) {
            Log.logger.error("cannot write " + target + ": " + Log.describe(e));
            return false;
        }
    }
}
