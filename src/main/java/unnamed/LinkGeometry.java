/*
 * Turns a segment frame and an optional alignment frame, both converted through a DataSource, into
 * points, axes and local frames. It then measures how the alignment sits against the segment by
 * projecting difference vectors onto the segment's axis, side and normal directions. Results stay
 * in public fields, and valid1 and valid2 tell how far the constructor got. formatAngle adds text
 * labels for the axes and normals. The static block fills the shared label array and installs the
 * table that formatAngle checks, so both are ready before any instance is built. A separate static
 * apply method shifts a list of points by offsets matched to their positions.
 */
package unnamed;

import geom.Point2d;
import geom.Vector3;
import geom.Vector32;
import org.jogamp.vecmath.Tuple3d;

public class LinkGeometry {

    /**
     * Fields ending in 1 (and label1, label2) describe the segment and are filled before valid1 is
     * set; fields ending in 2 (and label3, label4) describe the alignment and are filled before
     * valid2 is set.
     */
    public Vector32 center1 = null;
    public Vector3 axis1 = null;
    public Vector3 perp1 = null;
    public Vector3 normal1 = null;
    public Vector32 upper1 = null;
    public Vector32 lower1 = null;
    public String label1;
    public String label2;
    public Geometry2 frame1 = null;
    public Vector32 center2 = null;
    public Vector3 axis2 = null;
    public Vector3 perp2 = null;
    public Vector3 normal2 = null;
    public Vector32 upper2 = null;
    public Vector32 lower2 = null;
    public String label3;
    public String label4;
    public Geometry2 frame2 = null;
    public boolean valid1 = false;
    public Vector3 axisCross = null;
    public Vector3 upperCross = null;
    public Vector3 lowerCross = null;
    /**
     * Components of the center difference along axis1, perp1 and normal1, plus its length within
     * the axis1/perp1 plane; the upper and lower fields below repeat this for the end points, and
     * all are set only when valid2 becomes true.
     */
    public double dotAxis1;
    public double dotPerp1;
    public double dotNormal1;
    public double crossLength1;
    public double dotUpperAxis;
    public double dotUpperPerp;
    public double upperLength;
    public double dotUpperNormal;
    public double dotLowerAxis;
    public double dotLowerPerp;
    public double lowerLength;
    public double dotLowerNormal;
    public boolean valid2 = false;

    /**
     * Returns early with valid1 false when the segment or source is missing, and with valid1 true
     * but valid2 false when only the alignment is missing, so callers must check both flags before
     * reading either half.
     */
    public LinkGeometry(Geometry2 segmentIn,  Geometry2 alignmentIn, double halfWidthIn, DataSource sourceIn) {

        if (segmentIn == null || sourceIn == null) return;
        center1 = sourceIn.pointIn(segmentIn.origin, true);
        axis1 = sourceIn.vectorIn(segmentIn.getDirection(), true);
        perp1 = sourceIn.vectorIn(segmentIn.xAxis, true);
        frame1 = new Geometry2();
        frame1.setOrigin((Tuple3d) center1);
        // normal1 is read from frame1.yAxis after setFrame, so this call must come first, and
        // normal1 refers to the same object as that field.
        frame1.setFrame(axis1, perp1, false, false);
        normal1 = frame1.yAxis;
        // The upper and lower points sit on either side of center1 along axis1, at scales of plus
        // and minus half of halfWidthIn; with halfWidthIn 4 the scales passed are 2 and -2.
        upper1 = new Vector32(GeometryUtil.offsetPoint(center1, axis1, 0.5*halfWidthIn));
        lower1 = new Vector32(GeometryUtil.offsetPoint(center1, axis1, -0.5*halfWidthIn));
        label1 = labels[12] + formatAngle(axis1, precision);
        label2 = labels[13] + formatAngle(normal1, precision);
        valid1 = true;
        if (alignmentIn == null) return;
        center2 = sourceIn.pointIn(alignmentIn.origin, true);
        axis2 = sourceIn.vectorIn(alignmentIn.getDirection(), true);
        perp2 = sourceIn.vectorIn(alignmentIn.xAxis, true);
        frame2 = new Geometry2();
        frame2.setOrigin((Tuple3d) center2);
        frame2.setFrame(axis2, perp2, false, false);
        normal2 = frame2.yAxis;
        upper2 = new Vector32(GeometryUtil.offsetPoint(center2, axis2, 0.5*halfWidthIn));
        lower2 = new Vector32(GeometryUtil.offsetPoint(center2, axis2, -0.5*halfWidthIn));
        // Difference vectors between matching alignment and segment points, each measured below in
        // the segment's directions axis1, perp1 and normal1.
        axisCross = GeometryUtil.subtract(center2, center1);
        upperCross = GeometryUtil.subtract(upper2, upper1);
        lowerCross = GeometryUtil.subtract(lower2, lower1);
        dotAxis1 = GeometryUtil.dot(axisCross, axis1);
        dotPerp1 = GeometryUtil.dot(axisCross, perp1);
        dotNormal1 = GeometryUtil.dot(axisCross, normal1);
        dotUpperAxis = GeometryUtil.dot(upperCross, axis1);
        dotUpperPerp = GeometryUtil.dot(upperCross, perp1);
        // Length inside the axis1/perp1 plane only, leaving out the normal component; components 3
        // and 4 give 5.
        upperLength = Math.sqrt(dotUpperAxis*dotUpperAxis + dotUpperPerp*dotUpperPerp);
        dotUpperNormal = GeometryUtil.dot(upperCross, normal1);
        dotLowerAxis = GeometryUtil.dot(lowerCross, axis1);
        dotLowerPerp = GeometryUtil.dot(lowerCross, perp1);
        lowerLength = Math.sqrt(dotLowerAxis*dotLowerAxis + dotLowerPerp*dotLowerPerp);
        dotLowerNormal = GeometryUtil.dot(lowerCross, normal1);
        crossLength1 = Math.sqrt(dotAxis1*dotAxis1 + dotPerp1*dotPerp1);
                // labels
        label3 = labels[16] + formatAngle(axis2, precision);
        label4 = labels[23] + formatAngle(normal2, precision);
        valid2 = true;
    }

