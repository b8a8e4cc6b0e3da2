package unnamed;

import java.io.File;
import java.nio.file.Path;

/**
 * The settings of an installation of the program: where it is installed, where it keeps its data
 * (licence files among them) and what its licence files are called.
 */
public class Settings extends PathResolver {

    private final Path installDirectory;
    private final Path dataPath;
    private final String licensePrefix;
    private final String platformId;
    private final ProductConfig productConfig = new ProductConfig(true);

    /** The settings of the installation in the start folder, with its data in the default data folder. */
    public Settings() {
        this(AppPaths.base, AppPaths.defaultPath);
    }

    public Settings(Path installDirectory, Path dataPath) {
        this.installDirectory = installDirectory;
        this.dataPath = dataPath;
        this.licensePrefix = ProductType.MYSURVEYPROJECT.getFilePrefix();
        this.platformId = Platform3.currentPlatformId();
    }

    /** @return the installation folder, ending with a separator */
    public String getInstallDirectory() {
        String dir = installDirectory.toAbsolutePath().toString();
        return dir.endsWith(File.separator) ? dir : dir + File.separator;
    }

    /** @return the folder of the program's data and licence files */
    public Path getDataPath() {
        return dataPath;
    }

    /** @return the name of the user profile in use: the user's login name */
    public String getProfileName() {
        return System.getProperty("user.name");
    }

    /** @return whether there is something to warn of: the data folder exists but can't be written */
    public boolean hasWarning() {
        return java.nio.file.Files.exists(dataPath) && !java.nio.file.Files.isWritable(dataPath);
    }

    /** @return the prefix of the licence file names */
    public String getLicensePrefix() {
        return licensePrefix;
    }

    /** @return the platform this installation is made for */
    public String getPlatformId() {
        return platformId;
    }

    /** @return whether the licence dialog is shown when no licence is found: always */
    public boolean isLicenseDialogRequired() {
        return true;
    }

    public ProductConfig getProductConfig() {
        return productConfig;
    }

    /** @return the name of the info file that defines an installation */
    public static String getInfoFileName() {
        return InfoVariant.MYP.getFileName();
    }

    /** @return the name of the info file that defines a site installation */
    public static String getSiteInfoFileName() {
        return InfoVariant.SITE_MYP.getFileName();
    }

    /** Whether the product of the installation is enabled (under maintenance). */
    public static class ProductConfig {

        private final boolean enabled;

        public ProductConfig(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }
}
