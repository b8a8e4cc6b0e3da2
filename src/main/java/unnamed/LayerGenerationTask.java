package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jogamp.vecmath.Tuple3d;

import geom.Vector3;
import geom.Vector32;

/**
 * Background task that samples blocks along three axes, groups the contour samples found in
 * those blocks and creates a candidate curve for each group. For every axis a parent layer with
 * an anchor layer and an axis layer is added to the document; the candidates are styled with the
 * axis layer's appearance. An optional quick mode temporarily relaxes the global fitting
 * parameters and fits each candidate's outline.
 */
class LayerGenerationTask extends BackgroundTask {
	private final Filter2 scene;
	private final double tileWidth;
	private final double tileHeight;
	private final boolean quickMode;
	private final Box2 builder;

	private final int firstCount;
	private final int secondCount;
	private final int thirdCount;
	private final DataSource document;
	private final String[] labels;
	private final Item style;
	private final Color[] colors;

	private final Vector3[] origins;
	private final int[] counts;
	private final Vector32[] axes;
	private final double spacing;
	private final Vector3[] startPoints;
	private final Vector3[] endPoints;
	private final Vector3[] sizes;

	private final String baseName;

	private final double minRadius;
	private final double maxRadius;
	private final double minLength;
	private final double maxLength;

	LayerGenerationTask(ProgressPanel progressPanel, Filter2 scene, double tileWidth, double tileHeight, boolean quickMode, Box2 builder, int firstCount, int secondCount, int thirdCount, DataSource document, String[] labels, Item style, Color[] colors, Vector3[] origins, int[] counts, Vector32[] axes, double spacing, Vector3[] startPoints, Vector3[] endPoints, Vector3[] sizes, String baseName, double minRadius, double maxRadius, double minLength, double maxLength) {
		super(progressPanel);
		this.scene = scene;
		this.tileWidth = tileWidth;
		this.tileHeight = tileHeight;
		this.quickMode = quickMode;
		this.builder = builder;

		this.firstCount = firstCount;
		this.secondCount = secondCount;
		this.thirdCount = thirdCount;
		this.document = document;
		this.labels = labels;
		this.style = style;
		this.colors = colors;

		this.origins = origins;
		this.counts = counts;
		this.axes = axes;
		this.spacing = spacing;
		this.startPoints = startPoints;
		this.endPoints = endPoints;
		this.sizes = sizes;

		this.baseName = baseName;

		this.minRadius = minRadius;
		this.maxRadius = maxRadius;
		this.minLength = minLength;
		this.maxLength = maxLength;
	}

