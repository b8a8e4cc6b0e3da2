package unnamed;

import java.awt.Desktop;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;

public class BugReporter {
	
	public PropertyMap store;

	private static String prefix;

	private static String suffix;
	
	private Directories context = null;
	
	public BugReporter(final Directories context) {
		this.context = context;
		this.store = new PropertyMap();
	}

	/**
	 * A document counts as present if it reports itself as registered
	 * or the locator table has an entry for it.
	 */
	public static boolean isPresent(final ProjectInfo document) {
		if (document == null) {
			return false;
		}

		if (document.isRegistered() == true) {
			return true;
		}

		return LocatorTable.lookup(document, false) != null;
	}
	
	public static ReportLevel getLevel() {
		return level;
	}

	private static ReportLevel level;

	public static final String label;

	/**
	 * Builds the report text and opens it in the browser.
	 */
	private boolean sendReport() {
		final Installation installation = AppContext.getInstance().getService(Installation.class);
		
		final String githubRepository = installation.getIssueRepository();
		
		final String header = strings[12/* 0x0C */];
		
		try {
	        String body = "";

			body += strings[0/* 0x00 */] + installation.getApplicationName() + strings[8/* 0x08 */];
			body += "\n";

			body += strings[13/* 0x0D */] + 
					BuildInfo.getVersionText() + strings[18/* 0x12 */] + 
					BuildInfo.getBuildTime() + 
					"\n";
			body += "\n";

			body += strings[4/* 0x04 */];
			body += strings[9/* 0x09 */] + 
					installation.getOsName() +
					"\n";
			
			body += strings[21/* 0x15 */] + 
					installation.getJavaVersion(true) + 
					"\n";
			
			body += strings[1/* 0x01 */] + 
					installation.getJavaVendor() + 
					"\n";
			body += strings[10/* 0x0A */] +
					installation.getInstallDirectory() +
					"\n";
			body += strings[24/* 0x18 */] +
					installation.getDataDirectory() +
					"\n";
			body += strings[16/* 0x10 */] +
					installation.getLocale() +
					"\n";

			body += strings[14/* 0x0E */] + 
					installation.getApplicationName() + strings[6/* 0x06 */] +
					installation.getApplicationVersion() +
					"\n";

			body += strings[11/* 0x0B */] +
					installation.getProduct() +
					strings[3/* 0x03 */] +
					installation.getSourceUrl() +
					"\n";

			body += strings[20/* 0x14 */] +
					context.getWorkingDirectory() + "\n";
			
			body += strings[22/* 0x16 */] +
					level.getLabel() + "\n";
			
			body += strings[23/* 0x17 */] + 
					"\n";

			body += "\n";

			body += strings[17/* 0x11 */];

			body += "\n";

			openBrowser(githubRepository, header, body);

			return true;
		}
		catch (final Exception e) {
			Log.logger.error(strings[19/* 0x13 */] + e.getMessage());
		}

		return false;
	}

	/**
	 * Opens the page built from the repository, title and body in the default browser.
	 * @param githubRepository The repository the page belongs to
	 * @param title The title to pre-fill
	 * @param body The body to pre-fill
	 * @return True if the browser was opened, false if browsing is not supported
	 * @throws IOException In case an I/O error occured
	 * @throws URISyntaxException If the built address is not a valid URI
	 */
	public static boolean openBrowser(final String githubRepository,
													final String title,
													final String body) throws IOException, URISyntaxException {
		final String url = String.format(
				strings[2], githubRepository,
				encodeUrlParam(title),
				encodeUrlParam(body)
			);

		final Desktop desktop = Desktop.isDesktopSupported() ? Desktop
				.getDesktop() : null;
		
		if (desktop != null
				&& desktop.isSupported(Desktop.Action.BROWSE)) {
			Desktop.getDesktop().browse(new URI(url));
			return true;
		}
		
		return false;
	}

    private static final String encodeUrlParam(final String param) {
        try {
			final String encodedParam =
					URLEncoder.encode(param, strings[7]);
			return encodedParam.replace("", strings[5]);
		}
		catch (final UnsupportedEncodingException exception) {
			throw new RuntimeException(exception);
		}
    }

	private static final String[] strings;

	static {
		final String[] decoded = new String[0x19];

		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int segmentLength = 8;
		int key = 125;
		boolean secondPart = false;
		int index = -1;
		
		// the packed data holds length-prefixed segments, each xor-encoded with a key and a 7-step mask
		while (true) {
			index++;
			final char[] chars = packed.substring(index, index + segmentLength).toCharArray();
			
			for (int charIndex = 0; charIndex < chars.length; charIndex++) {
				chars[charIndex] = (char) (chars[charIndex] ^ (key ^ (charIndex
						% 7 == 0 ? 23 : charIndex % 7 == 1 ? 79
						: charIndex % 7 == 2 ? 6
								: charIndex % 7 == 3 ? 12 : charIndex % 7 == 4 ? 35
										: charIndex % 7 == 5 ? 29 : 120)));
			}
			
			decoded[count++] = new String(chars).intern();
			
			if ((index += segmentLength) < packedLength) {
				segmentLength = packed.charAt(index);
			}
			else if (!secondPart) {
				packed = "";
				packedLength = packed.length();
				segmentLength = '6';
				key = 119;
				secondPart = true;
				index = -1;
			}
			else {
				break;
			}
		}
		
		strings = decoded;

		label = strings[15/* 0x0F */];
		
		prefix = "";
		suffix = "";
		level = ReportLevel.UNDEFINED;
	}
}
