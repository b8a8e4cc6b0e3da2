/*
 * Finds an icon by trying a list of file-name suffixes in a directory and loading the first
 * candidate that exists, either as an SVG rendered with a tint color or as a raster image. If no
 * candidate exists, it uses a fallback icon and logs a warning. The public load methods split
 * their input into a directory and a base name and then call loadIconFromParts, which takes a tint
 * color and a name suffix from the name's ending before calling loadIconWithSuffix. Every
 * candidate past the first suffix is appended to the shared static paths list, which savePaths can
 * write out. The class also draws overlays onto icons and reads images through the application
 * package cache.
 */
package unnamed;

import annotation.Marked;
import annotation.Tracked;
import app.fs.CacheManager;
import app.fs.Condition;
import app.fs.PackageResource;
import app.fs.PackageType;
import geom.Coordinate;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

import org.apache.commons.io.FilenameUtils;

/**
 * Handles icon loading including SVG rendering with injected colors.
 */
public class IconLoader {
    // Obfuscated string table, decoded once when the class is loaded
    private static final String[] strings = decodeStrings();

    /**
     * Throwing here blocks instantiation even through reflection, since every member is static.
     */
    private IconLoader() {
        throw new IllegalStateException(strings[18]);
    }

    public static boolean resourceExists(URL url) {
        if (url == null) return false;

        // Opening the stream is the existence test, and try-with-resources closes it at once. An
        // IOException is swallowed, and the file check below then decides.
        try (InputStream stream = url.openStream()) {
            if (stream != null) {
                return true;
            }
        } catch (IOException ignored) {
        }

        // Fall back to checking the URL's file path directly.
        return new File(url.getFile()).exists();
    }

    /**
     * The list grows on every call to loadIconWithSuffix and is never cleared in this class, so
     * loading the same icon twice adds duplicate entries.
     */
    public final static List<Path> paths = new ArrayList<>();
    /**
     * This line depends on strings being declared above it, because static fields initialize in
     * text order and an earlier position would read a null array.
     */
    private static String[] suffixes = {strings[32], strings[20], strings[14], strings[29], strings[15]};
    public static final String settingC = strings[10];
    public static final String settingD = strings[6];
    public static final String settingE = strings[11];
    public static final String settingF = strings[0];
    public static final String settingG = strings[22];

    @Marked
    public static ImageIcon loadIconWithSuffix(Path directoryPath, String iconName, int size, Color svgRenderColor, String suffix) {
        // suffixes[0] is tried only when SVG display is enabled; otherwise the search starts at
        // suffixes[1].
        for (int i = DisplaySettings.SVGIconDisplay.isEnabled() ? 0 : 1; i < suffixes.length; i++) {

            URL url;
            // The name suffix goes between the base name and the file suffix for every index above
            // 0, and at index 0 only when it equals strings[27]. For example, suffix "X" at i = 1
            // gives iconName + "X" + suffixes[1].
            if (i > 0 && suffix != null) {
                url = ResourceLocator.resolvePathUrl(directoryPath.resolve(iconName + suffix + suffixes[i]));
            } else if (strings[27].equals(suffix)) {
                url = ResourceLocator.resolvePathUrl(directoryPath.resolve(iconName + suffix + suffixes[i]));
            } else {
                url = ResourceLocator.resolvePathUrl(directoryPath.resolve(iconName + suffixes[i]));
            }
            // Record every candidate path except the first suffix.
            if (i != 0) paths.add(directoryPath.resolve(iconName + suffixes[i]));
            if (resourceExists(url)) {
                ImageIcon imageIcon;
                // The file suffix picks the loader: a case-insensitive match with strings[4] goes
                // to SvgIconFactory with the tint, and anything else goes to RasterIconLoader,
                // which gets no color.
                if (suffixes[i].equalsIgnoreCase(strings[4])) {
                    imageIcon = SvgIconFactory.createIcon(url, size, svgRenderColor);
                } else {
                    imageIcon = RasterIconLoader.loadIcon(url, size);
                }
                imageIcon.setDescription(url.toString()); // save path
                return imageIcon;
            }
        }
        // failsafe, fall back to a default icon if no candidate exists
        ImageIcon imageIcon = SvgIconFactory.createIcon(ResourceLocator.getPrefixedUrl(strings[12]), size, svgRenderColor);
        // The fallback icon keeps the requested size and tint, and the warning names only
        // suffixes[1] whichever candidates were tried.
        Log.logger.warn(strings[17] + directoryPath + iconName + suffix + suffixes[1] + strings[24]);
        return imageIcon;
    }

