package unnamed;

import com.license4j.License;
import com.license4j.LicenseText;
import com.license4j.LicenseValidator;
import com.license4j.ValidationStatus;

import java.awt.Component;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;

public class LicenseChecker {

    /**
     * The parent component for messages<br>
     * Can be NULL
     */
    private Component parentComponent = null;

    /**
     * Passed to the license parser together with the loaded license.
     */
    public boolean checkEnabled = true;

    /**
     * The current license object
     */
    private License license;

    /**
     * The active license file
     */
    private File licenseFile = null;

    /**
     * A product for which the license shall be run
     */
    private ProductType product;

    /**
     * The current status of the license for the product.<br>
     * If the license status is unknown: UNDEFINED is used.
     */
    EdfMode status = EdfMode.UNDEFINED;

    /**
     * A flag which indicates whether the directory for all data is ready or
     * not<br>
     * Possible values: true - ready, false - missing
     */
    private boolean directoryReady = false;

    /**
     * The path and name of the license cache file
     */
    private File licenseCacheFile = null;
    
    /**
     * A backup file in the data folder.
     */
    private File backupFile = null;

    /**
     * A path to the used standard license file
     */
    private String licensePath = null;

    /**
     * The holder of the current valid license
     */
    private String licenseHolder = "";

    /**
     * The source of the license.
     */
    private String licenseSource = "";

    /**
     * The status of a saved (old) license file
     */
    private EdfMode storedStatus = null;

    /**
     * The detected status of the license.
     */
    private EdfMode detectedStatus = null;

    /**
     * The current status of the license. (detectedStatus -> currentStatus ->
     * status)
     */
    private EdfMode currentStatus = null;

    /**
     * A flag which indicates whether the license build date was checked or not.
     */
    private boolean dateChecked = false;

    /**
     * A flag which indicates whether the license date is outdated or not.
     */
    private boolean dateOutdated = false;

    /**
     * The text of the license
     */
    private String licenseText;

    /**
     * A flag
     */
    private boolean forceValidation = false;

    /**
     * The basic information for the online activation.
     */
    private String activationCode = null;

    /**
     * The basic information for the online activation.
     */
    private String licenseKey = null;

    /**
     * The basic information for the online activation.
     */
    private String userFullName = null;

    /**
     * The basic information for the online activation.
     */
    private String userEmail = null;

    /**
     * The basic information for the online activation.
     */
    private String userCompany = null;
    
    /**
     * A flag whether the license string has been saved to file.
     */
    private boolean licenseSaved;

    public final static String dataFolderName;

    public final static String licenseKeyPrefix;

    public final static String licenseSubfolder;

    public final static String licenseFileSuffix;

    /**
     * A standard file name of the license file.
     */
    private static String licenseFileName;

    /**
     * The build date as string.
     */
    private static String buildDatePattern;
    
    /**
     * An icon for the license.
     */
    private static Icon licenseIcon;

    private static final String[] stringTable;

