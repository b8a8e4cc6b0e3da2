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

    private static boolean isImageFile(File file) {
        if (!file.isFile())
            return false;
        String name = file.getName().toLowerCase(Locale.ROOT);
        for (String suffix : ImageIO.getReaderFileSuffixes()) {
            if (!suffix.isEmpty() && name.endsWith("." + suffix.toLowerCase(Locale.ROOT)))
                return true;
        }
        return false;
    }
}
