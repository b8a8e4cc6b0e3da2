package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

/** Finds media files. */
public final class MediaFileUtil {

    private MediaFileUtil() {
    }

    /**
     * The records of the image files (by extension) in the folder and in its direct subfolders
     * (ScanMode.BOTH), in name order.
     */
    public static List<Record> scanFiles(File folder, ScanMode mode) {
        List<Record> records = new ArrayList<>();
        File[] files = folder.listFiles();
        if (files == null)
            return records;
        Arrays.sort(files);
        for (File file : files) {
            if (isImageFile(file))
                records.add(new Record(file));
        }
        for (File dir : files) {
            if (!dir.isDirectory())
                continue;
            File[] inner = dir.listFiles(MediaFileUtil::isImageFile);
            Arrays.sort(inner);
            for (File file : inner)
                records.add(new Record(file));
        }
        return records;
    }

    /**
     * Adds the records of the image files in the folder and its direct subfolders to the list;
     * leaves the list as it is when the folder is null or no folder.
     */
    public static List<Record> scanFiles(File folder, List<Record> list) {
        if (folder != null && folder.isDirectory())
            list.addAll(scanFiles(folder, ScanMode.BOTH));
        return list;
    }

    /** Takes folders and the orientation record files (see {@link Record#FORMAT}) in them. */
    public static final java.io.FileFilter fileFilter = file -> file.isDirectory() || Record.FORMAT.accepts(file);

    /** Whether the file is an image file that ImageIO reads (by its extension). */
    static boolean isImageFile(File file) {
        if (!file.isFile())
            return false;
        String name = file.getName().toLowerCase(Locale.ROOT);
        for (String suffix : ImageIO.getReaderFileSuffixes()) {
            if (!suffix.isEmpty() && name.endsWith("." + suffix.toLowerCase(Locale.ROOT)))
                return true;
        }
        return false;
    }

    // ---- the ID3 (version 1.1) tag of audio files: the last 128 bytes, "TAG" and fixed-size fields ----

    /** The names of the tags that {@link #readTags} gives and {@link #updateFileEntry} sets. */
    public static final String TITLE = "title", ARTIST = "artist", ALBUM = "album", YEAR = "year",
            COMMENT = "comment", TRACK = "track";

    private static final int TAG_SIZE = 128;
    private static final String[] FIELDS = { TITLE, ARTIST, ALBUM, YEAR, COMMENT };
    private static final int[] OFFSETS = { 3, 33, 63, 93, 97 };
    private static final int[] LENGTHS = { 30, 30, 30, 4, 30 };

    /** @return the last 128 bytes of the file if they are an ID3 tag, else null */
    private static byte[] readTag(java.io.RandomAccessFile in) throws java.io.IOException {
        if (in.length() < TAG_SIZE)
            return null;
        byte[] tag = new byte[TAG_SIZE];
        in.seek(in.length() - TAG_SIZE);
        in.readFully(tag);
        return tag[0] == 'T' && tag[1] == 'A' && tag[2] == 'G' ? tag : null;
    }

    /**
     * The tags of an audio file: title, artist, album, year, comment and, when set, the track number.
     * A file without a tag (or that can't be read) has none.
     */
    public static PropertyMap readTags(File file) {
        PropertyMap tags = new PropertyMap();
        try (java.io.RandomAccessFile in = new java.io.RandomAccessFile(file, "r")) {
            byte[] tag = readTag(in);
            if (tag == null)
                return tags;
            boolean hasTrack = tag[125] == 0 && tag[126] != 0;
            for (int i = 0; i < FIELDS.length; i++) {
                int length = FIELDS[i] == COMMENT && hasTrack ? 28 : LENGTHS[i];
                tags.put(FIELDS[i], new String(tag, OFFSETS[i], length, java.nio.charset.StandardCharsets.ISO_8859_1)
                        .replaceAll("[\\x00 ]+$", ""));
            }
            if (hasTrack)
                tags.put(TRACK, String.valueOf(tag[126] & 0xff));
        } catch (java.io.IOException e) {
            Log.logger.error("Can't read the tags of " + file + ": " + e.getMessage());
        }
        return tags;
    }

    /**
     * Sets a tag of an audio file; a file without a tag gets one.
     *
     * @param name   one of the tag names (the track is a number from 1 to 255)
     * @param dryRun only check that the value can be set
     * @return false when the name is no tag, the value doesn't fit or the file can't be written
     */
    public static boolean updateFileEntry(File file, String name, String value, boolean dryRun) {
        try (java.io.RandomAccessFile io = new java.io.RandomAccessFile(file, dryRun ? "r" : "rw")) {
            byte[] tag = readTag(io);
            boolean append = tag == null;
            if (append) {
                tag = new byte[TAG_SIZE];
                tag[0] = 'T';
                tag[1] = 'A';
                tag[2] = 'G';
                tag[127] = (byte) 255;
            }
            boolean hasTrack = tag[125] == 0 && tag[126] != 0;
            if (TRACK.equals(name)) {
                int track;
                try {
                    track = Integer.parseInt(value.trim());
                } catch (NumberFormatException e) {
                    return false;
                }
                if (track < 1 || track > 255 || (!hasTrack && tag[125] != 0))
                    return false;
                tag[125] = 0;
                tag[126] = (byte) track;
            } else {
                int field = java.util.Arrays.asList(FIELDS).indexOf(name);
                if (field < 0)
                    return false;
                byte[] bytes = value.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
                int length = FIELDS[field] == COMMENT && hasTrack ? 28 : LENGTHS[field];
                if (bytes.length > length)
                    return false;
                java.util.Arrays.fill(tag, OFFSETS[field], OFFSETS[field] + length, (byte) 0);
                System.arraycopy(bytes, 0, tag, OFFSETS[field], bytes.length);
            }
            if (!dryRun) {
                io.seek(append ? io.length() : io.length() - TAG_SIZE);
                io.write(tag);
            }
            return true;
        } catch (java.io.IOException e) {
            Log.logger.error("Can't write the tags of " + file + ": " + e.getMessage());
            return false;
        }
    }
}