    // Decodes the string table and initializes the static fields.
    static {
        String[] table = new String[64];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int chunkLength = 27;
        int offset = -1;
        int key = 97;
        boolean lastBlock = false;
        final int[] masks = {99, 98, 70, 73, 2, 2, 42};
        while (true) {
            offset++;
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                chars[pos] = (char) (chars[pos] ^ (key ^ masks[pos % 7]));
                pos++;
            } while (pos < chars.length);
            table[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < dataLength) {
                chunkLength = data.charAt(offset);
                continue;
            }
            if (lastBlock) {
                break;
            }
            lastBlock = true;
            data = "";
            dataLength = data.length();
            chunkLength = '"';
            offset = -1;
            key = 64;
        }
        stringTable = table;
        licenseSubfolder = stringTable[16];
        licenseFileSuffix = stringTable[55];
        licenseKeyPrefix = stringTable[47];
        dataFolderName = stringTable[57];
        licenseFileName = stringTable[37];
        buildDatePattern = stringTable[26];
        licenseIcon = IconLoader.loadIconFromParts(stringTable[3], stringTable[7], 24);
    }
    
    /**
     * Initializes the license checker for a specified product.
     * @param product 
     */
    public LicenseChecker(ProductType product){
        this.product = product;
    }

    /**
     * Initializes the license checker by important objects.
     *
     * @param product
     * @param license
     * @param licenseFile
     */
    public LicenseChecker(ProductType product, License license, File licenseFile) {
        this.product = product;
        this.license = license;
        this.licenseFile = licenseFile;
    }

    /**
     * Loads the license, checks it and shows the license dialog if needed.
     *
     * @param settings
     * @param edfModeGiven A flag that the license dialog shall be shown
     * @return true if the license status is usable
     */
    public boolean validateLicense(Settings settings, boolean edfModeGiven) {
        JFrame parent = new JFrame();
        parentComponent = parent;

        // A flag which indicates whether user shall renew the license or not.
        boolean showLicenseSettings = edfModeGiven;

        initLicensePaths(parent, settings);
        license = loadLicense(parent);

        if (license != null) {
            String licenseInfo = license.getLicenseString();
            if (licenseInfo == null) {
                licenseInfo = stringTable[20];
            } else {
                if (licenseInfo.indexOf("") > -1) {
                    // Return with the main part
                    licenseInfo = licenseInfo.substring(0, licenseInfo.indexOf("") + 1);
                }
            }
            Log.logger.info(stringTable[44] + licenseInfo);

            if (!Platform3.checkPlatform(settings.getPlatformId())) {
                return false;
            }
            if (license.getValidationStatus() == ValidationStatus.LICENSE_VALID) {
                boolean maintenanceExpired = false;
                if (license.isActivationRequired() || license.getLicenseActivationDaysRemaining(null) == 0) {
                    maintenanceExpired = true;
                }
                if (maintenanceExpired) {
                    // Activation is needed.
                    showLicenseSettings = true;
                    Log.logger.info(stringTable[9]);

                    JOptionPane.showMessageDialog(parent,
                            Messages2.getString(stringTable[19]),
                            Messages2.getString(stringTable[0]),
                            JOptionPane.WARNING_MESSAGE);
                }
            } else if (license.getValidationStatus() == null) {
                Log.logger.info(stringTable[13]);

                JOptionPane.showMessageDialog(parent,
                        Messages2.getString(stringTable[49]),
                        Messages2.getString(stringTable[63]),
                        JOptionPane.ERROR_MESSAGE);
                showLicenseSettings = true;
            } else {
                String message = "";
                String title = "";
                if (license.getValidationStatus() == ValidationStatus.LICENSE_EXPIRED
                        || license.getValidationStatus() == ValidationStatus.LICENSE_MAINTENANCE_EXPIRED) {
                    // The license is expired
                    Date expireDate = license.getLicenseText().getLicenseExpireDate();
                    SimpleDateFormat dateFormat = new SimpleDateFormat(stringTable[46]);
                    String dateText = dateFormat.format(expireDate);
                    message = Messages2.getString(stringTable[28]) + " " + dateText + stringTable[15];
                    title = Messages2.getString(stringTable[39]);
                    Log.logger.info(stringTable[59] + dateText);
                } else {
                    // Other errors
                    message = Messages2.getString(stringTable[29]) + license.getValidationStatus() + "";
                    title = Messages2.getString(stringTable[54]);
                    Log.logger.info(message);
                }

                Log.logger.info(stringTable[24]);

                JOptionPane.showMessageDialog(parent, message + Messages2.getString(stringTable[52]), title, JOptionPane.WARNING_MESSAGE);
                showLicenseSettings = true;
            }

        } else {
            if (settings.isLicenseDialogRequired()) {
                // No license
                showLicenseSettings = true;
            }
        }

        if (showLicenseSettings) {
            LicenseDialog2.show(parent, settings);
        }

        boolean productMaintenance = settings.getProductConfig().isEnabled();

        if (!(getStatus() != null && getStatus() != EdfMode.UNDEFINED
                && productMaintenance)) {
            Log.logger.info(stringTable[61]);
            return false;
        } else {
            return true;
        }

    }

    /**
     * Checks the data directory and sets the paths of the license files.
     *
     * @param parent
     * @param settings
     * @return status of this process.
     */
    public boolean initLicensePaths(Component parent, Settings settings) {
        parentComponent = parent;
        this.detectedStatus = EdfMode.UNDEFINED;
        Path defaultDataPath = AppPaths.defaultPath;

        String licensePrefix;
        String fileSuffix = "";
        Path dataPath;
        switch (this.getProduct()) {
            case MYSURVEYADMIN:
                licensePrefix = ProductType.MYSURVEYADMIN.getFilePrefix();
                dataPath = settings.getDataPath();
                break;
            default:
                licensePrefix = settings.getLicensePrefix();
                dataPath = settings.getDataPath();
                if (detectStandardLicense(settings)) {
                    fileSuffix = stringTable[51];
                }
                break;
        }

        File dataPathFile = dataPath.toFile();

        // Directory is ready
        directoryReady = true;
        if (!dataPathFile.exists()) {
            boolean created = dataPathFile.mkdirs();
            if (!created) {
                // There are problems with folder creation
                JOptionPane.showMessageDialog(parent,
                        Messages2.getString(stringTable[4]) + dataPath,
                        Messages2.getString(stringTable[18]),
                        JOptionPane.ERROR_MESSAGE);
                directoryReady = false;
            }
        }

        // Path to the license cache file
        licenseCacheFile = dataPath.resolve(licensePrefix + fileSuffix + stringTable[32]).toFile();

        // Path to the license backup file.
        backupFile = dataPath.resolve(licensePrefix + fileSuffix + stringTable[25]).toFile();

        return isDirectoryReady();
    }

    /**
     * Checks whether a standard license file is present.
     *
     * @param settings
     * @return true if the standard license file exists
     */
    public boolean detectStandardLicense(Settings settings) {

        // Standard file path
        licensePath = settings.getInstallDirectory() + licenseFileName;
        if (new File(licensePath).exists()) {
            detectedStatus = EdfMode.EDFSTANDARD;
            return true;
        }
        return false;
    }

    /**
     * Reads the license files, checks them and returns the license.
     *
     * @param parent
     * @return the License object or null
     */
    public License loadLicense(Component parent) {
        try {
            boolean licenseIsRead = false;
            String licenseString = "";
            licenseSource = "";
            boolean licenseFileValid = false;

            if (EdfMode.isStandard(detectedStatus)) {
                licenseIsRead = true;
                licenseFileValid = true;
                licenseSource = licensePath;
                licenseString = FileUtils.readFileToString(new File(licensePath));
                currentStatus = detectedStatus;

                if (backupFile.exists()) {
                    String baseLicenseString = FileUtils.readFileToString(backupFile);
                    storedStatus = EdfMode.EDFSTANDARD;
                    if (baseLicenseString.startsWith(stringTable[34])) {
                        storedStatus = EdfMode.fromLicenseString(baseLicenseString);
                        if (!EdfMode.isStandard(storedStatus)) {
                            storedStatus = EdfMode.EDFSTANDARD;
                        }
                    } else {
                        licenseString = baseLicenseString;
                    }
                    currentStatus = storedStatus;

                    Log.logger.info(stringTable[42] + currentStatus.getName() + stringTable[5] + licenseSource);
                }
            } else {
                storedStatus = EdfMode.UNDEFINED;
                licenseSource = backupFile.getAbsolutePath();

                if (backupFile.exists()) {
                    licenseIsRead = true;

                    String baseLicenseString = FileUtils.readFileToString(backupFile);
                    if (baseLicenseString.startsWith(stringTable[12])) {
                        storedStatus = EdfMode.fromLicenseString(baseLicenseString);

                        int startIndex = baseLicenseString.lastIndexOf(stringTable[12]);
                        // 4 symbols after the last header index

                        if (baseLicenseString.length() > startIndex + 4) {
                            licenseString = baseLicenseString.substring(startIndex + 4);
                        } else {
                            licenseString = "";
                        }
                    } else {
                        licenseString = baseLicenseString;
                    }
                    currentStatus = storedStatus;
                    Log.logger.info(stringTable[45] + currentStatus.getName() + stringTable[27] + licenseSource);
                }
            }

            if (licenseIsRead) {
                // Get the information of the user.
                if (licenseString.startsWith("") && licenseString.split(" ").length > 4 && licenseString.split(" ")[1].equals(stringTable[35])) {
                    licenseHolder = licenseString.split(" ")[2] + " " + licenseString.split(" ")[3];
                }

                if (licenseString.equals("")) {
                    // That means, no correct read
                    license = null;
                } else {
                    // read the active license
                    license = (new LicenseParser(licenseString, product).parse(false));
                    if (!licenseFileValid) {
                        EdfMode edfMode = LicenseParser.getEdfMode(license);
                        if (edfMode != currentStatus) {
                            if (edfMode != null) {
                                Log.logger.error(stringTable[2] + currentStatus.getName() + stringTable[40] + edfMode.getName() + "");
                            } else {
                                Log.logger.error(stringTable[6]);
                            }

                            if (license != null && license.getLicenseText() != null) {
                                Long generationTime = license.getLicenseText().getLicenseGenerationDateTime();

                                if (generationTime != null) {
                                    // Build the date
                                    Date licenseBuildDate = new Date(generationTime);
                                    Log.logger.error(stringTable[50] + licenseBuildDate);

                                    Date now = new Date();
                                    try {
                                        now = TimeUtils.createDateFormat().parse(buildDatePattern);
                                    } catch (ParseException ex) {
                                        Log.logger.error(stringTable[1] + buildDatePattern);
                                    }
                                    dateChecked = true;
                                    if (licenseBuildDate.compareTo(now) > 0) {
                                        dateOutdated = true;
                                    } else {
                                        dateOutdated = false;
                                    }
                                }

                                if (dateOutdated) {
                                    String title = Messages2.getString(stringTable[41]);
                                    JOptionPane.showMessageDialog(parent,
                                            MessageFormat.format(Messages2.getString(stringTable[62]), currentStatus, edfMode),
                                            title,
                                            JOptionPane.WARNING_MESSAGE,
                                            licenseIcon);
                                    Log.logger.error(MessageFormat.format(stringTable[33], currentStatus, edfMode));

                                    currentStatus = edfMode;
                                    
                                    // Save the license into the backup file
                                    writeLicenseFile(backupFile, currentStatus.getName(), license.getLicenseString());
                                } else {
                                    String titleInfo = Messages2.getString(stringTable[56]);
                                    JOptionPane.showMessageDialog(parent,
                                            Messages2.getString(stringTable[38]),
                                            titleInfo,
                                            JOptionPane.INFORMATION_MESSAGE,
                                            licenseIcon);
                                }
                            } else {
                                Log.logger.error(stringTable[60] + licenseString);
                            }
                        }
                    }

                    if (licenseCacheFile.exists()) {
                        String baseLicenseString = FileUtils.readFileToString(licenseCacheFile);
                        licenseText = stripLicenseHeader(baseLicenseString);
                    }
                }

                if (license == null) {
                    // There are no license files.
                    setLicense(null);
                    if (detectedStatus != EdfMode.UNDEFINED) {
                        detectedStatus = EdfMode.UNDEFINED;
                        currentStatus = EdfMode.UNDEFINED;
                    }
                    setStatus(currentStatus);
                } else {
                    // Set the status
                    setStatus(currentStatus);
                    LicenseParser.register(license, this.checkEnabled);
                    setLicense(license);
                }
                return license;
            }
        } catch (IOException ex) {
            Log.logger.warn(ex);
        }

        try {
            if (licenseCacheFile.exists()) {
                String fileString = FileUtils.readFileToString(licenseCacheFile);

                storedStatus = EdfMode.fromLicenseString(fileString);
                currentStatus = storedStatus;

                licenseText = stripLicenseHeader(fileString);
                Log.logger.info(stringTable[31] + currentStatus.getName() + stringTable[27] + licenseCacheFile);

                license = (new LicenseParser(licenseText, 3, LicenseParser.defaultSource, getProduct()).parse());

                // Set the status
                setStatus(currentStatus);
            }
            return license;
        } catch (IOException ex) {
            Log.logger.error(ex);
            return null;
        }
    }

    /**
     * Applies the license state and status.
     *
     * @param license
     * @param currentStatus
     */
    public void applyLicense(License license, EdfMode currentStatus) {
        this.license = license;
        this.detectedStatus = currentStatus;
        this.currentStatus = currentStatus;
        this.storedStatus = currentStatus;
        setStatus(currentStatus);
        licenseSaved = true;
    }

    
    /**
     * Saves the license string to a text file.
     * @param licenseFile
     * @param versionName
     * @param licenseString
     * @return true if saved or already saved before
     */
    public boolean writeLicenseFile(File licenseFile, String versionName, String licenseString) {
        
        if(licenseSaved){
            return true;
        }
        
        try (FileWriter fileStream = new FileWriter(licenseFile, false);) {
            PrintWriter out = new PrintWriter(fileStream);

            out.println(wrapLicenseText(versionName));
            out.print(licenseString);

            out.close();
            Log.logger.info(stringTable[43] + versionName + stringTable[48] + licenseFile.getAbsolutePath());

            return true;
        } catch (IOException ex) {
            Log.logger.error(stringTable[14] + versionName + stringTable[17] + licenseFile.getAbsolutePath());
            Log.logger.error(ex);
            
            String info = Messages2.getString(stringTable[22]);
            String text = info + "\n" + licenseFile.getAbsolutePath();
            
            String title = Messages2.getString(stringTable[30]);
            JOptionPane.showMessageDialog(parentComponent,
                    text,
                    title,
                    JOptionPane.ERROR_MESSAGE);

            return false;
        }
    }

    /**
     * Builds the header line of a license file.
     * @param edfMode
     * @return 
     */
    public static String wrapLicenseText(String edfMode) {
        return stringTable[36] + edfMode + stringTable[21];
    }

    /**
     * Unbounds the text from a license file.
     * @param string
     * @return 
     */
    public static String extractLicenseText(String string) {
        int start = stringTable[10].length();
        return string.substring(start, string.indexOf(stringTable[11], start));
    }

    /**
     * Extracts a valid part of the license key (without information parts)
     *
     * @param baseLicenseString
     * @return
     */
    public String stripLicenseHeader(String baseLicenseString) {
        if (baseLicenseString == null) {
            return "";
        }
        String licenseString = "";
        if (baseLicenseString.startsWith(stringTable[12])) {
            int startIndex = baseLicenseString.lastIndexOf(stringTable[12]);
            if (baseLicenseString.length() > startIndex + 4) {
                licenseString = baseLicenseString.substring(startIndex + 4);
            } else {
                licenseString = "";
            }
        } else {
            licenseString = baseLicenseString;
        }
        return licenseString;
    }

    //<editor-fold defaultstate="collapsed" desc="Getters and setters">
    public void setLicense(License license) {
        this.license = license;
    }

    public License getLicense() {
        return license;
    }

    /**
     * Returns a current license file.
     *
     * @return
     */
    public File getLicenseFile() {
        return licenseFile;
    }

    public void setLicenseFile(File licenseFile) {
        this.licenseFile = licenseFile;
    }

    public ProductType getProduct() {
        return product;
    }

    /**
     * Returns the current status of the license for the specified product.
     *
     * @return
     */
    public EdfMode getStatus() {
        return status;
    }

    public void setStatus(EdfMode status) {
        this.status = status;
        LicenseState.update(this.status);
    }

    public boolean isDirectoryReady() {
        return directoryReady;
    }

    public File getLicenseCacheFile() {
        return licenseCacheFile;
    }

    public File getBackupFile() {
        return backupFile;
    }
    

    public String getLicenseHolder() {
        return licenseHolder;
    }

    public String getLicenseSource() {
        return licenseSource;
    }
    
    public EdfMode getDetectedStatus() {
        return detectedStatus;
    }

    /**
     * A status EDFMODE of the current license (detectedStatus -> currentStatus
     * -> status)
     *
     * @return
     */
    public EdfMode getCurrentStatus() {
        return currentStatus;
    }

    /**
     * A status EDFMODE of the current license (detectedStatus -> currentStatus
     * -> status)
     *
     * @param currentStatus
     */
    public void setCurrentStatus(EdfMode currentStatus) {
        this.currentStatus = currentStatus;
    }
    
    /**
     * @return the dateChecked
     */
    public boolean isDateChecked() {
        return dateChecked;
    }

    /**
     * @return the licenseText
     */
    public String getLicenseText() {
        return licenseText;
    }

    /**
     * @return the forceValidation
     */
    public boolean isForceValidation() {
        return forceValidation;
    }

    /**
     * @param forceValidation the forceValidation to set
     */
    public void setForceValidation(boolean forceValidation) {
        this.forceValidation = forceValidation;
    }

    /**
     * @return the userFullName
     */
    public String getUserFullName() {
        return userFullName;
    }

    /**
     * @param userFullName the userFullName to set
     */
    public void setUserFullName(String userFullName) {
        this.userFullName = userFullName;
    }

    /**
     * @return the userEmail
     */
    public String getUserEmail() {
        return userEmail;
    }

    /**
     * @param userEmail the userEmail to set
     */
    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    /**
     * @return the userCompany
     */
    public String getUserCompany() {
        return userCompany;
    }

    /**
     * @param userCompany the userCompany to set
     */
    public void setUserCompany(String userCompany) {
        this.userCompany = userCompany;
    }
    
    /**
     * @return the licenseKey
     */
    public String getLicenseKey() {
        return licenseKey;
    }

    /**
     * @param licenseKey the licenseKey to set
     */
    public void setLicenseKey(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    /**
     * @return the activationCode
     */
    public String getActivationCode() {
        return activationCode;
    }

    /**
     * @param activationCode the activationCode to set
     */
    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    /**
     * Returns a user information from the license.
     *
     * @param userInfoField
     * @return
     */
    public String getUserInfo(UserInfoField userInfoField) {
        if (license == null) {
            return "";
        }
        LicenseText licenseText = license.getLicenseText();
        if (licenseText == null) {
            return "";
        }
        switch (userInfoField) {
            case USER_NAME:
                return licenseText.getUserFullName() != null ? licenseText.getUserFullName() : "";
            case USER_MAIL:
                return licenseText.getUserEMail() != null ? licenseText.getUserEMail() : "";
            case USER_COMPANY:
                return licenseText.getUserCompany() != null ? licenseText.getUserCompany() : "";
            default:
        }
        return "";
    }

    //</editor-fold>
    /**
     * Parses a license from the given string.
     *
     * @param baseLicenseString
     * @return a License object.
     */
    public License parseLicense(String baseLicenseString) {
        dateChecked = false;
        currentStatus = EdfMode.UNDEFINED;

        baseLicenseString = baseLicenseString.trim();

        return (new LicenseParser(baseLicenseString, 3, LicenseParser.defaultSource,
                getProduct()).parse());
    }

    /**
     * Activates the current license.
     * Applies the new activation status to the current license status and stores the license
     * string to the backup file.
     */
    public void activateLicense() {
        License license = getLicense();
        if (license != null) {
            License license2 = LicenseValidator.autoActivate(license);
            if (license2.isActivationCompleted() || !license2.isActivationRequired()) {

                // Applied
                setLicense(license2);

                EdfMode edfMode = LicenseParser.getEdfMode(license2);
                if (edfMode != getCurrentStatus()) {
                    Log.logger.error(stringTable[58] + getCurrentStatus().getName() + stringTable[23] + edfMode.getName() + "");
                    Log.logger.error(stringTable[53] + edfMode.getName());
                    setCurrentStatus(edfMode);
                }
                setStatus(getCurrentStatus());

                String fileString = stringTable[8];

                if (license2.isActivationCompleted()) {
                    // Saves the activated license string.
                    fileString = getLicense().getLicenseString();
                }

                // Saves the backup file.
                writeLicenseFile(getBackupFile(), getCurrentStatus().getName(), fileString);

                LicenseParser.register(this.license, checkEnabled);
            }
        }
    }
}
