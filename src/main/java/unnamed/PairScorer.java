/*
 * Compares two segment/link pairs by building a LinkGeometry for each and measuring the second
 * against the first. The measures are the angle between their alignment axes and the sideways
 * offset of the second's segment ends in the first's alignment frame. They also cover how the
 * spread along the first segment frame differs between segment and alignment points, and how far
 * the alignment end points are apart along the mean alignment normal. Each measure goes into a new
 * PropertyMap under a key built from the label array, which the static block fills once at class
 * load.
 */
package unnamed;

import geom.Vector3;
import geom.Vector32;

public class PairScorer {

    /**
     * Builds the geometry of two segment/link pairs and collects the angle between their link axes and the
     * differences of their offsets. Returns null if any input is missing or either pair is incomplete.
     */
    public static unnamed.PropertyMap scoreContact(Geometry2 segment1, Geometry2 segment2,
                                   Geometry2 link1, Geometry2 link2,
                                   double halfWidthA, double halfWidthB,
                                   double halfWidth1, double halfWidth2,
                                   DataSource default3DOut) {

        // Each link must be checked here because LinkGeometry alone accepts a missing link and
        // only leaves valid2 false.
        if (segment1 == null || segment2 == null || link1 == null || link2 == null) return null;
        if (default3DOut == null) {
            return null;
        }

        // The first pair spreads its end points by halfWidthA and the second by halfWidth1.
        LinkGeometry geometry1 = new LinkGeometry(segment1, link1, halfWidthA, default3DOut);
        if (!(geometry1.valid1 && geometry1.valid2)) return null;
        LinkGeometry geometry2 = new LinkGeometry(segment2, link2, halfWidth1, default3DOut);
        if (!(geometry2.valid1 && geometry2.valid2)) return null;

        unnamed.PropertyMap data = new unnamed.PropertyMap();

        // compute properties
        Vector3 referenceLinkAxis = geometry1.perp1;
        Vector3 referenceAxis = geometry1.axis2;
        Vector3 normal2 = geometry2.axis2;
        Vector32 referenceAnchor = geometry2.center2;
        // Flipping the second axis when it points away from the first keeps the angle at 90
        // degrees or less; a dot of -0.8 becomes 0.8 and gives about 36.9 degrees.
        if (GeometryUtil.dot(normal2, referenceAxis) < 0.0) {
            // flip the axis
            normal2 = new Vector3(normal2);
            normal2.negate();
        }

        // Math.acos returns radians, and NaN for a dot outside -1 to 1.
        double topNormalAngle = Math.acos(GeometryUtil.dot(referenceAxis, normal2));

        // Positions of the second segment's lower and upper points along the first alignment
        // frame's x direction, moved by half of halfWidthA; the larger magnitude is kept, so -0.3
        // and 0.5 give 0.5.
        double d = geometry1.frame2.localX(geometry2.lower1) + 0.5*halfWidthA;
        double e = geometry1.frame2.localX(geometry2.upper1) + 0.5*halfWidthA;
        double leftRightDisplacement = Math.max(Math.abs(d), Math.abs(e));
        data.put(NameParser.buildKey(labels[4], -1, -1,
                false, false, false,
                false, false), topNormalAngle);
        data.put(NameParser.buildKey(labels[3], -1, -1,
                false, false, false,
                false, false), leftRightDisplacement);

        Vector32 firstCenter1 = geometry1.center1;
        Vector32 firstUpper1 = geometry1.upper1;
        Vector32 firstLower1 = geometry1.lower1;
        Vector32 secondCenter1 = geometry2.center1;
        Vector32 secondUpper1 = geometry2.upper1;
        Vector32 secondLower1 = geometry2.lower1;
        Vector32 firstCenter2 = geometry1.center2;
        Vector32 firstUpper2 = geometry1.upper2;
        Vector32 firstLower2 = geometry1.lower2;
        Vector32 secondCenter2 = geometry2.center2;
        Vector32 secondUpper2 = geometry2.upper2;
        Vector32 secondLower2 = geometry2.lower2;

        // distances along the first frame, compared between the two pairs
        double averageForward1 = Math.abs(geometry1.frame1.localZ(firstCenter1) - geometry1.frame1.localZ(secondCenter1));
        double averageForward2 = Math.abs(geometry1.frame1.localZ(firstCenter2) - geometry1.frame1.localZ(secondCenter2));
        data.put(NameParser.buildKey(labels[2], -1, -1,
                    false, false, false,
                    false, false), averageForward2-averageForward1);
        // The same measure repeated for the upper points, then below for the lower points.
        double upMappingError1 = Math.abs(geometry1.frame1.localZ(firstUpper1) - geometry1.frame1.localZ(secondUpper1));
        double upMappingError2 = Math.abs(geometry1.frame1.localZ(firstUpper2) - geometry1.frame1.localZ(secondUpper2));
        data.put(NameParser.buildKey(labels[1], -1, -1,
                    false, false, false,
                    false, false), upMappingError2-upMappingError1);
        double downMappingError1 = Math.abs(geometry1.frame1.localZ(firstLower1) - geometry1.frame1.localZ(secondLower1));
        double downMappingError2 = Math.abs(geometry1.frame1.localZ(firstLower2) - geometry1.frame1.localZ(secondLower2));
        data.put(NameParser.buildKey(labels[0], -1, -1,
                    false, false, false,
                    false, false), downMappingError2-downMappingError1);

        // now do difference between segment normal axes
        Vector3 meanNormal = new Vector3(geometry1.normal2.x + geometry2.normal2.x, geometry1.normal2.y + geometry2.normal2.y, geometry1.normal2.z + geometry2.normal2.z);
        meanNormal.normalize();
        Vector32 center2a = geometry1.center2;
        Vector32 upper2a = geometry1.upper2;
        Vector32 lower2a = geometry1.lower2;
        Vector3 lowerSeparation =  GeometryUtil.subtract(geometry1.lower2, geometry2.lower2);
        double lowerAlongNormal = GeometryUtil.dot(lowerSeparation, meanNormal);
        Vector3 upperSeparation = GeometryUtil.subtract(geometry1.upper2, geometry2.upper2);
        double upperAlongNormal = GeometryUtil.dot(upperSeparation, meanNormal);
        // Keeps the larger of the two end-point separations along that direction, by magnitude.
        double normalSeparation = Math.max(Math.abs(lowerAlongNormal), Math.abs(upperAlongNormal));
        data.put(NameParser.buildKey(labels[5], -1, -1,
                false, false, false, false, false), normalSeparation);
        return data;
    }

    private static final String[] labels;

    static {
        // Six labels, built in two passes that differ only in their starting key, with the same
        // loop as in LinkGeometry.
        String[] decoded = new String[6];
        int count = 0;
        String entry = "";
        int entryLength = "".length();
        int shift = 17;
        int nextHop = -1;
        int key = 53;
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
                        mask = 46;
                        break;
                    case 1:
                        mask = 49;
                        break;
                    case 2:
                        mask = 66;
                        break;
                    case 3:
                        mask = 67;
                        break;
                    case 4:
                        mask = 69;
                        break;
                    case 5:
                        mask = 66;
                        break;
                    default:
                        mask = 57;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            nextHop += shift;
            // The character after each chunk sets the next chunk's length.
            if (nextHop < entryLength) {
                shift = entry.charAt(nextHop);
                continue;
            }
            if (lastEntry) {
                break;
            }
            entry = "";
            entryLength = "".length();
            shift = 17;
            nextHop = -1;
            key = 117;
            lastEntry = true;
        }
        labels = decoded;
    }
}
