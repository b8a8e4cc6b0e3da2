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
        group.addChild(shape);
    }
}
