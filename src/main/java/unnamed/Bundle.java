/*
 * Plain data holder that groups edges with their indices, segments, a label and a surface; it has
 * no behavior.
 */
package unnamed;

import geom.Segment3;

import java.util.List;

public class Bundle {
    public List<Edge> members;
    public List<Integer> memberIndices;
    public ContourBuilder parent;
    public List<Segment3> segments;
    public String label;
    public Geometry2 surface;
}
