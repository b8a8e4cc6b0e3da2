package geom;

/** Something that has a rotation and an offset (translation). */
public interface RotationProvider {
    /** Puts the rotation into the quaternion. */
    void get(Quaternion rotation);

    /** Puts the offset into the vector. */
    void get(Vector3 offset);

    /** @return the scale of the transform */
    double getScale();

    /** Makes the rotation of the transform a turn by the angle (radians) about the z axis. */
    void rotZ(double angle);

    /** Sets the offset of the transform. */
    void setTranslation(org.jogamp.vecmath.Vector3d offset);

    /** The transform whose rotation has the axes as its rows and whose offset is the position. */
    static Matrix2 compose(Vector3 axisX, Vector3 axisY, Vector3 axisZ, Point3 position) {
        Matrix2 matrix = new Matrix2();
        matrix.setRow(0, axisX.x, axisX.y, axisX.z);
        matrix.setRow(1, axisY.x, axisY.y, axisY.z);
        matrix.setRow(2, axisZ.x, axisZ.y, axisZ.z);
        matrix.setTranslation(new org.jogamp.vecmath.Vector3d(position));
        return matrix;
    }
}
