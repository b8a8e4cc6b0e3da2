package unnamed;

import geom.Point3;

import java.util.ArrayList;
import java.util.List;

/** Traces pipes through point data: circles found slice by slice, chained into runs. */
public class ContourBuilder {

    /** the circles found in the slices of one profile */
    public final List<Sample> points = new ArrayList<>();

    /**
     * @return the indexes of the samples that belong with the first one found (a radius within a quarter of it),
     *         nearest it first; empty when no sample was found
     */
    public static List<Integer> groupSamples(Sample[] samples) {
        List<Integer> out = new ArrayList<>();
        int first = -1;
        for (int i = 0; i < samples.length; i++) {
            if (samples[i] != null && (first < 0 || samples[i].position < samples[first].position)) {
                first = i;
            }
        }
        if (first < 0) {
            return out;
        }
        Point3 c = new Point3(samples[first].getStartDistance(), samples[first].getEndDistance(),
            samples[first].getDepth());
        for (int i = 0; i < samples.length; i++) {
            if (samples[i] != null && MathUtil.isWithin(samples[i].score, samples[first].score)) {
                out.add(i);
            }
        }
        out.sort((a, b) -> Double.compare(distance(samples[a], c), distance(samples[b], c)));
        return out;
    }

    /** @return the ends of the chain of samples: the point of its first sample and that of its last */
    public static geom.Vector32[] extractPoints(List<Sample> chain) {
        return new geom.Vector32[] { chain.get(0).toPoint(), chain.get(chain.size() - 1).toPoint() };
    }

    private static double distance(Sample s, Point3 c) {
        return GeometryUtil.distance(new Point3(s.getStartDistance(), s.getEndDistance(), s.getDepth()), c);
    }

    /**
     * Finds the circles in the plane of the frame: the box of width by height is cut into cells of the
     * resolution's count per side, and a circle is fitted in each cell that holds enough points.
     *
     * @param dumpPrefix folder that the profile is written to when {@code dump}, or null
     * @return the profile, or null when no point lies in the box
     */
    public static ContourBuilder buildContour(Geometry2 frame, double width, double height, DataSource document,
        List<Edge> edges, int resolution, double minRadius, double spread, String dumpPrefix, String tag, boolean dump,
        Object filter, double threshold, double slice, double filterMin, double filterMax, int minPoints) {
        if (CollectionUtil.isEmpty(edges)) {
            return null;
        }
        ContourBuilder out = new ContourBuilder();
        int cellsPerSide = Math.max(1, resolution);
        double cw = width / cellsPerSide, ch = height / cellsPerSide;
        for (int i = 0; i < cellsPerSide; i++) {
            for (int j = 0; j < cellsPerSide; j++) {
                Geometry2 cell = new Geometry2();
                cell.setFrame(frame.zAxis, frame.xAxis, false, false);
                cell.setOrigin(frame.toWorld(-0.5 * width + (i + 0.5) * cw, -0.5 * height + (j + 0.5) * ch, 0.0));
                Sample s = MathUtil.sampleFrame(cell, cw, ch, filter, document, edges, null, null, null, true, spread,
                    slice, minPoints, filterMin, filterMax, resolution);
                if (s != null && s.position <= threshold) {
                    out.points.add(s);
                }
            }
        }
        if (dump && dumpPrefix != null) {
            java.nio.file.Path file = java.nio.file.Paths.get(dumpPrefix, tag + ".txt");
            List<String> lines = new ArrayList<>();
            for (Sample s : out.points) {
                lines.add(s.getStartDistance() + " " + s.getEndDistance() + " " + s.getDepth() + " " + s.score);
            }
            try {
                java.nio.file.Files.write(file, lines);
            } catch (java.io.IOException e) {
                Log.logger.error(Log.format(e));
            }
        }
        return out;
    }

    /**
     * Chains the circles of successive profiles: a circle joins a chain whose last circle lies within maxDistance
     * and whose radius differs by less than maxGap.
     *
     * @return the chains of two circles or more
     */
    public static List<List<Sample>> clusterSamples(List<List<Sample>> runs, double maxGap, double maxDistance,
        boolean sameRadius, boolean dropSingles) {
        List<List<Sample>> chains = new ArrayList<>();
        for (List<Sample> run : runs) {
            for (Sample s : run) {
                Point3 p = new Point3(s.getStartDistance(), s.getEndDistance(), s.getDepth());
                List<Sample> match = null;
                for (List<Sample> chain : chains) {
                    Sample last = chain.get(chain.size() - 1);
                    if (distance(last, p) <= maxDistance && (!sameRadius || Math.abs(last.score - s.score) < maxGap)) {
                        match = chain;
                        break;
                    }
                }
                if (match == null) {
                    match = new ArrayList<>();
                    chains.add(match);
                }
                match.add(s);
            }
        }
        if (dropSingles) {
            chains.removeIf(c -> c.size() < 2);
        }
        return chains;
    }
}
