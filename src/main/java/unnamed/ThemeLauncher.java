/*
 * Startup task that configures the JTattoo Aluminium theme and installs a look and feel by class
 * name, then shows MainFrame2. The static initializer decodes the property keys, values and class
 * name once from two packed parts. Each part is split into length-prefixed segments, and each
 * segment is XORed with a part-specific key and a seven-step table.
 */
package unnamed;

import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;

import java.util.Properties;

import javax.swing.UIManager;

class ThemeLauncher implements Runnable
{
	private static final String[] labels;

	static
	{
		// Thirteen slots; each decoded segment fills the next one in order.
		String[] decoded = new String[13];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char segmentLength = '-';
		int position = -1;
		int key = 43;
		boolean lastPart = false;
		// every segment but the first of a part is preceded by its length
		while (true)
		{
			position++;
			decoded[count++] = decrypt(packed.substring(position, position + segmentLength), key);
			// This skips past the segment. The character found there is the next segment's length,
			// read as a number, and the increment at the loop top steps over it.
			position += segmentLength;
			if (position < packedLength)
			{
				segmentLength = packed.charAt(position);
			}
			else if (!lastPart)
			{
				// The first part is used up, so decoding starts over on the second part with its
				// own initial length and key.
				lastPart = true;
				packed = "";
				packedLength = "".length();
				segmentLength = '\u0010';
				position = -1;
				key = 107;
			}
			else
			{
				break;
			}
		}
		labels = decoded;
	}

	private static String decrypt(String segment, int key)
	{
		char[] data = segment.toCharArray();
		int index = 0;
		do
		{
			data[index] ^= (char) (key ^ mask(index));
			index++;
		}
		while (index < data.length);
		return new String(data).intern();
	}

	private static int mask(int index)
	{
		switch (index % 7)
		{
			case 0:
				return 97;
			case 1:
				return 24;
			case 2:
				return 23;
			case 3:
				return 66;
			case 4:
				return 118;
			case 5:
				return 64;
			default:
				return 12;
		}
	}

	public void run()
	{
		try
		{
			Properties props = new Properties();
			props.put(labels[9], "");
			props.put(labels[2], labels[1]);
			props.put(labels[4], labels[7]);
			props.put(labels[11], labels[7]);
			props.put(labels[12], labels[3]);
			props.put(labels[6], labels[10]);
			props.put(labels[5], labels[8]);
			// Theme errors are caught on their own so that MainFrame2 is still shown, using
			// whatever look and feel was already active.
			try
			{
				AluminiumLookAndFeel.setTheme(props);
				UIManager.setLookAndFeel(labels[0]);
			}
			catch (Exception themeError)
			{
				Log.logger.debug(Log.describe(themeError));
			}
			new MainFrame2().setVisible(true);
		}
		catch (Exception error)
		{
			Log.logger.debug(Log.describe(error));
		}
	}
}
