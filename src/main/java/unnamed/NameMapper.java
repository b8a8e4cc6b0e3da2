/*
 * Translates class descriptors, method names and field names through a table keyed by the message
 * digest of a composed lookup string. Each public remap method builds a candidate from the owner's
 * slash-separated name, the separator, the member name and, for methods, the argument type names,
 * then passes it to lookupDigest. lookupDigest hashes the candidate with the shared MessageDigest
 * and finds the BigInteger of that hash in digestNames. It unmasks the stored text by XOR with the
 * digest of the candidate plus salt, and caches hits and misses. When the owner's own key misses,
 * the names that hierarchyNames gathers from its superclasses and interfaces are tried in order.
 * While digest is null, every public method returns its input unchanged.
 */
package unnamed;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * All fields and methods are static, so the lookup tables, caches and the one MessageDigest are
 * shared by every caller in the JVM.
 */
public class NameMapper {
    /**
     * Joins parts of a lookup key: it is appended after the class name in descriptor keys, and
     * before the member name and after each later part in method keys.
     */
    private static String separator;
    private static final boolean enabled = false;
    /**
     * Maps a candidate string to its unmasked name, or to the empty string for a candidate known
     * to miss; it is touched only inside the synchronized lookupDigest.
     */
    private static ConcurrentHashMap cache;
    /**
     * Maps an owner's Class.getName() to the ArrayList of slash-separated supertype names that
     * collectSupertypes built for it, so each hierarchy is walked once per name.
     */
    private static ConcurrentHashMap hierarchyCache;
    /**
     * Keyed by the signed BigInteger of a digest and holding masked names; this matches the
     * BigInteger-to-name pairs that loadEntries stores.
     */
    private static ConcurrentHashMap digestNames;
    /**
     * Per-class override for the name a parameter type contributes to a method key; classes absent
     * here fall back to their slashed getName().
     */
    private static ConcurrentHashMap classNames;
    /**
     * Appended to a candidate before hashing it a second time, so the XOR mask differs from the
     * digest used as the table key.
     */
    private static String salt;
    /**
     * Charset name passed to getBytes both when hashing a candidate and when building its mask.
     */
    private static String charset;
    /**
     * Stateful digest shared by lookupDigest and xorWithDigest; both are static synchronized on
     * the class, so its use is serialized, and each resets it before feeding data.
     */
    private static MessageDigest digest;

    private static int counter;

    /**
     * Fills the given map from two encoded blocks, each turned into text by decodeString and
     * parsed by loadEntries.
     */
    private static void loadDefaults(ConcurrentHashMap target) {

        loadEntries(target, decodeString(-645, 16625));

        loadEntries(target, decodeString(-646, -25116));
    }

    private static void loadSecondBlock(ConcurrentHashMap target) {}

    private static void loadThirdBlock(ConcurrentHashMap target) {}

    private static void loadFourthBlock(ConcurrentHashMap target) {}

    private static void loadFifthBlock(ConcurrentHashMap target) {}

    private static void loadSixthBlock(ConcurrentHashMap target) {}

    private static void loadSeventhBlock(ConcurrentHashMap target) {}

    private static void loadEighthBlock(ConcurrentHashMap target) {}

    private static void loadNinthBlock(ConcurrentHashMap target) {}

    private static void loadTenthBlock(ConcurrentHashMap target) {}

    private static void loadEleventhBlock(ConcurrentHashMap target) {}

    // Entries are stored as length-prefixed pairs: the name, then its digest key in base 36.
    private static void loadEntries(ConcurrentHashMap target, String data) {

        // The cursor walks the data as alternating length-prefixed parts; the prefix is a single
        // char whose numeric code is the part length, so one part can hold at most 65535 chars.
        int cursor = 0;
        int limit = data.length();

        // The loop body runs before any end check, so empty data fails at the first charAt with
        // StringIndexOutOfBoundsException.
        while (true) {

            // For example, a char with code 3 followed by "abc" yields the key "abc", and the
            // cursor moves past all four chars.
            int keyLen = data.charAt(cursor);
            cursor++;

            String key = data.substring(cursor, cursor + keyLen);
            cursor += key.length();

            // The value part follows the same layout: one length char, then that many chars of
            // base-36 text.
            int valLen = data.charAt(cursor);
            cursor++;

            String val = data.substring(cursor, cursor + valLen);
            cursor += val.length();

            // Base-36 digits are 0-9 then a-z, so "z" parses to 35 and "10" to 36; a leading minus
            // sign gives a negative key, which matters because digests are read as signed numbers.
            BigInteger bi = new BigInteger(val, 36);

            // The number becomes the key and the text the value; a repeated number overwrites the
            // earlier name.
            target.put(bi, key);

            // The end is checked only after a whole pair, so data that stops partway through a
            // pair throws from substring instead of ending the loop.
            if (cursor >= limit) {

                break;

            }
        }
    }

