/*
 * Checks a license file against the current installation and records whether activation succeeded.
 * The static block first fills a table of message and pattern strings by XOR-decoding packed text,
 * and the license-file filter is built from that table. The three-argument constructor finds the
 * license file, loads it through loadLicense, then runs checks in turn: project id, expiry date,
 * volume id, domain name and an optional password prompt. Any failed check shows an error dialog
 * and returns with activated still false. The activated flag is set to true only when every check
 * passes or the installation is not ready.
 */
package unnamed;

import com.license4j.ActivationStatus;
import com.license4j.License;
import com.license4j.ValidationStatus;

import annotation.Marked;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.FileStore;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;

/**
 * The LicenseValidator checks if there is a license number and a valid license
 *
 */
public class LicenseValidator2 {

	/**
	 * A license expiring in this many days or fewer, but not yet expired, gets a warning dialog
	 * and is still accepted.
	 */
	private final long warningDays = 10;

	public static final FileEntry fileFilter;
	private static final ProductType product;

	public static final boolean debugMode = false;

	private static final String[] strings;

	static {
		String[] decoded = new String[47];
		// The first call returns how many slots it filled, and the second call continues writing
		// from that slot with its own chunk length and key.
		int count = decodeAll("", 5, 7, decoded, 0);
		decodeAll("", 'N', 46, decoded, count);
		strings = decoded;
		product = ProductType.MYSURVEYPROJECT;
		// This must run after strings is assigned, because the filter is built from one of the
		// decoded entries.
		fileFilter = new FileEntry(strings[20]);
	}

	/**
	 * Splits the data into length-prefixed chunks and stores each decoded chunk in the target array
	 *
	 */
	private static int decodeAll(String data, int chunkLength, int key, String[] target, int count) {
		// Each chunk is followed by one character whose code gives the length of the next chunk;
		// index starts at -1 so the increment at the top of the loop also skips that length
		// character.
		int length = data.length();
		int index = -1;
		while (true) {
			index++;
			String chunk = data.substring(index, index + chunkLength);
			target[count++] = decode(chunk, key);
			index += chunkLength;
			if (index >= length)
				return count;
			chunkLength = data.charAt(index);
		}
	}

	/**
	 * Each character is XORed with the key combined with one of seven masks chosen by its position
	 * modulo 7, so applying the same key again restores the text; the result is interned.
	 */
	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 60;
				break;
			case 1:
				mask = 26;
				break;
			case 2:
				mask = 35;
				break;
			case 3:
				mask = 108;
				break;
			case 4:
				mask = 67;
				break;
			case 5:
				mask = 100;
				break;
			default:
				mask = 102;
				break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	private boolean activated = false;

	public boolean isActivated() {
		return activated;
	}

	private void setActivated(boolean activated) {
		this.activated = activated;
	}

	/**
	 * Holds the loaded license details, and stays null when no file is found or loading fails.
	 */
	private LicenseChecker licenseInfo;

	public LicenseChecker getLicenseInfo() {
		return licenseInfo;
	}

	public void setLicenseInfo(LicenseChecker licenseInfo) {
		this.licenseInfo = licenseInfo;
	}

	/**
	 * Loads the license from the given file
	 *
	 */
	public LicenseValidator2(File licenseFile) {

		// Only loads the license, with no owner for error dialogs; the activated flag keeps its
		// default of false.
		this.licenseInfo = LicenseValidator2.loadLicense(null, licenseFile);
	}

