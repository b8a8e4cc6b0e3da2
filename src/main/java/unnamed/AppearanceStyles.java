package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import geom.Rgb;
import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.Material;
import org.jogamp.java3d.PointAttributes;
import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.java3d.RenderingAttributes;
import org.jogamp.java3d.TextureAttributes;
import org.jogamp.java3d.TransparencyAttributes;

public class AppearanceStyles {

	public static final Color whiteColor = NamedColor.COLOR_WHITE.getColor();

	public static final Rgb whiteVector = NamedColor.COLOR_WHITE.getVector();

	public static final Color redColor = NamedColor.COLOR_RED.getColor();

	public static final Rgb redVector = NamedColor.COLOR_RED.getVector();

	public static final Color greenColor = NamedColor.COLOR_GREEN.getColor();

	public static final Rgb greenVector = NamedColor.COLOR_GREEN.getVector();

	public static final Color blueColor = NamedColor.COLOR_BLUE.getColor();

	public static final Rgb blueVector = NamedColor.COLOR_BLUE.getVector();

	public static final Color yellowColor = NamedColor.COLOR_YELLOW.getColor();

	public static final Rgb yellowVector = NamedColor.COLOR_YELLOW.getVector();

	public static final Color lightGrayColor = NamedColor.COLOR_LIGHT_GRAY.getColor();

	public static final Rgb lightGrayVector = NamedColor.COLOR_LIGHT_GRAY.getVector();

	public static final Color darkGrayColor = NamedColor.COLOR_DARK_GRAY.getColor();

	public static final Rgb darkGrayVector = NamedColor.COLOR_DARK_GRAY.getVector();

	public static final Color blackColor = NamedColor.COLOR_BLACK.getColor();

	public static final Rgb blackVector = NamedColor.COLOR_BLACK.getVector();

	public Appearance defaultAppearance;

	static public Appearance newAppearance() {
		Appearance appearance = new Appearance();
		return appearance;
	}

	public static Color vectorToColor(Rgb vector) {
		for (NamedColor c : NamedColor.values()) {
			if (c.getVector().equals(vector)) {
				return c.getColor();
			}
		}
		int r = (int) (255.0f * vector.x);
		int g = (int) (255.0f * vector.y);
		int b = (int) (255.0f * vector.z);
		return new Color(r, g, b);
	}

	private void putMaterial(Material m, String name) {
		materialCache.put(name, (Material) m.cloneNodeComponent(true));
	}

	private void putPointAttributes(PointAttributes p, String name) {
		pointCache.put(name, (PointAttributes) p.cloneNodeComponent(true));
	}

	private void putLineAttributes(LineAttributes l, String name) {
		lineCache.put(name, (LineAttributes) l.cloneNodeComponent(true));
	}

	private void putTransparency(TransparencyAttributes t, String name) {
		transparencyCache.put(name, (TransparencyAttributes) t.cloneNodeComponent(true));
	}

	private void putPolygonAttributes(PolygonAttributes p, String name) {
		polygonCache.put(name, (PolygonAttributes) p.cloneNodeComponent(true));
	}

	private void setTransparencyAll(float f) {
		for (Map.Entry<String, TransparencyAttributes> entry : transparencyCache.entrySet()) {
			TransparencyAttributes t = entry.getValue();
			if (t != null)
				t.setTransparency(f);
		}
	}

	public final static Hashtable<TextAttribute, Object> textAttributes = new Hashtable<>();

	public final static int textureMode = TextureAttributes.REPLACE;

	public final static int defaultMode = 0;

