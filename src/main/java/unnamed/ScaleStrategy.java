/*
 * Declares strategies that give each handle a numeric value and count it as a match when resolve
 * finds an entry for it. create picks an orthographic or a perspective implementation from the
 * dispatcher's projection type. Fields here are implicitly static and final, so state is one
 * accumulator shared by all implementations.
 */
package unnamed;

import geom.RotationProvider;

import java.util.function.Predicate;
import java.util.function.ToDoubleFunction;

public interface ScaleStrategy extends ToDoubleFunction<Handle>, Predicate<Handle>
{    
    static CullMode defaultMode()
    {
        return CullMode.HYBRID;
    }

    CullMode getMode();

    Accumulator state = new Accumulator(0.0d);
    double stepSize = 0.1;
    double tolerance = 0.05d;
    double minTolerance = 0.05d;
    double threshold = 0.7999999999999999;
    boolean invert = false;
    boolean strict = false;
    double zoomFactor = 1.1;
    
    static double getSharedValue()
    {
        return state.get();
    }
    
    static void setSharedValue(double d)
    {
        state.set(d);
    }

    WeightedEntry resolve(Handle side);

    @Override
    default boolean test(Handle h)
    {
        WeightedEntry val = resolve(h);

        // A handle matches exactly when resolve returns a non-null entry.
        return val == null ? false : true;
    }

    /**
     * Returns null when a perspective dispatcher has no projection; the perspective scale is zoom
     * times the projection's scale for the dispatcher's width.
     */
    static ScaleStrategy create(ActiveDocument d, EventDispatcher t, Range pt, double zoom, CullMode mode)
    {
        if(t.getProjectionType() == ProjectionType.ORTHOGRAPHIC)
            return new OrthographicScaleStrategy(d, t, mode);
        else
        {
            Projection p = t.getProjection(d);

            if(p == null)
                return null;

            double scale = p.scaleFor(t.getWidth());

            return new PerspectiveScaleStrategy(p, d, zoom * scale, pt, mode, g -> g.bind(t));
        }
    }
    
    void setEnabled(boolean f);
    ScaleStrategy withContext(ActiveDocument d, RotationProvider t);
    ActiveDocument getContext();
    ScaleStrategy withFrame(Range pt, CullMode mode);
}