    /**
     * Remaps a class name or field-type descriptor, keeping any array brackets and the L...;
     * wrapper. For example, "[[Lpkg.A;" gives bracketPos 2 and namePart "pkg/A", and the lookup
     * uses "pkg/A" plus separator; a result "x/y" is returned as "[[Lx.y;".
     */
    public static String remapDescriptor(String desc) {
        if (digest == null) {

            return desc;

        }

        try {

            // With no '[' lastIndexOf returns -1, and the increment makes it 0, so the whole
            // string becomes namePart; otherwise bracketPos equals the bracket count for a leading
            // bracket run.
            int bracketPos = desc.lastIndexOf("[");

            bracketPos++;

            String namePart = desc.substring(bracketPos);

            // An array of a primitive such as "[I" leaves a one-char namePart and is returned as
            // is.
            if (bracketPos > 0) {

                if (namePart.length() == 1) {

                    return desc;

                }
            }

            boolean looksLikeClass = false;

            // Only a part that both starts with 'L' and ends with ';' is unwrapped; a bare "pkg.A"
            // is looked up as it stands.
            if (namePart.charAt(0) == 'L') {

                if (namePart.charAt(namePart.length() - 1) == ';') {

                    looksLikeClass = true;

                    namePart = namePart.substring(1, namePart.length() - 1);

                }
            }

            // Dotted input is looked up in slash form and converted back afterwards, so the output
            // keeps the caller's separator style.
            boolean hadDot = namePart.indexOf('.') > -1;

            if (hadDot) {

                namePart = namePart.replace('.', '/');

            }

            StringBuilder sb0 = new StringBuilder();

            sb0.append(namePart);
            sb0.append(separator);

            String candidate = sb0.toString();

            String resolved = lookupDigest(candidate);

            // A miss returns the original string unchanged, with brackets and wrapper as given.
            if (resolved == null) {

                return desc;

            }

            if (hadDot) {

                resolved = resolved.replace('/', '.');

            }

            StringBuilder out = new StringBuilder();

            int bCount = 0;

            // Re-adds exactly as many '[' as were before the name part.
            while (bCount < bracketPos) {

                out.append('[');
                bCount++;
            }

            if (looksLikeClass) {

                out.append('L');

            }

            out.append(resolved);

            if (looksLikeClass) {

                out.append(';');

            }

            return out.toString();

        } catch (Throwable t) {


        }

        // Any Throwable from the steps above also yields the input; an empty desc, for example,
        // fails at charAt(0) and comes back as "".
        return desc;
    }

    /**
     * Builds a method key from the owner's slashed name, then separator, name, separator, and each
     * argument's mapped name followed by a separator. For owner pkg.A, name m and args {String},
     * that gives pkg/A, sep, m, sep, java/lang/String, sep. The owner's key is tried first, then
     * the keys of its supertypes.
     */
    public static String remapMethod(String name, Class owner, Class[] args) {

        if (digest == null) {

            return name;

        }

        // Without an owner there is no class part to build a key from, so the name is returned as
        // is.
        if (owner == null) {

            return name;

        }

        try {

            String className = owner.getName().replace('.', '/');

            StringBuilder skeleton = new StringBuilder();
            skeleton.append(separator);
            skeleton.append(name);
            skeleton.append(separator);

            // Null and empty argument arrays both leave the key ending right after the name's
            // trailing separator.
            if (args != null) {

                if (args.length > 0) {

                    int idx = 0;

                    while (true) {

                        if (idx >= args.length) {

                            break;

                        }

                        Class a = args[idx];

                        // Uses the classNames override when present, so a parameter's key part can
                        // differ from its runtime class name.
                        skeleton.append(mappedName(a));
                        skeleton.append(separator);

                        idx++;
                    }
                }
            }

            String part = skeleton.toString();

            // The owner's own key wins; the hierarchy is searched only when it misses.
            String direct = lookupDigest(className + part);

            if (direct != null) {

                return direct;

            }

            String derived = lookupInHierarchy(owner, part);

            if (derived != null) {

                return derived;

            }

            return name;

        } catch (Throwable t) {


        }

        // Reached only when a Throwable was caught; any failure during lookup leaves the name
        // unchanged.
        return name;
    }

