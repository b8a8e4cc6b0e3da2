/*
 * Plain data holder that pairs start and end points with a candidate segment, a probe and a scene.
 */
package unnamed;

import geom.Point3;

public class Candidate {
    public Point3 start;
    public Point3 end;
    public CurveCandidate segment;
    public BrightnessOptions probe;
    public ModelTwo scene;
}
