package unnamed;

import geom.Point2;
import geom.Vector32;
import java.util.List;

public class SegmentRecord {
    public List<Vector32> points = null;
    public double lowerBound = 0.0;
    public double upperBound = 0.0;
    public Geometry2 frame = null;
    public List<Point2> faces = null;
    public String name = null;
    public String description = null;

    /** The image the segment was recorded in, null for none. */
    public String imagePath = null;
    /** The width the image covers, in metres. */
    public double physicalWidth = 0.0;
}
