/*
 * Puts one point cloud into a Java 3D scene as a BranchGroup with a single Shape3D, drawn through
 * a ShaderAppearance from a shared static ShaderFactory. Instance state reaches the shader only as
 * uniforms, either through PropertyHandles made in the no-arg constructor or through setUniform
 * calls keyed by entries of the static key table. Point size and antialiasing live in one static
 * PointAttributes shared by every instance and refreshed by a Workspace3 listener. The other
 * constructors chain to the no-arg one first, then record bounds and attach geometry through
 * setData.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.function.Consumer;

import geom.Coordinate;
import geom.Point4;
import geom.Rgb;
import org.apache.poi.util.NotImplemented;
import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Canvas3D;
import org.jogamp.java3d.Geometry;
import org.jogamp.java3d.PointAttributes;
import org.jogamp.java3d.ShaderAppearance;
import org.jogamp.java3d.Shape3D;

public class PointCloud extends BranchGroup
{
	// Local Properties
	private final static float unitScale = 1.0f;
	private static final boolean antialiasDefault = false;

	private static final String[] keys;
	/**
	 * Static initializers run in textual order, so this block must stay above the second static
	 * block and the field initializers, which read keys.
	 */
	static
	{
		// Decodes the key table: two blobs of length-prefixed, XOR-masked segments
		String[] data = new String[29];
		int count = 0;
		String blob = "";
		int blobLength = blob.length();
		char segmentLength = '\u0018';
		int position = -1;
		int xorKey = 99;
		boolean secondBlob = false;

		while (true)
		{
			// Position starts at -1 so the first increment lands on 0. After each segment it rests
			// on the next length character, which this increment steps past.
			position++;
			char[] chars = blob.substring(position, position + segmentLength).toCharArray();
			int index = 0;

			do
			{
				int mask;

				// The mask cycles through seven values by character index, and each character is
				// XORed with xorKey ^ mask.
				switch (index % 7)
				{
				case 0:
					mask = 4;
					break;
				case 1:
					mask = 65;
					break;
				case 2:
					mask = 6;
					break;
				case 3:
					mask = 27;
					break;
				case 4:
					mask = 82;
					break;
				case 5:
					mask = 54;
					break;
				default:
					mask = 85;
					break;
				}

				chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
				index++;
			}
			while (index < chars.length);

			// Segments fill data in decode order, so each key's meaning depends on its slot index.
			data[count++] = new String(chars).intern();
			position += segmentLength;

			if (position < blobLength)
			{
				// The character right after a segment gives the next segment's length.
				segmentLength = blob.charAt(position);
				continue;
			}

			// Once the first blob is used up, the loop restarts on a second blob with its own key,
			// and ends after that one.
			if (secondBlob)
			{
				break;
			}

			blob = "";
			blobLength = blob.length();
			segmentLength = '\u001e';
			position = -1;
			xorKey = 6;
			secondBlob = true;
		}

		keys = data;
		propertyKeyL = keys[13];
		propertyKeyO = keys[11];
		propertyKeyK = keys[2];
		propertyKeyM = keys[22];
		propertyKeyN = keys[27];
		propertyKeyJ = keys[0];
		configKeyB = keys[12];
		configKeyA = keys[14];
	}

	/**
	 * These are separate instances, but only pointAttributes gets write capabilities and is
	 * attached to appearances.
	 */
	protected static final PointAttributes normalPoints = new PointAttributes(unitScale, antialiasDefault);
	protected static final PointAttributes highlightPoints = new PointAttributes(unitScale, antialiasDefault);
	protected static final PointAttributes selectedPoints = new PointAttributes(unitScale, antialiasDefault);

	protected static final PointAttributes pointAttributes = new PointAttributes(unitScale, antialiasDefault);

	public static final String propertyKeyJ;

	@NotImplemented
	@Deprecated
	public static final String propertyKeyK;
	
	@NotImplemented
	@Deprecated
	public static final String propertyKeyL;

	public static final String propertyKeyM;
	public static final String propertyKeyN;
	public static final String propertyKeyO;

	private static final String configKeyA;
	private static final String configKeyB;

	protected static final double INV_PI = 0.31830987334251404;
	private static ShaderFactory shaderFactory;

	/**
	 * Needs keys and pointAttributes already set. The listener pushes workspace point settings
	 * into the shared attributes.
	 */
	static
	{
		pointAttributes.setCapability(PointAttributes.ALLOW_SIZE_WRITE);
		pointAttributes.setCapability(PointAttributes.ALLOW_ANTIALIASING_WRITE);

		Workspace3.addListener((Consumer<Workspace3>)PointCloud::applyPointSettings, new LocalizedText(keys[8]));
		shaderFactory = ShaderFactory.create(keys[9]);
	}

	private ShaderAppearance appearance;
	private Box2 geometryData;
	private Shape3D shape;
	private PropertyHandle radiusProp;
	private PropertyHandle intensityProp;
	private PropertyHandle modeProp;
	private int vertexCount;
	private boolean enabled;

	private PropertyHandle sizeProp, colorProp, alphaProp, shininessProp, pointSizeProp;
	private ScheduledFuture<?> pendingTask;
	private Point4 lastPoint;

	public int getVertexCount()
	{
		return vertexCount;
	}

	private static ShaderAppearance createAppearance()
	{
		// The appearance is built with no canvas, and the shared PointAttributes are attached so
		// static size changes reach every cloud.
		ShaderAppearance appearance = shaderFactory.createAppearance((Canvas3D)null);
		appearance.setPointAttributes(pointAttributes);
		return appearance;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
		// The shader gets the flag as a float, 1 or 0.
		shaderFactory.setUniform(appearance, keys[26], (float) (this.enabled ? 1 : 0));
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public Box2 getGeometryData()
	{
		return geometryData;
	}

	@Override
	public void detach()
	{
		super.detach();
		if (pendingTask != null)
		{
			// cancel(false) lets a task that is already running finish.
			pendingTask.cancel(false);
		}
	}

	/**
	 * Creates the appearance, then the uniform handles, then the shape. Handles must exist before
	 * setProperties, setRadius or setScale are called.
	 */
	public PointCloud()
	{
		ObservableHolder[] holders = Intersector.getHolders();

		appearance = createAppearance();
		vertexCount = 0;
		geometryData = null;

		this.setPickable(false);
		this.setCapability(BranchGroup.ALLOW_DETACH);
		this.setUserData(keys[3]);

		sizeProp = shaderFactory.createUniform(appearance, keys[24], Float.class);
		colorProp = shaderFactory.createUniform(appearance, keys[10], Coordinate.class);
		alphaProp = shaderFactory.createUniform(appearance, keys[20], Float.class);
		pointSizeProp = shaderFactory.createUniform(appearance, keys[23], Float.class);
		shininessProp = shaderFactory.createUniform(appearance, keys[21], Float.class);
		intensityProp = shaderFactory.createUniform(appearance, keys[18], Float.class);
		modeProp = shaderFactory.createUniform(appearance, keys[19], Integer.class);
		radiusProp = shaderFactory.createUniform(appearance, keys[17], Float.class);

		// Three uniforms start at 1.
		shaderFactory.setUniform(appearance, keys[15], 1f);
		shaderFactory.setUniform(appearance, keys[25], 1f);
		shaderFactory.setUniform(appearance, keys[5], 1f);

		shape = new Shape3D();
		shape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		shape.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
		shape.setAppearance(appearance);
		addChild(shape);

		if (ObservableHolder.current() != null)
		{
			// If a current holder exists, the intersector's holders are replaced with a new
			// five-slot array.
			Intersector.setHolders(new ObservableHolder[5]);
		}
	}


	/**
	 * Keeps the pick with the greatest Y. With lastPoint y=2, a pick at y=3 updates the uniforms
	 * and returns true, while y=1 changes nothing and returns false. A null pick clears lastPoint,
	 * sets the keys[28] uniform to 0 and the position uniform to a fresh Point4, and still returns
	 * false.
	 */
	public boolean updatePick(Rgb pick)
	{
		final boolean useNewPick = isCloser(pick, lastPoint);

		if (pick == null || useNewPick)
		{
			Point4 objectPos = pick == null ? new Point4() : new Point4(pick.x, pick.y, pick.z, 0f);
			lastPoint = pick == null ? null : objectPos;
			final boolean tapToSnap = (pick == null);
			shaderFactory.setUniform(appearance, keys[28], tapToSnap ? 0f : 1f);
			shaderFactory.setUniform(appearance, keys[16], objectPos);
		}

		return useNewPick;
	}

	/**
	 * True only for a non-null pick when there is no previous pick or its Y is strictly greater. A
	 * tie keeps the old pick.
	 */
	private static boolean isCloser(Rgb newPick, Point4 lastPick)
	{
		boolean useNewPick= false;

		if (newPick != null)
		{
			if (lastPick == null)
			{
				useNewPick = true;
			}
			else
			{
				if (newPick.getY()  > lastPick.getY())
				{
					useNewPick = true;
				}
			}
		}

		return useNewPick;
	}

	/**
	 * Assigns the field directly, so the keys[26] uniform that setEnabled writes is left unset.
	 * The cloud ends up hidden through setVisible(false).
	 */
	public PointCloud(GeometryData pts, boolean enable)
	{
		this();
		enabled = enable;
		geometryData = new Box2();

		if (pts != null)
		{
			geometryData.include(pts.bounds);
		}

		setData(pts);
		this.setVisible(false);
	}

	/**
	 * A null argument zeroes vertexCount but leaves the current geometry and user data as they
	 * were. The appearance is re-applied, undoing any setAppearance override.
	 */
	public void setData(GeometryData pts)
	{
		String userData = pts == null ? null : pts.getName();
		vertexCount = pts == null ? 0 : pts.vertexCount;

		shape.setAppearance(appearance);
		Geometry geometry = pts == null ? null : pts.geometry;

		if (geometry != null)
		{
			// The geometry is set only when it is a different object.
			if (shape.getGeometry() != geometry)
			{
				shape.setGeometry(geometry);
			}

			shape.setUserData(userData);
		}
	}

	public PointCloud(List<Edge> pointsList, ProjectInfo data)
	{
		this();
		geometryData = new Box2();

		if (pointsList != null && !pointsList.isEmpty())
		{
			geometryData.include(pointsList);
			buildFromList(pointsList, data);
		}
	}

	/**
	 * Geometry is applied only if the built data reports valid. Otherwise the cloud keeps no
	 * geometry, though its bounds already include the list.
	 */
	private void buildFromList(List<Edge> pointsList, ProjectInfo data)
	{
		if (CollectionUtil.isEmpty(pointsList))
		{
			return;
		}

		final GeometryData pointsData = new GeometryData(pointsList.stream(), pointsList.size(), Item4.DEFAULT, false, false, 10);

		if (pointsData.isValid())
		{
			setData(pointsData);
		}
	}

	public void setAppearance(Appearance pa)
	{
		if (shape != null)
		{
			shape.setAppearance(pa);
		}
	}

	/**
	 * Only the size comes from the workspace. Antialiasing is read back and kept as is.
	 */
	public static void applyPointSettings(Workspace3 globals)
	{
		final boolean antialias = pointAttributes.getPointAntialiasingEnable();
		setPointStyle(globals.getPointSize(), antialias);
	}

	public static void setPointStyle(float pointSize, boolean antialias)
	{
		setPointSize(pointSize);
		setAntialias(antialias);
	}

	public static void setPointSize(float pointSize)
	{
		// Static, so this changes every PointCloud at once.
		pointAttributes.setPointSize(pointSize);
	}

	public static void setAntialias(boolean antialias)
	{
		pointAttributes.setPointAntialiasingEnable(antialias);
	}

	public void onPick(float pointSize, boolean antialias, double objectScale, Rgb pickPoint, PropertyMap wallet)
	{
	}

	public static boolean isAntialias()
	{
		return pointAttributes.getPointAntialiasingEnable();
	}

	public static PointAttributes getPointAttributes()
	{
		return pointAttributes;
	}

	public void setProperties(Coordinate color, float pointSize, float alphaF, float shininess, float intensity, int mode)
	{
		colorProp.set(color);
		pointSizeProp.set(pointSize);
		alphaProp.set(alphaF);
		shininessProp.set(shininess);
		intensityProp.set(intensity);
		modeProp.set(mode);
	}

	public void setRadius(double radius)
	{
		radiusProp.set((float)radius);
	}

	/**
	 * Falls back to a handle under a different key if sizeProp is null.
	 */
	public void setScale(float scale)
	{
		if (sizeProp == null)
		{
			sizeProp = shaderFactory.createUniform(appearance, keys[6], Float.class);
		}

		sizeProp.set(scale);
	}

	public void setHighlight(boolean active)
	{
		shaderFactory.setUniform(appearance, keys[4], active ? 1f : 0f);
	}

	public void resetAppearance()
	{
		shaderFactory.reset(appearance);
	}

	public void setDimmed(boolean active)
	{
		shaderFactory.setUniform(appearance, keys[1], active ? 1f : 0f);
	}

	public void setVisible(boolean visible)
	{
		// Unlike the other flags, this passes a boolean rather than a float.
		shaderFactory.setUniform(appearance, keys[7], visible);
	}

}