	/**
	 * Validates the license and checks expiration date
	 *
	 */
	public LicenseValidator2(Window parent, PathResolver pathResolver, Installation installation) {

		setActivated(false);

		// Dialogs need an owner, so a new frame stands in when none is given.
		if (parent == null)
			parent = new JFrame();

		// When the installation is not ready, every check is skipped and execution falls through
		// to setActivated(true).
		if (installation.isReady()) {

			Path applicationPath = installation.getApplicationPath();
			File licenseFile = findLicenseFile(applicationPath.toFile());
			if (licenseFile == null) {
				JOptionPane.showMessageDialog(parent, strings[6] + strings[8] + applicationPath + strings[43] + strings[32], strings[17],
						JOptionPane.ERROR_MESSAGE, ResourceLocator.getAboutIcon());
				return;
			} else {
				licenseInfo = LicenseValidator2.loadLicense(parent, licenseFile);
			}

			if (licenseInfo == null)
				return;

			String controlLicenseKey = licenseInfo.getLicenseKey();

			// The project id in the license must match the installation's project id exactly; a
			// missing key and a different key get different messages.
			if (controlLicenseKey == null || !controlLicenseKey.equals(installation.getProjectId())) {
				String message = strings[4] + strings[19];
				if (licenseInfo.getLicenseKey() == null) {
					message += strings[13];
					JOptionPane.showMessageDialog(parent, message, strings[7], JOptionPane.ERROR_MESSAGE, ResourceLocator.getAboutIcon());
					return;
				}
				message += licenseInfo.getLicenseKey() + strings[22];
				JOptionPane.showMessageDialog(parent, message, strings[7], JOptionPane.ERROR_MESSAGE, ResourceLocator.getAboutIcon());
				return;
			}

			License license = licenseInfo.getLicense();

			// Validation needs an expiry date, so a license without license text or an expire date
			// is rejected here.
			if (license.getLicenseText() == null || license.getLicenseText().getLicenseExpireDate() == null) {
				String message = strings[42];
				JOptionPane.showMessageDialog(parent, message + strings[21], strings[15], JOptionPane.ERROR_MESSAGE, ResourceLocator.getAboutIcon());
				return;
			}

			long licenseNumber = license.getLicenseText().getLicenseID();

			if (!license.getValidationStatus().equals(ValidationStatus.LICENSE_VALID)) {

				String message = strings[30] + licenseNumber + strings[23];
				message += strings[25] + strings[25];
				message += strings[33];

				JOptionPane.showMessageDialog(parent, message, strings[31], JOptionPane.ERROR_MESSAGE, ResourceLocator.getAboutIcon());
				return;
			} else {
				Date nowDate = new Date();
				Date expiryDate = license.getLicenseText().getLicenseExpireDate();
				// days is positive before expiry and negative after it; within the warning window
				// the user is only warned, while an expired license returns without activating.
				int days = daysBetween(nowDate, expiryDate);
				if (warningDays >= days) {
					if (days >= 0) {
						String message = strings[2] + licenseNumber + strings[3];
						message += strings[25] + strings[25];
						if (days == 1)
							message += strings[24];
						else
							message += strings[5] + days + strings[9] + strings[25];

						JOptionPane.showMessageDialog(parent, message, strings[40], JOptionPane.WARNING_MESSAGE, ResourceLocator.getAboutIcon());
					} else {
						String message = strings[16] + licenseNumber + strings[29];
						message += strings[25] + strings[25];
						message += strings[45];

						JOptionPane.showMessageDialog(parent, message, strings[10], JOptionPane.ERROR_MESSAGE, ResourceLocator.getAboutIcon());
						return;
					}
				}
			}

			// The license's user full name field carries a volume id, and the check only applies
			// when that field is neither empty nor the placeholder string.
			if (licenseInfo.getUserFullName() != null && !licenseInfo.getUserFullName().equals("") && !licenseInfo.getUserFullName().equals(strings[44])) {
				installation.getInstallationKey().substring(0, 2);
				String volumeId = padKey(installation.getVolumeId());
				// Both sides are compared after going through padKey, the same step loadLicense
				// uses for the company field.
				if (volumeId == null || !licenseInfo.getUserFullName().equals(volumeId)) {
					String message = strings[11];
					JOptionPane.showMessageDialog(parent, message + strings[36], strings[28], JOptionPane.ERROR_MESSAGE, ResourceLocator.getAboutIcon());
					return;
				}
			}

			if (licenseInfo.getUserEmail() != null && !licenseInfo.getUserEmail().equals("") && !licenseInfo.getUserEmail().equals(strings[0])) {
				// A null domain is treated as empty, so a license that names a domain fails on a
				// host without one.
				String domain = pathResolver.getDomainName();
				if (domain == null) {
					domain = "";
				}
				if (!licenseInfo.getUserEmail().equalsIgnoreCase(domain)) {
					String message = strings[46];
					JOptionPane.showMessageDialog(parent, message + strings[41], strings[26], JOptionPane.ERROR_MESSAGE, ResourceLocator.getAboutIcon());
					return;
				}
			}

			// When loadLicense flagged forced validation, the user must enter a code; cancelling
			// or entering nothing leaves the validator inactive.
			if (licenseInfo.isForceValidation()) {
				String input = "";

				input = new PasswordPromptDialog(parent).promptPassword();
				if (input == null || input.equals(""))
					return;

				licenseInfo.setActivationCode(input);
			}
		}

		setActivated(true);
	}

	public int daysBetween(Date d1, Date d2) {
		// Rounds the difference in days up; for example 36 hours ahead gives 1.5, which becomes 2,
		// and 36 hours behind gives -1.5, which becomes -1.
		return (int) Math.ceil((d2.getTime() - d1.getTime()) / (1000d * 60 * 60 * 24));
	}

