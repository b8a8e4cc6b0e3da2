package unnamed;

import java.awt.Color;
import java.util.Map;

import geom.Rgb;
import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.Material;
import org.jogamp.java3d.PointAttributes;
import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.java3d.RenderingAttributes;
import org.jogamp.java3d.TransparencyAttributes;

/**
 * Builds the 3D appearances of {@link AppearanceStyles}: a key names what an appearance is made of (selection
 * state, style names, colour, lighting), and the appearance is built from the key and the attributes kept under
 * the style names.
 */
final class AppearanceFactory {

	private static final String SEPARATOR = "\n";

	private AppearanceFactory() {
	}

	/**
	 * @return the key of the appearance of the state, the style names (null for none), the colour and the lighting;
	 *         the view and the attribute caches do not change it
	 */
	static String buildKey(SelectionState2 state, String key, String key2, String key3, Color c, EventDispatcher view,
			boolean lighting, Map<String, TransparencyAttributes> transparencies, Map<String, PolygonAttributes> polygons,
			Map<String, LineAttributes> lines, Map<String, PointAttributes> points, Map<String, Material> materials) {
		Color color = c != null ? c : Color.WHITE;
		return state.name() + SEPARATOR + nonNull(key) + SEPARATOR + nonNull(key2) + SEPARATOR + nonNull(key3)
				+ SEPARATOR + color.getRGB() + SEPARATOR + lighting;
	}

	private static String nonNull(String name) {
		return name != null ? name : "";
	}

	/** @return the attribute kept under the first of the names that has one, or null */
	private static <T> T lookup(Map<String, T> cache, String[] names) {
		for (String name : names) {
			T value = cache.get(name);
			if (value != null)
				return value;
		}
		return null;
	}

	/**
	 * @return a new appearance for the key (see {@link #buildKey}): the attributes kept under its style names
	 *         (copied), else plain ones: a lit material of the colour or the colour itself, lines as wide as the
	 *         state asks
	 */
	static Appearance create(String key, Map<String, TransparencyAttributes> transparencies,
			Map<String, PolygonAttributes> polygons, Map<String, LineAttributes> lines, Map<String, PointAttributes> points,
			Map<String, Material> materials, LineAttributes lineAttributes, RenderingAttributes renderingAttributes,
			float lineWidth, float lineWidthBase, float lineWidthSelected, float shininess) {
		String[] parts = key.split(SEPARATOR, -1);
		SelectionState2 state = SelectionState2.valueOf(parts[0]);
		String[] names = { parts[1], parts[2], parts[3] };
		Rgb color = new Rgb(new Color(Integer.parseInt(parts[4]), true));
		boolean lighting = Boolean.parseBoolean(parts[5]);

		Appearance appearance = new Appearance();
		Material material = lookup(materials, names);
		if (lighting) {
			if (material != null) {
				material = (Material) material.cloneNodeComponent(true);
			} else {
				material = new Material();
				material.setShininess(shininess);
				material.setAmbientColor(new Rgb(0f, 0f, 0f));
			}
			material.setDiffuseColor(color);
			material.setLightingEnable(true);
			appearance.setMaterial(material);
		}
		appearance.setColoringAttributes(new ColoringAttributes(color, ColoringAttributes.NICEST));

		LineAttributes line = lookup(lines, names);
		line = (LineAttributes) (line != null ? line : lineAttributes).cloneNodeComponent(true);
		if (state == SelectionState2.SELECTED || state == SelectionState2.SELECTED_VERTEX)
			line.setLineWidth(Math.max(line.getLineWidth(), lineWidthSelected));
		else if (state == SelectionState2.HOVERED)
			line.setLineWidth(Math.max(line.getLineWidth(), lineWidth));
		else if (lookup(lines, names) == null)
			line.setLineWidth(lineWidthBase);
		appearance.setLineAttributes(line);

		PointAttributes point = lookup(points, names);
		if (point != null)
			appearance.setPointAttributes((PointAttributes) point.cloneNodeComponent(true));
		PolygonAttributes polygon = lookup(polygons, names);
		if (polygon != null)
			appearance.setPolygonAttributes((PolygonAttributes) polygon.cloneNodeComponent(true));
		TransparencyAttributes transparency = lookup(transparencies, names);
		if (transparency != null)
			appearance.setTransparencyAttributes((TransparencyAttributes) transparency.cloneNodeComponent(true));
		if (renderingAttributes != null)
			appearance.setRenderingAttributes(renderingAttributes);
		return appearance;
	}
}
