/*
 * Applies a look and feel chosen by index, class name or displayed name. setTheme finds the name
 * in the two parallel name arrays and passes its position to applyThemeIndex, which maps it to a
 * Theme for applyTheme. applyTheme configures the JTattoo theme with a shared set of properties,
 * installs the L&F through UIManager and records it in currentTheme. It then refreshes the
 * component trees of initialized application contexts and adjusts a few UI defaults. Property keys
 * and values and log messages come from a table decoded once in the static initializer.
 */
package unnamed;

import com.jtattoo.plaf.aero.AeroLookAndFeel;
import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;
import com.jtattoo.plaf.fast.FastLookAndFeel;
import com.jtattoo.plaf.graphite.GraphiteLookAndFeel;
import com.jtattoo.plaf.hifi.HiFiLookAndFeel;
import com.jtattoo.plaf.mcwin.McWinLookAndFeel;
import com.jtattoo.plaf.noire.NoireLookAndFeel;
import com.jtattoo.plaf.texture.TextureLookAndFeel;

import java.awt.Color;
import java.util.Properties;

import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;

/**
 * Provides JTattoo theme based on provided index.
 */
public class JTattooThemeManager {
	
	/** Supplies global L&F name. */
	public static final String[] lafClassNames = {
			Theme.AERO     .className(),
			Theme.FAST     .className(),
			Theme.MCWIN    .className(),
			Theme.ALUMINIUM.className(),
			Theme.GRAPHITE .className(),
			Theme.HIFI     .className(),
			Theme.NOIRE    .className(),
			Theme.TEXTURE  .className(),
			Theme.NIMBUS   .className()
	};
	
	/** Supplies global L&F displayed names for GUI. */
	public static final String[] lafDisplayNames = {
			Theme.AERO     .displayName(),
			Theme.FAST     .displayName(),
			Theme.MCWIN    .displayName(),
			Theme.ALUMINIUM.displayName(),
			Theme.GRAPHITE .displayName(),
			Theme.HIFI     .displayName(),
			Theme.NOIRE    .displayName(),
			Theme.TEXTURE  .displayName(),
			Theme.NIMBUS   .displayName()
	};
	
	/**
	 * Class name of the last theme passed to applyTheme, starting as Aluminium; getTheme returns
	 * it unless overrideTheme is non-empty.
	 */
	public static String currentTheme = Theme.ALUMINIUM.className();
	
	/**
	 * Decoded lookup table that applyTheme and setTheme read at fixed positions; it is filled once
	 * by the static block below.
	 */
	private final static String[] messageKeys;
	
	static {
		// Both blocks share one 36-slot array: the second call starts writing at the count the
		// first returned, so the positions used elsewhere depend on this call order.
		String[] keys = new String[36];
		int count = decodeBlock("", '\u0013', 29, keys, 0);
		decodeBlock("", '%', 13, keys, count);
		messageKeys = keys;
	}
	
	/**
	 * Static initializers run in source order, so this line must stay below the static block;
	 * placed above it, messageKeys would still be null.
	 */
	private static final String defaultThemeName = messageKeys[10];
	
	/**
	 * When non-empty, getTheme reports this instead of currentTheme.
	 */
	private static String overrideTheme = "";
	
	/**
	 * Decodes a block of length-prefixed entries into {@code target}, starting at {@code count}.
	 * 
	 * @return the number of filled entries in {@code target} afterwards.
	 */
	private static int decodeBlock(String block, char firstLength, int key, String[] target, int count) {
		int[] mask = {83, 42, 123, 73, 12, 35, 108};
		int length = block.length();
		int entryLength = firstLength;
		int pos = -1;
		while (true) {
			pos++;
			// pos is moved past the length char before each read. For example, with firstLength 3
			// the first entry is chars 0 to 2, the char at 3 gives the next length, and that entry
			// starts at 4.
			char[] chars = block.substring(pos, pos + entryLength).toCharArray();
			int j = 0;
			do {
				// Each char is XORed with key combined with a mask that repeats every 7 positions,
				// so the result depends on both the position and the block's key.
				chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
			} while (++j < chars.length);
			target[count++] = new String(chars).intern();
			pos += entryLength;
			// A block ends only when an entry reaches its end; the returned count is the slot
			// where a following block continues.
			if (pos >= length) {
				return count;
			}
			entryLength = block.charAt(pos);
		}
	}
	
	/**
	 * Creates a new {@link Properties} instance.
	 * 
	 * @return {@link Properties} instance.
	 */
	private static Properties createProperties() {
		return new Properties();
	}
	
	public static String getTheme() {
		if ("".equals(overrideTheme)) {
			return getCurrentTheme();
		} else {
			return overrideTheme;
		}
	}
	
	private static String getCurrentTheme() {
		return currentTheme;
	}
	
