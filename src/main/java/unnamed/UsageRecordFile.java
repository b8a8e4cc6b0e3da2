/*
 * Loads a text file of usage records into a list of field maps and renders them back as
 * separator-joined lines. The constructor accepts only an existing file whose lower-cased name
 * ends with the suffix in constants[0], then calls load. load derives two letter fields and a base
 * name from the file name, then parses each non-empty line with parseRecord and drops lines that
 * yield an empty map. toString writes one line per record, repeating the file-level letters, base
 * name and absolute path beside each record's own fields.
 */
package unnamed;

import annotation.Tracked;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UsageRecordFile {

    private File file;
    /**
     * The two letters and baseName stay null until load sets them; baseName stays null when load's
     * name check fails, and toString then prints "null" for it.
     */
    private String firstLetter;
    private String secondLetter;
    private String baseName;
    /**
     * One map per accepted line, in file order; a map has no key for a field its line lacked, and
     * toString prints such fields as "null".
     */
    private ArrayList<Map<RecordField, String>> records;
    private char separator = ';';

    private static final String[] constants;

    // Decodes the string table from its two encoded pools.
    static {
        String[] decoded = new String[8];
        int count = 0;
        String pool = "";
        int poolLength = pool.length();
        int partLength = 4;
        int key = 91;
        boolean secondPool = false;
        int index = -1;
        while (true) {
            index++;
            char[] chars = pool.substring(index, index + partLength).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 52;
                        break;
                    case 1:
                        mask = 5;
                        break;
                    case 2:
                        mask = 59;
                        break;
                    case 3:
                        mask = 7;
                        break;
                    case 4:
                        mask = 88;
                        break;
                    case 5:
                        mask = 66;
                        break;
                    default:
                        mask = 10;
                        break;
                }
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
            pool = "";
            poolLength = pool.length();
            partLength = 9;
            key = 58;
            index = -1;
            secondPool = true;
        }
        constants = decoded;
    }


    /**
     * Directories, missing paths and names with the wrong suffix raise IllegalArgumentException,
     * so every constructed object has a file and has run load.
     */
    public UsageRecordFile(File file, char separator) {
        if (file.isFile() && file.getName().toLowerCase()
                .endsWith(constants[0])) {
            Log.logger.info(constants[7] + file
                    .getName());
            this.file = file;
            // The list must exist before load runs, because load appends to it.
            this.records = new ArrayList<>();
            firstLetter = null;
            secondLetter = null;
            baseName = null;
            this.separator = separator;
            load();
        } else {
            throw new IllegalArgumentException(constants[5] + file);
        }

    }

    private void load() {
        // Splitting on the empty pattern yields one-character pieces, so the two letters are the
        // first two characters of the file name.
        String[] filenameSpl = file.getName().split("");
        firstLetter = filenameSpl[0];
        secondLetter = filenameSpl[1];
        // baseName is built only when a third piece exists and, once trimmed, does not contain
        // constants[6].
        if (filenameSpl.length > 2 && !filenameSpl[2].trim().contains(constants[6])) {
            StringBuilder b = new StringBuilder();
            for (int i = 2; i < filenameSpl.length; i++) {
                // The ternary adds nothing in either branch, so the pieces are simply rejoined.
                b.append(filenameSpl[i] + (i == filenameSpl.length - 1 ? "" : ""));
            }
            baseName = b.toString();
            // Drops everything from the last dot; for example, abreport.x gives baseName report.
            baseName = baseName.substring(0, baseName.lastIndexOf('.'));
        }
        else {
            Log.logger.info(constants[2]);
        }
        try {
            // Reads with the platform default charset and splits on \n only; a trailing \r is
            // later removed by the trims in parseRecord.
            String contents = new String(Files.readAllBytes(file.toPath()));
            for (String s : contents.split("\n")) {
                if (!s.isEmpty()) {
                    Map<RecordField, String> rec = parseRecord(s);
                    if (!rec.isEmpty()) {
                        records.add(rec);
                    }
                }
            }
        } catch (IOException e) {
            // The read fails before any record is added, so the object stays usable with an empty
            // record list.
            Log.logger.error(constants[1]
                                  + file.getAbsolutePath());
            e.printStackTrace();
        }
    }

    @Tracked
    private Map<RecordField, String> parseRecord(String line) {
        // An empty map is returned for an unsupported piece count, and load treats it as a
        // rejected line.
        Map<RecordField, String> record = new HashMap<>();
        String[] parts = line.split("");
        switch (parts.length) {
            case 3:
                break;
            // Only 4- and 5-field lines carry a duration in their last field
            case 4:
            case 5:
                record.put(RecordField.DURATION, parts[parts.length - 1].trim());
                break;
            // Otherwise
            default:
                Log.logger.error(constants[3] + line);
                return record;
        }
        // Piece 0 is the start date and piece 2 holds the licence; piece 1 is not stored.
        record.put(RecordField.DATE_STARTED, parts[0].trim());
        // Text before the first constants[4] match is the licence, and the text after it, if any,
        // is the end date; any further pieces are ignored.
        String[] rawLic = parts[2].split(constants[4]);
        record.put(RecordField.LICENCE, rawLic[0].trim());
        if (rawLic.length > 1) {
            record.put(RecordField.DATE_ENDED, rawLic[1].trim());
        }
        return record;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        for (Map<RecordField, String> rec : records) {
            // Fields go out in a fixed order: the two letters, licence, start, end, duration,
            // baseName and path. Every field, the last included, is followed by the separator
            // before the newline.
            b.append(firstLetter + separator);
            b.append(secondLetter + separator);
            b.append(rec.get(RecordField.LICENCE) + separator);
            b.append(rec.get(RecordField.DATE_STARTED) + separator);
            b.append(rec.get(RecordField.DATE_ENDED) + separator);
            b.append(rec.get(RecordField.DURATION) + separator);
            b.append(baseName + separator);
            b.append(file.getAbsolutePath() + separator);

            b.append('\n');
        }

        return b.toString();
    }
}