    /**
     * Describes the direction of a vector by its azimuth and incline in degrees, formatted with the given
     * number of decimals. Returns null for a null vector and an empty string for a vertical one.
     */
    private static String formatAngle(Vector3 vector, int precision) {
        // Read before the null check; whether it is null decides below if the azimuth block stops
        // at its first matching case.
        int[] table = getTable();
        String string = "";
        if (vector == null) return null;

        Point2d heading = new Point2d();
        Angles.azimuthIncline(vector.x, vector.y, vector.z, heading);
        // Degrees per radian, 180 divided by pi.
        double radiansToDegrees = 57.29577951308232;
        double degreesAzimuth = radiansToDegrees * heading.x;
        double degreesIncline = radiansToDegrees * heading.y;
        double acuteAngle = Double.NEGATIVE_INFINITY, reverseAzimuth = Double.NEGATIVE_INFINITY;

        // Only an exactly vertical result gives an empty string; an incline of 89.9 still goes on
        // to the azimuth text.
        if (degreesIncline == 90) {
            return "";
        }
        if (degreesIncline == -90) {
            return "";
        }
        // each case ends the azimuth part only while the table is set
        azimuth:
        {
            // Each quadrant is split at 45 degrees: up to 45 the angle past the quadrant's start
            // is printed, above it the angle left to the quadrant's end. Azimuth 30 prints 30, 60
            // prints 90 - 60 = 30, and 120 prints 120 - 90 = 30 with the second quadrant's labels.
            // Exact multiples of 90 add nothing.
            if (degreesAzimuth == 0.0) {
                string += "";
                if (table != null) break azimuth;
            }
            if (degreesAzimuth < 90.0) {
                if (degreesAzimuth <= 45.0) {
                    string += labels[17] + String.format(labels[1] + precision + "", degreesAzimuth) + labels[6];
                    if (table != null) break azimuth;
                }
                string += labels[2]+ String.format(labels[10] + precision + "", 90.0 - degreesAzimuth) + labels[7];
                if (table != null) break azimuth;
            }
            if (degreesAzimuth == 90.0) {
                string += "";
                if (table != null) break azimuth;
            }
            if (degreesAzimuth < 180.0) {
                if (degreesAzimuth - 90.0 <= 45.0) {
                    string += labels[22] + String.format(labels[10] + precision + "", degreesAzimuth - 90.0) + labels[18];
                    if (table != null) break azimuth;
                }
                string += labels[19] + String.format(labels[10] + precision + "", 90.0 - (degreesAzimuth - 90.0)) + labels[5];
                if (table != null) break azimuth;
            }
            if (degreesAzimuth == 180.0) {
                string += "";
                if (table != null) break azimuth;
            }
            if (degreesAzimuth < 270.0) {
                if (degreesAzimuth - 180.0 <= 45.0) {
                    string += labels[0] + String.format(labels[10] + precision + "", degreesAzimuth - 180.0) + labels[20];
                    if (table != null) break azimuth;
                }
                string += labels[21]+ String.format(labels[10] + precision + "", 90.0 - (degreesAzimuth - 180.0)) + labels[14];
                if (table != null) break azimuth;
            }
            if (degreesAzimuth == 270.0) {
                string += "";
                if (table != null) break azimuth;
            }
            // Every azimuth from 270 up reaches here; 300 prints 30, while 330 goes on to the last
            // case and prints 90 - 60 = 30.
            if (degreesAzimuth - 270.0 <= 45.0) {
                string += labels[15] + String.format(labels[10] + precision + "", degreesAzimuth - 270.0) + labels[3];
                if (table != null) break azimuth;
            }
            string += labels[11] + String.format(labels[10] + precision + "", 90.0 - (degreesAzimuth - 270.0)) + labels[9];
        }

        // A level vector gets no incline part.
        if (degreesIncline == 0.0) {
            return string;
        }
        if (degreesIncline > 0) {
            // The pattern is a label followed by the precision digit; a downward incline is
            // printed as a positive number with its own suffix, so -12 prints 12 followed by
            // labels[4].
            string += " " + String.format(labels[10] + precision + "", degreesIncline) + labels[8];
        }
        if (degreesIncline < 0) {
            string += " " + String.format(labels[10] + precision + "",  -degreesIncline) + labels[4];
        }

        return string;
    }