	/**
	 * Sets the look and feel matching the given class name or displayed name.
	 * 
	 * @param theme - name of look and feel to set.
	 * 
	 * @see #currentTheme
	 */
	public static void setTheme(String theme) {
		// Class names are tried before displayed names. The position i is used as a theme index,
		// so both arrays must stay in the order Theme.fromIndex expects. A name found in neither
		// array is ignored without logging.
		int i = 0;
		for (String lafClassName : lafClassNames) {
			if (lafClassName.equals(theme)) {
				if (!applyThemeIndex(i)) {
					// Logging is skipped when no logger is set.
					if (Log.logger != null) {
						Log.logger.error(Messages2.getString(messageKeys[17]) + theme);
					}
				} else if (Log.logger != null) {
					Log.logger.info(Messages2.getString(messageKeys[12]) + theme);
				}
				return;
			}
			i++;
		}
		
		i = 0;
		for (String laf : lafDisplayNames) {
			if (laf.equals(theme)) {
				if (!applyThemeIndex(i)) {
					if (Log.logger != null) {
						Log.logger.error(Messages2.getString(messageKeys[11]) + theme);
					}
				} else if (Log.logger != null) {
					Log.logger.info(Messages2.getString(messageKeys[35]) + theme);
				}
				return;
			}
			i++;
		}
	}
	
	public static boolean applyThemeIndex(int i) {
		return applyTheme(Theme.fromIndex(i));
	}
	
	/**
	 * Sets global L&F theme.
	 * 
	 * @param theTheme - theme to apply.
	 * 
	 * @see #lafClassNames
	 */
	public static boolean applyTheme(Theme theTheme) {
		// Starts true; only the default branch or a caught exception turns it false.
		boolean result = true;
		
		try {
			// The same properties go to every JTattoo theme before its L&F is installed; the
			// Nimbus branch uses none of them.
			Properties props = JTattooThemeManager.createProperties();
			props.put(messageKeys[6],  messageKeys[0]);
			props.put(messageKeys[25], "");
			props.put(messageKeys[19], messageKeys[32]);
			props.put(messageKeys[27], messageKeys[7]);
			props.put(messageKeys[18], messageKeys[7]);
			props.put(messageKeys[22], messageKeys[16]);
			props.put(messageKeys[30], messageKeys[29]);
			props.put(messageKeys[13], messageKeys[7]);
			props.put(messageKeys[2],  messageKeys[26]);
			props.put(messageKeys[1],  messageKeys[15]);
			props.put(messageKeys[24], messageKeys[26]);
			
			switch (theTheme) {
				case AERO   : {
					AeroLookAndFeel.setTheme(props);
					UIManager.setLookAndFeel(messageKeys[14]);
					break;
				}
				case FAST   : {
					FastLookAndFeel.setTheme(props);
					UIManager.setLookAndFeel(messageKeys[3]);
					break;
				}
				case MCWIN  : {
					McWinLookAndFeel.setTheme(props);
					UIManager.setLookAndFeel(messageKeys[8]);
					break;
				}
				case ALUMINIUM  : {
					AluminiumLookAndFeel.setTheme(props);
					UIManager.setLookAndFeel(messageKeys[33]);
					break;
				}
				case GRAPHITE  : {
					GraphiteLookAndFeel.setTheme(props);
					UIManager.setLookAndFeel(messageKeys[20]);
					break;
				}
				case HIFI  : {
					HiFiLookAndFeel.setTheme(props);
					UIManager.setLookAndFeel(messageKeys[34]);
					break;
				}
				case NOIRE  : {
					NoireLookAndFeel.setTheme(props);
					UIManager.setLookAndFeel(messageKeys[31]);
					break;
				}
				case TEXTURE  : {
					TextureLookAndFeel.setTheme(props);
					UIManager.setLookAndFeel(messageKeys[5]);
					break;
				}
				case NIMBUS  : {
					UIManager.setLookAndFeel(messageKeys[4]);
					break;
				}
				default : {
					// unknown theme: reported as failure, the rest still runs
					result = false;
					break;
				}
			}
			
			// Runs after every branch, including the default one, so PathResolver and currentTheme
			// follow theTheme whatever the switch did.
			PathResolver.setCurrent(theTheme.toString());
			currentTheme = lafClassNames[theTheme.index()];
			
			// change UI in all AppContext windows
			AppContext2.forEachContext(applicationInstance -> {
				// Contexts not yet INITIALIZED are skipped; updateComponentTreeUI reapplies the
				// newly installed L&F to components that already exist.
				if (applicationInstance.status().contains(LifeCycle.INITIALIZED) && applicationInstance instanceof AppContext2) {
					SwingUtilities.updateComponentTreeUI(applicationInstance.getRoot().getComponent());
				}
			});
			
			
			// Applied on every theme change. The color is RGB 255,247,200, and the border is a
			// one-pixel line in RGB 76,79,83.
			javax.swing.UIDefaults defaults = javax.swing.UIManager.getDefaults();
			defaults.put(messageKeys[28], messageKeys[9]);
			javax.swing.UIManager.put(messageKeys[21], new javax.swing.plaf.ColorUIResource(255, 247, 200));
			javax.swing.border.Border border = javax.swing.BorderFactory.createLineBorder(new Color(76, 79, 83));
			javax.swing.UIManager.put(messageKeys[23], border);
			// Tooltips stay visible for 15 seconds.
			ToolTipManager.sharedInstance().setDismissDelay(15000);
		} catch (Exception e) {
			// Any exception from the L&F classes or the later steps ends up here and makes the
			// method return false.
			Log.logger.error(e.getMessage());
			Log.logger.debug(Log.stackTraceOf(e));
			result = false;
		}
		
		return result;
	}

}
