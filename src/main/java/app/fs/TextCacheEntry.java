package app.fs;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A cached text (UTF-8) read from a packaged resource, such as a report template. */
public class TextCacheEntry extends CacheEntry<String> {
    private final PackageResource resource;

    public TextCacheEntry(PackageResource resource) {
        this.resource = resource;
    }

    /** The text; null when the resource can't be read. */
    public String readText() {
        return get();
    }

    @Override
    protected String create() {
        try {
            if (resource.getType() == PackageType.FILE) {
                return Files.readString(resource.getPath(), StandardCharsets.UTF_8);
            }
            URL url = TextCacheEntry.class.getClassLoader().getResource(resource.getResourceName());
            if (url == null) {
                return null;
            }
            try (InputStream in = url.openStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected long sizeOf(String text) {
        return 2L * text.length();
    }

    @Override
    public String toString() {
        return resource + " " + super.toString();
    }
}
