/*
 * Loads the application's icons once, when the class is first initialized. The static block first
 * builds a five-entry table of resource paths by decoding length-prefixed chunks of text. It then
 * fills an ordered icon list from a whitespace-separated list of file names, and a name-to-icon
 * map from a properties file. Both collections are wrapped as unmodifiable. An I/O failure is
 * logged, and only the icons read before it are kept. Resources are opened through openResource,
 * which turns a missing resource into a FileNotFoundException.
 */
package unnamed;

import java.awt.Image;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Scanner;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Helper class to load general and frequently used icons.
 */
public class IconLoader3 {

	/**
	 * Icons in the order their file names appear in the list resource; may be partial if a read
	 * failed.
	 */
	public static final List<Icon> icons;

	/**
	 * Icons keyed by property key, each loaded from the file name given as that key's value.
	 */
	public static final Map<String, Icon> iconsByName;
	
	/**
	 * Decoded paths: 0 is the list resource, 1 the prefix of the not-found message, 2 and 3 the
	 * directory prefixes for map and list icons, 4 the properties resource.
	 */
	private static final String[] resourcePaths;

	private static List<Icon> loadIcons() {

		List<Icon> icons = new ArrayList<Icon>();

		try {

			// Scanner splits on whitespace, so each token is one file name, appended to prefix 3.
			Scanner s = new Scanner(openResource(resourcePaths[0]));

			InputStream in = null;
			while (s.hasNext()) {

				in = openResource(resourcePaths[3] + s.next());

				icons.add(new ImageIcon(ImageIO.read(in)));
				in.close();
			}

			s.close();
		}
		catch (IOException e) {
			
			// The catch sits outside the loop, so the first failing open or read ends loading for
			// the rest.
			Log.logger.error(e);
		}
		
		return Collections.unmodifiableList(icons);
	}

	private static Map<String, Icon> loadIconMap() {
		
		Map<String, Icon> iconsByName = new HashMap<String, Icon>();
		
		try {

			Properties props = new Properties();
			
			InputStream propertiesStream = openResource(resourcePaths[4]);
			props.load(propertiesStream);
			propertiesStream.close();
								
			InputStream singleIconStream = null;

			// Properties iterates in hash order, not file order, which the map does not depend on.
			for(Map.Entry<Object, Object> entry : props.entrySet()) {

				singleIconStream = openResource(resourcePaths[2] + entry.getValue());
				iconsByName.put(entry.getKey().toString(), new ImageIcon(ImageIO.read(singleIconStream)));
				singleIconStream.close();
			}
		}
		catch (IOException e) {

			Log.logger.error(e);
		}
		
		return Collections.unmodifiableMap(iconsByName);
	}
	
	/** 
	 * Opens an input stream to the given file path.
	 * @param path File path.
	 * @return Stream opened.
	 * @throws IOException Not found.
	 */
	public static InputStream openResource(String path) throws IOException {
		
		// A relative path resolves against this class's package, while a leading slash resolves
		// from the classpath root.
		InputStream result = IconLoader3.class.getResourceAsStream(path);
		
		if(result == null) {
			
			throw new FileNotFoundException(resourcePaths[1] + path);
		}
		
		return result;
	}
	
	/**
	 * Returns the backing image only for an ImageIcon; any other Icon, and null, give null.
	 */
	public static Image toImage(Icon icon) {

		if(icon instanceof ImageIcon) {
			return ((ImageIcon) icon).getImage();
		}

		return null;
	}

	/**
	 * XORs each char with key ^ mask, picking the mask from seven fixed values by index % 7 (index
	 * 9 uses the third), and interns the result; the do-while reads index 0 first, so the chunk
	 * must be non-empty.
	 */
	private static String decode(String chunk, int key) {

		char[] chars = chunk.toCharArray();
		int index = 0;

		do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 35;
					break;
				case 1:
					mask = 114;
					break;
				case 2:
					mask = 2;
					break;
				case 3:
					mask = 65;
					break;
				case 4:
					mask = 15;
					break;
				case 5:
					mask = 93;
					break;
				default:
					mask = 64;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);

		return new String(chars).intern();
	}

	static {
		String[] table = new String[5];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = 28;
		// Starts at -1 because each pass first steps over a length char; the first chunk has no
		// such prefix and uses the initial chunkLength instead.
		int position = -1;
		int key = 61;
		boolean secondPart = false;

		// each chunk is preceded by a char holding its length
		while (true) {
			position++;
			table[count++] = decode(data.substring(position, position + chunkLength), key);
			position += chunkLength;

			// The char after a chunk holds the next chunk's length: a 28-char chunk at 0..27
			// leaves position 28, that char sets the length, and the next pass starts reading at
			// 29.
			if (position < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}

			if (secondPart)
				break;

			// The second string is parsed the same way but with its own first length and key.
			data = "";
			dataLength = data.length();
			chunkLength = 20;
			position = -1;
			key = 12;
			secondPart = true;
		}

		// Must be set before loadIcons and loadIconMap run, since both read resourcePaths.
		resourcePaths = table;
		icons = loadIcons();
		iconsByName = loadIconMap();
	}
}
