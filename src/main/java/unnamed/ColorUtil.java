package unnamed;

/** Colour helpers. */
public final class ColorUtil {

    private ColorUtil() {
    }

    /** Packs red, green and blue (0..255 each) into an RGB int, as BufferedImage.setRGB takes it. */
    public static int pack(int red, int green, int blue) {
        return ((red & 0xFF) << 16) | ((green & 0xFF) << 8) | (blue & 0xFF);
    }
}
