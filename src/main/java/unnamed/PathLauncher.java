/*
 * Startup task that initializes logging at a path read from a system property, then shows a
 * FileCheckerFrame. The property name is built once by XOR in the static initializer.
 */
package unnamed;

import java.nio.file.Paths;

class PathLauncher implements Runnable
{
	private static final String propertyName;

	static
	{
		char[] data = "".toCharArray();
		int index = 0;
		// each character is XORed with the key and a seven-step table
		do
		{
			data[index] ^= (char) (43 ^ mask(index));
			index++;
		}
		while (index < data.length);
		propertyName = new String(data).intern();
	}

	private static int mask(int index)
	{
		switch (index % 7)
		{
			case 0:
				return 46;
			case 1:
				return 3;
			case 2:
				return 3;
			case 3:
				return 123;
			case 4:
				return 15;
			case 5:
				return 76;
			default:
				return 70;
		}
	}

	public void run()
	{
		try
		{
			// If the property is unset, getProperty returns null and Paths.get throws. The catch
			// below logs this at debug level, and no frame is shown.
			Log.init(Paths.get(System.getProperty(propertyName)));
			FileCheckerFrame frame =  new FileCheckerFrame();
			frame.setVisible(true);
		}
		catch (Exception error)
		{
			Log.logger.debug(Log.describe(error));
		}
	}
}
