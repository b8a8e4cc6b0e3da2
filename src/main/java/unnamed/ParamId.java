package unnamed;

import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;

/** The keys of the shape-fitting parameters ({@link Constants2}). */
public enum ParamId implements Extension, KeyDescriptor {
    RATIO_TOLERANCE_DELTA_RADIUS(PipeDimension.SCALAR_GENERIC),
    SEARCH_VOL_SIZE(PipeDimension.SCALAR_GENERIC),
    ACCEPT_FIT_DIST(PipeDimension.SCALAR_GENERIC),
    CYL_RADIUS_ALLOWED_MAX(PipeDimension.SCALAR_GENERIC),
    CYL_RADIUS_ALLOWED_MIN(PipeDimension.SCALAR_GENERIC),
    CYL_ENABLE_RADIUS_CONSTRAINT(null),
    SPHERE_RADIUS_ALLOWED_MAX(PipeDimension.SCALAR_GENERIC),
    SPHERE_RADIUS_ALLOWED_MIN(PipeDimension.SCALAR_GENERIC),
    SPHERE_ENABLE_RADIUS_CONSTRAINT(null),
    RATIO_TOLERANCE_AXIS(PipeDimension.SCALAR_GENERIC),
    SEARCH_HALF_THICK_DEFAULT(PipeDimension.SCALAR_GENERIC),
    PRECISION_LOW_QUALITY(PipeDimension.SCALAR_GENERIC),
    PRECISION_HIGH_QUALITY(PipeDimension.SCALAR_GENERIC),
    PLANE_WITH_TEXTURE_HQ(null);

    /** null for the on/off parameters */
    private final PipeDimension dimension;

    ParamId(PipeDimension dimension) {
        this.dimension = dimension;
    }

    @Override
    public PipeDimension getDimension() {
        return dimension;
    }

    @Override
    public KeyDescriptor getDescriptor() {
        return this;
    }

    @Override
    public LineCheckState getCategory() {
        return null;
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public String getKey() {
        return name();
    }

    @Override
    public int getNumber() {
        return ordinal();
    }

    @Override
    public Map<String, EventListener> getListeners() {
        return new HashMap<String, EventListener>();
    }
}
