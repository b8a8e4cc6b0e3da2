/*
 * Walks evenly spaced sample positions along each of three axes and grows branches from the
 * contours found there. At each position a block is isolated in one shared workspace, intersected
 * to get edge estimates, and turned into a contour whose samples each seed a branch. Each built
 * branch has the space around it excluded from the workspace, so branches found earlier shape what
 * later blocks can see. Progress runs over all positions of all three axes.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jogamp.vecmath.Tuple3d;

import geom.Vector3;
import geom.Vector32;

class SurfaceGenerationTask extends BackgroundTask {
	private final Filter2 scene;

	private final Box2 builder;

	private final int firstCount;
	private final int secondCount;
	private final int thirdCount;

	/**
	 * Each per-axis array is read at indices 0 to 2 by the main loop, so each needs at least three
	 * entries.
	 */
	private final Vector3[] origins;
	private final int[] counts;
	private final Vector32[] axes;
	private final double spacing;
	private final Vector3[] startPoints;
	private final Vector3[] endPoints;
	private final Vector3[] sizes;

	private final DataSource document;
	private final String[] labels;
	private final String baseName;

	private final double minRadius;

	private final double maxRadius;

	private final double minLength;

	private final double maxLength;

	/**
	 * Passed unchanged to every BranchBuilder.build call.
	 */
	private final int detailLevel;

	private final Item style;

	SurfaceGenerationTask(ProgressPanel progressPanel, Filter2 scene, Box2 builder, int firstCount, int secondCount, int thirdCount, Vector3[] origins, int[] counts, Vector32[] axes, double spacing, Vector3[] startPoints, Vector3[] endPoints, Vector3[] sizes, DataSource document, String[] labels, String baseName, double minRadius, double maxRadius, double minLength, double maxLength, int detailLevel, Item style) {
		super(progressPanel);
		this.scene = scene;
		this.builder = builder;

		this.firstCount = firstCount;
		this.secondCount = secondCount;
		this.thirdCount = thirdCount;

		this.origins = origins;
		this.counts = counts;
		this.axes = axes;

		this.spacing = spacing;
		this.startPoints = startPoints;
		this.endPoints = endPoints;
		this.sizes = sizes;

		this.document = document;
		this.labels = labels;

		this.baseName = baseName;
		this.minRadius = minRadius;
		this.maxRadius = maxRadius;
		this.minLength = minLength;
		this.maxLength = maxLength;

		this.detailLevel = detailLevel;
		this.style = style;
	}

	@Override
	public Integer doInBackground() {
		super.doInBackground();
		final ProgressPanel pp = this.getMonitor();
		ProgressPanel.restart(pp, Messages.format(stringTable[0], new Object[0]));
		if (pp != null) {
			pp.setIndeterminate(false);
		}
		setProgress(0);

		// Allocate the workspace used to isolate each sampling block
		final Workspace2 workspace = new Workspace2(scene, null, true, stringTable[6]);

		builder.reset();
		boolean deep = true;

		Vector32 sample;
		Geometry2 geometry;
		Cuboid block;
		List<Edge> estimates;
		String name;
		ContourBuilder curve;

		Log.logger.debug(stringTable[5]);

		final List<Branch> branches = new ArrayList<Branch>();
		int progress = -1;
		// The progress denominator comes from these three counts, while the loop runs counts[i]
		// positions per axis.
		final int total = firstCount + secondCount + thirdCount;

		// Generate branches for each layer along the provided axes
		for (int i = 0; i < 3; i++) {
			Log.logger.debug(stringTable[1] + (i + 1));

			final Vector3 startPoint = origins[i];
			int j = 0;

			Log.logger.debug(stringTable[2] + counts[i] + stringTable[8]);

			// For each sampling position along the axis, extract a local block
			while (j < counts[i]) {
				progress++;
				// Progress starts at -1 and is bumped first, so the first block reports 0; with
				// total 20, the sixth block reports (int)(100*5/20) = 25.
				setProgress((int) (100.0f * (float) progress / (float) total));
				Log.logger.debug(stringTable[7] + (j + 1));

				// Compute the sample position along the axis based on its index and spacing
				sample = GeometryUtil.pointAlongAxis(axes[i],
					startPoint, j * spacing);

				// Construct block geometry aligned to the local sampling direction
				geometry = new Geometry2();
				geometry.setCenter((Tuple3d) sample);

				// The block is centred on the sample but oriented by this axis's fixed start and
				// end points, so every block on one axis shares an orientation.
				geometry.setAxes(startPoints[i], endPoints[i], false, false);

				// Build the oriented bounding box that defines the local sampling block
				final double width = 0.6 * sizes[i].x;
				final double height = 0.6 * sizes[i].y;
				final double depth = 0.5 * sizes[i].z;
				// With sizes.x = 10 the block's width argument is 6, while depth uses half of z
				// rather than 0.6.
				block = Cuboid.create(geometry, document, width, height, depth);
				workspace.apply(block, document, ModeFlag.ISOLATE, 0.0f);

				// With the block isolated in the workspace, extract the intersection points
				// for contour reconstruction
				estimates = Intersector.intersect(workspace, document, 2, null, 0,
					Estimator::new, null);
				// The block is released right after intersecting, before the contour is built, so
				// only exclusions stay applied across iterations.
				workspace.release(block);
				if (!CollectionUtil.isEmpty(estimates)) {
					name = labels[i] + (j + 1);
					// Construct contour curves from sampled surface data
					final double blockWidth = 2.0 * width;
					// Twice the half-sizes used for the block, so with sizes.x = 10 the contour
					// sees a width of 12.
					final double blockHeight = 2.0 * height;
					curve = ContourBuilder.buildContour(geometry, blockWidth, blockHeight, document, estimates,
						Constants2.profileResolution, 0.0, 0.0, baseName, name, true, null,
						minRadius, maxRadius, minLength, maxLength,
						Constants2.maxIterations);
					if (curve != null && !CollectionUtil.isEmpty(curve.points)) {
						int k = 0;
						for (final Sample s : curve.points) {
							k++;
							// The base point is assembled from the sample's start distance, end
							// distance and depth.
							final geometry3.Vector32 base = new geometry3.Vector32(
									s.getStartDistance(),
									s.getEndDistance(), s.getDepth());

							final geometry3.Vector3 normal = new geometry3.Vector3(s.getSurface().getNormal());
							final Map<ActiveComponent, Item4> stemMap = new HashMap<ActiveComponent, Item4>();

							// The name suffix joins the 1-based overall block index with the
							// 1-based sample index k, e.g. block 3 and sample 2 give "32".
							final Branch value = BranchBuilder.build(base, normal,
								s.score, workspace, detailLevel, baseName, stringTable[4] + (progress + 1) + "" + k,
								stemMap, deep, style.getLayer().getSettings());
							// Dispose the intermediate stems collected while building the branch
							for (final Map.Entry<ActiveComponent, Item4> entry : stemMap.entrySet()) {
								// Every non-null stem is released here whether or not a branch was
								// returned.
								final Item4 stem = entry.getValue();
								if (stem != null) {

									stem.release();
								}
							}
							if (value != null) {
								if (!deep) {
									value.applySettings(style.getLayer().getSettings(), "", true, true, false, true);
								}
								// Exclude the space around the new branch from later sampling
								final Cuboid captureBlock = value.scaled(
										1.2 * value.getLength(false));
								// This exclusion is never released in this method, so it stays for
								// all later blocks and axes; a branch of length 5 gives a scale of
								// 6.
								workspace.apply(captureBlock, document, ModeFlag.EXCLUDE, 0.0f);

								branches.add(value);
							}
						}
					}
				}
				j++;
			}
		}

		Log.logger.debug(stringTable[3]);
		// Always reports 100 at the end, even if some positions produced nothing.
		setProgress(Math.min(100, 100));
		ProgressPanel.hideControls(pp);

		return null;
	}

	private static final String[] stringTable;

	static {
		// Decode the string table: two encoded blobs of length-prefixed, XOR-masked segments
		final String[] array = new String[9];
		int n = 0;
		String string = "";
		int length = string.length();
		char c = '\u0013';
		int mask = 2;
		boolean secondBlob = false;
		int i = -1;
		while (true) {
			++i;
			final char[] chars = string.substring(i, i + c).toCharArray();
			int j = 0;
			do {
				int key;
				switch (j % 7) {
					case 0: {
						key = 109;
						break;
					}
					case 1: {
						key = 49;
						break;
					}
					case 2: {
						key = 97;
						break;
					}
					case 3: {
						key = 73;
						break;
					}
					case 4: {
						key = 29;
						break;
					}
					case 5: {
						key = 43;
						break;
					}
					default: {
						key = 39;
						break;
					}
				}
				// The key repeats every seven characters and is combined with the current blob's
				// mask before being XORed into each character.
				chars[j] = (char) (chars[j] ^ (mask ^ key));
				++j;
			} while (j < chars.length);
			array[n++] = new String(chars).intern();
			// After a segment, the next character gives the length of the following segment; when
			// the blob runs out, the second blob is loaded or the loop ends.
			i += c;
			if (i < length) {
				c = string.charAt(i);
			}
			else if (!secondBlob) {
				// The second blob starts with its own first-segment length and mask, and i resets
				// to -1 so the pre-increment lands on 0.
				string = "";
				length = string.length();
				c = '\u0012';
				mask = 57;
				secondBlob = true;
				i = -1;
			}
			else {
				break;
			}
		}
		stringTable = array;
	}
}