    /**
     * Builds the key from the owner's slashed name, separator and field name, with no trailing
     * separator. A field key therefore never equals a method key for the same name, because method
     * keys always end with a separator.
     */
    public static String remapField(Class owner, String name) {

        if (digest == null) {

            return name;

        }

        if (owner == null) {

            return name;

        }

        try {

            String className = owner.getName().replace('.', '/');

            StringBuilder skeleton = new StringBuilder();
            skeleton.append(separator);
            skeleton.append(name);

            String part = skeleton.toString();

            String direct = lookupDigest(className + part);

            if (direct != null) {

                return direct;

            }

            String derived = lookupInHierarchy(owner, part);

            if (derived != null) {

                return derived;

            }

            return name;

        } catch (Throwable t) {


        }

        return name;
    }

    // Results are cached; an empty string marks a candidate known to have no mapping.
    private static synchronized String lookupDigest(String candidate) {

        // A null result means this candidate has never been computed; a cached "" means it was
        // computed and missed.
        String result = (String) cache.get(candidate);

        if (result == null) {

            if (result != "") {

                // The shared digest is reset first so no bytes left over from an earlier call
                // reach this hash.
                digest.reset();

                byte[] data = null;

                try {

                    data = candidate.getBytes(charset);

                    digest.update(data);

                } catch (UnsupportedEncodingException e) {


                }

                byte[] hash = digest.digest();

                // BigInteger(byte[]) reads the hash as signed big-endian two's complement, so a
                // hash whose first byte is 0x80 or more gives a negative key.
                BigInteger bi = new BigInteger(hash);

                result = (String) digestNames.get(bi);

                if (result != null) {

                    // A hit is stored masked and must be unmasked with the candidate's own salted
                    // digest before use or caching.
                    result = xorWithDigest(candidate, result);

                    cache.put(candidate, result);

                } else {

                    // ConcurrentHashMap does not accept null values, so the empty string stands
                    // for a miss and stops the same candidate from being hashed again.
                    cache.put(candidate, "");

                }
            }
        }

        // The reference comparison holds for the cached sentinel because it is the same interned
        // "" literal that was stored.
        if (result == "") {

            return null;

        }

        return result;
    }

    // Unmasks the stored name with the digest of the salted candidate.
    private static synchronized String xorWithDigest(String name, String encoded) {

        // Reset so only the salted seed feeds this digest.
        digest.reset();

        // The mask depends on the exact candidate, so the same stored text unmasks differently
        // under different candidates.
        String seedStr = name + salt;

        byte[] seedBytes = null;

        try {

            seedBytes = seedStr.getBytes(charset);

        } catch (UnsupportedEncodingException e) {


        }

        digest.update(seedBytes);

        byte[] maskSource = digest.digest();

        // Each stored char is XORed with one digest byte, so the result has the same length as the
        // stored text.
        char[] targetChars = encoded.toCharArray();

        StringBuilder sb = new StringBuilder(targetChars.length);

        int pos = 0;

        while (true) {

            if (pos >= targetChars.length) {

                break;

            }

            char current = targetChars[pos];

            int maskByte;

            // Both branches pick byte pos mod digest length, because for every pos below length
            // minus one, pos mod length is pos itself. With a 16-byte digest, char 17 uses byte 1.
            if (pos < maskSource.length - 1) {

                maskByte = maskSource[pos];

            } else {

                int mod = pos % maskSource.length;

                maskByte = maskSource[mod];

            }

            // Digest bytes are signed, so a negative byte widens with its sign bits set; -2
            // becomes the char 0xFFFE and flips the high bits of the stored char as well.
            char mask = (char) maskByte;

            // XOR undoes itself, so applying the same mask to masked text restores the name.
            char xored = (char) (current ^ mask);

            sb.append(xored);

            pos++;
        }

        return sb.toString();
    }

