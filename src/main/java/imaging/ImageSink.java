package imaging;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import app.fs.ImageSource;

/** Stores images in files. */
public final class ImageSink {

    private ImageSink() {
    }

    /**
     * Writes the source's image to the target file, in the format of its extension (PNG if it has none
     * that ImageIO knows), making its folder when needed.
     *
     * @throws IOException if the file can't be written
     */
    public static void store(ImageSource source, Path target) throws IOException {
        String name = target.getFileName().toString();
        int dot = name.lastIndexOf('.');
        String format = dot > 0 ? name.substring(dot + 1).toLowerCase() : "png";
        if (!ImageIO.getImageWritersBySuffix(format).hasNext())
            format = "png";
        if (target.getParent() != null)
            Files.createDirectories(target.getParent());
        if (!ImageIO.write(source.getImage(), format, target.toFile()))
            throw new IOException("No writer for " + format + ": " + target);
    }
}
