/*
 * Reads a paged point-data file and fills four flat arrays: xyz floats and three-byte colors, each
 * split into a "near" and a "far" set. `load`/`loadBytes` only fill fields and return null, so one
 * of them must run before `attachTo`, `getNearPoints`, `getFarPoints` or `getBounds`.
 * `buildPoints` walks the file's blocks with a fixed step, keeps at most `sampleSize` points and
 * routes every `spread`-th point to the near set. `attachTo` wraps the arrays by reference in Java
 * 3D point shapes under one rotated group. The point appearance is a single static object shared
 * by every instance.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Reader;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Iterator;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.PointArray;
import org.jogamp.java3d.PointAttributes;
import org.jogamp.java3d.ShaderAppearance;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.TransformGroup;
import org.jogamp.java3d.loaders.IncorrectFormatException;
import org.jogamp.java3d.loaders.ParsingErrorException;
import org.jogamp.java3d.loaders.Scene;

public class PointCloudLoader extends BaseLoader implements SceneLoader {
	/**
	 * Passed as the near-set `threshold`; the near set is kept at or under this many points.
	 */
	private static final int DEFAULT_MIN_POINTS = 2000000;
	/**
	 * Passed as `sampleSize`, the most points kept from a file.
	 */
	private static final int DEFAULT_MAX_POINTS = 40000000;
	// total point count = nearCount + farCount. Near equals (total point count /
	// spread, rounded up), and far the rest
	private int nearCount;
	/**
	 * Shared by all loaders, so `setPointSize2` changes the point size of every shape built here.
	 */
	private static final ShaderAppearance appearance;
	private PageDataFile dataSource;
	private float[] farCoords, nearCoords;
	private byte[] farColors, nearColors;
	/**
	 * `threshold` comes from the constructor's `minPoints` and `sampleSize` from `maxPoints`.
	 */
	private int sampleSize, threshold;
	private static String tag;
	private static final String logPrefix;

	static {
		if (getTag() != null) {
			setTag("");
		}
		logPrefix = "".intern();
		appearance = new ShaderAppearance();
		PointAttributes pointAttributes = new PointAttributes();
		// The capability allows `setPointSize2` to change the size after the shapes are live.
		pointAttributes.setCapability(PointAttributes.ALLOW_SIZE_WRITE);
		pointAttributes.setPointSize(3.5f);
		appearance.setPointAttributes(pointAttributes);
	}

	public static void setPointSize2(double pointSize) {
		appearance.getPointAttributes().setPointSize((float) pointSize);
	}

	public PointCloudLoader() {
		this(DEFAULT_MIN_POINTS, DEFAULT_MAX_POINTS);
	}

	public PointCloudLoader(int minPoints, int maxPoints) {
		this.threshold = minPoints;
		this.sampleSize = maxPoints;
	}

	/**
	 * Gives back no `Scene`; the loaded points stay in this object's fields.
	 */
	@Override
	public Scene load(String fileName)
			throws FileNotFoundException, IncorrectFormatException,
			ParsingErrorException {
		File file = FileFactory.toFile(fileName);
		loadFromFile(file);
		return null;
	}

	@Override
	public Scene load(URL url) throws FileNotFoundException,
			IncorrectFormatException, ParsingErrorException {
		File file = FileFactory.toFile(url.getFile());
		loadFromFile(file);
		return null;
	}

	@Override
	public Scene load(Reader reader)
			throws FileNotFoundException, IncorrectFormatException,
			ParsingErrorException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void loadFile(File file)
			throws FileNotFoundException, IncorrectFormatException,
			ParsingErrorException {
		throw new UnsupportedOperationException();
	}

	@Override
	public byte[] loadBytes(File file) throws FileNotFoundException,
			IncorrectFormatException, ParsingErrorException {
		// Returns null; the bytes are read into the point arrays instead.
		loadFromFile(FileFactory.toFile(file));
		return null;
	}

	@Override
	public SceneNode getSceneNode() {
		throw new UnsupportedOperationException();
	}

	private void loadFromFile(File file) {
		// Must be set before `buildPoints`, which asserts it and reads its first page and bounds.
		dataSource = PageDataFile.openFile(file, true);
		buildPoints();
	}

	private void buildPoints() {
		assert dataSource != null;
		// establish dimensions
		if (farCoords == null) {
			ImageLayer page = dataSource.getFirstPage();
			long total = page.getTotalCount();
			// Caps the kept points at `sampleSize`. The step `sampleFactor` is ceil(total /
			// sampleSize): for total 80,000,000 and sampleSize 40,000,000 the step is 2 and the
			// limit is 40,000,000.
			long limit = Math.min(sampleSize, total);
			// sampleFactor specifies the step between two sampled points
			int sampleFactor = (int) Math.ceil((float) total / sampleSize);
			// increase spread until the near share of the points no longer
			// exceeds the threshold
			int spread;
			// Finds the smallest spread with limit/spread ≤ threshold. For limit 5,000,000 and
			// threshold 2,000,000: 2.5M with spread 2 is still over, 1.67M with spread 3 is not,
			// so spread is 3.
			for (spread = 1; (float) limit / spread > threshold; spread++) {
			}
			// Ceiling of limit/spread, which matches the count of indices 0, spread, 2·spread…
			// below limit: 5,000,000 and spread 3 give 1,666,667 near and 3,333,333 far.
			int nearCount = (int) ((limit + spread - 1) / spread);
			int farCount = (int) (limit - nearCount);
			// limit here--maximum number of points loaded
			int blockSize = 1000;
			int blockOffset = 0;
			int index = 0;
			int ixNear = 0;
			int ixFar = 0;
			// create output areas for coordinates and colors
			nearCoords = new float[(int) (nearCount * 3L)];
			nearColors = new byte[(int) (nearCount * 3L)];
			farCoords = new float[(int) (farCount * 3L)];
			farColors = new byte[(int) (farCount * 3L)];
			FloatBuffer farCoordBuffer = FloatBuffer.wrap(farCoords);
			ByteBuffer farColorBuffer = ByteBuffer.wrap(farColors);
			FloatBuffer nearCoordBuffer = FloatBuffer.wrap(nearCoords);
			ByteBuffer nearColorBuffer = ByteBuffer.wrap(nearColors);
			try {
				// The label lets the limit check leave both the block loop and the point loop at
				// once.
				out: for (Iterator<Block> i = page.iterateBlocks(blockSize); i.hasNext(); ) {
					Block block = i.next();
					while (blockOffset < block.count) {
						// stop once the limit of points has been read
						if (index >= limit) {
							break out;
						}
						// get coordinate values
						float x = block.value(blockOffset, page.xOn).floatValue();
						float y = block.value(blockOffset, page.yOn).floatValue();
						float z = block.value(blockOffset, page.zOn).floatValue();

						// every spread-th point goes to the near output areas
						boolean near = index % spread == 0;
						FloatBuffer coordBuffer = near ? nearCoordBuffer : farCoordBuffer;
						ByteBuffer colorBuffer = near ? nearColorBuffer : farColorBuffer;
						// Near and far sets each keep their own running slot, so both arrays fill
						// densely from slot 0.
						int ix = near ? ixNear++ : ixFar++;
						// transfer values to output areas
						coordBuffer.put((ix * 3) + 0, x);
						coordBuffer.put((ix * 3) + 1, y);
						coordBuffer.put((ix * 3) + 2, z);

						// The three color bytes come from the height, depth and opacity columns,
						// in that order.
						colorBuffer.put((ix * 3) + 0, block.value(blockOffset, page.heightIndex).byteValue());
						colorBuffer.put((ix * 3) + 1, block.value(blockOffset, page.depthIndex).byteValue());
						colorBuffer.put((ix * 3) + 2, block.value(blockOffset, page.opacityIndex).byteValue());
						// Skips `sampleFactor` rows per kept point; an overshoot past the block
						// end is carried into the next block below.
						blockOffset += sampleFactor;
						index++;
					}
					// Keeps the overshoot: with step 2, block count 1000 and offset 1001, the next
					// block starts at row 1.
					blockOffset %= block.count;
				}
			} catch (Throwable e) {
				// Any failure while reading is only logged. Slots not yet filled stay zero, and
				// `pointCount` is still set to the full limit below.
				String stackTrace = Log.stackTraceOf(e);
				Log.logger.error(stackTrace);
			}
			pointCount = (int) limit;
			this.nearCount = nearCount;
			boundingBox = dataSource.getBounds();
			page.isValid();
		}
	}

	@Override
	public SceneGroup attachTo(SceneGroup sceneGroup, Workspace3 controller, PanelType panelType) {
		String tag = getTag();
		BranchGroup branchGroup = sceneGroup.branchGroup;
		branchGroup.removeAllChildren();
		DataSource source = AppContext3.getDataSource();
		TransformGroup containerGroup = new TransformGroup();

		Log.logger.error(logPrefix);
		geometry3.RotationProvider rotation = ProjectInfo.rotationFor(source, true);
		containerGroup.setTransform(new Transform3D(rotation));

		// The far shape is built only when there are far points, i.e. spread was above 1.
		if (pointCount > nearCount) {
			// With `BY_REFERENCE` the geometry reads `farCoords`/`farColors` directly; the far
			// shape is not pickable.
			PointArray farPointArray = new PointArray(pointCount - nearCount, PointArray.COORDINATES |
					PointArray.COLOR_3 | PointArray.BY_REFERENCE, 0, null, 0, null);
			farPointArray.setCoordRefFloat(farCoords);
			farPointArray.setColorRefByte(farColors);

			Shape3D shape = new Shape3D(farPointArray, appearance);
			shape.setPickable(false);
			containerGroup.addChild(shape);
		}

		PointArray nearPointArray = new PointArray(nearCount, PointArray.COORDINATES |
				PointArray.COLOR_3 | PointArray.BY_REFERENCE, 0, null, 0, null);
		nearPointArray.setCoordRefFloat(nearCoords);
		nearPointArray.setColorRefByte(nearColors);

		// Only the near, thinned-out shape is pickable.
		Shape3D shape = new Shape3D(nearPointArray, appearance);
		shape.setPickable(true);
		containerGroup.addChild(shape);
		branchGroup.addChild(containerGroup);
		Box2 bounds = dataSource.getBounds();
		sceneGroup.bounds = bounds.copy();
		if (tag != null) ObservableHolder.setDefaultKey("");
		return sceneGroup;
	}

	/**
	 * Rebuilds the near points as vectors and rotates them only when `rotation` differs from the
	 * identity.
	 */
	public ArrayList<geometry3.Vector32> getNearPoints(geometry3.RotationProvider rotation) {
		ArrayList<geometry3.Vector32> listPoints = new ArrayList<geometry3.Vector32>(nearCount);
		int v = 0;
		geometry3.RotationProvider rotationProvider = new geometry3.RotationProvider();
		String tag = getTag();
		rotationProvider.setIdentity();
		boolean skewed = !rotationProvider.equals(rotation);
		for (; v < nearCount; v++) {
			geometry3.Vector32 point = Coordinates.create(nearCoords[v * 3 + 0], nearCoords[v * 3 + 1], nearCoords[v * 3 + 2]);
			if (skewed) rotation.transform(point);
			listPoints.add(point);
		}
		return listPoints;
	}

	public ArrayList<geometry3.Vector32> getFarPoints(geometry3.RotationProvider rotation) {
		// Starts from the near list, then appends the far points, so the result holds all
		// `pointCount` points, near first.
		ArrayList<geometry3.Vector32> listPoints = getNearPoints(rotation);
		int v = 0;
		listPoints.ensureCapacity(pointCount);
		String tag = getTag();
		geometry3.RotationProvider rotationProvider = new geometry3.RotationProvider();
		rotationProvider.setIdentity();
		boolean skewed = !rotationProvider.equals(rotation);
		for (; v < pointCount - nearCount; v++) {
			geometry3.Vector32 point = Coordinates.create(farCoords[v * 3 + 0], farCoords[v * 3 + 1], farCoords[v * 3 + 2]);
			if (skewed) rotation.transform(point);
			listPoints.add(point);
		}
		if (ObservableHolder.getDefaultKey() != null) setTag("");
		return listPoints;
	}

	@Override
	public Box2 getBounds() {
		ProjectInfo project = AppContext3.getDataSource();
		// Transforms the lower and upper corners through the project and grows an empty box around
		// both results.
		Box2 bounds = dataSource.getBounds();
		Box2 resolvedBounds = new Box2();
		resolvedBounds.include(project.transformBounds(bounds.getLower(), true));
		resolvedBounds.include(project.transformBounds(bounds.getUpper(), true));
		return resolvedBounds;
	}

	public static void setTag(String tag) {
		PointCloudLoader.tag = tag;
	}

	public static String getTag() {
		return tag;
	}
}