    /**
     * Appends the member part to each supertype name in hierarchyNames order and returns the first
     * hit, or null when none matches or the owner has no supertypes.
     */
    private static String lookupInHierarchy(Class owner, String part) {

        ArrayList names = hierarchyNames(owner);

        int size = names.size();

        int index = 0;

        while (true) {

            if (index >= size) {

                break;

            }

            String candidate = (String) names.get(index);

            String found = lookupDigest(candidate + part);

            if (found != null) {

                return found;

            }

            index++;
        }

        return null;
    }

    private static String mappedName(Class type) {

        if (classNames.containsKey(type)) {

            return (String) classNames.get(type);

        }

        String normal = type.getName();

        String slashed = normal.replace('.', '/');

        return slashed;
    }

    /**
     * Returns the cached list when this owner name was seen before, so a hierarchy is walked only
     * on its first lookup.
     */
    private static ArrayList hierarchyNames(Class owner) {

        String ownerName = owner.getName();

        ArrayList cached = (ArrayList) hierarchyCache.get(ownerName);

        if (cached != null) {

            return cached;

        }

        ArrayList result = new ArrayList();

        // This visited set lives only for one walk and keeps an interface reached through several
        // paths from being listed twice.
        ConcurrentHashMap visited = new ConcurrentHashMap();

        // The order is superclass chain first, depth-first, then interfaces. For C extends B
        // implements I, with B implements J, the list is B, java/lang/Object, J, I.
        collectSupertypes(owner, result, visited);

        hierarchyCache.put(ownerName, result);

        return result;
    }

    /**
     * Appends current's superclass, then that class's own supertypes by recursion, then each of
     * current's direct interfaces and their supertypes, skipping any type already in seen.
     */
    private static void collectSupertypes(Class current, ArrayList out, ConcurrentHashMap seen) {

        Class superClass = current.getSuperclass();

        // This loop always ends in its first pass, so it acts as a single check; a null
        // superclass, as for Object, interfaces and primitives, adds nothing here.
        while (true) {

            if (superClass != null) {

                // An already-listed superclass is skipped along with everything above it, since
                // those were added when it was first reached.
                if (seen.containsKey(superClass)) {

                    break;

                }

                String slashedName = internalName(superClass);

                out.add(slashedName);

                seen.put(superClass, superClass);

                collectSupertypes(superClass, out, seen);

                break;
            }

            break;
        }

        // getInterfaces returns only direct interfaces; their superinterfaces are reached by the
        // recursive call.
        Class[] interfaces = current.getInterfaces();

        int idx = 0;

        while (true) {

            if (idx >= interfaces.length) {

                break;

            }

            Class intf = interfaces[idx];

            // A seen interface is skipped without recursion, since its own supertypes were already
            // collected when it was first added.
            if (seen.containsKey(intf)) {

                idx++;

                continue;

            }

            String slashedIntf = internalName(intf);

            out.add(slashedIntf);

            seen.put(intf, intf);

            collectSupertypes(intf, out, seen);

            idx++;
        }
    }

    /**
     * Turns a binary class name into slash form, for example "java.lang.String" to
     * "java/lang/String".
     */
    private static String internalName(Class type) {

        String raw = type.getName();

        String slashed = raw.replace('.', '/');

        return slashed;
    }

    private static final String[] encodedStrings = {};

    /**
     * Holds each decoded string at its slot, with null until decodeString fills it.
     */
    private static final String[] decodedStrings = new String[encodedStrings.length];

