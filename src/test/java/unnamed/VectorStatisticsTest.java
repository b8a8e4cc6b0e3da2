package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import geom.Point3;
import geom.Vector3;

class VectorStatisticsTest {

    @Test
    void averagesOnlyTheSelectedVectors() {
        List<Vector3> vectors = Arrays.asList(new Vector3(1, 2, 3), new Vector3(3, 4, 5), new Vector3(100, 100, 100));
        Point3 avg = VectorStatistics.averageVectors(vectors, new short[] { 1, 1, 0 });
        assertEquals(new Point3(2, 3, 4), avg);
        assertNull(VectorStatistics.averageAll(Arrays.asList("not a vector")));
    }

    @Test
    void centroidIsTheNormalizedSum() {
        Vector3 c = VectorStatistics.centroid(Arrays.asList(new Vector3(1, 0, 0), new Vector3(0, 1, 0)));
        assertEquals(Math.sqrt(0.5), c.x, 1e-12);
        assertEquals(Math.sqrt(0.5), c.y, 1e-12);
        assertNull(VectorStatistics.centroid(List.of()));
    }

    @Test
    void standardDeviationOfSelectedValues() {
        assertEquals(2.0, VectorStatistics.standardDeviation(new double[] { 2, 4, 4, 4, 5, 5, 7, 9 }), 1e-12);
        assertEquals(1.0, VectorStatistics.standardDeviationSelected(new double[] { 1, 3, 50 }, new short[] { 1, 1, 0 }),
                1e-12);
    }
}