	@Override
	public Integer doInBackground() {
		List<Layer2> layers;
		List<CurveCandidate> candidates;

		super.doInBackground();
		final ProgressPanel monitor = this.getMonitor();
		ProgressPanel.restart(monitor, Messages.format(stringTable[3], new Object[0]));
		if (monitor != null) {
			monitor.setIndeterminate(false);
		}
		setProgress(0);

		// Allocate the workspace used to isolate each sampling block
		final Workspace2 workspace = new Workspace2(scene, null, true, stringTable[12]);
		final SearchOptions options = new SearchOptions(true, tileWidth, tileHeight);

		final double previousMinRatio = Constants2.minRatio;
		final int previousMinSamples = Constants2.minSamples;
		final double previousAngleTolerance = Constants2.cosAngleThreshold;
		final double previousAxisRatioTolerance = Constants2.axisRatioTolerance;
		if (quickMode) {
			Constants2.minRatio = 0.002;
			Constants2.minSamples = 5;
			Constants2.cosAngleThreshold = 0.2;
			Constants2.axisRatioTolerance = 1.2;
			Constants2.recomputeDerived();
		}
		builder.reset();
		new Vector32();

		Vector32 sample;
		Geometry2 geometry;
		Cuboid block;
		List<Edge> estimates;
		String name;
		ContourBuilder curve;
		CurveCandidate candidate;

		Log.logger.debug(stringTable[0]);

		final Map<Integer, List<CurveCandidate>> candidateMap = new HashMap<Integer, List<CurveCandidate>>();
		final Map<CurveCandidate, CurveCandidate> integrationMap = new HashMap<CurveCandidate, CurveCandidate>();
		int progress = -1;
		final int total = firstCount + secondCount + thirdCount;

		// Generate candidate contours for each layer along the provided axes
		for (int i = 0; i < 3; i++) {
			Log.logger.debug(stringTable[7] + (i + 1));

			final Layer2 parent = document.getLayers().addLayer(stringTable[5] + labels[i], style.getLayer());
			parent.getAppearance().setColor(colors[i]);

			final Layer2 anchorLayer = document.getLayers().addLayer(stringTable[1], parent);
			anchorLayer.getAppearance().setColor(colors[i]);

			final Layer2 axisLayer = document.getLayers().addLayer(stringTable[4], parent);
			axisLayer.getAppearance().setColor(colors[i]);

			layers = new ArrayList<Layer2>();
			candidates = new ArrayList<CurveCandidate>();
			candidateMap.put(i, candidates);

			final Vector3 startPoint = origins[i];
			int j = 0;

			final List<List<Sample>> groupList = new ArrayList<List<Sample>>();
			Log.logger.debug(stringTable[13] + counts[i] + stringTable[9]);

			// For each sampling position along the axis, extract a local block
			while (j < counts[i]) {
				progress++;
				setProgress((int) (100.0f * (float) progress / (float) total));
				Log.logger.debug(stringTable[2] + (j + 1));

				// Compute the sample position along the axis based on its index and spacing
				sample = GeometryUtil.pointAlongAxis(axes[i],
					startPoint, j * spacing);

				// Construct block geometry aligned to the local sampling direction
				geometry = new Geometry2();
				geometry.setCenter((Tuple3d) sample);

				geometry.setAxes(startPoints[i], endPoints[i], false, false);

				// Build the oriented bounding box that defines the local sampling block
				final double width = 0.6 * sizes[i].x;
				final double height = 0.6 * sizes[i].y;
				final double depth = 0.5 * sizes[i].z;
				block = Cuboid.create(geometry, document, width, height, depth);
				workspace.apply(block, document, ModeFlag.ISOLATE, 0.0f);

				// With the block isolated in the workspace, extract the intersection points
				// for contour reconstruction
				estimates = Intersector.intersect(workspace, document, 2, null, 0,
					Estimator::new, null);
				workspace.release(block);
				if (!CollectionUtil.isEmpty(estimates)) {
					name = labels[i] + (j + 1);
					// Construct contour curves from sampled surface data
					final double blockWidth = 2.0 * width;
					final double blockHeight = 2.0 * height;
					curve = ContourBuilder.buildContour(geometry, blockWidth, blockHeight, document, estimates,
						Constants2.profileResolution, 0.0, 0.0, baseName, name, true, null,
						minRadius, maxRadius, tileWidth, tileHeight, Constants2.maxIterations);
					if (curve != null && !CollectionUtil.isEmpty(curve.points)) {
						groupList.add(curve.points);
					}
				}
				j++;
			}

			final List<List<Sample>> groups = ContourBuilder.clusterSamples(groupList,
				minLength, maxLength, false, true);
			if (CollectionUtil.isEmpty(groups)) {
				continue;
			}
			Log.logger.debug(stringTable[11] + labels[i] + stringTable[8] +
				groups.size() + stringTable[6]);

			// Convert clustered sample sets into candidate contour curves
			int groupIndex = 0;
			for (final List<Sample> group : groups) {
				groupIndex++;

				final Vector32[] endpoints = ContourBuilder.extractPoints(group);
				// Average the density of all samples in this contour group
				double densitySum = 0.0;
				for (final Sample groupSample : group) {
					densitySum += groupSample.score;
				}
				final double density = densitySum / group.size();

				candidate = new CurveCandidate(null, document);
				candidate.setText(labels[i] + groupIndex, false);
				candidate.setArc(endpoints[0], endpoints[1],
					density);
				candidate.rebuild();
				if (quickMode) {
					// In quick mode, fit the candidate's outline right away
					ShapeFitter.fitFromContour(candidate, workspace, options.limits, false, null, 2, null);
				}
				candidate.applyStyle(axisLayer.getAppearance(), "", true, true, false, true);
				candidates.add(candidate);

				final CurveCandidate integrationCurve = new CurveCandidate(null, document);
				final double radius = 1.2 * density;
				integrationCurve.setArc(endpoints[0], endpoints[1], radius);
				integrationCurve.rebuild();
				integrationMap.put(candidate, integrationCurve);
			}
		}

		if (quickMode) {
			Constants2.minRatio = previousMinRatio;
			Constants2.minSamples = previousMinSamples;
			Constants2.cosAngleThreshold = previousAngleTolerance;
			Constants2.axisRatioTolerance = previousAxisRatioTolerance;
			Constants2.recomputeDerived();
		}
		Log.logger.debug(stringTable[10]);
		setProgress(Math.min(100, 100));
		ProgressPanel.hideControls(monitor);

		return null;
	}

	private static final String[] stringTable;

	static {
		// Decode the string table: two encoded blobs of length-prefixed, XOR-masked segments
		final String[] array = new String[14];
		int n = 0;
		String string = "";
		int length = string.length();
		char c = '4';
		int mask = 8;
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
						key = 121;
						break;
					}
					case 1: {
						key = 110;
						break;
					}
					case 2: {
						key = 26;
						break;
					}
					case 3: {
						key = 18;
						break;
					}
					case 4: {
						key = 97;
						break;
					}
					case 5: {
						key = 47;
						break;
					}
					default: {
						key = 89;
						break;
					}
				}
				chars[j] = (char) (chars[j] ^ (mask ^ key));
				++j;
			} while (j < chars.length);
			array[n++] = new String(chars).intern();
			i += c;
			if (i < length) {
				c = string.charAt(i);
			}
			else if (!secondBlob) {
				string = "";
				length = string.length();
				c = '\u001f';
				mask = 22;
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
