package app.fs;

import java.awt.image.BufferedImage;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArraySet;

import org.jogamp.java3d.Texture;
import org.jogamp.java3d.utils.image.TextureLoader;

/**
 * A cached 3D texture made from an image: those that use it acquire it with a condition of theirs and
 * release it when done; once no one holds it, its texture is freed.
 */
public class TextureSource extends CacheEntry<Texture> {

    private final ImageResource image;
    private final Set<Condition<Texture>> holders = new CopyOnWriteArraySet<>();

    public TextureSource(ImageResource image) {
        this.image = image;
    }

    /** @return no texture: null, which the shader setters take as an empty unit */
    public static TextureSource empty() {
        return null;
    }

    /** Holds the texture for the holder; returns this source. */
    public TextureSource acquire(Condition<Texture> holder) {
        holders.add(holder);
        return this;
    }

    /** Stops holding the texture for the holder; with no holder left, the texture is freed. */
    public void release(Condition<Texture> holder) {
        holders.remove(holder);
        if (holders.isEmpty())
            release();
    }

    /**
     * Holds the texture for the holder (see {@link #acquire(Condition)}) and makes it in the background;
     * the request's future completes with it.
     */
    public Request requestTexture(Condition<Texture> holder) {
        acquire(holder);
        return new Request(CompletableFuture.supplyAsync(this::get, WorkerThread.executor));
    }

    /** A texture being made for a holder (see {@link #requestTexture(Condition)}). */
    public static final class Request {
        private final CompletableFuture<Texture> future;

        Request(CompletableFuture<Texture> future) {
            this.future = future;
        }

        /** @return the texture, once it is made */
        public CompletableFuture<Texture> future() {
            return future;
        }
    }

    /** Makes the texture now; returns this source. */
    public TextureSource load() {
        get();
        return this;
    }

    /** Drops the texture made so far: it is made anew from the image when next asked for. */
    public void refresh() {
        release();
    }

    @Override
    protected Texture create() {
        BufferedImage loaded = image.getImage();
        if (loaded == null)
            return null;
        return new TextureLoader(loaded, TextureLoader.GENERATE_MIPMAP).getTexture();
    }

    @Override
    protected long sizeOf(Texture texture) {
        return 4L * texture.getWidth() * texture.getHeight();
    }

    @Override
    public String toString() {
        return image + " " + super.toString();
    }
}
