/*
 * Holds one sample's offsets and depth and maps them into 3D through an optional surface geometry.
 * The three coordinate getters pass (endOffset, depth, 0) to the surface's pointX, pointY and
 * pointZ, or fall back to endOffset, depth and 0 when no surface is set. toPoint and toString
 * build on these getters. memberIndices must be filled before setMembers looks the indices up in a
 * track list.
 */
package unnamed;

import geom.Vector3;
import geom.Vector32;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class Sample {
    /**
     * position and startOffset are not used by the coordinate getters; only endOffset and depth
     * are mapped.
     */
    public double position;
    public double startOffset;
    public double endOffset;
    public double depth;
    private Geometry2 surface;
    public ModelParameters parent;
    public List<Edge> members;
    public List<Integer> memberIndices;
    public Object tag;
    /** The size found at the sample: the radius of the circle fitted there. */
    public double score;
    private static final String[] STRINGS;

    static {
        String[] strings = new String[12];
        int count = decode(strings, 0, "", 2, 32);
        decode(strings, count, "", 8, 62);
        STRINGS = strings;
    }

    // Decodes one block of length-prefixed segments into target, starting at index count
    private static int decode(String[] target, int count, String encoded, int firstLength, int key) {
        int[] masks = {44, 27, 100, 15, 71, 83, 30};
        int pos = 0;
        int length = firstLength;
        while (true) {
            char[] chars = encoded.substring(pos, pos + length).toCharArray();
            int k = 0;
            do {
                chars[k] = (char) (chars[k] ^ key ^ masks[k % 7]);
                k++;
            } while (k < chars.length);
            target[count++] = new String(chars).intern();
            pos += length;
            if (pos >= encoded.length()) {
                return count;
            }
            length = encoded.charAt(pos);
            pos++;
        }
    }

    public Geometry2 getSurface() {
        return this.surface;
    }

    public void setSurface(Geometry2 surface) {
        this.surface = surface;
    }

    /**
     * Without a surface, endOffset 2 and depth 3 give the point (2, 3, 0); with a surface, the
     * same pair plus 0 goes through it.
     */
    public double getStartDistance() {
        return (this.surface == null) ? this.endOffset : this.surface.pointX(this.endOffset, this.depth, 0.0D);
    }

    public double getEndDistance() {
        return (this.surface == null) ? this.depth : this.surface.pointY(this.endOffset, this.depth, 0.0D);
    }

    public double getDepth() {
        return (this.surface == null) ? 0.0D : this.surface.pointZ(this.endOffset, this.depth, 0.0D);
    }

    /** The value of a column of the record this sample was read from (kept in {@code tag}). */
    public Number value(String column) {
        // Throws a ClassCastException unless tag holds a Block.
        return ((Block) this.tag).value(0, column);
    }

    public Vector32 toPoint() {
        return new Vector32(getStartDistance(), getEndDistance(), getDepth());
    }

    /**
     * Replaces any earlier members with the tracks at memberIndices, in index order; duplicate
     * indices add the same track twice, and an index outside tracks throws.
     */
    public void setMembers(List<Edge> tracks) {
        this.members = new ArrayList<>();

        for (Iterator<Integer> iterator = this.memberIndices.iterator(); iterator.hasNext(); ) {
            int index = iterator.next().intValue();
            this.members.add(tracks.get(index));
        }
    }

    @Override
    public String toString() {
        // Formatting with Locale.US keeps a decimal point in the numbers whatever the default
        // locale is.
        String s = String.format(Locale.US, STRINGS[8], new Object[]{Double.valueOf(this.position)});
        String start = String.format(Locale.US, STRINGS[7], new Object[]{Double.valueOf(this.endOffset)});
        String end = String.format(Locale.US, STRINGS[7], new Object[]{Double.valueOf(this.depth)});
        String startDist = String.format(Locale.US, STRINGS[7], new Object[]{Double.valueOf(getStartDistance())});
        String endDist = String.format(Locale.US, STRINGS[7], new Object[]{Double.valueOf(getEndDistance())});
        String dist = String.format(Locale.US, STRINGS[7], new Object[]{Double.valueOf(getDepth())});
        // Fixed placeholder texts stand in when surface or parent is null.
        String surfaceInfo = STRINGS[5];

        if (this.surface != null) {
            Vector3 direction = this.surface.getDirection();
            String x = String.format(Locale.US, STRINGS[7], new Object[]{Double.valueOf(direction.x)});
            String y = String.format(Locale.US, STRINGS[7], new Object[]{Double.valueOf(direction.y)});
            String z = String.format(Locale.US, STRINGS[7], new Object[]{Double.valueOf(direction.z)});
            surfaceInfo = STRINGS[1] + x + " " + y + " " + z;
        }

        String parentInfo = STRINGS[11];

        if (this.parent != null) {
            // Only the parent's getValue result is reported, and it uses its own pattern.
            String parentValue = String.format(Locale.US, STRINGS[6], new Object[]{Double.valueOf(this.parent.getValue())});
            parentInfo = STRINGS[10] + parentValue;
        }

        // Labels from STRINGS join the parts in a fixed order: position, raw offsets, mapped
        // coordinates, surface direction and parent.
        return STRINGS[3] + s + STRINGS[4] + start + " " + end + STRINGS[9] + startDist + " " + endDist + " " + dist + STRINGS[2] + surfaceInfo + STRINGS[0] + parentInfo;
    }
}
