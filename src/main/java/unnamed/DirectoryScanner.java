/*
 * Walks a directory tree depth-first and collects the directories that hold a marker file. A
 * marker file is one whose name is the directory's own name followed by one of three suffixes from
 * the decoded string table. collectFiles recurses into each child until it reaches such a
 * directory, then stops descending and returns that directory alone; hasMarkerFile does the check
 * for one directory. Both methods read the constants table that the static initializer fills once.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;

public class DirectoryScanner {
    /**
     * Filled only by the static block: entries 1 to 3 are the marker suffixes, and entries 0 and 4
     * prefix the log messages.
     */
    private static final String[] constants;

    // Decodes the string table from its two encoded pools.
    static {
        String[] decoded = new String[5];
        int count = 0;
        String pool = "";
        int poolLength = pool.length();
        int partLength = 22;
        int key = 90;
        boolean secondPool = false;
        int index = -1;
        while (true) {
            index++;
            // Parts are length-prefixed: after a part is read, the char that follows it holds the
            // next part's length, and the index++ at the loop top steps over that char.
            char[] chars = pool.substring(index, index + partLength).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 14;
                        break;
                    case 1:
                        mask = 98;
                        break;
                    case 2:
                        mask = 124;
                        break;
                    case 3:
                        mask = 79;
                        break;
                    case 4:
                        mask = 89;
                        break;
                    case 5:
                        mask = 4;
                        break;
                    default:
                        mask = 24;
                        break;
                }
                // Each char is XORed with the pool key combined with a mask that cycles through
                // seven values by position.
                chars[i] = (char) (chars[i] ^ (key ^ mask));
            }
            decoded[count++] = new String(chars).intern();
            if ((index += partLength) < poolLength) {
                partLength = pool.charAt(index);
                continue;
            }
            if (secondPool) {
                break;
            }
            // Once the first pool runs out, the loop restarts on the second pool with its own key
            // and first part length; finishing that pool ends the loop.
            pool = "";
            poolLength = pool.length();
            partLength = 4;
            key = 53;
            index = -1;
            secondPool = true;
        }
        constants = decoded;
    }

    public static ArrayList<File> collectFiles(File dir) {
        ArrayList<File> files = new ArrayList<>();
        try {
            // Plain files and missing paths give an empty list, which is also where the recursion
            // ends at leaves.
            if (!dir.isDirectory()) {
                return files;
            }

            // A marked directory is returned without scanning below it, so marked directories
            // nested inside it are never collected.
            if (hasMarkerFile(dir)) {
                Log.logger.info(constants[4] + dir.getName() + "");
                files.add(dir);
                return files;
            } else {
                Log.logger.info(constants[0] + dir.getName());
                for (File f : dir.listFiles()) {
                    files.addAll(collectFiles(f));
                }
            }

        } catch (NullPointerException npe) {
            // listFiles() returns null for unreadable directories; keep what was collected
        }
        // Results from sibling subtrees are concatenated in the order listFiles returned them.
        return files;
    }

    /**
     * Throws NullPointerException when dir cannot be listed; collectFiles catches it.
     */
    private static boolean hasMarkerFile(File dir) throws NullPointerException {
        for (File f : dir.listFiles()) {
            if (f.isFile()) {

                // The whole name is compared ignoring case, so directory Foo matches a file named
                // FOO plus the suffix in any case.
                if (f.getName().equalsIgnoreCase(dir.getName()	+ constants[3])) {
                    return true;

                }
                if (f.getName().equalsIgnoreCase(dir.getName() + constants[2])) {
                    return true;
                }
                if (f.getName().equalsIgnoreCase(dir.getName() + constants[1])) {
                    return true;
                }
            }
        }

        return false;
    }
}
