/*
 * Groups curve candidates into clusters of about equal radius that lie along a shared straight
 * axis, then splits each cluster into runs of segments that follow one another along that axis.
 * addSegment keeps all state in the cache map, where each cluster holds its members, mean radius
 * and fitted axis. A candidate joins the first cluster whose radius, axis direction and joint line
 * fit agree, or else it starts a new cluster. getClusters orients each cluster's members and sorts
 * them by offset along the axis. It then cuts the sorted list wherever the gap reaches
 * MERGE_DISTANCE, and it rewrites any candidate it has to flip.
 */
package unnamed;

import geom.Point32;
import geom.Axis;
import geom.Vector3;
import geom.Vector32;
import geom.Vector3f;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jogamp.vecmath.Tuple3d;

public class Clusterer {
    /**
     * Cluster store: each key is the geometry a cluster was founded with, and each value holds the
     * member list, mean radius and current axis under fixed STRINGS keys.
     */
    private PropertyMap cache = new PropertyMap();

    /**
     * Largest gap along a cluster's axis, from one member's end to the next member's start, that
     * still keeps both in one run in getClusters.
     */
    private static final double MERGE_DISTANCE = 0.10000000000000001D;
    /**
     * Line-fit tolerance as a fraction of the cluster radius: with radius 5, every endpoint must
     * lie within 0.5 of the fitted line.
     */
    private static final double MERGE_RATIO = 0.10000000000000001D;
    private static final String[] STRINGS;

    static {
        String[] strings = new String[11];
        int count = decode(strings, 0, "", 2, 123);
        decode(strings, count, "", 10, 25);
        STRINGS = strings;
    }

