package unnamed;

/** Reads option texts: "key=value" or a bare "key" (a switch), separated by ';', ',' or blanks. */
public class Parser {

    private Parser() {
    }

    /** @return the options by key (a switch has the value ""), or null for no text */
    public static PropertyMap parse(String text) {
        if (text == null) {
            return null;
        }
        PropertyMap map = new PropertyMap();
        for (String part : text.split("[;,\\s]+")) {
            if (part.isEmpty()) {
                continue;
            }
            int eq = part.indexOf('=');
            if (eq < 0) {
                map.put(part, "");
            } else {
                map.put(part.substring(0, eq), part.substring(eq + 1));
            }
        }
        return map;
    }

    /**
     * Adds a straight line from (x1, y1, z1) to (x2, y2, z2) to the group.
     *
     * @param role the name the line's shape is given (what it is a part of)
     * @param dashed draw the line dashed
     * @param width the line's width in pixels, 0 for one pixel
     * @param antialiased draw the line smoothed
     * @param view the view the line is drawn in; a plain line looks the same in all views
     * @param selected draw the line twice as wide, for a selected item
     * @param extruded the line belongs to an extruded shape; that does not change the line
     * @param ghostType what the line is a preview of; a line with one is drawn half transparent
     */
    public static void drawLine(org.jogamp.java3d.Group group, double x1, double y1, double z1, double x2, double y2,
            double z2, java.awt.Color color, String role, boolean dashed, float width, boolean antialiased,
            EventDispatcher view, boolean selected, boolean extruded, String ghostType) {
        java.util.List<geom.Point32> points = new java.util.ArrayList<>();
        points.add(new geom.Point32((float) x1, (float) y1, (float) z1));
        points.add(new geom.Point32((float) x2, (float) y2, (float) z2));
        addLine(group, points, color, role, dashed, width, antialiased, selected, ghostType);
    }

    /**
     * Adds a line through the points (3D points with float coordinates) to the group; the other arguments are
     * those of {@link #drawLine}.
     */
    public static void drawPolyline(org.jogamp.java3d.Group group, java.util.List<?> points, java.awt.Color color,
            String role, boolean dashed, boolean antialiased, EventDispatcher view, boolean selected, boolean extruded,
            String ghostType) {
        java.util.List<geom.Point32> corners = new java.util.ArrayList<>();
        for (Object point : points)
            corners.add(new geom.Point32((org.jogamp.vecmath.Tuple3f) point));
        if (corners.size() >= 2)
            addLine(group, corners, color, role, dashed, 0f, antialiased, selected, ghostType);
    }

    private static void addLine(org.jogamp.java3d.Group group, java.util.List<geom.Point32> points,
            java.awt.Color color, String role, boolean dashed, float width, boolean antialiased, boolean selected,
            String ghostType) {
        group.addChild(lineShape(points, color, role, dashed, width, antialiased, selected, ghostType));
    }

    private static org.jogamp.java3d.Shape3D lineShape(java.util.List<geom.Point32> points,
            java.awt.Color color, String role, boolean dashed, float width, boolean antialiased, boolean selected,
            String ghostType) {
        org.jogamp.java3d.Appearance appearance = new org.jogamp.java3d.Appearance();
        float lineWidth = (width > 0f ? width : 1f) * (selected ? 2f : 1f);
        appearance.setLineAttributes(new org.jogamp.java3d.LineAttributes(lineWidth,
                dashed ? org.jogamp.java3d.LineAttributes.PATTERN_DASH : org.jogamp.java3d.LineAttributes.PATTERN_SOLID,
                antialiased));
        if (ghostType != null && !ghostType.isEmpty())
            appearance.setTransparencyAttributes(new org.jogamp.java3d.TransparencyAttributes(
                    org.jogamp.java3d.TransparencyAttributes.BLENDED, 0.5f));
        org.jogamp.java3d.Shape3D shape = new org.jogamp.java3d.Shape3D(GeometryFactory.createOutline(
                points.toArray(new geom.Point32[0]), false, new geom.Rgb(color), 0f), appearance);
        shape.setName(role);
        return shape;
    }

    /**
     * @return the shape of a straight line from (x1, y1, z1) to (x2, y2, z2): in the highlight colour and twice as
     *         wide while the item is active (pointed at), dashed while it is locked or the style is dashed
     * @param role  the name the shape is given
     * @param width the line's width in pixels, 0 for one pixel
     * @param style the pattern of the line ({@link org.jogamp.java3d.LineAttributes}), see
     *              {@link ActiveComponent#getLineStyle}
     */
    /**
     * @return the line from (x1, y1, z1) to (x2, y2, z2) as a shape of the device's view, see {@link #buildLine};
     *         it is highlighted while selected, named by the name and the role, and pickable as asked
     */
    public static org.jogamp.java3d.Shape3D createSegment(double x1, double y1, double z1, double x2, double y2,
            double z2, java.awt.Color color, String role, boolean pickable, float width, boolean antialiased,
            DeviceInfo display, boolean selected, boolean hovered, String name) {
        org.jogamp.java3d.Shape3D shape = buildLine(x1, y1, z1, x2, y2, z2, color, role,
                selected ? java.awt.Color.YELLOW : null, width, antialiased, display == null ? null : display.getView(),
                selected || hovered, false, org.jogamp.java3d.LineAttributes.PATTERN_SOLID);
        if (shape != null) {
            shape.setPickable(pickable);
            shape.setName((name == null ? "" : name) + (role == null ? "" : role));
        }
        return shape;
    }