	public static final Composite halfAlpha = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f);

	public static final Composite fifthAlpha = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.2f);

	public static final Composite tenthAlpha = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.1f);

	public static void putMaterialColor(Rgb r, String name) {
		materialColors.put(name, r);
	}

	public static Rgb colorVector(SelectionState2 state, String name, Color c, Appearance a) {
		if (a != null) {
			Material m = a.getMaterial();
			if (m != null) {
				Rgb v = new Rgb();
				m.getDiffuseColor(v);
				return v;
			}
		}
		Rgb v = null;
		if (materialColors.containsKey(name)) {
			v = materialColors.get(name);
		}
		if (v != null)
			return v;
		return new Rgb(c.getRed() / 255.0f, c.getGreen() / 255.0f, c.getBlue() / 255.0f);
	}

	public static Rgb selectedVector(SelectionState2 state, String name, Color c, Appearance a) {
		if (state == SelectionState2.SELECTED_VERTEX) {
			return selectedVertexVector;
		}
		if (a != null) {
			Material m = a.getMaterial();
			if (m != null) {
				Rgb v = new Rgb();
				m.getDiffuseColor(v);
				return v;
			}
		}
		Rgb v = null;
		if (overrideColors.containsKey(name)) {
			v = overrideColors.get(name);
		}
		if (v != null)
			return v;
		return new Rgb(c.getRed() / 255.0f, c.getGreen() / 255.0f, c.getBlue() / 255.0f);
	}

	public static Color colorFor(SelectionState2 state, String name, Color c, Appearance a) {
		if (state == SelectionState2.SELECTED_VERTEX) {
			return selectedColor;
		}
		if (a != null) {
			Material m = a.getMaterial();
			if (m != null) {
				Rgb v = new Rgb();
				m.getDiffuseColor(v);
				return vectorToColor(v);
			}
		}
		Rgb v = null;
		if (overrideColors.containsKey(name)) {
			v = overrideColors.get(name);
		}
		if (v != null)
			return vectorToColor(v);
		return c;
	}

	private static void putOverride(Rgb v, String name) {
		overrideColors.put(name, v);
	}

	private static void putNamedColor(Rgb v, String name) {
		namedColors.put(name, v);
	}

	public static Color toColor(Rgb v) {
		return new Color((int) (255 * v.x), (int) (255 * v.y), (int) (255 * v.z));
	}

	public static Rgb toVector(Color c) {
		return new Rgb(c.getRed() / 255f, c.getGreen() / 255f, c.getBlue() / 255f);
	}

	public static final int sizeLarge = 12;

	public static final int sizeMedium = 6;

	public final static int sizeSmall = 4;

	public final static int sizeHuge = 12;

	private static final boolean debugEnabled = false;

	public static Color selectedColor = whiteColor;

	public static Rgb selectedVertexVector = whiteVector;

	public static Rgb defaultVector = blueVector;

	private static float radiusX = 1f;

	private static float radiusY = 1f;

	private static float radiusZ = 1f;

	private static float radiusW = 1f;

	private static float lineWidth = 1.0f;

	private static float lineWidthBase = 1.0f;

	private static float lineWidthSelected = 1.0f;

	private static int alphaTestFunction = RenderingAttributes.EQUAL;

	private static float alphaTestValue = 1f;

	private static float shininess = 64.0f;

	public static float pointScale = 1f;

	public static float edgeScale = 2f;

	public static float fogScale = 5f;

	private LineAttributes lineAttributes = null;

	private Material material = null;

	private ColoringAttributes coloringAttributes = null;

	private RenderingAttributes renderingAttributes = null;

	private TextureAttributes textureAttributes = null;

	private static Rgb axisXVector = null;

	private static Rgb axisYVector = null;

	private static Rgb axisZVector = null;

	private PropertyMap properties = new PropertyMap();

	private Map<String, TransparencyAttributes> transparencyCache = new HashMap<>();

	private Map<String, PolygonAttributes> polygonCache = new HashMap<>();

	private Map<String, LineAttributes> lineCache = new HashMap<>();

	private Map<String, PointAttributes> pointCache = new HashMap<>();

	private Map<String, Material> materialCache = new HashMap<>();

	private Map<String, Appearance> appearanceCache = new HashMap<>();

	public static Map<String, Rgb> overrideColors = new HashMap<>();

	public static Map<String, Rgb> materialColors = new HashMap<>();

	public static Map<String, Rgb> namedColors = new HashMap<>();

	public AppearanceStyles() {

		lineAttributes = new LineAttributes(1.0f, LineAttributes.PATTERN_SOLID, true);
		lineAttributes.setLineAntialiasingEnable(true);
		lineAttributes.setCapability(LineAttributes.ALLOW_WIDTH_WRITE);

		material = new Material();
		material.setCapability(Material.ALLOW_COMPONENT_WRITE);
		material.setCapability(Material.ALLOW_COMPONENT_READ);
		material.setLightingEnable(true);
		material.setShininess(shininess);

		coloringAttributes = new ColoringAttributes();
		coloringAttributes.setShadeModel(ColoringAttributes.NICEST);

		renderingAttributes = new RenderingAttributes();
		renderingAttributes.setCapability(RenderingAttributes.ALLOW_ALPHA_TEST_FUNCTION_WRITE);
		renderingAttributes.setCapability(RenderingAttributes.ALLOW_DEPTH_ENABLE_WRITE);
		renderingAttributes.setCapability(RenderingAttributes.ALLOW_ALPHA_TEST_VALUE_WRITE);
		renderingAttributes.setCapability(RenderingAttributes.ALLOW_DEPTH_TEST_FUNCTION_WRITE);
		renderingAttributes.setCapability(RenderingAttributes.ALLOW_IGNORE_VERTEX_COLORS_WRITE);
		renderingAttributes.setAlphaTestFunction(alphaTestFunction);
		renderingAttributes.setAlphaTestValue(alphaTestValue);

		textureAttributes = new TextureAttributes();
		textureAttributes.setTextureMode(AppearanceStyles.textureMode);

		PointAttributes largePoint = new PointAttributes();
		largePoint.setPointSize(20.0f);
		largePoint.setPointAntialiasingEnable(false);
		putPointAttributes(largePoint, stringTable[57]);
		putOverride(AppearanceStyles.redVector, stringTable[75]);

		LineAttributes dottedLine = new LineAttributes();
		dottedLine.setLineAntialiasingEnable(true);
		dottedLine.setLineWidth(2.0f);
		dottedLine.setLinePattern(LineAttributes.PATTERN_DOT);
		putLineAttributes(dottedLine, stringTable[8]);

		LineAttributes mediumLine = new LineAttributes();
		mediumLine.setLineAntialiasingEnable(true);
		mediumLine.setLineWidth(1.5f);
		putLineAttributes(mediumLine, stringTable[11]);
		putLineAttributes(mediumLine, stringTable[43]);
		putLineAttributes(mediumLine, stringTable[63]);

		LineAttributes thinSolidLine = new LineAttributes();
		thinSolidLine.setLineAntialiasingEnable(true);
		thinSolidLine.setLineWidth(1.0f);
		thinSolidLine.setLinePattern(LineAttributes.PATTERN_SOLID);
		putLineAttributes(thinSolidLine, stringTable[37]);
		putLineAttributes(thinSolidLine, stringTable[94]);
		putLineAttributes(thinSolidLine, stringTable[41]);
		putLineAttributes(thinSolidLine, stringTable[31]);

		LineAttributes wideSolidLine = new LineAttributes();
		wideSolidLine.setLineAntialiasingEnable(true);
		wideSolidLine.setLineWidth(2.0f);
		wideSolidLine.setLinePattern(LineAttributes.PATTERN_SOLID);
		putLineAttributes(wideSolidLine, stringTable[42]);

		LineAttributes wideDottedLine = new LineAttributes();
		wideDottedLine.setLineAntialiasingEnable(true);
		wideDottedLine.setLineWidth(2.0f);
		wideDottedLine.setLinePattern(LineAttributes.PATTERN_DOT);
		putLineAttributes(wideDottedLine, stringTable[44]);
		putLineAttributes(wideDottedLine, stringTable[24]);

		LineAttributes thinDottedLine = new LineAttributes();
		thinDottedLine.setLineAntialiasingEnable(true);
		thinDottedLine.setLineWidth(1.0f);
		thinDottedLine.setLinePattern(LineAttributes.PATTERN_DOT);
		putLineAttributes(thinDottedLine, stringTable[61]);
		putLineAttributes(thinDottedLine, stringTable[66]);

		LineAttributes thinLine = new LineAttributes();
		thinLine.setLineAntialiasingEnable(true);
		thinLine.setLineWidth(1.0f);
		putLineAttributes(thinLine, stringTable[19]);
		putLineAttributes(thinLine, stringTable[34]);
		putLineAttributes(thinLine, stringTable[100]);
		putLineAttributes(thinLine, stringTable[45]);

		LineAttributes thickLine = new LineAttributes();
		thickLine.setLineAntialiasingEnable(true);
		thickLine.setLineWidth(3.0f);
		putLineAttributes(thickLine, stringTable[16]);
		putLineAttributes(thickLine, stringTable[67]);
		putLineAttributes(thickLine, stringTable[17]);
		putLineAttributes(thickLine, stringTable[73]);

		LineAttributes wideLine = new LineAttributes();
		wideLine.setLineAntialiasingEnable(true);
		wideLine.setLineWidth(2.0f);
		putLineAttributes(wideLine, stringTable[0]);

		LineAttributes heavyLine = new LineAttributes();
		heavyLine.setLineAntialiasingEnable(true);
		heavyLine.setLineWidth(6.0f);
		putLineAttributes(heavyLine, stringTable[92]);

		LineAttributes wideOutline = new LineAttributes();
		wideOutline.setLineAntialiasingEnable(true);
		wideOutline.setLineWidth(2.0f);
		putLineAttributes(wideOutline, stringTable[6]);
		putLineAttributes(wideOutline, stringTable[18]);

		PolygonAttributes filledDoubleSided = new PolygonAttributes();
		filledDoubleSided.setPolygonMode(PolygonAttributes.POLYGON_FILL);
		filledDoubleSided.setCullFace(PolygonAttributes.CULL_NONE);
		filledDoubleSided.setBackFaceNormalFlip(true);

		putPolygonAttributes(filledDoubleSided, stringTable[15]);
		putPolygonAttributes(filledDoubleSided, stringTable[53]);
		putPolygonAttributes(filledDoubleSided, stringTable[65]);
		putPolygonAttributes(filledDoubleSided, stringTable[5]);
		putPolygonAttributes(filledDoubleSided, stringTable[80]);
		putPolygonAttributes(filledDoubleSided, stringTable[84]);
		putPolygonAttributes(filledDoubleSided, stringTable[98]);
		putPolygonAttributes(filledDoubleSided, stringTable[49]);

		PolygonAttributes filledBackCulled = new PolygonAttributes();
		filledBackCulled.setPolygonMode(PolygonAttributes.POLYGON_FILL);
		filledBackCulled.setCullFace(PolygonAttributes.CULL_BACK);

		putPolygonAttributes(filledBackCulled, stringTable[56]);
		putPolygonAttributes(filledBackCulled, stringTable[20]);
		putPolygonAttributes(filledBackCulled, stringTable[91]);

		PolygonAttributes outline = new PolygonAttributes();
		outline.setPolygonMode(PolygonAttributes.POLYGON_LINE);
		outline.setCullFace(PolygonAttributes.CULL_NONE);
		putPolygonAttributes(outline, stringTable[32]);

		TransparencyAttributes lightTransparency = new TransparencyAttributes();
		lightTransparency.setTransparencyMode(TransparencyAttributes.FASTEST);
		lightTransparency.setTransparency(0.1f);
		putTransparency(lightTransparency, stringTable[2]);

		TransparencyAttributes mediumTransparency = new TransparencyAttributes();
		mediumTransparency.setTransparencyMode(TransparencyAttributes.FASTEST);
		mediumTransparency.setTransparency(0.3f);

		putTransparency(mediumTransparency, stringTable[27]);
		putTransparency(mediumTransparency, stringTable[38]);
		putTransparency(mediumTransparency, stringTable[99]);
		putTransparency(mediumTransparency, stringTable[39]);
		putTransparency(mediumTransparency, stringTable[13]);
		putTransparency(mediumTransparency, stringTable[76]);
		putTransparency(mediumTransparency, stringTable[96]);
		putTransparency(mediumTransparency, stringTable[102]);
		putTransparency(mediumTransparency, stringTable[5]);
		putTransparency(mediumTransparency, stringTable[80]);
		putTransparency(mediumTransparency, stringTable[84]);
		putTransparency(mediumTransparency, stringTable[9]);
		putTransparency(mediumTransparency, stringTable[21]);
		putTransparency(mediumTransparency, stringTable[103]);
		putTransparency(mediumTransparency, stringTable[97]);
		putTransparency(mediumTransparency, stringTable[59]);
		putTransparency(mediumTransparency, stringTable[58]);
		putTransparency(mediumTransparency, stringTable[26]);
		putTransparency(mediumTransparency, stringTable[68]);
		putTransparency(mediumTransparency, stringTable[93]);
		putTransparency(mediumTransparency, stringTable[90]);
		putTransparency(mediumTransparency, stringTable[104]);

		TransparencyAttributes strongTransparency = new TransparencyAttributes();
		strongTransparency.setTransparencyMode(TransparencyAttributes.FASTEST);
		strongTransparency.setTransparency(0.7f);

		putTransparency(strongTransparency, stringTable[85]);

		TransparencyAttributes fullTransparency = new TransparencyAttributes();
		fullTransparency.setTransparencyMode(TransparencyAttributes.FASTEST);
		fullTransparency.setTransparency(1.0f);

		putTransparency(fullTransparency, stringTable[77]);
		putTransparency(fullTransparency, stringTable[53]);
		putTransparency(fullTransparency, stringTable[7]);
		putTransparency(fullTransparency, stringTable[23]);

		putNamedColor(AppearanceStyles.whiteVector, stringTable[2]);
		putNamedColor(AppearanceStyles.whiteVector, stringTable[69]);
		putNamedColor(AppearanceStyles.whiteVector, stringTable[79]);
		putNamedColor(AppearanceStyles.axisXVector, stringTable[70]);
		putNamedColor(AppearanceStyles.axisYVector, stringTable[78]);
		putNamedColor(AppearanceStyles.axisZVector, stringTable[28]);
		putNamedColor(AppearanceStyles.redVector, stringTable[71]);
		putNamedColor(AppearanceStyles.blueVector, stringTable[54]);
		putNamedColor(AppearanceStyles.greenVector, stringTable[25]);
		putNamedColor(AppearanceStyles.redVector, stringTable[95]);
		putNamedColor(AppearanceStyles.yellowVector, stringTable[55]);
		putNamedColor(AppearanceStyles.yellowVector, stringTable[88]);
		putNamedColor(AppearanceStyles.yellowVector, stringTable[53]);
		putNamedColor(AppearanceStyles.greenVector, stringTable[5]);
		putNamedColor(AppearanceStyles.greenVector, stringTable[80]);
		putNamedColor(AppearanceStyles.redVector, stringTable[84]);
		putNamedColor(AppearanceStyles.whiteVector, stringTable[22]);
		putNamedColor(AppearanceStyles.redVector, stringTable[74]);

		defaultAppearance = createAppearance(buildKey(SelectionState2.UNSELECTED, stringTable[48], "", "", yellowColor, null, false));
	}

	public static Rgb lookupVector(SelectionState2 state, String name, Color c) {
		Rgb v = null;
		if (namedColors.containsKey(name)) {
			v = namedColors.get(name);
		}
		if (v != null)
			return v;
		switch (state) {
		case SELECTED_VERTEX:
			return selectedVertexVector;
		}
		if (c == null)
			return defaultVector;
		return new Rgb(c.getRed() / 255.0f, c.getGreen() / 255.0f, c.getBlue() / 255.0f);
	}

	public static void loadFromConfig(Workspace3 workspace) {
		PropertyMap properties = workspace == null ? new PropertyMap() : workspace.getSettings();
		if (properties.containsKey(stringTable[60])) {
			shininess = (float) (double) (Double) (properties.get(stringTable[50]));
		}

		if (properties.containsKey(stringTable[3])) {
			selectedVertexVector = (Rgb) properties.get(stringTable[52]);
			selectedColor = vectorToColor(selectedVertexVector);
		}

		if (properties.containsKey(stringTable[30])) {
			lineWidth = (float) (double) (Double) (properties.get(stringTable[83]));
			lineWidthSelected = lineWidth;
			lineWidthBase = lineWidth;
		}

		if (properties.containsKey(stringTable[81])) {
			lineWidthSelected = (float) (double) (Double) (properties.get(stringTable[35]));
			lineWidthBase = lineWidthSelected;
		}

		if (properties.containsKey(stringTable[62])) {
			lineWidthBase = (float) (double) (Double) (properties.get(stringTable[29]));
		}

		lineWidthSelected = 2.0f * lineWidthBase;

		if (properties.containsKey(stringTable[46])) {
			radiusZ = radiusX = radiusY = radiusW = (float) (double) (Double) (properties.get(stringTable[40]));
		}
		if (properties.containsKey(stringTable[87])) {
			radiusY = radiusW = radiusZ = (float) (double) (Double) (properties.get(stringTable[4]));
		}
		if (properties.containsKey(stringTable[101])) {
			radiusY = (float) (double) (Double) (properties.get(stringTable[36]));
		}
		if (properties.containsKey(stringTable[10])) {
			radiusW = (float) (double) (Double) (properties.get(stringTable[33]));
		}

		if (properties.containsKey(stringTable[64])) {
			alphaTestFunction = (Integer) properties.get(stringTable[51]);
		}

		if (properties.containsKey(stringTable[12])) {
			alphaTestValue = (float) (double) (Double) (properties.get(stringTable[14]));
		}

		axisXVector = (Rgb) properties.get(stringTable[1]);
		axisYVector = (Rgb) properties.get(stringTable[82]);
		axisZVector = (Rgb) properties.get(stringTable[47]);
		if (axisXVector == null) {
			axisXVector = new Rgb(Color.red);
		}
		if (axisYVector == null) {
			axisYVector = new Rgb(Color.green);
		}
		if (axisZVector == null) {
			axisZVector = new Rgb(Color.blue);
		}

	}

	private String buildKey(SelectionState2 state, String key, String key2, String key3, Color c, EventDispatcher view, boolean lighting) {
		return AppearanceFactory.buildKey(state, key, key2, key3, c, view, lighting, transparencyCache, polygonCache, lineCache, pointCache, materialCache);
	}

	private Appearance createAppearance(String key) {
		return AppearanceFactory.create(key, transparencyCache, polygonCache, lineCache, pointCache, materialCache, lineAttributes, renderingAttributes, lineWidth, lineWidthBase, lineWidthSelected, shininess);
	}

	private static final String[] stringTable;

	static {
		// the key strings are stored packed and XOR-encoded; each segment is followed by the length of the next one
		String[] table = new String[105];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char segmentLength = '\u0011';
		int pos = -1;
		int key = 66;
		boolean secondPass = false;
		while (true) {
			pos++;
			table[count++] = decodeSegment(packed.substring(pos, pos + segmentLength), key);
			if ((pos += segmentLength) < packedLength) {
				segmentLength = packed.charAt(pos);
				continue;
			}
			if (secondPass) {
				break;
			}
			secondPass = true;
			packed = "";
			packedLength = packed.length();
			segmentLength = '\u000e';
			pos = -1;
			key = 53;
		}
		stringTable = table;
		textAttributes.put(TextAttribute.FAMILY, stringTable[86]);
		textAttributes.put(TextAttribute.FOREGROUND, Color.WHITE);
		textAttributes.put(TextAttribute.SIZE, new Float(15.0f));
		namedColors = new HashMap<>();
		materialColors = new HashMap<>();
		overrideColors = new HashMap<>();
	}

	private static String decodeSegment(String segment, int key) {
		char[] chars = segment.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 74;
				break;
			case 1:
				mask = 119;
				break;
			case 2:
				mask = 54;
				break;
			case 3:
				mask = 67;
				break;
			case 4:
				mask = 23;
				break;
			case 5:
				mask = 5;
				break;
			default:
				mask = 62;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	public Appearance getAppearance(SelectionState2 state, String emphasis, String stateSelected, String vertexColorName, Color c, EventDispatcher view,
			boolean lighting) {
		String key = buildKey(state, emphasis, stateSelected, vertexColorName, c, view, lighting);
		Appearance a = appearanceCache.get(key);
		if (a == null) {
			a = createAppearance(key);
			appearanceCache.put(key, a);
			if (appearanceCache.size() % 10 == 0) {
				Log.logger.debug(stringTable[89] + appearanceCache.size());
			}
		}
		return a;
	}

	public static Material createMaterial(int r, int g, int b, float shininess) {
		Rgb v = new Rgb(r / 255f, g / 255f, b / 255f);
		Material m = new Material();
		m.setCapability(Material.ALLOW_COMPONENT_WRITE);
		m.setCapability(Material.ALLOW_COMPONENT_READ);
		m.setLightingEnable(true);
		m.setShininess(shininess);
		m.setDiffuseColor(v);
		m.setAmbientColor(new Rgb(0f, 0f, 0f));
		m.setSpecularColor(new Rgb(0.5f, 0.5f, 0.5f));
		return m;
	}

	public Appearance resolveAppearance(String vertexColorName, boolean selected, boolean mouseover, float vertexTransparency, String polygonColorName,
			String key2, Color c, EventDispatcher view, boolean lighting) {
		SelectionState2 state = SelectionState2.UNSELECTED;
		if (selected)
			state = SelectionState2.SELECTED;
		else if (mouseover)
			state = SelectionState2.HOVERED;

		Appearance a = getAppearance(state, vertexColorName, polygonColorName, null, c, view, lighting);

		if (!AppearanceStyles.stringTable[72].equals(polygonColorName)) {
			if (!selected && !mouseover && vertexTransparency != -1.0f) {
				Appearance a2 = (Appearance) a.cloneNodeComponent(true);
				TransparencyAttributes ta = new TransparencyAttributes();
				ta.setTransparencyMode(TransparencyAttributes.FASTEST);
				ta.setTransparency(vertexTransparency);
				a2.setTransparencyAttributes(ta);
				a = a2;
			}
		}

		Workspace3 workspace = Workspace3.current();

		if (workspace != null && workspace.isEnabled()) {
			Appearance a2 = (Appearance) a.cloneNodeComponent(true);
			PolygonAttributes pa = new PolygonAttributes();
			pa.setPolygonMode(PolygonAttributes.POLYGON_LINE);
			a2.setPolygonAttributes(pa);
			a = a2;
		}
		return a;
	}

}