    @Marked
    public static ImageIcon loadIcon(@Marked Path path, int size) {
        // A null path gives null, not the fallback icon. The path needs a parent, because
        // getParent() is dereferenced without a check.
        if (path == null) return null;
        return loadIconFromParts(path.getParent().toString(), path.getFileName().toString(), size);
    }

    public static ImageIcon loadIconFromString(@Tracked String filename, int size) {
        // FilenameUtils accepts either separator, and getPath drops any prefix, so "/a/b/c.png"
        // splits into "a/b/" and "c.png".
        var dirPath = FilenameUtils.getPath(filename);
        var fileName = FilenameUtils.getName(filename);
        return loadIconFromParts(dirPath, fileName, size);
    }

    /** Same as {@link #loadIconFromParts(String, String, int)}. */
    public static ImageIcon load(String directoryPath, String iconName, int size) {
        return loadIconFromParts(directoryPath, iconName, size);
    }

    @Marked
    public static ImageIcon loadIconFromParts(@Tracked String directoryPath, @Marked String iconName, int size) {
        Color svgRenderColor = null;
        var suffix = "";
        // An empty directory means the directory may be inside iconName, so it is split out here.
        // directoryPath must not be null because isEmpty is called on it.
        if (directoryPath.isEmpty()) {
            if (iconName != null) {
                directoryPath = FilenameUtils.getPath(iconName);
                iconName = FilenameUtils.getName(iconName);
            }
        }
        if (iconName != null) {
            // getBaseName drops both the directory and the extension, so "icons/open.png" becomes
            // "open" and loadIconWithSuffix supplies extensions from its own list.
            iconName = FilenameUtils.getBaseName(iconName);
        }
        // rename variables for clarity
        String filename = iconName;
        String dirPath = directoryPath;
        if (filename != null) {
            // Each branch tests the ending against one table entry but removes another, and
            // replace removes every occurrence, not just the ending. The removed text becomes
            // suffix so loadIconWithSuffix can put it back into candidate names.
            if (filename.endsWith(strings[8])) {
                filename = filename.replace(strings[27], "");
                svgRenderColor = new Color(35, 170, 255);
                suffix = strings[27];
            } else if (filename.endsWith(strings[21])) {
                filename = filename.replace(strings[23], "");
                svgRenderColor = new Color(255, 162, 33);
                suffix = strings[23];
            } else if (filename.endsWith(strings[7])) {
                filename = filename.replace(strings[19], "");
                svgRenderColor = new Color(35, 170, 255);
                suffix = strings[19];
            }
        }
        // An empty dirPath gives an empty Path, and resolve on it yields just the file name.
        return IconLoader.loadIconWithSuffix(Paths.get(dirPath), filename, size, svgRenderColor, suffix);
    }

    public static ImageIcon loadIconFromUrl(String directoryPath, URL url, int size) {
        // url.getFile() includes any query string. With an empty directoryPath, the directory is
        // taken from it.
        return loadIconFromParts(directoryPath, url.getFile(), size);
    }

    public static List<Path> getPaths() {
        // This returns the live shared list, not a copy, so callers see later additions and can
        // change it.
        return paths;
    }

    // Writes all recorded candidate paths to the given file, one per line
    public static void savePaths(Path file) {
        // Errors are logged and stop the write rather than being thrown. createNewFile only
        // creates a missing file, and PrintWriter then truncates any existing content.
        AppPaths.ensureParentDirectories(file);
        try {
            file.toFile().createNewFile();
        } catch (IOException e) {
            Log.logger.error(e);
            return;
        }

        try (var out = new PrintWriter(file.toFile())) {
            for (var p : paths) out.println(p);
        } catch (FileNotFoundException e) {
            Log.logger.error(e);
        }
    }

    public static ImageIcon decorateIcon(ImageIcon ic, String entryPath) {
        // The cast requires ic to hold a BufferedImage; any other Image type throws
        // ClassCastException.
        BufferedImage combined = decorateImage(entryPath, (BufferedImage) ic.getImage());
        return new ImageIcon(combined);
    }

