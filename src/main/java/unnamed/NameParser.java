package unnamed;

import geom.Point2d;

/**
 * Parses a name string into its base name, level, number and marker flags,
 * and builds lookup keys from those parts.
 */
public class NameParser
{
    /**
     * Source with all known markers removed.
     */
    public String name;

    /**
     * Source with markers removed, except the level markers.
     */
    public String displayName;

    /**
     * Original input source string.
     */
    public String source;

    /**
     * -1 by default, 1 or 2 depending on the level marker found in the source.
     */
    public int level;

    /**
     * Parsed number (-1 if none).
     */
    public int number;

    /**
     * Whether the source contains this flag's marker.
     */
    public boolean hasReference;

    /**
     * Whether the source contains this flag's marker.
     */
    public boolean hasAlternate;

    /**
     * Whether the source contains this flag's marker.
     */
    public boolean isBeta;

    /**
     * Whether the source contains this flag's marker.
     */
    public boolean isLocal;

    /**
     * Whether the source contains this flag's marker.
     */
    public boolean isNumbered;

    /**
     * Whether the source contains this flag's marker.
     */
    public boolean isHidden;

    /**
     * Parses a source name into its structural components.
     *
     * @param src the raw name string
     */
    public NameParser(String src)
    {
        source = src;

        hasAlternate = source.contains(strings[12]);
        isBeta = source.contains(strings[22]);
        isLocal = source.contains(strings[14]);

        level = -1;

        if (source.contains(strings[21]))
            level = 1;

        if (source.contains(strings[17]))
            level = 2;

        number = parseNumber(source);

        isNumbered = source.contains(strings[25]);
        isHidden = source.contains(strings[30]);

        name = cleanName(source);
        displayName = stripSuffixes(source, true, false);
        hasReference = source.contains(strings[18]);
    }

    /**
     * Parses the number that follows the number marker.
     *
     * @param s input string
     * @return the parsed number, or -1 if none found
     */
    public static int parseNumber(String s)
    {
        int num = -1;
        String base = "";

        if (s.contains(strings[33]))
        {
            String[] splits = s.split(strings[16]);
            String tmp = strings[33] + splits[1].split(strings[29])[0];
            num = Integer.parseInt(splits[1].split(strings[29])[0]);
        }
        return num;
    }

    /**
     * Extracts the numbered part of a string, starting with its marker.
     *
     * @param s input string
     * @return the numbered part, or an empty string if none found
     */
    public static String extractBase(String s)
    {
        String base = "";

        if (s.contains(strings[33]))
        {
            String[] splits = s.split(strings[7]);
            base = strings[33] + splits[1].split(strings[11])[0];
        }

        return base;
    }

    /**
     * Removes common markers from a name.
     *
     * @param s input string
     * @param keepLevel whether to keep the level markers
     * @param keepNumberedPart whether to keep the numbered part
     * @return cleaned name
     */
    public static String stripSuffixes(String s, boolean keepLevel, boolean keepNumberedPart)
    {
        String cleaned = s.replace(strings[10], "")
                .replace(strings[23], "");

        if (!keepLevel)
            cleaned = cleaned.replace(strings[13], "")
                             .replace(strings[24], "");

        if (!keepNumberedPart)
            cleaned = cleaned.replace(extractBase(s), "");

        return cleaned;
    }

    /**
     * Produces a fully cleaned name by removing all known markers.
     *
     * @param s input string
     * @return cleaned name
     */
    public static String cleanName(String s)
    {
        String base = extractBase(s);

        return s.replace(strings[10], "")
                .replace(strings[23], "")
                .replace(strings[13], "")
                .replace(strings[24], "")
                .replace(strings[26], "")
                .replace(strings[19], "")
                .replace(strings[5], "")
                .replace(strings[8], "")
                .replace(strings[27], "")
                .replace(base, "");
    }

    /**
     * Generates a lookup key based on name attributes and formatter state.
     *
     * @return constructed key string
     */
    public static String buildKey(String name, int level, int num, boolean betaFormatter, 
            boolean localFormatter, boolean numbered, boolean hidden, boolean ref)
    {
        int currentMode = NameParser.getMode();

        String f = strings[0];

        if (strings[31].equals(name))
        {
            f += strings[2];

            switch (level)
            {
                case 1:
                    f += strings[13];

                    if (currentMode == 0)
                    {
                        break;
                    }

                case 2:
                    f += strings[24];
            }

            if (num != -1)
                f += strings[9] + num;

            return f;
        }

        if (numbered)
        {
            f += strings[6];

            switch (level)
            {
                case 1:
                    f += strings[13];

                    if (currentMode == 0)
                    {
                        break;
                    }

                case 2:
                    f += strings[24];
            }

            if (num != -1)
                f += strings[33] + num;

            if (hidden)
                f += strings[10];

            return f;
        }

        if (localFormatter)
            f += strings[28];
        f += "" + name;

        if (!localFormatter && !name.toLowerCase().contains(strings[1]) && !name.toLowerCase().contains(strings[15]))
            f += betaFormatter ? strings[8] : strings[20];

        switch (level)
        {
            case 1:
                f += strings[13];

                if (currentMode == 0)
                {
                    break;
                }

            case 2:
                f += strings[24];
        }

        if (num != -1)
            f += strings[33] + num;

        if (hidden)
            f += strings[10];

        if (!localFormatter && ref)
            f += strings[23];

        return f;
    }