	/**
	 * Returns the first file that matches fileFilter, or null when none match.
	 */
	private static File findLicenseFile(File cacheFolder) {
		List<File> licenseFiles = AppPaths.listFiles(cacheFolder, fileFilter, false);
		return licenseFiles.isEmpty() ? null : licenseFiles.get(0);
	}

	public static LicenseChecker loadLicense(Component parent, File licenseFile) {
		// Starts from a decoded default status that is neither accepted activation status, so a
		// parse that yields no license is reported as an error.
		String validationStatus = strings[34];

		LicenseChecker checker = null;
		License license = null;
		try {
			if (licenseFile != null) {
				String licenseString = FileUtils.readFileToString(licenseFile);

				LicenseParser parser = new LicenseParser(licenseString, product);
				license = parser.parse();

				if (license != null)
					validationStatus = license.getActivationStatus().toString();

				// Only a completed activation or one that is not required lets loading go on; any
				// other status shows a dialog and returns null.
				if (!validationStatus.equals(ActivationStatus.ACTIVATION_COMPLETED.toString()) && !validationStatus.equals(ActivationStatus.ACTIVATION_NOT_REQUIRED.toString())) {
					JOptionPane.showMessageDialog(parent, strings[12] + validationStatus + strings[25], strings[37], JOptionPane.ERROR_MESSAGE);
					return null;
				}
			}
		} catch (IOException e) {
			// Read failures and all other failures show different dialogs; the second one includes
			// the stack trace.
			JOptionPane.showMessageDialog(parent, strings[27], strings[14], JOptionPane.ERROR_MESSAGE);
			return null;
		} catch (Exception e) {
			JOptionPane.showMessageDialog(parent, strings[35] + Log.stackTrace(e), strings[39], JOptionPane.ERROR_MESSAGE);
			return null;
		}

		String liccode, licdns, lichwid, keystring, licenseKey;

		licenseKey = LicenseParser.getValue(license, LicenseField.PROJECTID.name());
		liccode = LicenseParser.getValue(license, LicenseField.LICCODE.name());
		licdns = LicenseParser.getValue(license, LicenseField.LICDNS.name());
		lichwid = LicenseParser.getValue(license, LicenseField.LICHWID.name());
		keystring = LicenseParser.getValue(license, LicenseField.KEYSTRING.name());
		validationStatus = license.getValidationStatus().toString();

		// A checker is only built when the license has license text; otherwise null is returned
		// after the license is released.
		if (license.getLicenseText() != null) {
			checker = new LicenseChecker(product, license, licenseFile);
			checker.setLicenseKey(licenseKey);
			// Forced validation is on when the license code matches either of two decoded values,
			// ignoring case.
			checker.setForceValidation(liccode.equalsIgnoreCase(strings[1]) || liccode.equalsIgnoreCase(strings[38]));

			if (lichwid != null) {
				checker.setUserFullName(lichwid);
			}

			if (licdns != null) {
				checker.setUserEmail(licdns);
			}

			checker.setUserCompany(padKey(keystring));
		}

		// The license is released whether or not a checker was built.
		LicenseParser.release(license, false);
		return checker;
	}

	/**
	 * Pads the key to a length of 44 characters
	 *
	 * @param key
	 * @return the padded key, or null if the key is null
	 */
	public static String padKey(String key) {

		// A null key gives null, which the constructor treats as a volume id mismatch.
		if (key == null)
			return null;

		while (key.length() < 44) {
			key = "" + key;
		}

		return key;
	}

	@Marked
	/**
	 * Returns Volume ID of the partition that the path is located in
	 *
	 */
	public static String getVolumeSerial(Path pathWithoutD) {

		// Returns null for an empty path, for a missing file store or attribute, and on an I/O
		// error, which is logged.
		if (CollectionUtil.isEmpty(pathWithoutD))
			return null;

		FileStore store;
		String flag;

		try {
			store = Files.getFileStore(pathWithoutD.getRoot());
			if (store == null)
				return null;

			flag = store.getAttribute(strings[18]).toString();
			if (flag == null)
				return null;

			// The attribute value is parsed as a decimal int and written as uppercase hex; for
			// example 305419896 becomes 12345678, and a negative value such as -1 becomes
			// FFFFFFFF.
			flag = Integer.toHexString(Integer.parseInt(flag.trim())).toUpperCase();

			while (flag.length() < 8) {
				flag = "" + flag;
			}

		} catch (IOException e2) {
			Log.logger.error(e2);
			return null;
		}

		return flag;
	}
}