    public static BufferedImage decorateImage(String entryPath, BufferedImage sourceImage) {
        // Create a new BufferedImage with the size of the source image
        int width = sourceImage.getWidth();
        int height = sourceImage.getHeight();
        // The result is always ARGB, whatever the source type, so it keeps an alpha channel for
        // the overlays.
        BufferedImage combined = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

        // Get the Graphics context to draw onto the combined image
        Graphics2D g = combined.createGraphics();

        // Draw the original image
        g.drawImage(sourceImage, 0, 0, null);

        // Overlay the matching icons at the top-left corner
        if (entryPath.contains(strings[13])) {
            // The checks are independent, so a path that matches several markers gets each
            // 16-pixel overlay drawn in the same corner, with later ones on top.
            var overlay = ImageScaler.loadScaled(ResourceLocator.getPrefixedUrl(strings[1]), 16);
            g.drawImage(overlay, 0, 0, null);
        }
        if (entryPath.contains(strings[16])) {
            var overlay = ImageScaler.loadScaled(ResourceLocator.getPrefixedUrl(strings[30]), 16);
            g.drawImage(overlay, 0, 0, null);
        }
        if (entryPath.contains(strings[2])) {
            var overlay = ImageScaler.loadScaled(ResourceLocator.getPrefixedUrl(strings[26]), 16);
            g.drawImage(overlay, 0, 0, null);
        }
        if (entryPath.contains(strings[28])) {
            var overlay = ImageScaler.loadScaled(ResourceLocator.getPrefixedUrl(strings[31]), 16);
            g.drawImage(overlay, 0, 0, null);
        }
        if (entryPath.contains(strings[9])) {
            try {
                // The image is drawn at 170x170, centered, then shifted 5 right and 40 down. On a
                // 256x256 image, (256 - 170) / 2 = 43 puts it at (48, 83), and on images smaller
                // than 170 Graphics2D clips it.
                int size = 170;
                var resSize = new Coordinate(size, size);
                var packagePath = PackageResource.of(PackageType.APP_PACKAGE, Paths.get(strings[3]));
                var bimg = CacheManager.registry.get(packagePath).load(Condition.alwaysTrue()).getFullImage();
                var resized = ImageWriter.resize(bimg, resSize.x, resSize.y);
                g.drawImage(resized,
                        (combined.getWidth() - resSize.x) / 2 + 5,
                        (combined.getHeight() - resSize.y) / 2 + 40,
                        null);
            } catch (IOException ex) {
                Log.logger.error(strings[25]);
                Log.logger.error(Log.stackTrace(ex));
            }
        }

        // This releases the graphics context once all overlays are drawn.
        g.dispose();
        return combined;
    }

    public static ImageIcon loadScaledIcon(String imagePath, int size) {
        BufferedImage image = IconLoader.loadImage(imagePath);
        // A missing image is logged and gives a null icon, not the fallback.
        if (image == null) {
            Log.logger.error(strings[5] + imagePath);
            return null;
        }
        // getScaledInstance forces a square size by size result, so non-square images are
        // stretched.
        Image scaledImage = new ImageIcon(image).getImage().getScaledInstance(size, size, Image.SCALE_SMOOTH);
        return new ImageIcon(scaledImage);
    }
    @Deprecated
    public static BufferedImage loadImage(String imagePath) {
        // Paths.get throws InvalidPathException for text the file system rejects.
        return readImage(Paths.get(imagePath));
    }
    public static BufferedImage readImage(Path path) {
        // This returns getImage of the cached entry, while decorateImage uses getFullImage.
        PackageResource res = PackageResource.of(PackageType.APP_PACKAGE, path);
        return CacheManager.registry.get(res).load(Condition.alwaysTrue()).getImage();
    }

    private static String[] decodeStrings() {
        // The table is filled in two runs: the second call starts at the count the first one
        // returns, within the 33 slots.
        String[] decoded = new String[33];
        int count = decodeSegments("", '\b', 94, decoded, 0);
        decodeSegments("", '\u001b', 28, decoded, count);
        return decoded;
    }

    // Each encoded segment is followed by a character holding the length of the next one
    private static int decodeSegments(String data, int length, int key, String[] decoded, int count) {
        int pos = 0;
        while (true) {
            char[] chars = data.substring(pos, pos + length).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                // Each character is XORed with key ^ mask(i % 7), and i restarts at 0 for each
                // segment.
                chars[i] = (char) (chars[i] ^ (key ^ mask(i % 7)));
            }
            // intern() makes equal entries share one String instance.
            decoded[count++] = new String(chars).intern();
            pos += length;
            // The return value is the next free index, which a following call continues from.
            if (pos >= data.length()) {
                return count;
            }
            length = data.charAt(pos);
            pos++;
        }
    }

    /**
     * Positions 0 to 5 map to fixed values, and position 6, the only other value i % 7 can take,
     * gets the default.
     */
    private static int mask(int position) {
        switch (position) {
            case 0:
                return 28;
            case 1:
                return 42;
            case 2:
                return 42;
            case 3:
                return 6;
            case 4:
                return 40;
            case 5:
                return 105;
            default:
                return 50;
        }
    }
}
