package unnamed;

import geom.Vector32;

public class Candidate {
    public Vector32 start;
    public Vector32 end;
    public CurveCandidate segment;
    public BrightnessOptions probe;
    public AbstractModel scene;
}
