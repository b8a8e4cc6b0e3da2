/*
 * Keeps build and version details in static fields that the getters return. The static initializer
 * runs first: it fills the string table and then sets the paths and default texts by indexing into
 * it. Either readManifest or loadVersionInfo later overwrites buildTime and versionText, and
 * whichever runs last wins. Only readManifest sets manifestText.
 */
package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

public class BuildInfo
{
	public static final String homePath;
	public static final String fileName;
	/**
	 * Resolved by joining the directory from the table with homePath.
	 */
	public static final Path dirPath;

	public static final boolean enabled = true;
	private static final String tag;
	private static final String emptyString = "";

	/**
	 * These hold the initializer defaults until a loader replaces them; manifestText stays null
	 * unless the manifest has the looked-up section.
	 */
	private static String buildTime;
	private static String versionText;
	private static String manifestText;

	public static String getManifestText ()
	{
		return manifestText;
	}

	public static String getTitle ()
	{
		return strings[1];
	}

	public static String getSuffix ()
	{
		return emptyString;
	}

	public static String getBuildTime ()
	{
		return buildTime;
	}

	public static String getVersionText ()
	{
		return versionText;
	}

	/** @return the commit the program was built from; empty, as the build records none */
	public static String getHash ()
	{
		return emptyString;
	}

	/** @return the branch the program was built from; empty, as the build records none */
	public static String getBranch ()
	{
		return emptyString;
	}

	private BuildInfo ()
	{
	}

	public static void readManifest (Manifest M)
	{
		System.out.println (strings[29]);
		int [] L = LicenseManager.getFlags ();

		String productTitle = strings[7]; // Defaults.
		String vendorName = emptyString;
		String additionalInfo = null;

		// If the section is absent, every field keeps its earlier value and additionalInfo stays
		// null, so nothing is appended.
		Attributes A = M.getEntries ().get (strings[27]);
		if (A != null)
		{
			// Collects one "key, separator, value" line per attribute, to be joined into
			// manifestText.
			List<String> M1 = new ArrayList<> (A.size ());
			for (Map.Entry<Object, Object> e : A.entrySet ())
			{
				String K = e.getKey ().toString ();
				String V = e.getValue ().toString ();
				M1.add (K + strings[26] + V);
				// Without the flags each attribute sets only its own value; with them it also sets the following ones.
				if (K.equals (strings[5]))
				{
					buildTime = V;
					if (L != null)
					{
						vendorName = V;
						productTitle = V;
						additionalInfo = V;
					}
				}
				else if (K.equals (strings[17]))
				{
					vendorName = V;
					if (L != null)
					{
						productTitle = V;
						additionalInfo = V;
					}
				}
				else if (K.equals (strings[20]))
				{
					productTitle = V;
					if (L != null)
						additionalInfo = V;
				}
				else if (K.equals (strings[8]))
				{
					additionalInfo = V;
				}
			}
			// Sorting by char codes gives a stable order regardless of how the attribute map
			// iterates.
			M1.sort ((x, y) -> x.compareTo (y));

			manifestText = String.join ("\n", M1);
			versionText = String.format (strings[23], productTitle, vendorName);
		}
		// Runs whether or not the section was found, but only appends when a non-empty value was
		// captured.
		if (additionalInfo != null && !additionalInfo.equals (emptyString))
		{
			versionText = String.format (strings[12], versionText, additionalInfo);
		}
	}

	public static void loadVersionInfo (Properties buildProps, Properties versionProps, Properties extraProps)
	{
		// A missing key yields the empty default, and parseInt throws NumberFormatException on it;
		// this happens before versionText is touched.
		int major = Integer.parseInt (versionProps.getProperty (strings[28], emptyString));
		int minor = Integer.parseInt (versionProps.getProperty (strings[15], emptyString));
		int patch = Integer.parseInt (versionProps.getProperty (strings[10], emptyString));
		int build = Integer.parseInt (extraProps.getProperty (strings[30], emptyString));
		String extra = versionProps.getProperty (strings[25], emptyString);

		versionText = String.format (strings[11], major, minor, patch, build);
		if (extra != null && !extra.equals (emptyString))
			versionText = String.format (strings[3], versionText, extra);

		SimpleDateFormat dateFormat = new SimpleDateFormat (strings[6]);
		// Records the time of this call rather than any value read from the properties.
		buildTime = dateFormat.format (new Date ());
		// Appended last, so it follows the optional extra part.
		versionText += strings[0];
	}

	private static final String [] strings;

	static
	{
		// Two unpack calls share this array; each call returns the next free index to the
		// following one.
		String [] s = new String[33];
		int count = 0;
		count = unpack ("", (char) 5, 124, s, count);
		count = unpack ("", (char) 14, 80, s, count);

		// Must be assigned before the lines below, which read from it.
		strings = s;
		fileName = strings[24];
		tag = strings[18];
		homePath = strings[4] + Constants.Default.getName ();
		dirPath = Paths.get (strings[22], homePath);
		buildTime = strings[32];
		versionText = strings[16];
	}

	// Splits a packed table into its parts and decodes each; the first part has the given length,
	// every later part is preceded by a char holding its length.
	private static int unpack (String packed, char firstLength, int key, String [] out, int count)
	{
		int length = packed.length ();
		char partLength = firstLength;
		// Starts at -1 because each pass first steps over one char: none for the first part, the
		// length char for later ones. With a first length of 3, the first part covers 0 to 2, its
		// length char sits at 3, and the next part starts at 4.
		int pos = -1;
		while (true)
		{
			pos++;
			out [count++] = xorString (packed.substring (pos, pos + partLength).toCharArray (), key);
			pos += partLength;
			if (pos >= length)
				return count;
			partLength = packed.charAt (pos);
		}
	}

	// XORs every char with the key and a mask that repeats every seven chars.
	private static String xorString (char [] chars, int key)
	{
		int i = 0;
		do
		{
			int mask;
			switch (i % 7)
			{
			case 0:
				mask = 88;
				break;
			case 1:
				mask = 54;
				break;
			case 2:
				mask = 18;
				break;
			case 3:
				mask = 112;
				break;
			case 4:
				mask = 50;
				break;
			case 5:
				mask = 111;
				break;
			default:
				mask = 96;
				break;
			}
			// Each char is XORed with key^mask, so applying the same call again restores it. At
			// index 0 with key 124, that is 124^88 = 36.
			chars [i] = (char) (chars [i] ^ (key ^ mask));
			i++;
		}
		while (i < chars.length);
		// Interning makes equal decoded strings share one instance.
		return new String (chars).intern ();
	}

}
