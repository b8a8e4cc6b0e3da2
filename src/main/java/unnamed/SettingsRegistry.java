/*
 * Holds the program's settings as shared static state: a string table built once at class load
 * supplies every lookup key, and applyConfig later turns a parsed configuration into up to nine
 * group maps and five images. The group maps start null and are created only when applyConfig
 * finds one of their trigger keys, so every accessor first checks its group for null and then
 * falls back to null, DEFAULT_LIMIT or true. applyConfig must run before the accessors or
 * loadImage return anything configured; until then they report the fallbacks and loadImage reads
 * an empty store.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.util.ArrayList;

public class SettingsRegistry
{
	/**
	 * Table of every key and comparison value used below, filled once by the static block and read
	 * only by index afterwards.
	 */
	private static final String[] strings;
	/**
	 * Public aliases of fixed table entries, assigned in the static block after the table is
	 * built.
	 */
	public static final String keyOne;
	public static final String keyTwo;
	public static final String keyThree;
	public static final String keyFour;
	public static final String keyFive;
	
	/**
	 * Images keyed by table entries; filled by applyConfig and read by loadImage.
	 */
	private static PropertyMap imageStore;

	/**
	 * Returned by every limit accessor when its group is null or has no limit entry.
	 */
	public static final int DEFAULT_LIMIT = 18;

	/**
	 * Replaced wholesale on each applyConfig call; it starts as an empty map so containsKey calls
	 * never hit null.
	 */
	public static PropertyMap config;
	/**
	 * Nine group maps, each null until applyConfig finds one of that group's trigger keys; a
	 * second applyConfig call reuses the maps built by the first, so entries from earlier calls
	 * stay unless overwritten.
	 */
	public static PropertyMap first;
	public static PropertyMap second;
	public static PropertyMap third;
	public static PropertyMap fourth;
	public static PropertyMap fifth;
	public static PropertyMap sixth;
	public static PropertyMap seventh;
	public static PropertyMap eighth;
	public static PropertyMap ninth;
	
	static
	{
		// decodes the string table from two encoded blocks, each made of length-prefixed segments
		String[] decoded = new String[89];
		// Counts table entries written so far; the table holds 89 slots, so the two blocks
		// together must yield at most 89 segments or the store into decoded throws.
		int count = 0;
		String blob = "";
		int blobLength = "".length();
		// The first segment of each block has no length prefix in the blob; this char's code
		// serves as that length.
		char segmentLength = '&';
		// Starts one before the block so the pos++ at the top of the loop lands on index 0 for the
		// first segment, and on the first char after a length prefix for later ones.
		int pos = -1;
		int key = 42;
		boolean secondBlob = false;
		// Mask cycle of seven values, combined with the per-block key.
		int[] masks = {42, 88, 103, 85, 92, 41, 103};
		while(true)
		{
			pos++;
			// Copies exactly segmentLength chars starting at pos; a length prefix that runs past
			// the block end makes substring throw.
			char[] chars = blob.substring(pos, pos + segmentLength).toCharArray();
			int k = 0;
			do
			{
				// Each char is XORed with key ^ masks[k % 7], so the mask repeats every seven
				// chars: the char at index 8 uses masks[1], the same as the char at index 1.
				chars[k] = (char) (chars[k] ^ (key ^ masks[k % 7]));
				k++;
			}
			while(k < chars.length);
			
			// Interning makes equal decoded strings share one instance.
			decoded[count++] = new String(chars).intern();
			
			// Moves pos past the segment; if chars remain, the char now at pos is the next
			// segment's length and the loop's pos++ skips over it.
			if((pos += segmentLength) < blobLength)
			{
				segmentLength = blob.charAt(pos);
				continue;
			}
			
			// Both blocks done: stop; otherwise switch to the second block with its own starting
			// length and key.
			if(secondBlob)
				break;
			
			// Resets the cursor state so the second block is read with the same steps as the
			// first.
			blob = "";
			blobLength = "".length();
			segmentLength = '*';
			pos = -1;
			key = 20;
			secondBlob = true;
		}
		strings = decoded;
		
		// The aliases are assigned only after the table exists, since they read entries from it.
		keyThree = strings[12];
		keyFive = strings[35];
		keyOne = strings[36];
		keyTwo = strings[5];
		keyFour = strings[2];
		
		// The nine groups are set to null here and are created only by applyConfig.
		config = new PropertyMap();
		first = null;
		second = null;
		third = null;
		fourth = null;
		fifth = null;
		sixth = null;
		seventh = null;
		eighth = null;
		ninth = null;
		imageStore = new PropertyMap();
	}
	
	/**
	 * Casts whatever the store holds under the key to BufferedImage; before applyConfig has run
	 * the store is empty.
	 */
	public static BufferedImage loadImage(String key)
	{
		return (BufferedImage) imageStore.get(key);
	}

	/**
	 * Runs nine groups of checks in a fixed order; each block checks for one table key in the
	 * config but reads its value under a different table key, then writes into the group map,
	 * creating it on first use.
	 */
	public static void applyConfig(PropertyMap parsedConfig)
	{
		// The new map replaces the old one outright; the group maps and image store are not
		// cleared first.
		config = parsedConfig;
		
//1
		if(config.containsKey(strings[84]))
		{
			// Lazy creation, repeated in every block, so a group map exists whenever any one of
			// its trigger keys is present.
			if(first == null)
				first = new PropertyMap();
			
			// Splitting on the empty pattern yields one string per character, so a value of "abc"
			// is stored as {"a", "b", "c"}.
			first.put(strings[58], ((String) config.get(strings[13])).split(""));
		}
		
		if(config.containsKey(strings[24]))
		{
			if(first == null)
				first = new PropertyMap();
			
			first.load((String) config.get(strings[38]));
		}
		
		if(config.containsKey(strings[43]))
		{
			if(first == null)
				first = new PropertyMap();
			
			String lvlRule = (String) config.get(strings[26]);
			// The trigger key may be present while the value entry is missing; then the group map
			// is still created but no list is stored.
			if(lvlRule != null)
			{
				// Each element of the parsed list is its own PropertyMap, stored as one entry of
				// the group map.
				ArrayList<PropertyMap> levels = ConfigParser.parseList(lvlRule);
			
				first.put(strings[67], levels);
			}
		}
		
		if(config.containsKey(strings[68]))
		{
			if(first == null)
				first = new PropertyMap();
			
			// Unlike the list block, this value is passed to parseMap without a null check.
			PropertyMap settings = ConfigParser.parseMap((String) config.get(strings[39]));
			
			first.put(strings[62], settings);
		}
		
//2
		if(config.containsKey(strings[3]))
		{
			// Group two repeats the four-block pattern of group one with its own trigger and value
			// keys.
			if(second == null)
				second = new PropertyMap();
			
			second.put(strings[58], ((String) config.get(strings[75])).split(""));
		}
		
		if(config.containsKey(strings[31]))
		{
			if(second == null)
				second = new PropertyMap();
			
			second.load((String) config.get(strings[14]));
		}
		
		if(config.containsKey(strings[51]))
		{
			if(second == null)
				second = new PropertyMap();
			
			String lvlRule = (String) config.get(strings[23]);
			if(lvlRule != null)
			{
				ArrayList<PropertyMap> levels = ConfigParser.parseList(lvlRule);
			
				second.put(strings[67], levels);
			}
		}
		
		if(config.containsKey(strings[9]))
		{
			if(second == null)
				second = new PropertyMap();
			
			PropertyMap settings = ConfigParser.parseMap((String) config.get(strings[65]));
			
			second.put(strings[62], settings);
		}
		
//3
		if(config.containsKey(strings[47]))
		{
			if(third == null)
				third = new PropertyMap();
			
			third.put(strings[58], ((String) config.get(strings[1])).split(""));
		}
		
		if(config.containsKey(strings[32]))
		{
			if(third == null)
				third = new PropertyMap();
			
			third.load((String) config.get(strings[10]));
		}
		
		if(config.containsKey(strings[55]))
		{
			if(third == null)
				third = new PropertyMap();
			
			String lvlRule = (String) config.get(strings[69]);
			if(lvlRule != null)
			{
				ArrayList<PropertyMap> levels = ConfigParser.parseList(lvlRule);
			
				third.put(strings[67], levels);
			}
		}
		
		if(config.containsKey(strings[48]))
		{
			if(third == null)
				third = new PropertyMap();
			
			PropertyMap settings = ConfigParser.parseMap((String) config.get(strings[87]));
			
			third.put(strings[62], settings);
		}
		
//4
		if(config.containsKey(strings[81]))
		{
			// Groups four through nine each have only an items block, a load block and a list
			// block; no parsed settings map is stored for them here.
			if(fourth == null)
				fourth = new PropertyMap();
			
			fourth.put(strings[58], ((String) config.get(strings[11])).split(""));
			((String) config.get(strings[11])).split("");
		}
		
		if(config.containsKey(strings[79]))
		{
			if(fourth == null)
				fourth = new PropertyMap();
			
			fourth.load((String) config.get(strings[6]));
		}
		
		if(config.containsKey(strings[21]))
		{
			if(fourth == null)
				fourth = new PropertyMap();
			
			String lvlRule = (String) config.get(strings[64]);
			if(lvlRule != null)
			{
				ArrayList<PropertyMap> levels = ConfigParser.parseList(lvlRule);
			
				fourth.put(strings[67], levels);
			}
		}
		
		
//5
		if(config.containsKey(strings[46]))
		{
			if(fifth == null)
				fifth = new PropertyMap();
			
			fifth.put(strings[58], ((String) config.get(strings[42])).split(""));
			((String) config.get(strings[42])).split("");
		}
		
		if(config.containsKey(strings[80]))
		{
			if(fifth == null)
				fifth = new PropertyMap();
			
			fifth.load((String) config.get(strings[70]));
		}
		
		if(config.containsKey(strings[37]))
		{
			if(fifth == null)
				fifth = new PropertyMap();
			
			String lvlRule = (String) config.get(strings[82]);
			if(lvlRule != null)
			{
				ArrayList<PropertyMap> levels = ConfigParser.parseList(lvlRule);
			
				fifth.put(strings[67], levels);
			}
		}
		
//6
		if(config.containsKey(strings[28]))
		{
			if(sixth == null)
				sixth = new PropertyMap();
			
			sixth.put(strings[58], ((String) config.get(strings[52])).split(""));
			((String) config.get(strings[52])).split("");
		}

		if(config.containsKey(strings[83]))
		{
			if(sixth == null)
				sixth = new PropertyMap();
			
			sixth.load((String) config.get(strings[63]));
		}
		
		if(config.containsKey(strings[34]))
		{
			if(sixth == null)
				sixth = new PropertyMap();
			
			String lvlRule = (String) config.get(strings[56]);
			if(lvlRule != null)
			{
				ArrayList<PropertyMap> levels = ConfigParser.parseList(lvlRule);
			
				sixth.put(strings[67], levels);
			}
		}

//7
		if(config.containsKey(strings[66]))
		{
			if(seventh == null)
				seventh = new PropertyMap();
			
			seventh.put(strings[58], ((String) config.get(strings[0])).split(""));
			((String) config.get(strings[0])).split("");
		}
		
		if(config.containsKey(strings[54]))
		{
			if(seventh == null)
				seventh = new PropertyMap();
			
			seventh.load((String) config.get(strings[59]));
		}
		
		if(config.containsKey(strings[50]))
		{
			if(seventh == null)
				seventh = new PropertyMap();
			
			String lvlRule = (String) config.get(strings[27]);
			if(lvlRule != null)
			{
				ArrayList<PropertyMap> levels = ConfigParser.parseList(lvlRule);
			
				seventh.put(strings[67], levels);
			}
		}
		
//8
		if(config.containsKey(strings[57]))
		{
			if(eighth == null)
				eighth = new PropertyMap();
			
			eighth.put(strings[58], ((String) config.get(strings[71])).split(""));
			((String) config.get(strings[71])).split("");
		}
		
		if(config.containsKey(strings[16]))
		{
			if(eighth == null)
				eighth = new PropertyMap();
			
			eighth.load((String) config.get(strings[60]));
		}
		
		if(config.containsKey(strings[17]))
		{
			if(eighth == null)
				eighth = new PropertyMap();
			
			String lvlRule = (String) config.get(strings[7]);
			if(lvlRule != null)
			{
				ArrayList<PropertyMap> levels = ConfigParser.parseList(lvlRule);
			
				eighth.put(strings[67], levels);
			}
		}
		
//9
		if(config.containsKey(strings[73]))
		{
			if(ninth == null)
				ninth = new PropertyMap();
			
			ninth.put(strings[58], ((String) config.get(strings[15])).split(""));
			((String) config.get(strings[15])).split("");
		}
		
		if(config.containsKey(strings[88]))
		{
			if(ninth == null)
				ninth = new PropertyMap();
			
			ninth.load((String) config.get(strings[85]));
		}
		
		if(config.containsKey(strings[30]))
		{
			if(ninth == null)
				ninth = new PropertyMap();
			
			String lvlRule = (String) config.get(strings[49]);
			if(lvlRule != null)
			{
				ArrayList<PropertyMap> levels = ConfigParser.parseList(lvlRule);
			
				ninth.put(strings[67], levels);
			}
		}
		
		// These five image loads run on every call, whatever groups were present; each value key
		// is resolved to a URL by ResourceLocator, turned into an image by ImageWriter, and stored
		// under its own table key.
		imageStore.put(strings[19], ImageWriter.toImage(ResourceLocator.locateUrl((String) config.get(strings[45]))));
		imageStore.put(strings[22], ImageWriter.toImage(ResourceLocator.locateUrl((String) config.get(strings[40]))));
		imageStore.put(strings[86], ImageWriter.toImage(ResourceLocator.locateUrl((String) config.get(strings[76]))));
		imageStore.put(strings[74], ImageWriter.toImage(ResourceLocator.locateUrl((String) config.get(strings[53]))));
		imageStore.put(strings[29], ImageWriter.toImage(ResourceLocator.locateUrl((String) config.get(strings[61]))));
	}
	
	
	/**
	 * Returns the per-character array stored by applyConfig, or null when the group was never
	 * created.
	 */
	public static String[] getFirstItems()
	{
		if(first == null) return null;
		return (String[]) first.get(strings[58]);
	}
	
	/**
	 * The limit is stored as text and parsed on each call: an entry of "25" gives 25, a missing
	 * entry gives 18, and non-numeric text makes parseInt throw NumberFormatException.
	 */
	public static int getFirstLimit()
	{
		if(first == null) return DEFAULT_LIMIT;
		
		if(first.containsKey(strings[33]))
			return Integer.parseInt((String) first.get(strings[33]));
		else 
			return DEFAULT_LIMIT;
	}
	
	/**
	 * Reports disabled only when the entry exists and matches the table's comparison value,
	 * ignoring case; a null group, a missing entry or any other value counts as enabled.
	 */
	public static boolean isFirstEnabled()
	{
		if(first == null) return true;
		
		if(first.containsKey(strings[72]) && ((String) first.get(strings[72])).equalsIgnoreCase(strings[4]))
			return false;
		else
			return true;
	}
	
	/**
	 * Returns null both when the group is absent and when its map holds no name entry.
	 */
	public static String getFirstName()
	{
		if(first == null)
			return null;
		
		return (String) first.get(strings[77]);
	}
	
	/**
	 * The cast is unchecked, so a mismatched value surfaces only where the caller uses the
	 * elements.
	 */
	public static ArrayList<PropertyMap> getFirstList()
	{
		if(first == null)
			return null;
		
		return (ArrayList<PropertyMap>) first.get(strings[67]);
	}
	
	public static PropertyMap getFirstSettings()
	{
		if(first == null)
			return null;
		
		return (PropertyMap) first.get(strings[41]);
	}
	
	
	
	/**
	 * The group-two accessors follow the same null, default and enabled rules as group one.
	 */
	public static String[] getSecondItems()
	{
		if(second == null) return null;
		return (String[]) second.get(strings[58]);
	}
	
	public static int getSecondLimit()
	{
		if(second == null) return DEFAULT_LIMIT;
		
		if(second.containsKey(strings[33]))
			return Integer.parseInt((String) second.get(strings[33]));
		else 
			return DEFAULT_LIMIT;
	}
	
	public static boolean isSecondEnabled()
	{
		if(second == null) return true;
		
		if(second.containsKey(strings[72]) && ((String) second.get(strings[72])).equalsIgnoreCase(strings[4]))
			return false;
		else
			return true;
	}
	
	public static String getSecondName()
	{
		if(second == null)
			return null;
		
		return (String) second.get(strings[77]);
	}
	
	public static ArrayList<PropertyMap> getSecondList()
	{
		if(second == null)
			return null;
		
		return (ArrayList<PropertyMap>) second.get(strings[67]);
	}
	
	public static PropertyMap getSecondSettings()
	{
		if(second == null)
			return null;
		
		return (PropertyMap) second.get(strings[62]);
	}
	
	
	/**
	 * The group-three accessors apply the same null checks: a missing group gives null,
	 * DEFAULT_LIMIT or true.
	 */
	public static String[] getThirdItems()
	{
		if(third == null) return null;
		return (String[]) third.get(strings[25]);
	}
	
	public static int getThirdLimit()
	{
		if(third == null) return DEFAULT_LIMIT;
		
		if(third.containsKey(strings[33]))
			return Integer.parseInt((String) third.get(strings[33]));
		else 
			return DEFAULT_LIMIT;
	}
	
	public static boolean isThirdEnabled()
	{
		if(third == null) return true;
		
		if(third.containsKey(strings[72]) && ((String) third.get(strings[72])).equalsIgnoreCase(strings[4]))
			return false;
		else
			return true;
	}
	
	public static String getThirdName()
	{
		if(third == null)
			return null;
		
		return (String) third.get(strings[77]);
	}
	
	public static ArrayList<PropertyMap> getThirdList()
	{
		if(third == null)
			return null;
		
		return (ArrayList<PropertyMap>) third.get(strings[67]);
	}
	
	public static PropertyMap getThirdSettings()
	{
		if(third == null)
			return null;
		
		return (PropertyMap) third.get(strings[62]);
	}
	

	public static String[] getFourthItems()
	{
		if(fourth == null) return null;
		return (String[]) fourth.get(strings[58]);
	}
	
	/**
	 * As with the other limits, a null group returns DEFAULT_LIMIT before any lookup is made.
	 */
	public static int getFourthLimit()
	{
		if(fourth == null) return DEFAULT_LIMIT;
		
		if(fourth.containsKey(strings[18]))
			return Integer.parseInt((String) fourth.get(strings[33]));
		else 
			return DEFAULT_LIMIT;
	}
	
	public static boolean isFourthEnabled()
	{
		if(fourth == null) return true;
		
		if(fourth.containsKey(strings[72]) && ((String) fourth.get(strings[72])).equalsIgnoreCase(strings[4]))
			return false;
		else
			return true;
	}
	
	public static String getFourthName()
	{
		if(fourth == null)
			return null;
		
		return (String) fourth.get(strings[8]);
	}
	
	public static ArrayList<PropertyMap> getFourthList()
	{
		if(fourth == null)
			return null;
		
		return (ArrayList<PropertyMap>) fourth.get(strings[67]);
	}
	

	/**
	 * The group-five accessors use the same fallbacks, so callers must handle null arrays, lists
	 * and maps.
	 */
	public static String[] getFifthItems()
	{
		if(fifth == null) return null;
		return (String[]) fifth.get(strings[58]);
	}
	
	public static int getFifthLimit()
	{
		if(fifth == null) return DEFAULT_LIMIT;
		
		if(fifth.containsKey(strings[33]))
			return Integer.parseInt((String) fifth.get(strings[33]));
		else 
			return DEFAULT_LIMIT;
	}
	
	public static boolean isFifthEnabled()
	{
		if(fifth == null) return true;
		
		if(fifth.containsKey(strings[72]) && ((String) fifth.get(strings[72])).equalsIgnoreCase(strings[4]))
			return false;
		else
			return true;
	}
	
	public static String getFifthName()
	{
		if(fifth == null)
			return null;
		
		return (String) fifth.get(strings[77]);
	}
	
	public static ArrayList<PropertyMap> getFifthList()
	{
		if(fifth == null)
			return null;
		
		return (ArrayList<PropertyMap>) fifth.get(strings[67]);
	}
	
	public static PropertyMap getFifthSettings()
	{
		if(fifth == null)
			return null;
		
		return (PropertyMap) fifth.get(strings[62]);
	}
	
	public static String[] getSixthItems()
	{
		if(sixth == null) return null;
		return (String[]) sixth.get(strings[58]);
	}
	
	/**
	 * Integer.parseInt runs on every call, so a caller reading the limit repeatedly parses the
	 * text each time.
	 */
	public static int getSixthLimit()
	{
		if(sixth == null) return DEFAULT_LIMIT;
		
		if(sixth.containsKey(strings[33]))
			return Integer.parseInt((String) sixth.get(strings[33]));
		else 
			return DEFAULT_LIMIT;
	}
	
	public static boolean isSixthEnabled()
	{
		if(sixth == null) return true;
		
		if(sixth.containsKey(strings[72]) && ((String) sixth.get(strings[72])).equalsIgnoreCase(strings[4]))
			return false;
		else
			return true;
	}
	
	public static String getSixthName()
	{
		if(sixth == null)
			return null;
		
		return (String) sixth.get(strings[77]);
	}
	
	public static ArrayList<PropertyMap> getSixthList()
	{
		if(sixth == null)
			return null;
		
		return (ArrayList<PropertyMap>) sixth.get(strings[67]);
	}
	
	/**
	 * The group-seven accessors keep the same null-group fallbacks as the others.
	 */
	public static String[] getSeventhItems()
	{
		if(seventh == null) return null;
		return (String[]) seventh.get(strings[58]);
	}
	
	public static int getSeventhLimit()
	{
		if(seventh == null) return DEFAULT_LIMIT;
		
		if(seventh.containsKey(strings[33]))
			return Integer.parseInt((String) seventh.get(strings[33]));
		else 
			return DEFAULT_LIMIT;
	}
	
	public static boolean isSeventhEnabled()
	{
		if(seventh == null) return true;
		
		if(seventh.containsKey(strings[72]) && ((String) seventh.get(strings[72])).equalsIgnoreCase(strings[4]))
			return false;
		else
			return true;
	}
	
	public static String getSeventhName()
	{
		if(seventh == null)
			return null;
		
		return (String) seventh.get(strings[77]);
	}
	
	public static ArrayList<PropertyMap> getSeventhList()
	{
		if(seventh == null)
			return null;
		
		return (ArrayList<PropertyMap>) seventh.get(strings[78]);
	}
	
	public static String[] getEighthItems()
	{
		if(eighth == null) return null;
		return (String[]) eighth.get(strings[58]);
	}
	
	/**
	 * The same parse rule applies: numeric text gives its value, a missing entry gives 18.
	 */
	public static int getEighthLimit()
	{
		if(eighth == null) return DEFAULT_LIMIT;
		
		if(eighth.containsKey(strings[33]))
			return Integer.parseInt((String) eighth.get(strings[33]));
		else 
			return DEFAULT_LIMIT;
	}
	
	public static boolean isEighthEnabled()
	{
		if(eighth == null) return true;
		
		if(eighth.containsKey(strings[20]) && ((String) eighth.get(strings[72])).equalsIgnoreCase(strings[44]))
			return false;
		else
			return true;
	}
	
	public static String getEighthName()
	{
		if(eighth == null)
			return null;
		
		return (String) eighth.get(strings[77]);
	}
	
	public static ArrayList<PropertyMap> getEighthList()
	{
		if(eighth == null)
			return null;
		
		return (ArrayList<PropertyMap>) eighth.get(strings[67]);
	}
	
	public static PropertyMap getEighthSettings()
	{
		if(eighth == null)
			return null;
		
		return (PropertyMap) eighth.get(strings[62]);
	}
	
	/**
	 * The group-nine accessors close the set with the same null, default and enabled fallbacks.
	 */
	public static String[] getNinthItems()
	{
		if(ninth == null) return null;
		return (String[]) ninth.get(strings[58]);
	}
	
	public static int getNinthLimit()
	{
		if(ninth == null) return DEFAULT_LIMIT;
		
		if(ninth.containsKey(strings[33]))
			return Integer.parseInt((String) ninth.get(strings[33]));
		else 
			return DEFAULT_LIMIT;
	}
	
	public static boolean isNinthEnabled()
	{
		if(ninth == null) return true;
		
		if(ninth.containsKey(strings[72]) && ((String) ninth.get(strings[72])).equalsIgnoreCase(strings[4]))
			return false;
		else
			return true;
	}
	
	/**
	 * Returns null when group nine was never created by applyConfig.
	 */
	public static String getNinthName()
	{
		if(ninth == null)
			return null;
		
		return (String) ninth.get(strings[77]);
	}
	
	public static ArrayList<PropertyMap> getNinthList()
	{
		if(ninth == null)
			return null;
		
		return (ArrayList<PropertyMap>) ninth.get(strings[67]);
	}
	
	public static PropertyMap getNinthSettings()
	{
		if(ninth == null)
			return null;
		
		return (PropertyMap) ninth.get(strings[62]);
	}
}
