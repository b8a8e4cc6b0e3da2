package unnamed;

import geom.Point3;
import geom.Vector3;

import java.util.List;
import java.util.function.BiPredicate;

/**
 * Provides statistical analysis tools specifically for vectors
 * and values derived from vectors.
 */
public class VectorStatistics {

    /**
     * Calculates the average value of elements in the input array that
     * correspond to values of 1 in the indices array.
     * When an element in the indices array is 1, the corresponding element
     * in the input array is included in the average.
     * @param valueSet Array of values to average.
     * @param indices Array of shorts indicating which elements in the
     *                values array to include in the average.
     * @return Average of values in valueSet at indices with corresponding 1s.
     */
    private static double averageSelected(double[] valueSet, short[] indices) {
        double tally = 0.0;
        int tick = 0;
        if (indices == null) {
            int i = 0;
            while (i < valueSet.length) {
                tally += valueSet[i];
                tick++;
                i++;
            }
        } else {
            for (int i = 0; i < valueSet.length; i++) {
                if (indices[i] == 1) {
                    tally += valueSet[i];
                    tick++;
                }
            }
        }
        return tally / tick;
    }

    public static Vector3 centroid(List<Vector3> normalVectors) {
        if (CollectionSupport.isEmpty(normalVectors)) return null;
        Vector3 sum = new Vector3();
        for (Vector3 vector : normalVectors) {
            sum.x += vector.x;
            sum.y += vector.y;
            sum.z += vector.z;
        }
        sum.normalize();
        return sum;
    }

    private static final String errorMessage;

    static {
        // each char is masked with a fixed key and a position-dependent value
        char[] chars = "".toCharArray();
        int[] mask = {54, 48, 31, 15, 56, 60, 46};
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= 82 ^ mask[i % 7];
        }
        errorMessage = new String(chars).intern();
    }

    public static boolean accumulateVectors(List<?> vectors, short[] indices, double[] sums) {
        if (CollectionSupport.isEmpty(vectors)) {
            return false;
        }
        BiPredicate factory = CollectionSupport.predicateFor(vectors);
        int counted = 0;
        if (factory == null) {
            return false;
        }
        for (int i = 0; i < sums.length; i++) {
            sums[i] = 0;
        }
        vectors.iterator();

        double[] components = new double[3];
        for (int i = 0; i < vectors.size(); i++) {
            try {
                if (indices == null || indices[i] == 1 ) {
                    if (factory.test(vectors.get(i), components)) {
                        for (int j = 0; j < sums.length && j < components.length; j++) {
                            sums[j] += components[j];
                        }
                        counted++;
                    }
                }
            } catch (Exception e) {
                Log.logger.error(errorMessage);
                Log.logger.error(Log.describe(e));
            }
        }
        if (counted == 0) {
            return false;
        }

        for (int i = 0; i < sums.length; i++) {
            sums[i] /= counted;
        }
        return true;
    }

    public static Point3 averageVectors(List<?> vectors, short[] indices) {
        double[] avg = new double[3];
        boolean success = accumulateVectors(vectors, indices, avg);
        if (!success) {
            return null;
        }
        return new Point3(avg);
    }

    public static Point3 averageAll(List<?> vectors) {
        return averageVectors(vectors, null);
    }

    public static double standardDeviation(double[] values) {
        return standardDeviationSelected(values, null);
    }

    public static double standardDeviationSelected(double[] values, short[] indices) {
        if (values == null || values.length == 0) return 0.0;
        double avg = averageSelected(values, indices);
        double variance = 0.0;
        int tick = 0;
        for (int i = 0; i < values.length; i++) {
            if (indices == null || indices[i] == 1) {
                variance += (values[i] - avg) * (values[i] - avg);
                tick++;
            }
        }
        return Math.sqrt(variance / tick);
    }
}
