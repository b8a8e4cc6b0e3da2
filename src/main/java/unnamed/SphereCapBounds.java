/*
 * Models a spherical cap whose base lies on the local z = 0 plane and whose sphere is centred at
 * (0, 0, centerZ). updateGeometry derives the cap values from baseRadius and height through
 * CapGeometryBuilder, then fills the local and transformed boxes and the bounding radius. distance
 * and contains map a query point into the local frame and test it against the base plane and the
 * sphere.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Map;

import geom.Axis;
import geom.Matrix2;
import geom.Matrix4;
import geom.Point32;
import geom.RotationProvider;
import geom.Vector3;
import geom.Vector32;

import org.jogamp.java3d.Transform3D;

public class SphereCapBounds extends ShapeBase {
    public static final int TYPE_CODE = 3415;
    private float centerZ;
    private float radius;
    private static final String typeName;

    public SphereCapBounds() {
    }

    public SphereCapBounds(Workspace3 ws, DataSource source) {
        super(ws, source);
        setState(0L, false);
        reset();
    }

    @Override
    public int getTypeId() {
        return TYPE_CODE;
    }

    @Override
    public void updateGeometry() {
        Matrix4 matrix = this.getMatrix();
        if (matrix == null) {
            return;
        }
        // The builder's derived values replace the fields, including baseRadius itself; finish is
        // called only after they are copied.
        CapGeometryBuilder builder = new CapGeometryBuilder(this.baseRadius, this.height, 24, false);
        this.capBottom = builder.getCapBottom();
        this.capTop = builder.getCapTop();
        this.centerZ = builder.getCenterZ();
        this.baseRadius = builder.getBaseRadius();
        this.radius = builder.getRadius();
        builder.finish();
        Box2 box = new Box2();
        // This is the box's half-width in x and y: the sphere radius when height exceeds it, else
        // baseRadius. With height 5 and radius 3, the box runs from (-3,-3,0) to (3,3,5).
        double halfExtent = this.height > this.radius ? this.radius : this.baseRadius;
        Vector32 min = new Vector32(-halfExtent, -halfExtent, 0.0D);
        Vector32 max = new Vector32(halfExtent, halfExtent, this.height);
        box.include(min);
        box.include(max);
        this.bounds = box;
        this.transformedBounds = box.transform(box, new Matrix2(matrix));
        if (this.transformedBounds.isValid()) {
            // Set only when the transformed box is valid: 1.1 times the scale times min(sizeX,
            // max(sizeY, sizeZ)). For the 6 x 6 x 5 box this is 6.6 times the scale.
            this.boundingRadius =
                    1.1f * this.getScale()
                            * (float) Math.min(
                                    this.bounds.sizeX(),
                                    Math.max(
                                            this.bounds.sizeY(),
                                            this.bounds.sizeZ()));
        }
        this.refresh();
    }

    @Override
    public Transform3D getTransform() {
        // Needs transformedBounds, which this class sets only in updateGeometry, and only when a
        // matrix is present.
        return this.toTransform3D(this.transformedBounds.getTransformMatrix());
    }

    @Override
    public Object collectGeometry() {
        // Geometry is rebuilt first so the derived fields match baseRadius and height. The list is
        // empty when the builder yields no geometry, and otherwise holds one element.
        this.updateGeometry();
        ArrayList arrayList = new ArrayList();
        CapGeometryBuilder builder = new CapGeometryBuilder(this.baseRadius, this.height, 24, true);
        if (null != builder.getGeometry()) {
            arrayList.add(builder.getGeometry());
        }
        return arrayList;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setRadiusScaled(float radius, boolean force) {
        // Unless forced, the value is taken as scaled and divided by the scale: 4 at scale 2
        // stores 2.
        this.setRadius(force ? radius : radius / this.getScale());
    }

    public void loadFrom(Vector3 vector) {
        Geometry2 source = new Geometry2();
        // The cast throws ClassCastException when the vector is not an Axis.
        source.setAxis((Axis) vector, true);
        this.setSource(source);
    }

    @Override
    public double distance(double x, double y, double z) {
        int i = Clock.now();
        if (!this.isReady()) {
            return 1.0E10D;
        }
        Point32 point = new Point32((float) x, (float) y, (float) z);
        // Moves the query point into the shape's local frame, where the base lies at z = 0.
        this.getWorldTransform().transform(point);
        double d = point.x * point.x + point.y * point.y;
        // Below the base plane, the distance is measured to the base disc: the radial excess
        // beyond baseRadius, floored at 0, combined with the depth. For (0, 5, -3) with baseRadius
        // 1, this gives sqrt(9 + 16) = 5 before scaling.
        if ((double) point.z < 0.0D) {
            float d2 = Math.max((float) Math.sqrt(d) - this.baseRadius, 0.0F);
            return (double) this.getScale() * Math.sqrt(point.z * point.z + d2 * d2);
        }
        double d3 = GeometryUtil.distance(new Point32(0.0F, 0.0F, this.centerZ), point);
        // Above the plane, the result is the distance to the sphere surface. Inside the sphere it
        // is negative, for example -0.5 for d3 = 1.5 and radius 2, unless Clock.now() returned 0,
        // which gives 0.
        return (double) this.getScale() * (d3 >= this.radius ? d3 - this.radius : (i != 0 ? d3 - this.radius : 0.0D));
    }

    @Override
    public boolean contains(double x, double y, double z) {
        if (!this.isReady()) {
            return false;
        }
        Point32 point = new Point32((float) x, (float) y, (float) z);
        this.getWorldTransform().transform(point);
        if ((double) point.z < 0.0D) {
            return false;
        } else {
            // Compares squared distances, which avoids a square root; points below the base plane
            // count as outside.
            return (double) GeometryUtil.squaredDistance(new Point32(0.0F, 0.0F, this.centerZ), point)
                    <= this.radius * this.radius;
        }
    }

    @Override
    public String getTypeName() {
        return typeName;
    }

    @Override
    public Map<Extension, String> getFieldNames() {
        return super.getFieldNames();
    }

    @Override
    public Map<Extension, String> getFieldLabels() {
        return super.getFieldLabels();
    }

    @Override
    public int getParameterCount() {
        return 6;
    }

    @Override
    public int getDimension() {
        return 3;
    }

    @Override
    public boolean writeTo(ByteBuffer buffer) {
        // Writes three floats, 12 bytes, in the order baseRadius, radius, centerZ; ByteBuffer
        // throws BufferOverflowException if fewer bytes remain.
        buffer.putFloat(this.baseRadius).putFloat(this.radius).putFloat(this.centerZ);
        return true;
    }

    // Decodes the class's string constant.
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        int key = 110;
        boolean decode = length <= 1;
        while (true) {
            if (decode) {
                int position = index;
                int currentKey = key;
                while (true) {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 50;
                            break;
                        case 1:
                            mask = 7;
                            break;
                        case 2:
                            mask = 114;
                            break;
                        case 3:
                            mask = 95;
                            break;
                        case 4:
                            mask = 67;
                            break;
                        case 5:
                            mask = 21;
                            break;
                        default:
                            mask = 120;
                            break;
                    }
                    chars[position] = (char) (chars[position] ^ (currentKey ^ mask));
                    index++;
                    if (key != 0) {
                        break;
                    }
                    currentKey = key;
                    position = key;
                }
                decode = false;
                continue;
            }
            if (length <= index) {
                typeName = new String(chars).intern();
                break;
            }
            decode = true;
        }
    }
}
