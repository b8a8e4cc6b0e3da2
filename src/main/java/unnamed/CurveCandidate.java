package unnamed;

/** A curve found in the data that a shape may be fitted to. */
public class CurveCandidate {
}
