package geom;

/**
 * An angular area on the sphere: {@code x}..{@code z} is the longitude range,
 * {@code y}..{@code w} the latitude range, in radians.
 */
public class Bounds {

    public double x;
    public double y;
    public double z;
    public double w;

    public Bounds(double x, double y, double z, double w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }
}