    // Decodes and interns the stored string selected by the first argument, keyed by the second.
    private static String decodeString(int index1, int index2) {

        // The first argument is XORed with a fixed constant and cut to its low 16 bits to choose
        // the slot.
        int index = (index1 ^ 0xFFFFFD7B) & 0x0000ffff;

        // A filled slot is returned directly, so each entry is decoded at most once.
        String result = decodedStrings[index];

        if (result == null) {

            char[] chars = encodedStrings[index].toCharArray();

            int decodeByte;

            // The low 8 bits of the first char choose a starting byte from the fixed switch table;
            // cases cover 0 to 254, so default handles exactly 255.
            switch (chars[0] & 0xFF) {

                case 0:

                    decodeByte = 254;

                    break;

                case 1:

                    decodeByte = 145;

                    break;

                case 2:

                    decodeByte = 93;

                    break;

                case 3:

                    decodeByte = 126;

                    break;

                case 4:

                    decodeByte = 248;

                    break;

                case 5:

                    decodeByte = 184;

                    break;

                case 6:

                    decodeByte = 43;

                    break;

                case 7:

                    decodeByte = 89;

                    break;

                case 8:

                    decodeByte = 195;

                    break;

                case 9:

                    decodeByte = 18;

                    break;

                case 10:

                    decodeByte = 7;

                    break;

                case 11:

                    decodeByte = 4;

                    break;

                case 12:

                    decodeByte = 21;

                    break;

                case 13:

                    decodeByte = 70;

                    break;

                case 14:

                    decodeByte = 183;

                    break;

                case 15:

                    decodeByte = 150;

                    break;

                case 16:

                    decodeByte = 87;

                    break;

                case 17:

                    decodeByte = 48;

                    break;

                case 18:

                    decodeByte = 90;

                    break;

                case 19:

                    decodeByte = 243;

                    break;

                case 20:

                    decodeByte = 189;

                    break;

                case 21:

                    decodeByte = 162;

                    break;

                case 22:

                    decodeByte = 14;

                    break;

                case 23:

                    decodeByte = 199;

                    break;

                case 24:

                    decodeByte = 69;

                    break;

                case 25:

                    decodeByte = 71;

                    break;

                case 26:

                    decodeByte = 201;

                    break;

                case 27:

                    decodeByte = 8;

                    break;

                case 28:

                    decodeByte = 192;

                    break;

                case 29:

                    decodeByte = 61;

                    break;

                case 30:

                    decodeByte = 173;

                    break;

                case 31:

                    decodeByte = 160;

                    break;

                case 32:

                    decodeByte = 182;

                    break;

                case 33:

                    decodeByte = 134;

                    break;

                case 34:

                    decodeByte = 88;

                    break;

                case 35:

                    decodeByte = 119;

                    break;

                case 36:

                    decodeByte = 116;

                    break;

                case 37:

                    decodeByte = 86;

                    break;

                case 38:

                    decodeByte = 92;

                    break;

                case 39:

                    decodeByte = 74;

                    break;

                case 40:

                    decodeByte = 75;

                    break;

                case 41:

                    decodeByte = 133;

                    break;

                case 42:

                    decodeByte = 239;

                    break;

                case 43:

                    decodeByte = 123;

                    break;

                case 44:

                    decodeByte = 38;

                    break;

                case 45:

                    decodeByte = 193;

                    break;

                case 46:

                    decodeByte = 217;

                    break;

                case 47:

                    decodeByte = 65;

                    break;

                case 48:

                    decodeByte = 141;

                    break;

                case 49:

                    decodeByte = 58;

                    break;

                case 50:

                    decodeByte = 120;

                    break;

                case 51:

                    decodeByte = 156;

                    break;

                case 52:

                    decodeByte = 152;

                    break;

                case 53:

                    decodeByte = 51;

                    break;

                case 54:

                    decodeByte = 66;

                    break;

                case 55:

                    decodeByte = 10;

                    break;

                case 56:

                    decodeByte = 136;

                    break;

                case 57:

                    decodeByte = 235;

                    break;

                case 58:

                    decodeByte = 237;

                    break;

                case 59:

                    decodeByte = 188;

                    break;

                case 60:

                    decodeByte = 252;

                    break;

                case 61:

                    decodeByte = 180;

                    break;

                case 62:

                    decodeByte = 106;

                    break;

                case 63:

                    decodeByte = 204;

                    break;

                case 64:

                    decodeByte = 158;

                    break;

                case 65:

                    decodeByte = 171;

                    break;

                case 66:

                    decodeByte = 181;

                    break;

                case 67:

                    decodeByte = 30;

                    break;

                case 68:

                    decodeByte = 137;

                    break;

                case 69:

                    decodeByte = 2;

                    break;

                case 70:

                    decodeByte = 67;

                    break;

                case 71:

                    decodeByte = 114;

                    break;

                case 72:

                    decodeByte = 212;

                    break;

                case 73:

                    decodeByte = 240;

                    break;

                case 74:

                    decodeByte = 220;

                    break;

                case 75:

                    decodeByte = 146;

                    break;

                case 76:

                    decodeByte = 233;

                    break;

                case 77:

                    decodeByte = 207;

                    break;

                case 78:

                    decodeByte = 53;

                    break;

                case 79:

                    decodeByte = 213;

                    break;

                case 80:

                    decodeByte = 215;

                    break;

                case 81:

                    decodeByte = 185;

                    break;

                case 82:

                    decodeByte = 96;

                    break;

                case 83:

                    decodeByte = 253;

                    break;

                case 84:

                    decodeByte = 210;

                    break;

                case 85:

                    decodeByte = 172;

                    break;

                case 86:

                    decodeByte = 168;

                    break;

                case 87:

                    decodeByte = 78;

                    break;

                case 88:

                    decodeByte = 175;

                    break;

                case 89:

                    decodeByte = 111;

                    break;

                case 90:

                    decodeByte = 3;

                    break;

                case 91:

                    decodeByte = 161;

                    break;

                case 92:

                    decodeByte = 41;

                    break;

                case 93:

                    decodeByte = 174;

                    break;

                case 94:

                    decodeByte = 36;

                    break;

                case 95:

                    decodeByte = 62;

                    break;

                case 96:

                    decodeByte = 139;

                    break;

                case 97:

                    decodeByte = 155;

                    break;

                case 98:

                    decodeByte = 97;

                    break;

                case 99:

                    decodeByte = 225;

                    break;

                case 100:

                    decodeByte = 56;

                    break;

                case 101:

                    decodeByte = 247;

                    break;

                case 102:

                    decodeByte = 121;

                    break;

                case 103:

                    decodeByte = 112;

                    break;

                case 104:

                    decodeByte = 216;

                    break;

                case 105:

                    decodeByte = 227;

                    break;

                case 106:

                    decodeByte = 13;

                    break;

                case 107:

                    decodeByte = 245;

                    break;

                case 108:

                    decodeByte = 42;

                    break;

                case 109:

                    decodeByte = 241;

                    break;

                case 110:

                    decodeByte = 29;

                    break;

                case 111:

                    decodeByte = 47;

                    break;

                case 112:

                    decodeByte = 22;

                    break;

                case 113:

                    decodeByte = 178;

                    break;

                case 114:

                    decodeByte = 187;

                    break;

                case 115:

                    decodeByte = 129;

                    break;

                case 116:

                    decodeByte = 12;

                    break;

                case 117:

                    decodeByte = 76;

                    break;

                case 118:

                    decodeByte = 169;

                    break;

                case 119:

                    decodeByte = 32;

                    break;

                case 120:

                    decodeByte = 64;

                    break;

                case 121:

                    decodeByte = 17;

                    break;

                case 122:

                    decodeByte = 63;

                    break;

                case 123:

                    decodeByte = 49;

                    break;

                case 124:

                    decodeByte = 251;

                    break;

                case 125:

                    decodeByte = 85;

                    break;

                case 126:

                    decodeByte = 5;

                    break;

                case 127:

                    decodeByte = 157;

                    break;

                case 128:

                    decodeByte = 83;

                    break;

                case 129:

                    decodeByte = 118;

                    break;

                case 130:

                    decodeByte = 131;

                    break;

                case 131:

                    decodeByte = 122;

                    break;

                case 132:

                    decodeByte = 108;

                    break;

                case 133:

                    decodeByte = 31;

                    break;

                case 134:

                    decodeByte = 117;

                    break;

                case 135:

                    decodeByte = 198;

                    break;

                case 136:

                    decodeByte = 135;

                    break;

                case 137:

                    decodeByte = 6;

                    break;

                case 138:

                    decodeByte = 60;

                    break;

                case 139:

                    decodeByte = 72;

                    break;

                case 140:

                    decodeByte = 105;

                    break;

                case 141:

                    decodeByte = 54;

                    break;

                case 142:

                    decodeByte = 211;

                    break;

                case 143:

                    decodeByte = 35;

                    break;

                case 144:

                    decodeByte = 144;

                    break;

                case 145:

                    decodeByte = 82;

                    break;

                case 146:

                    decodeByte = 0;

                    break;

                case 147:

                    decodeByte = 19;

                    break;

                case 148:

                    decodeByte = 25;

                    break;

                case 149:

                    decodeByte = 159;

                    break;

                case 150:

                    decodeByte = 45;

                    break;

                case 151:

                    decodeByte = 16;

                    break;

                case 152:

                    decodeByte = 80;

                    break;

                case 153:

                    decodeByte = 244;

                    break;

                case 154:

                    decodeByte = 115;

                    break;

                case 155:

                    decodeByte = 77;

                    break;

                case 156:

                    decodeByte = 124;

                    break;

                case 157:

                    decodeByte = 34;

                    break;

                case 158:

                    decodeByte = 249;

                    break;

                case 159:

                    decodeByte = 68;

                    break;

                case 160:

                    decodeByte = 242;

                    break;

                case 161:

                    decodeByte = 209;

                    break;

                case 162:

                    decodeByte = 164;

                    break;

                case 163:

                    decodeByte = 40;

                    break;

                case 164:

                    decodeByte = 148;

                    break;

                case 165:

                    decodeByte = 128;

                    break;

                case 166:

                    decodeByte = 104;

                    break;

                case 167:

                    decodeByte = 197;

                    break;

                case 168:

                    decodeByte = 231;

                    break;

                case 169:

                    decodeByte = 91;

                    break;

                case 170:

                    decodeByte = 110;

                    break;

                case 171:

                    decodeByte = 218;

                    break;

                case 172:

                    decodeByte = 57;

                    break;

                case 173:

                    decodeByte = 46;

                    break;

                case 174:

                    decodeByte = 79;

                    break;

                case 175:

                    decodeByte = 73;

                    break;

                case 176:

                    decodeByte = 98;

                    break;

                case 177:

                    decodeByte = 151;

                    break;

                case 178:

                    decodeByte = 223;

                    break;

                case 179:

                    decodeByte = 166;

                    break;

                case 180:

                    decodeByte = 232;

                    break;

                case 181:

                    decodeByte = 20;

                    break;

                case 182:

                    decodeByte = 230;

                    break;

                case 183:

                    decodeByte = 219;

                    break;

                case 184:

                    decodeByte = 109;

                    break;

                case 185:

                    decodeByte = 94;

                    break;

                case 186:

                    decodeByte = 234;

                    break;

                case 187:

                    decodeByte = 59;

                    break;

                case 188:

                    decodeByte = 208;

                    break;

                case 189:

                    decodeByte = 37;

                    break;

                case 190:

                    decodeByte = 149;

                    break;

                case 191:

                    decodeByte = 11;

                    break;

                case 192:

                    decodeByte = 176;

                    break;

                case 193:

                    decodeByte = 52;

                    break;

                case 194:

                    decodeByte = 200;

                    break;

                case 195:

                    decodeByte = 95;

                    break;

                case 196:

                    decodeByte = 177;

                    break;

                case 197:

                    decodeByte = 107;

                    break;

                case 198:

                    decodeByte = 205;

                    break;

                case 199:

                    decodeByte = 44;

                    break;

                case 200:

                    decodeByte = 163;

                    break;

                case 201:

                    decodeByte = 140;

                    break;

                case 202:

                    decodeByte = 147;

                    break;

                case 203:

                    decodeByte = 170;

                    break;

                case 204:

                    decodeByte = 203;

                    break;

                case 205:

                    decodeByte = 194;

                    break;

                case 206:

                    decodeByte = 100;

                    break;

                case 207:

                    decodeByte = 179;

                    break;

                case 208:

                    decodeByte = 101;

                    break;

                case 209:

                    decodeByte = 26;

                    break;

                case 210:

                    decodeByte = 167;

                    break;

                case 211:

                    decodeByte = 202;

                    break;

                case 212:

                    decodeByte = 103;

                    break;

                case 213:

                    decodeByte = 81;

                    break;

                case 214:

                    decodeByte = 238;

                    break;

                case 215:

                    decodeByte = 99;

                    break;

                case 216:

                    decodeByte = 39;

                    break;

                case 217:

                    decodeByte = 236;

                    break;

                case 218:

                    decodeByte = 228;

                    break;

                case 219:

                    decodeByte = 142;

                    break;

                case 220:

                    decodeByte = 143;

                    break;

                case 221:

                    decodeByte = 27;

                    break;

                case 222:

                    decodeByte = 24;

                    break;

                case 223:

                    decodeByte = 55;

                    break;

                case 224:

                    decodeByte = 125;

                    break;

                case 225:

                    decodeByte = 191;

                    break;

                case 226:

                    decodeByte = 130;

                    break;

                case 227:

                    decodeByte = 214;

                    break;

                case 228:

                    decodeByte = 224;

                    break;

                case 229:

                    decodeByte = 9;

                    break;

                case 230:

                    decodeByte = 28;

                    break;

                case 231:

                    decodeByte = 226;

                    break;

                case 232:

                    decodeByte = 186;

                    break;

                case 233:

                    decodeByte = 15;

                    break;

                case 234:

                    decodeByte = 84;

                    break;

                case 235:

                    decodeByte = 50;

                    break;

                case 236:

                    decodeByte = 221;

                    break;

                case 237:

                    decodeByte = 113;

                    break;

                case 238:

                    decodeByte = 132;

                    break;

                case 239:

                    decodeByte = 153;

                    break;

                case 240:

                    decodeByte = 33;

                    break;

                case 241:

                    decodeByte = 190;

                    break;

                case 242:

                    decodeByte = 196;

                    break;

                case 243:

                    decodeByte = 127;

                    break;

                case 244:

                    decodeByte = 102;

                    break;

                case 245:

                    decodeByte = 255;

                    break;

                case 246:

                    decodeByte = 246;

                    break;

                case 247:

                    decodeByte = 229;

                    break;

                case 248:

                    decodeByte = 206;

                    break;

                case 249:

                    decodeByte = 222;

                    break;

                case 250:

                    decodeByte = 250;

                    break;

                case 251:

                    decodeByte = 138;

                    break;

                case 252:

                    decodeByte = 23;

                    break;

                case 253:

                    decodeByte = 154;

                    break;

                case 254:

                    decodeByte = 1;

                    break;

                default:

                    decodeByte = 165;

                    break;
            }

            int b1 = decodeByte;

            // keyA is the low byte of the second argument minus the table byte, brought into 0 to
            // 255; a low byte of 16 with a table byte of 20 gives -4, then 252.
            int keyA = (index2 & 255) - b1;

            if (keyA < 0) {

                keyA = keyA + 256;

            }

            // keyB is the same computation on the second byte of the second argument.
            int keyB = ((index2 & 0xFFFF) >>> 8) - b1;

            if (keyB < 0) {

                keyB = keyB + 256;

            }

            int ia = 0;

            // Even positions, including the first char, are XORed with keyA, and odd positions
            // with keyB; since both keys stay within 0 to 255, only the low 8 bits of each char
            // change.
            while (ia < chars.length) {

                int mod = ia % 2;

                if (mod == 0) {

                    int idx = ia;

                    char val = chars[idx];

                    int xored = val ^ keyA;

                    chars[idx] = (char) xored;

                    // Rotates the key right by 3 within 8 bits (stray high bits are dropped by the
                    // later mask), then mixes in the just-decoded char. A key of 1 becomes 32
                    // before the XOR, so later keys depend on earlier output.
                    keyA = (keyA >>> 3 | keyA << 5);

                    keyA = (keyA ^ chars[ia]) & 255;

                } else {

                    int idx = ia;

                    char val = chars[idx];

                    int xored = val ^ keyB;

                    chars[idx] = (char) xored;

                    keyB = (keyB >>> 3 | keyB << 5);

                    keyB = (keyB ^ chars[ia]) & 255;
                }

                ia++;
            }

            String finish = new String(chars);

            // The decoded text is interned and stored, so later calls return the same instance
            // without decoding again.
            finish = finish.intern();

            decodedStrings[index] = finish;
        }

        return decodedStrings[index];
    }
}