    /**
     * Replaces the table that every call of formatAngle consults; the field is static, so the
     * change reaches all LinkGeometry users.
     */
    public static void setTable(int[] source) {
        table = source;
    }

    public static int[] getTable() {
        return table;
    }

    private static int[] table;
    private static final String[] labels;

    private static final int precision = 3;

    static {
        // Filled in two passes that differ only in their starting key; the loop stops after the
        // second pass.
        String[] decoded = new String[24];
        int count = 0;
        String entry = "";
        int entryLength = "".length();
        int[] history = new int[5];
        int shift = 2;
        // Installs a non-null table before formatAngle can run, so by default each azimuth case
        // ends the block.
        LinkGeometry.setTable(history);
        int nextHop = -1;
        int key = 91;
        boolean lastEntry = false;
        while (true) {
            nextHop++;
            char[] chars = entry.substring(nextHop, nextHop + shift).toCharArray();
            int index = 0;
            // every character is xor-ed with the key and a mask cycling over seven values
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 48;
                        break;
                    case 1:
                        mask = 55;
                        break;
                    case 2:
                        mask = 113;
                        break;
                    case 3:
                        mask = 43;
                        break;
                    case 4:
                        mask = 118;
                        break;
                    case 5:
                        mask = 81;
                        break;
                    default:
                        mask = 80;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            nextHop += shift;
            // The character right after a chunk holds the next chunk's length; once past the end
            // of the entry, the pass is over.
            if (nextHop < entryLength) {
                shift = entry.charAt(nextHop);
                continue;
            }
            if (lastEntry) {
                break;
            }
            entry = "";
            entryLength = "".length();
            shift = 2;
            nextHop = -1;
            key = 89;
            lastEntry = true;
        }
        labels = decoded;
    }

    /**
     * Moves points by the offsets of an edit, turned by the frame's rotation.
     *
     * @param moves the offsets (Tuple3d each); the one of a point's place in the list, else the last one
     * @param frame turns the offsets from the frame they were made in into the points' one, null to leave them
     * @param first the first point moved
     * @param last the last point moved, -1 for the list's last
     * @param all every point from first to last moves; else only the first
     * @param skip the indexes of the points that stay, null for none
     * @param points the points, moved in place
     * @return whether a point moved
     */
    public static boolean apply(java.util.List<?> moves, geom.Matrix2 frame, int first, int last, boolean all,
            java.util.Collection<Integer> skip, java.util.List<geom.Point32> points) {
        // Nothing moves, and false is returned, when either list is missing or empty.
        if (moves == null || moves.isEmpty() || points == null || points.isEmpty())
            return false;
        // Clamps the range: a first below zero starts at 0, a last of -1 or beyond the end stops
        // at the last point, and without all the range is the single point at first. With 5
        // points, first 1 and last -1, the range covers 1 to 4.
        int from = Math.max(0, first), to = all ? (last < 0 ? points.size() - 1 : Math.min(last, points.size() - 1)) : from;
        boolean moved = false;
        for (int i = from; i <= to; i++) {
            if (skip != null && skip.contains(i))
                continue;
            // Offsets are matched by position from the range start, and the last offset is reused
            // once they run out; with two offsets, points 1, 2, 3 and 4 take offsets 0, 1, 1 and
            // 1.
            Object move = moves.get(Math.min(i - from, moves.size() - 1));
            // Entries that are not tuples leave their point in place without shifting the pairing
            // for later points.
            if (!(move instanceof org.jogamp.vecmath.Tuple3d))
                continue;
            geom.Vector3 offset = new geom.Vector3((org.jogamp.vecmath.Tuple3d) move);
            if (frame != null)
                frame.transform(offset);
            geom.Point32 p = points.get(i);
            // Each point is replaced by a new Point32 rounded to float, so the list must support
            // set.
            points.set(i, new geom.Point32((float) (p.x + offset.x), (float) (p.y + offset.y), (float) (p.z + offset.z)));
            moved = true;
        }
        return moved;
    }
}
