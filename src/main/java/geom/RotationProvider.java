package geom;

/** Something that has a rotation and an offset (translation). */
public interface RotationProvider {
    /** Puts the rotation into the quaternion. */
    void get(Quaternion rotation);

    /** Puts the offset into the vector. */
    void get(Vector3 offset);

    /** @return the scale of the transform */
    double getScale();
}
