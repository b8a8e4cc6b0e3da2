/*
 * Builds one image layer from a DOM layer element and its tab sections, and hands its column
 * layout to RenderTask. The constructor first finds where each known column sits in the inherited
 * columnNames list and sets the mode flags. It then reads scale, crop counts, a rotation
 * quaternion and a translation from the sections, with defaults for any section that is absent.
 * fillIndices and createTask both choose the "on" or "off" coordinate columns by flipped. Every
 * lookup relies on the tags table, which the static initializer fills when the class loads.
 */
package unnamed;

import java.io.IOException;
import java.util.function.Consumer;

import geom.Matrix;

import org.apache.commons.io.FilenameUtils;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ImageLayer extends LayerBase {

    /**
     * Column positions of the three coordinates; the "on" set is used when flipped is true and the
     * "off" set otherwise.
     */
    public final int xOn;
    public final int yOn;
    public final int zOn;
    public final int xOff;
    public final int yOff;
    public final int zOff;

    public final int sizeIndex;
    public final int cropIndex;
    public final int rotationIndex;
    public final boolean flipped; //Whether or not the on/off values are swapped
    public final boolean mirrored;
    public final boolean inverted;
    public final boolean tiled;
    public final boolean smooth;

    public final int widthIndex;
    public final int heightIndex;
    public final int depthIndex;
    public final int opacityIndex;
    public final int blendIndex;
    public final int filterIndex;

    /**
     * Prefixes the location label passed to each parse warning.
     */
    private final String source;
    private final String target;
    /**
     * Size-section scale already multiplied by the section's factor, or 1 when there is no size
     * section.
     */
    public float   scaleX;
    public float   scaleY;
    private float   scale;
    /**
     * Last crop column and row; both are -1 when there is no crop section, which makes isValid
     * false.
     */
    private int columnIndex;
    private int rowIndex;
    /**
     * Identity matrix unless a rotation element was read.
     */
    Matrix transform;
    geometry3.Vector3    translation;
    private Node lastNode;
    private Geometry5    sizeInfo;

    /**
     * Only used by getName.
     */
    final PageDataFile owner;

    public ImageLayer(PageDataFile parent, Element layer, Element tabSections, String source, String target) throws IOException {
        super(parent, layer);
        owner = parent;
        this.source = source;
        this.target = target;

        // Each index starts at a distinct fixed position from 0 to 14, so a column that is not
        // found keeps its default.
        int xOn = 0;
        int  yOn = 1;
        int  zOn = 2;
        int  widthIndex = 3;
        int  heightIndex = 4;
        int  depthIndex = 5;
        int  opacityIndex = 6;
        int  blendIndex = 7;
        int  filterIndex = 8;
        int  xOff = 9;
        int  yOff = 10;
        int  zOff = 11;
        int  sizeIndex = 12;
        int  cropIndex = 13;
        int  rotationIndex = 14;
        boolean flipped = false;
        boolean mirrored = false;
        boolean inverted = false;
        boolean tiled = false;
        boolean smooth = false;
        // Remember the position of each known column name
        for(int i = 0; i < columnNames.size(); i++) {
            String s = columnNames.get(i);
            // The else-if chain matches each column to at most one tag; a repeated name lets the
            // later position win, and a flag once set stays true. Example: the tags[7] name at
            // position 4 gives xOn = 4 and flipped = true.
            if (s.equals(tags[7])) {
                xOn = i;
                flipped = true;
            } else if (s.equals(tags[36])) {
                yOn = i;
            } else if (s.equals(tags[16])) {
                zOn = i;
            } else if (s.equals(tags[12])) {
                yOff = i;
            } else if (s.equals(tags[15])) {
                filterIndex = i;
            } else if (s.equals(tags[9])) {
                tiled = true;
                heightIndex = i;
            } else if (s.equals(tags[3])) {
                inverted = true;
                sizeIndex = i;
            } else if (s.equals(tags[21])) {
                cropIndex = i;
            } else if (s.equals(tags[5])) {
                rotationIndex = i;
            } else if (s.equals(tags[24])) {
                blendIndex = i;
            } else if (s.equals(tags[34])) {
                zOff = i;
            } else if (s.equals(tags[14])) {
                widthIndex = i;
                smooth = true;
            } else if (s.equals(tags[8])) {
                mirrored = true;
                xOff = i;
            } else if (s.equals(tags[35])) {
                depthIndex = i;
            } else if (s.equals(tags[22])) {
                opacityIndex = i;
            }
        }
        // Locals are copied in one pass because each final field may be assigned only once.
        this.xOn = xOn;
        this.yOn = yOn;
        this.zOn = zOn;
        this.xOff = xOff;
        this.yOff = yOff;
        this.zOff = zOff;
        this.sizeIndex = sizeIndex;
        this.cropIndex = cropIndex;
        this.rotationIndex = rotationIndex;
        this.flipped = flipped;
        this.mirrored = mirrored;
        this.inverted = inverted;
        this.tiled = tiled;
        this.smooth = smooth;
        this.widthIndex = widthIndex;
        this.heightIndex = heightIndex;
        this.depthIndex = depthIndex;
        this.opacityIndex = opacityIndex;
        this.blendIndex = blendIndex;
        this.filterIndex = filterIndex;

        // item(0) is null when nothing matches, so only the first size element counts and a
        // missing one takes the else branch.
        Element sizeElem = (Element)tabSections.getElementsByTagName(tags[11]).item(0);
        if(sizeElem != null) {
            sizeInfo = new Geometry5((Element)sizeElem.getElementsByTagName(tags[17]).item(0));
            scaleX = sizeInfo.scaleX;
            scaleY = sizeInfo.scaleY;
            // Example: a scale of 2 with factor 0.5 gives 1.
            scale = (float)sizeInfo.factor;
            scaleY *= scale;
            scaleX *= scale;
            // A zero product, from a zero scale or a zero factor, falls back to the section's own
            // width and height text; those child elements must then exist or item(0) is null and
            // the call throws.
            if(scaleX == 0) {
                scaleX = PageDataFile.parseFloatOrWarn(sizeElem.getElementsByTagName(tags[4]).item(0).getTextContent(), source + "" + tags[26] + "" + tags[4], false);
                scaleY = PageDataFile.parseFloatOrWarn(sizeElem.getElementsByTagName(tags[19]).item(0).getTextContent(), source + "" + tags[26] + "" + tags[0], false);
            }
        } else {
            scaleX = 1;
            scaleY = 1;
        }

        Element cropElem = (Element)tabSections.getElementsByTagName(tags[30]).item(0);
        if(cropElem != null) {
            // Non-numeric text throws NumberFormatException out of the constructor.
            columnIndex = Integer.parseInt(cropElem.getElementsByTagName(tags[25]).item(0).getTextContent());
            rowIndex = Integer.parseInt(cropElem.getElementsByTagName(tags[13]).item(0).getTextContent());
        } else {
            rowIndex = -1;
            columnIndex = -1;
        }

        // Kept outside the if so the defaults below can tell which parts were read.
        Element spatial = null;
        Element geoElem = null;
        Element spatialElem = (Element)tabSections.getElementsByTagName(tags[29]).item(0);
        if(spatialElem != null) {
            spatial = (Element)spatialElem.getElementsByTagName(tags[23]).item(0);
            if(spatial != null) {
                // The four parsed components go to quaternionToMatrix in this order.
                transform = PageDataFile.quaternionToMatrix(
                        PageDataFile.parseFloatOrWarn(spatial.getElementsByTagName("").item(0).getTextContent(), source + "" + tags[31] + "" + tags[32] + tags[10], false),
                        PageDataFile.parseFloatOrWarn(spatial.getElementsByTagName("").item(0).getTextContent(), source + "" + tags[31] + "" + tags[32] + tags[27], false),
                        PageDataFile.parseFloatOrWarn(spatial.getElementsByTagName("").item(0).getTextContent(), source + "" + tags[31] + "" + tags[32] + tags[33], false),
                        PageDataFile.parseFloatOrWarn(spatial.getElementsByTagName("").item(0).getTextContent(), source + "" + tags[31] + "" + tags[32] + tags[2], false)
                );
            }
            geoElem = (Element)spatialElem.getElementsByTagName(tags[20]).item(0);
            if(geoElem != null) {
                double x = PageDataFile.parseDoubleOrWarn(geoElem.getElementsByTagName("").item(0).getTextContent(), source + "" + tags[31] + "" + tags[18] + tags[28], false);
                double y = PageDataFile.parseDoubleOrWarn(geoElem.getElementsByTagName("").item(0).getTextContent(), source + "" + tags[31] + "" + tags[18] + tags[6], false);
                double z = PageDataFile.parseDoubleOrWarn(geoElem.getElementsByTagName("").item(0).getTextContent(), source + "" + tags[31] + "" + tags[18] + tags[1], false);
                translation = new geometry3.Vector3(x, y, z);
            }
        }
        // Covers both a missing spatial section and a spatial section without a rotation element.
        if(spatial == null) {
            transform = new Matrix();
            transform.setIdentity();
        }
        if(geoElem == null) {
            translation = new geometry3.Vector3(0, 0, 0);
        }
    }

    /**
     * Writes the three chosen coordinate columns into starts[0..2], so starts needs length of at
     * least 3, and returns which set was chosen. Example: with flipped false, starts becomes
     * {xOff, yOff, zOff} and the result is false.
     */
    public boolean fillIndices(int[] starts) {
        boolean flipped = this.flipped;
        if(flipped) {
            starts[0] = xOn;
            starts[1] = yOn;
            starts[2] = zOn;
            return flipped;
        }
        starts[0] = xOff;
        starts[1] = yOff;
        starts[2] = zOff;
        return flipped;
    }

    public boolean isValid() {
        return rowIndex >= 0 && columnIndex >= 0;
    }

    /**
     * Crop values are last indices, so 3 gives 4 columns; a missing crop gives 0.
     */
    public int getColumns() {
        return columnIndex + 1;
    }

    public int getRows() {
        return rowIndex + 1;
    }

    public Matrix getTransform() { return transform; }

    public geometry3.Vector3 getTranslation() {
        return translation;
    }

    /**
     * Caps tiles at PageDataFile.maxEntries.
     */
    public RenderTask createTask(Consumer<Double> progressSink) {
        return createTask(progressSink, PageDataFile.maxEntries);
    }

    public RenderTask createTask(Consumer<Double> progressSink, int maxTiles) {
        // A null sink is replaced by a no-op and the call recurses once.
        if (progressSink == null) {
            return createTask((x) -> {  }, maxTiles);
        }
        int xOnRemap = (flipped) ? xOn : xOff;
        int yOnRemap = (flipped) ? yOn : yOff;
        int zOnRemap = (flipped) ? zOn : zOff;
        // Argument order must match RenderTask's constructor; sizeIndex, cropIndex, rotationIndex,
        // mirrored and inverted are not passed.
        return new RenderTask(this, xOnRemap, yOnRemap, zOnRemap, heightIndex, depthIndex, opacityIndex, widthIndex, blendIndex, filterIndex, progressSink, maxTiles, flipped, tiled, smooth);
    }

    /**
     * Tag names and message parts, decoded once when the class is loaded.
     */
    private static final String[] tags;

    static {
        // Fills 37 slots, matching the tag indices 0 to 36 used above.
        String[] decoded = new String[37];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int chunkLength = 16;
        int key = 100;
        boolean lastBlock = false;
        int pos = -1;
        // Each chunk is unmasked, stored, and then the loop advances past it; a second data string
        // with its own key and first chunk length is processed once the first is exhausted.
        while (true) {
            pos++;
            // pos was incremented past the length character, so the chunk starts just after it.
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int n = 0;
            do {
                int mask;
                switch (n % 7) {
                    case 0:
                        mask = 84;
                        break;
                    case 1:
                        mask = 91;
                        break;
                    case 2:
                        mask = 32;
                        break;
                    case 3:
                        mask = 95;
                        break;
                    case 4:
                        mask = 110;
                        break;
                    case 5:
                        mask = 71;
                        break;
                    default:
                        mask = 56;
                        break;
                }
                // Each character is XORed with the key combined with a mask that cycles through
                // seven values by its position in the chunk.
                chars[n] = (char) (chars[n] ^ (key ^ mask));
                n++;
            } while (n < chars.length);
            // Interned so the equals checks in the constructor compare against shared instances.
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < dataLength) {
                // the next chunk's length is stored in front of it
                chunkLength = data.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            data = "";
            dataLength = data.length();
            chunkLength = 10;
            key = 28;
            lastBlock = true;
            pos = -1;
        }
        tags = decoded;
    }

    public String getSource() { return source; }

    public String getTarget() { return target; }

    /**
     * Base name of the owning file without directory or extension, for example "page.xml" gives
     * "page".
     */
    public String getName() { return FilenameUtils.getBaseName(owner.file.getName()); }
}