    /**
     * Builds a prefixed name with level and number markers appended.
     *
     * @return constructed name with appended suffixes
     */
    public static String buildSuffixedName(String name, int level, int num)
    {
        int currentMode = NameParser.getMode();

        String f = prefixed(name);

        switch (level)
        {
            case 1:
                f += strings[13];

                if (currentMode == 0)
                {
                    break;
                }

            case 2:
                f += strings[24];
        }

        if (num != -1)
            f += strings[33] + num + "";

        return f;
    }

    /**
     * Adds the key prefix to a name; one name maps to a fixed key instead.
     *
     * @param name input name
     * @return prefixed name
     */
    public static String prefixed(String name)
    {
        if (strings[4].equalsIgnoreCase(name))
            return strings[3];

        return strings[32] + strings[28] + "" + name;
    }

    /**
     * Resolves a value from a PropertyMap using progressively relaxed key constraints.
     *
     * @return resolved value or null if not found
     */
    public static Object lookupValue(PropertyMap values, String name, int level, int number, 
            boolean beta, boolean local, boolean numbered, boolean hidden, boolean ref)
    {
        String key = buildKey(name, level, number, beta, local, numbered, hidden, ref);

        if (values.containsKey(key))
            return values.get(key);

        key = buildKey(name, -1, number, beta, local, numbered, hidden, ref);

        if (values.containsKey(key))
            return values.get(key);

        key = buildKey(name, -1, -1, beta, local, numbered, hidden, ref);

        if (values.containsKey(key))
            return values.get(key);

        return null;
    }

    /**
     * Resolves a value from a PropertyMap using a parser-derived configuration.
     *
     * @return resolved value or null
     */
    public static Object lookupFor(PropertyMap values, NameParser parser)
    {
        return lookupValue(values, parser.name, parser.level, parser.number, 
                parser.isBeta, parser.isLocal, parser.isNumbered, parser.isHidden, parser.hasReference);
    }

    /**
     * Checks whether the looked-up value lies strictly between the point's x and y.
     *
     * @return 1 if match, 0 if no match, -1 if unable to determine
     */
    public static int angleMatch(PropertyMap values, String name, int level, int num, Point2d range)
    {
        int currentMode = NameParser.getMode();

        if (values == null || name == null || range == null)
            return -1;
        
        Object obj = lookupValue(values, name, level, num, false, false, false, false, false);

        if(obj == null)
            return -1;
        
        double ang = (double) obj;
        String key = buildKey(name, level, num, false, false, false, false, false);
        
        if (Flusher.isAngular(key))
        {
            // reduces a copy of the angle; the comparisons below use the original value
            double norm = ang;

            if (norm < 0)
            {
                norm += Math.PI;

                if (currentMode != 0)
                    norm -= Math.PI;
            }

            while (norm > Math.PI)
                norm -= Math.PI;

            if (ang > range.x && ang < range.y)
                return 1;

            if (ang - Math.PI > range.x && ang - Math.PI < range.y)
                return 1;

            return 0;
        }

        if (ang > range.x && ang < range.y)
            return 1;

        return 0;
    }
    
    private static int mode = 0;
    
    public static void setMode(int i)
    {
        mode = i;
    }
    
    public static int getMode()
    {
        return mode;
    }
    
    public static int getLimit()
    {
        return getMode() == 0 ? 10 : 0;
    }

    private static final String [] strings;

    static
    {
        String[] array = new String[34];
        int n = 0;
        setMode(0);
        String s = "";
        int length = s.length();
        char c = '\u0003';
        int pos = -1;
        int key = 48;

        while (true)
        {
            pos++;
            char[] chars = s.substring(pos, pos + c).toCharArray();
            int k = 0;

            do
            {
                int mask;

                switch (k % 7)
                {
                    case 0:
                        mask = 111;
                        break;
                    case 1:
                        mask = 70;
                        break;
                    case 2:
                        mask = 127;
                        break;
                    case 3:
                        mask = 19;
                        break;
                    case 4:
                        mask = 91;
                        break;
                    case 5:
                        mask = 99;
                        break;
                    default:
                        mask = 34;
                        break;
                }

                chars[k] ^= (char) (key ^ mask);
                k++;
            } while (k < chars.length);

            array[n++] = new String(chars).intern();

            if ((pos += c) < length)
            {
                c = s.charAt(pos);
                continue;
            }

            if (key == 90)
                break;

            // the second block of strings is decoded with another key
            s = "";
            length = s.length();
            c = '\u0003';
            pos = -1;
            key = 90;
        }

        strings = array;
    }
}
