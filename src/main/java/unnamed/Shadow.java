package unnamed;

import java.awt.Color;
import java.io.PrintWriter;
import java.nio.ByteBuffer;

public class Shadow {

    public static final float UNSET = -1f;

    protected byte kind;
    protected float width, height;
    protected Color fillColor, strokeColor;
    protected float offsetX, offsetY, thickness;
    protected byte alpha, blur;
    protected DemoMode mode;

    private static final String[] STRINGS;

    static {
        // string table, filled chunk by chunk from two encoded sources
        String[] table = new String[4];
        int[] mask = {1, 104, 56, 24, 102, 83, 87};
        int count = 0;
        String source = "";
        int sourceLength = source.length();
        char chunkLength = '\u0002';
        int key = 105;
        boolean lastSource = false;
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = source.substring(pos, pos + chunkLength).toCharArray();
            int k = 0;
            do {
                chars[k] ^= key ^ mask[k % 7];
                k++;
            } while (k < chars.length);
            table[count++] = new String(chars).intern();
            if ((pos += chunkLength) < sourceLength) {
                chunkLength = source.charAt(pos);
            } else if (lastSource) {
                break;
            } else {
                source = "";
                sourceLength = source.length();
                chunkLength = 'C';
                key = 79;
                pos = -1;
                lastSource = true;
            }
        }
        STRINGS = table;
    }

    public Shadow setKind(byte kind) { this.kind = kind; return this; }
    public byte getKind() { return kind; }
    public Shadow setWidth(float v) { width = v; return this; }
    public float getWidth() { return width; }
    public Shadow setHeight(float v) { height = v; return this; }
    public float getHeight() { return height; }
    public Shadow setFillColor(Color c) { fillColor = c; return this; }
    public Color getFillColor() { return fillColor; }
    public Shadow setStrokeColor(Color c) { strokeColor = c; return this; }
    public Color getStrokeColor() { return strokeColor; }
    public Shadow setOffsetX(float v) { offsetX = v; return this; }
    public float getOffsetX() { return offsetX; }
    public Shadow setOffsetY(float v) { offsetY = v; return this; }
    public float getOffsetY() { return offsetY; }
    public Shadow setThickness(float v) { thickness = v; return this; }
    public float getThickness() { return thickness; }
    public Shadow setAlpha(byte v) { alpha = v; return this; }
    public byte getAlpha() { return alpha; }
    public Shadow setBlur(byte v) { blur = v; return this; }
    public byte getBlur() { return blur; }
    public Shadow setMode(DemoMode v) { mode = v; return this; }
    public DemoMode getMode() { return mode; }

    public Shadow() {
        this(DemoMode.VIRTUAL);
    }

    public Shadow(DemoMode mode) {
        this.mode = mode;
        switch (mode) {
            case DISABLED:
                Log.logger.error(STRINGS[2]);
                // continues with the default preset
            default:
                applyPreset(0, UNSET);
                configure(1.2f, 1.4f, (byte) 2, (byte) 10);
                return;
            case DEMO_HQ_FLATTEN:
                applyPreset(0, UNSET);
                configure(1.3f, 1.0f, (byte) 2, (byte) 10);
                return;
            case DEMO_PATCH:
                applyPreset(2, UNSET);
                configure(1.2f, 1.0f, (byte) 2, (byte) 10);
                return;
        }
    }

    public Shadow(DemoMode mode, byte kind, float width, float height, Color fillColor, Color strokeColor) {
        this.mode = mode;
        this.kind = kind;
        this.width = width;
        this.height = height;
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
    }

    public Shadow(DemoMode mode, String line) {
        this.mode = mode;
        String[] segments = line.substring(line.indexOf("") + 1, line.lastIndexOf("")).split("");
        int i = 0;
        this.offsetX = Float.parseFloat(segments[i++]);
        this.width = Float.parseFloat(segments[i++]);
        this.height = Float.parseFloat(segments[i++]);
        this.offsetY = Float.parseFloat(segments[i++]);
        this.alpha = Byte.parseByte(segments[i++]);
        this.blur = Byte.parseByte(segments[i++]);
        this.kind = Byte.parseByte(segments[i++]);
        this.fillColor = new Color(Integer.parseInt(segments[i++]));
        this.strokeColor = new Color(Integer.parseInt(segments[i++]));
        this.thickness = i < segments.length ? Float.parseFloat(segments[i++]) : 1f;
    }

    public Shadow(Shadow other) {
        this(other.mode, other.kind, other.width, other.height, new Color(other.fillColor.getRGB()), new Color(other.strokeColor.getRGB()));
        setOffsetX(other.offsetX).setOffsetY(other.offsetY).setThickness(other.getThickness())
                .setAlpha(other.alpha).setBlur(other.blur);
    }

    public void applyPreset(int preset, float param) {
        switch (preset) {
            default:
                Log.logger.error(STRINGS[3] + preset);
                fillColor = new Color(255, 0, 0, 100);
                strokeColor = new Color(255, 0, 0, 100);
                preset = 0;
                break;
            case 1:
                fillColor = new Color(16, 160, 16, 50);
                strokeColor = new Color(16, 16, 16, 16);
                break;
            case 2:
                fillColor = new Color(64, 64, 64, 64);
                strokeColor = new Color(160, 160, 160, 160);
                break;
            case 0:
                fillColor = new Color(64, 64, 64, 64);
                strokeColor = new Color(64, 64, 64, 64);
                break;
            case 3:
                fillColor = new Color(64, 64, 64, 64);
                strokeColor = new Color(153, 153, 0, 100);
                break;
        }
        width = 0.2f;
        height = 0.05f;
        kind = (byte) preset;
        offsetX = param;
    }

    public void configure(float offsetY, float thickness, byte alpha, byte blur) {
        this.offsetY = offsetY;
        this.thickness = thickness;
        this.alpha = alpha;
        this.blur = blur;
    }

    public void writeText(PrintWriter out) {
        String delimiter = "", f = "";

        out.print(STRINGS[1] + mode.name() + STRINGS[0] + f);
        out.print("" + offsetX + f +
                width + f +
                height + f +
                offsetY + f +
                alpha + f +
                blur + f +
                kind + f +
                fillColor.getRGB() + f +
                strokeColor.getRGB() + f +
                thickness);
        out.println(delimiter);
    }

    public void writeBinary(ByteBuffer buffer) {
        buffer.put(kind).put(alpha).put((byte) 0).put((byte) 0)
                .putFloat(width).putFloat(height).putInt(fillColor.getRGB())
                .putInt(strokeColor.getRGB()).putFloat(offsetX).putFloat(thickness);
    }
}