    public static org.jogamp.java3d.Shape3D buildLine(double x1, double y1, double z1, double x2, double y2, double z2,
            java.awt.Color color, String role, java.awt.Color highlight, float width, boolean antialiased,
            EventDispatcher view, boolean active, boolean locked, int style) {
        java.util.List<geom.Point32> points = new java.util.ArrayList<>();
        points.add(new geom.Point32((float) x1, (float) y1, (float) z1));
        points.add(new geom.Point32((float) x2, (float) y2, (float) z2));
        boolean dashed = locked || style == org.jogamp.java3d.LineAttributes.PATTERN_DASH;
        return lineShape(points, active && highlight != null ? highlight : color, role, dashed, width, antialiased,
                active, null);
    }

    /**
     * @return the distance from the centre that the handle comes to when the pointer moves from (x0, y0) to (x, y):
     *         its distance grown by the part of the move along the handle's direction from the centre on the
     *         screen, as a part of the handle's distance from the centre there
     */
    public static double dragDistance(double x0, double y0, int x, int y, EventDispatcher view, geom.Point3 handle,
            geom.Point3 center, DataSource document) {
        double distance = handle.distance(center);
        geom.Point2d h = view.toScreen(handle);
        geom.Point2d c = view.toScreen(center);
        if (h == null || c == null)
            return distance;
        double dx = h.x - c.x, dy = h.y - c.y;
        double length2 = dx * dx + dy * dy;
        if (length2 == 0)
            return distance;
        return distance * (1 + ((x - x0) * dx + (y - y0) * dy) / length2);
    }

    /**
     * @return the point moved along the direction as far as the pointer moved from one pixel to the other along
     *         the direction's image on the screen
     */
    public static geom.Point32 projectOnLine(geom.Point32 point, geom.Vector3f direction, geom.Point2d from,
            geom.Point2d to, EventDispatcher view, DataSource document) {
        geom.Point2d a = view.toScreen(new geom.Point3(point));
        geom.Point2d b = view.toScreen(new geom.Point3(point.x + direction.x, point.y + direction.y,
                point.z + direction.z));
        if (a == null || b == null)
            return new geom.Point32(point);
        double dx = b.x - a.x, dy = b.y - a.y;
        double length2 = dx * dx + dy * dy;
        if (length2 == 0)
            return new geom.Point32(point);
        double t = ((to.x - from.x) * dx + (to.y - from.y) * dy) / length2;
        return GeometryUtil.scaleAdd(point, direction, t);
    }

    /**
     * @return the point moved with the pointer from one pixel to the other, in the plane through it that faces the
     *         eye, less the part of the move along the direction
     */
    public static geom.Point32 projectDrag(geom.Point32 point, geom.Vector3f direction, geom.Point2d from,
            geom.Point2d to, EventDispatcher view, DataSource document) {
        geom.Point3 eye = new geom.Point3();
        geom.Vector3 forward = new geom.Vector3();
        view.ray(view.getWidth() / 2.0, view.getHeight() / 2.0, eye, forward);
        geom.Point3 a = onPlane(view, from, point, forward);
        geom.Point3 b = onPlane(view, to, point, forward);
        if (a == null || b == null)
            return new geom.Point32(point);
        geom.Vector3 move = GeometryUtil.subtract(b, a);
        geom.Vector3 along = new geom.Vector3(direction);
        if (along.length() > 0) {
            along.normalize();
            move.scaleAdd(-move.dot(along), along, move);
        }
        return new geom.Point32((float) (point.x + move.x), (float) (point.y + move.y), (float) (point.z + move.z));
    }

    /** @return where the ray through the pixel meets the plane through the point with the normal; null for none */
    private static geom.Point3 onPlane(EventDispatcher view, geom.Point2d pixel, geom.Point32 point,
            geom.Vector3 normal) {
        geom.Point3 origin = new geom.Point3();
        geom.Vector3 ray = new geom.Vector3();
        view.ray(pixel.x, pixel.y, origin, ray);
        double denominator = ray.dot(normal);
        if (denominator == 0)
            return null;
        double t = ((point.x - origin.x) * normal.x + (point.y - origin.y) * normal.y + (point.z - origin.z) * normal.z)
                / denominator;
        return GeometryUtil.offsetPoint(origin, ray, t);
    }
}