    // Decodes one block of length-prefixed segments into target, starting at index count
    private static int decode(String[] target, int count, String encoded, int firstLength, int key) {
        int[] masks = {28, 83, 77, 10, 55, 36, 53};
        int pos = 0;
        int length = firstLength;
        // Each pass XORs one segment with the key and a mask picked by position modulo 7. The
        // character after the segment gives the next segment's length.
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

    public Clusterer() {
    }

    /**
     * Passes candidates to addSegment in list order, which matters because a candidate joins the
     * first cluster that accepts it; a null or empty list leaves no clusters.
     */
    public Clusterer(List<CurveCandidate> tracks) {
        if (CollectionUtil.isEmpty(tracks)) {
            return;

        }
        for (Iterator<CurveCandidate> iterator = tracks.iterator(); iterator.hasNext(); ) {
            CurveCandidate c = iterator.next();
            addSegment(c);
        }
    }

    public void addSegment(CurveCandidate c) {
        if (c == null)
            return;

        Geometry2 sf = null;
        Point32 ptA = c.getCenter(false);
        Point32 ptB = c.getEndPoint(0, false);
        Point32 ptC = c.getEndPoint(1, false);
        Vector3f axisA = c.getAxis(false);
        double radius = (c.getDiameter(false)) / 2.0D;
        boolean addTo = false;

        // A candidate missing its center, either endpoint or its axis is dropped without starting
        // a cluster.
        if (ptA == null || ptB == null || ptC == null || axisA == null) {
            return;
        }

        sf = new Geometry2(c.getPlacement());

        for (Iterator<?> iterator = this.cache.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iterator.next();
            Geometry2 candidateSurface = (Geometry2) entry.getKey();
            PropertyMap properties = (PropertyMap) entry.getValue();
            List<CurveCandidate> members = (ArrayList<CurveCandidate>) properties.get(STRINGS[3]);
            double candidateRadius = properties.getDouble(STRINGS[2], 0.0D);
            Geometry2 candidateAxis = (Geometry2) properties.get(STRINGS[8]);
            candidateAxis.update();
            Vector3f axisAi = candidateAxis.getAxisZ();

            if (!MathUtil.isWithin(candidateRadius, radius)) {
                continue;
            }
            // Axes must be close to parallel or antiparallel; for unit axes, an absolute dot
            // product below 0.8 means they are more than about 37 degrees apart.
            if (Math.abs(GeometryUtil.dot(axisAi, axisA)) < 0.8D) {
                continue;
            }
            // The fit takes the new endpoints plus both endpoints of every member, so the line is
            // refitted from all points.
            List<Point32> points = new ArrayList<>();
            points.add(ptB);
            points.add(ptC);

            for (Iterator<CurveCandidate> iterator1 = members.iterator(); iterator1.hasNext(); ) {
                CurveCandidate p = iterator1.next();
                points.add(p.getEndPoint(0, false));
                points.add(p.getEndPoint(1, false));
            }
            MatchResult result = Matcher2.fit(points, null);
            // Only fits that report a count of 1 or 2 are used, and the direction is then read at
            // that index.
            if (result == null || result.directions == null || result.count <= 0 || result.count >= 3) {
                continue;
            }
            Vector3 v0 = result.directions[result.count];
            if (v0 == null) {
                continue;
            }
            Vector32 pt = result.center;
            if (pt == null) {
                continue;
            }
            boolean passing = true;
            // Every point, new and old, must lie within MERGE_RATIO times the cluster radius of
            // the fitted line; a single outlier rejects the merge.
            for (Iterator<Point32> iterator2 = points.iterator(); iterator2.hasNext(); ) {

                Point32 point = iterator2.next();
                double adist = GeometryUtil.distanceToLine(point, pt, v0);
                if (adist > MERGE_RATIO * candidateRadius) {
                    passing = false;
                    break;
                }
            }
            if (passing) {
                addTo = true;
                members.add(c);
                double newRadius = 0.0D;

                // The radius is recomputed from all members' half-diameters: diameters 10 and 12
                // give radii 5 and 6 and a new radius of 5.5.
                for (Iterator<CurveCandidate> iterator3 = members.iterator(); iterator3.hasNext(); ) {
                    CurveCandidate member = iterator3.next();
                    newRadius += 0.5D * member.getDiameter(false);

                }
                newRadius /= members.size();
                properties.put(STRINGS[2], Double.valueOf(newRadius));
                // The axis entry is replaced at the fit center; the map key keeps the founding
                // geometry.
                Geometry2 sf3 = new Geometry2();
                sf3.setOrigin((Tuple3d) pt);
                sf3.setAxis((Axis) v0, false);
                properties.put(STRINGS[8], sf3);
                break;
            }
        }

        // No cluster accepted the candidate, so it starts one with only itself, and no cluster is
        // ever empty.
        if (!addTo) {
            PropertyMap properties = new PropertyMap();
            List<CurveCandidate> members = new ArrayList<>();
            members.add(c);
            properties.put(STRINGS[3], members);
            properties.put(STRINGS[2], Double.valueOf(radius));
            properties.put(STRINGS[8], sf);
            this.cache.putObject(sf, properties);
        }
    }

    /**
     * Returns every run of every cluster in one flat list; each cluster also keeps its own runs
     * under a further key.
     */
    public List<PropertyMap> getClusters() {
        List<PropertyMap> clusters = new ArrayList<>();

        for (Iterator<?> iterator = this.cache.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iterator.next();
            Geometry2 sfRef = (Geometry2) entry.getKey();
            PropertyMap properties = (PropertyMap) entry.getValue();
            List<CurveCandidate> members = (ArrayList<CurveCandidate>) properties.get(STRINGS[3]);
            properties.getDouble(STRINGS[2], 0.0D);
            Geometry2 sf = (Geometry2) properties.get(STRINGS[8]);
            sf.update();
            sf.getAxisZ();
            List<CurveCandidate> sortedList = new ArrayList<>();
            List<Double> distances = new ArrayList<>();

            for (Iterator<CurveCandidate> iterator1 = members.iterator(); iterator1.hasNext(); ) {
                CurveCandidate c2 = iterator1.next();
                Vector32 ptA = c2.getEnd(0, false);
                Vector32 ptB = c2.getEnd(1, false);
                Vector3 axis = c2.getDirection(false);
                double startDistance = 0.0D;
                double endDistance = 0.0D;
                int addIndex = -1;

                // A member that points against the cluster axis is reversed in place by swapping
                // its ends through setArc, and its ends are then re-read.
                startDistance = sf.dot(axis.x, axis.y, axis.z);
                if (startDistance < 0.0D) {
                    c2.setArc(ptB, ptA, 0.5D * c2.getDiameter(false));
                    c2.update();
                    ptA = c2.getEnd(0, false);
                    ptB = c2.getEnd(1, false);
                    axis = c2.getDirection(false);
                }
                // Each end's offset along the cluster axis; the smaller of the two is the member's
                // sort key.
                startDistance = sf.offsetAlong(ptA.x, ptA.y, ptA.z);
                endDistance = sf.offsetAlong(ptB.x, ptB.y, ptB.z);

                // Insertion before the first strictly larger key: with keys [1, 3], a key of 2
                // goes to index 1, and equal keys keep arrival order.
                for (int j = 0; j < sortedList.size(); ++j) {
                    double dist = distances.get(j).doubleValue();
                    if (Math.min(startDistance, endDistance) < dist) {
                        addIndex = j;
                        break;
                    }
                }
                if (addIndex == -1) {
                    sortedList.add(c2);
                    distances.add(Double.valueOf(Math.min(startDistance, endDistance)));
                } else {
                    sortedList.add(addIndex, c2);
                    distances.add(addIndex, Double.valueOf(Math.min(startDistance, endDistance)));
                }
            }
            int index = 1; // 初始下标为1
            PropertyMap clustersForPlane = new PropertyMap();
            // The first sorted member always opens run 1.
            CurveCandidate prevSeg = sortedList.get(0);
            List<CurveCandidate> subList = new ArrayList<>();
            subList.add(prevSeg);
            clustersForPlane.put(Integer.valueOf(index++), subList);
            for (int j = 1; j < sortedList.size(); ++j) {
                CurveCandidate currSeg = sortedList.get(j);
                Vector32 prevEnd = prevSeg.getEnd(1, false);
                Vector32 currStart = currSeg.getEnd(0, false);
                double dist1 = sf.offsetAlong(prevEnd.x, prevEnd.y, prevEnd.z);
                double dist2 = sf.offsetAlong(currStart.x, currStart.y, currStart.z);
                double dist = dist2 - dist1;
                // Ends at 2.00 and 2.05 give a gap of 0.05, which is below MERGE_DISTANCE, so both
                // share a run; overlaps give negative gaps and also join.
                if (dist < MERGE_DISTANCE) {
                    subList.add(currSeg);
                } else {
                    subList = new ArrayList<>();
                    subList.add(currSeg);
                    clustersForPlane.put(Integer.valueOf(index++), subList);
                }
                prevSeg = currSeg;
            }

            List<PropertyMap> subClusters = new ArrayList<>();
            properties.put(STRINGS[10], subClusters);

            for (Iterator<?> iterator2 = clustersForPlane.entrySet().iterator(); iterator2.hasNext(); ) {
                Map.Entry<?, ?> entry2 = (Map.Entry<?, ?>) iterator2.next();
                List<CurveCandidate> pts = (ArrayList<CurveCandidate>) entry2.getValue();
                Vector32 sPt = pts.get(0).getEnd(0, false);
                Vector32 ePt = pts.get(pts.size() - 1).getEnd(1, false);
                double sumRadius = 0.0D;

                for (CurveCandidate candidate : pts) {
                    sumRadius += 0.5D * candidate.getDiameter(false);
                }
                double avgRadius = sumRadius / pts.size();

                PropertyMap cluster = new PropertyMap();
                cluster.put(STRINGS[9], Double.valueOf(avgRadius));
                cluster.put(STRINGS[5], sPt);
                cluster.put(STRINGS[0], ePt);
                cluster.put(STRINGS[1], pts);
                subClusters.add(cluster);
                clusters.add(cluster);
            }
        }
        return clusters;
    }
}
