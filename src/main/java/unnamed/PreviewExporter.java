/*
 * Runs a preview render job in three phases: preparation, per-component projection, then layer
 * rendering and export. run() calls runPipeline, which releases old state, checks volume
 * parameters, prepares the source, fills the blank target canvas from the depth buffer and builds
 * the results list. computeProjections then renders each entry of results, and finishRender
 * derives the layers and writes them at three presets. Progress goes to a ProgressReporter as
 * percentages: 1–2 while preparing, 10–80 for items, 82–100 for finishing, -1 on failure and 101
 * when preparation ends the job. The target canvas, preview, results and outcome are instance
 * state shared by these steps.
 */
package unnamed;

import annotation.Marked;
import annotation.Tracked;
import app.fs.CacheManager;
import app.fs.FileKeys;
import app.fs.Condition;
import app.fs.ImageResource;
import app.fs.ImageSource;
import app.fs.PackageResource;
import geom.Matrix2;
import geom.Point2d;
import geom.Point3;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Render job that builds the preview layers and exports them in several scales.
 */
public class PreviewExporter extends RenderTask {
	private ImageSource preview;
	/**
	 * Mask canvas that prepareBlankImage creates and applyMask fills; detach clears it.
	 */
	@Marked
	private PackageResource target;
	/**
	 * Lazily built cache for getDemoModeOrdinals; volatile so a thread reading it sees a fully
	 * filled array.
	 */
	private static volatile int[] ordinalMap;

	public static final Path OUTPUT_DIR;
	/**
	 * Message table read by fixed index throughout the class; filled once in the static
	 * initializer.
	 */
	private static final String[] STRINGS;

	public PackageResource getTarget() {
		return target;
	}
	/**
	 * @param target
	 *                 The value to set.
	 */
	public void setTarget(@Marked PackageResource target) {
		this.target = target;
	}

	/**
	 * Get the image resource of the target.
	 * @return The image resource, or {@code null} if no target is set.
	 */
	public @Marked ImageResource getTargetCanvas() {
		// Callers such as applyMask and detach check getTarget() for null first, so this null
		// branch only matters to outside callers.
		return getTarget() == null ? null : FileKeys.of(getTarget());
	}

	/**
	 * Get one of the rendered layers.
	 * @param scaled Select the scaled layer if {@code true},
	 *               otherwise the original one.
	 * @return The layer.
	 */
	@SuppressWarnings("null")
	public ImageSource layerFor(boolean scaled) {
		// These two channels are only stored by writeLayers in the DEMO_PATCH and DEMO_HQ_FLATTEN
		// modes.
		return resolveLayer(scaled ? ImageJob.SCALED : ImageJob.ORIGINAL);
	}

	protected @Marked ImageSource resolveLayer(ImageJob scene) {
		return channels().derive(scene, this);
	}

	/**
	 * Get a reference to the preview picture.
	 * @return The preview picture, or {@code null} if none is assigned.
	 */
	@Override
	public ImageSource getPreview() {
		return preview;
	}

	/**
	 * @param preview
	 *                  The value to set.
	 * @return Always {@code true}.
	 */
	public boolean setPreview(@Marked ImageSource preview) {
		this.preview = preview;
		return true;
	}

	public PreviewExporter(@Tracked FormatReader reader) {
		super(reader);
	}

	@Override
	public void releaseResources() {
		// The record is finished before the superclass releases its resources. runPipeline calls
		// this at its start and finishRender calls it after a failure.
		setRunning(false);
		Record record = getRecord();
		if (record != null) record.finish();

		super.releaseResources();
	}

	@Override
	public void finishTask(boolean completed) {
		// Clears preview and target through detach before the superclass finishes.
		detach(this);
		super.finishTask(completed);
	}

	@Override
	protected boolean prepareBlankImage() {
		Dimension smallCanvas = new Dimension();
		// Each side is capped at the Z2 preset size, so a side already smaller than Z2 is kept as
		// is.
		smallCanvas.width = Math.min(canvasSize.width, Preset.Z2.getWidth());
		smallCanvas.height = Math.min(canvasSize.height, Preset.Z2.getHeight());
		BufferedImage blank = new BufferedImage(smallCanvas.width, smallCanvas.height, BufferedImage.TYPE_USHORT_GRAY);
		// The 16-bit grey image becomes the target that applyMask later overwrites pixel by pixel.
		setTarget(FileKeys.of(blank).getSource());
		return true;
	}

	public BuildOutcome run(ImageSource photo, @Tracked ProgressReporter logger) {
		outcome = BuildOutcome.UNKNOWN;
		Log.logger.debug(STRINGS[14]);
		setProgress(0);
		long startmillis = System.currentTimeMillis();

		// attach this job to the anchor object
		Condition anchor = Condition.weakRef(new Object());
		getRecord().track(anchor);

		// run the preparation stages
		BuildOutcome ret = runPipeline(photo, logger);
		// If preparation fails or yields no work items, run returns here and the later phases are
		// skipped.
		if (ret != BuildOutcome.SUCCESS || results.isEmpty()) return ret;

		// render the work items
		ret = computeProjections(logger);
		// A projection failure is passed into finishRender, which skips rendering but still
		// finalizes and releases.
		ret = finishRender(logger, startmillis, ret);

		// detach this job from the anchor object
		getRecord().untrack(anchor);
		outcome = ret;
		return outcome;
	}

	private BuildOutcome runPipeline(ImageSource photo,
		@Tracked ProgressReporter report) {
		boolean noExceptions = BuildOutcome.isRetry();
		BuildOutcome ret = null;
		releaseResources();

		if (!getJob().hasVolumeParams()) {
			report.accept(-1f, Messages.format(STRINGS[9], new Object[0]));
			ret = BuildOutcome.VOLUME_PARAMS;
			return ret;
		}

		report.accept(1f, Messages.format(STRINGS[13], new Object[0]));
		ret = prepareSource(photo);

		report.accept(2f, Messages.format(STRINGS[23], new Object[0]));
		// OCL_NOT_READY is set only when prepareSource returned null; any other result is kept.
		if (!isOclReady() && ret == null) {
			ret = BuildOutcome.OCL_NOT_READY;
		}

		if (ret == BuildOutcome.SUCCESS) {
			ret = applyMask(report);
		} if (ret == BuildOutcome.SUCCESS) {
			buildWorkItems();
			// A non-empty result list returns SUCCESS so run goes on to projection. An empty list
			// reports 101 and returns at once when isRetry() is false.
			if (!results.isEmpty()) return ret;
			report.accept(101f, Messages.format(STRINGS[18], new Object[0]));
			if (!noExceptions) return ret;
		}

		// A 101 value with a null message marks the end of progress without a further stage.
		report.accept(101f, null);
		return ret;
	}

	private BuildOutcome computeProjections(@Tracked ProgressReporter report) {
		final boolean noExceptions = BuildOutcome.isStrict();
		BuildOutcome ret = BuildOutcome.SUCCESS;
		report.accept(10f, String.format(Messages.format(STRINGS[20], new Object[0]),
			1, results.size()));
		int j = 0, N = results.size();
		for (StatusResult comp : results) {
			Point2d size = comp.getOwner().getSize();
			if (size == null) {
				report.warn(STRINGS[4] + comp.getOwner());
				// Only in non-strict mode does a missing size mark the run as PROJECTION. j is not
				// advanced, so the next item reuses this progress slot.
				if (!noExceptions) ret = BuildOutcome.PROJECTION;
				continue;
			}

			// Worked example: with a field of view of 1, m = 2·atan(0.5) ≈ 0.927. A 400×300 size
			// then gives k ≈ 139,557.
			double m = 2 * Math.atan(getFieldOfView() / 2.);
			long k = (long) (size.x / m * size.y / m);
			// k is raised to at least 100000; for example 100×100 gives about 11,600, which
			// becomes 100000. DEMO_PATCH then doubles the value.
			long textLen = Math.max(k, 100000L / 1);
			if (getJob().getDemoMode() == DemoMode.DEMO_PATCH) {
				textLen *= 2;
			}

			// render the component
			Log.logger.debug(String.format(STRINGS[12],
				j + 1));
			try {
				final int index = j;
				final float offset = (70.f * j) / N;
				ProgressReporter itemReporter = report.scoped((v, text) -> {
					// forward the progress of this item, scaled into the overall range
					Float progress = v == null ? null : 10 + offset + .7f / N * v;
					String message = text == null ? null :
						String.format(Messages.format(STRINGS[1], new Object[0]), index + 1, N,
							text);
					report.accept(progress, message);
				});
				BuildOutcome itemRet = renderItem(comp, itemReporter, textLen);
				// The first item that returns a non-success outcome ends the loop. An exception
				// only warns, marks PROJECTION and moves on to the next item.
				if (itemRet != BuildOutcome.SUCCESS) return itemRet;
			} catch (Exception ex) {
				report.warn(STRINGS[25] + Log.describe(ex));
				ret = BuildOutcome.PROJECTION;
			}

			++j;
		}

		return ret;
	}

	private BuildOutcome finishRender(@Tracked ProgressReporter report,
		long startmillis, BuildOutcome ret) {
		boolean noExceptions = BuildOutcome.isRetry();
		ImageSource perspective = null;
		BufferedImage source = null;

		if (ret == BuildOutcome.SUCCESS) {
			report.accept(82f, Messages.format(STRINGS[17], new Object[0]));
			source = getCurrentResource().getImage();
			perspective = getCurrentSource();
			if (source == null || perspective == null) {
				report.warn(STRINGS[3] + source + STRINGS[19] +
					perspective);
				ret = BuildOutcome.UNPREPARED;
			}
		}

		// prepareStep and finishStep bracket renderLayers and run even when an earlier step
		// failed.
		prepareStep();

		if (ret == BuildOutcome.SUCCESS) {
			ret = renderLayers(perspective, source, report);
			report.accept(88f, Messages.format(STRINGS[0], new Object[0]));
		}

		finishStep();

		if (ret == BuildOutcome.SUCCESS) {
			// render various scales of the output
			ret = writeLayers(perspective, source, report);
		}

		// finalize the output
		if (ret != BuildOutcome.SUCCESS) {
			report.accept(-1f, null);
			// SKIPPED still reports -1 and releases resources, but it logs no warning.
			if (ret != BuildOutcome.SKIPPED) {
				report.warn(STRINGS[7]);
			}

			releaseResources();
		}

		ret = finalizeOutcome(ret);
		// An aborted job turns a success from finalizeOutcome into ABORT.
		if (getJob().isAborted() && ret == BuildOutcome.SUCCESS) {
			ret = BuildOutcome.ABORT;
		}

		// finish and report status
		long endmillis = System.currentTimeMillis();
		Log.logger.debug(String.format(STRINGS[5],
			(endmillis - startmillis) / 1e3f));
		if (ret == BuildOutcome.SUCCESS) {
			report.accept(90f, Messages.format(STRINGS[24], new Object[0]));

			// export the preview
			ret = export(ImageFormat.JPG);
			if (ret == BuildOutcome.SUCCESS) {
				// Channels are flushed only when the export succeeded, but progress 100 is
				// reported either way.
				channels().flush();
			}

			report.accept(100f, Messages.format(STRINGS[8], new Object[0]));
		}

		if (ret == BuildOutcome.SUCCESS || ret == BuildOutcome.SKIPPED) {
			channels().release();
		} else {
			// After a failure, channels are released only when isRetry() is true.
			finishTask(true);
			if (noExceptions) channels().release();
		}

		outcome = ret;
		return outcome;
	}

	private BuildOutcome writeLayers(ImageSource perspective, BufferedImage source,
		@Tracked ProgressReporter report) {
		final boolean noExceptions = BuildOutcome.isStrict();
		ImageJob sourceJob = channels().pick(new ImageJob[] { ImageJob.SOURCE_A, ImageJob.SOURCE_B });
		ImageJob passJob = channels().pick(new ImageJob[] { ImageJob.PASS_A, ImageJob.PASS_B });

		// Abort is checked before each derivation, so an aborted job returns ABORT without
		// deriving the rest.
		if (getJob().isAborted()) return BuildOutcome.ABORT;
		final BufferedImage layerA = channels().deriveImage(source, sourceJob, 0);
		if (getJob().isAborted()) return BuildOutcome.ABORT;
		BufferedImage layerB = channels().deriveImage(source, passJob, 0);

		if (getJob().isAborted()) return BuildOutcome.ABORT;
		ImageSource scaled = channels().derive(perspective, ImageJob.SCALE_X);
		if (getJob().isAborted()) return BuildOutcome.ABORT;
		ImageSource filtered = channels().derive(scaled, ImageJob.SCALE_Y);
		// The switch uses the mapped values from getDemoModeOrdinals: 3 is DEMO_PATCH and 4 is
		// DEMO_HQ_FLATTEN. Only these two modes store the five layers.
		switch (getDemoModeOrdinals()[getJob().getDemoMode()
												.ordinal()]) {
		case 3:
		case 4:
			channels().set(ImageJob.ORIGINAL, perspective);
			channels().set(ImageJob.SCALED, scaled);
			channels().set(ImageJob.FILTERED, filtered);
			channels().set(ImageJob.LAYER_B, layerB, null);
			channels().set(ImageJob.LAYER_A, layerA, null);
			// In strict mode the stored-layer modes return here. Otherwise they fall through to
			// the same warning as unsupported modes, which still return SUCCESS.
			if (noExceptions) return BuildOutcome.SUCCESS;
			break;
		default:
			break;
		}

		report.warn(STRINGS[11] + getJob().getDemoMode());
		return BuildOutcome.SUCCESS;
	}

	public boolean intersectsAnyItem() {
		boolean noExceptions = BuildOutcome.isRetry();
		float tolerance = getJob().getTolerance();
		Record record = getRecord();
		for (ActiveComponent comp : getJob().getComponents()) {
			// Returns true at the first component the record accepts within the tolerance, and
			// false for an empty component list.
			if (record.accepts(comp, tolerance)) {
				return true;
			}
		}

		return false;
	}

	@Override
	public void buildWorkItems() {
		final boolean noExceptions = BuildOutcome.isStrict();
		// Each call replaces results rather than appending to it.
		results = new ArrayList<>();
		Matrix2 matrix = getRecord().getRotation();
		Point3 direction = new Point3();
		// Without a rotation the direction stays a default Point3.
		if (matrix != null) matrix.transform(direction);
		float tolerance = getJob().getTolerance();
		Record record = getRecord();
		List patterns = itemsFor(false);
		List split = itemsFor(true);
		for (ActiveComponent comp : getJob().getComponents()) {
			// Rejected components are skipped only in strict mode; otherwise they still get an
			// outline.
			if (!record.accepts(comp, tolerance) && noExceptions) continue;
			Outline outline =
				outlineOf(comp, direction, getFieldOfView());
			if (outline == null) continue;

			boolean overlay = comp instanceof OverlayComponent;
			List items = null;
			if (overlay) items = split;
			else items = patterns;

			// Overlay components share the split item list and sort order -2. All other components
			// share the pattern list and the record's sort order.
			StatusResult newComp = new StatusResult(outline, items, overlay
					? -2
					: record.getSortOrder());

			results.add(newComp);
		}

		Log.logger.debug(results.size() +
			STRINGS[2] +
			channels());
	}

	private BuildOutcome applyMask(@Tracked ProgressReporter logger) {
		boolean noExceptions = BuildOutcome.isRetry();
		BuildOutcome ret = prepareMask(logger);
		if (ret != BuildOutcome.SUCCESS) {
			return ret;
		}

		logger.accept(10f, Messages.format(STRINGS[22], new Object[0]));

		// alloc buffers
		if (!getGpu().reserve(guard, true)) {
			return BuildOutcome.DL_BUFFERS;
		}

		BufferedImage photo;
		if (getTarget() == null) {
			return BuildOutcome.UNPREPARED;
		} else photo = getTargetCanvas().getImage();

		// scale from the mask to the canvas
		float scaleFactor = (float) canvasSize.width /
			photo.getWidth();

		// mark every pixel with a finite, non-zero depth
		for (int y = 0; y < photo.getHeight(); ++y) {
			for (int x = 0; x < photo.getWidth(); ++x) {
				int k = (int) (scaleFactor * y) *
					canvasSize.width + (int) (x * scaleFactor);
				float depth = guard.getDepthBuffer().get(k);
				// Zero and infinite depths give 0 and all other depths give 0xfde8; a NaN depth
				// passes all three tests and is marked.
				photo.setRGB(x, y, depth != 0.0F && depth != Float.POSITIVE_INFINITY &&
					depth != Float.NEGATIVE_INFINITY ? 0xfde8 : 0);
			}
		}

		// save the output
		getRecord().writer().write(getTargetCanvas().getImage());
		return BuildOutcome.SUCCESS;
	}

	@Override
	public void detach(Condition<BufferedImage> anchor) {
		// remove stale references from cache
		preview = null;
		if (getTarget() != null) {
			// The anchor's filter is removed from the canvas before the target reference is
			// dropped.
			getTargetCanvas().removeFilter(anchor);
			setTarget((PackageResource) null);
		}

		super.detach(anchor);
	}

	@Override
	public ImageResource getFallbackCanvas() {
		return null;
	}

	@Override
	protected boolean acceptPreview(ImageSource preview) {
		this.setPreview(preview);
		return true;
	}
	/**
	 * Saves this image to storage.
	 * @param format
	 *                 The format to use.
	 * @return Result value.
	 */
	public BuildOutcome export(ImageFormat format) {
		// getOutputPath returns null for a missing directory, and exportTo turns that into
		// WRITE_FAILED.
		return exportTo(format, this.getOutputPath());
	}

	public BuildOutcome exportTo(ImageFormat format, Path outdir) {
		boolean noExceptions = BuildOutcome.isRetry();
		if (outdir == null) return BuildOutcome.WRITE_FAILED;

		Preset[] exportScales = { Preset.ORIG,
			Preset.Z, Preset.Z2 };
		BuildOutcome ret = BuildOutcome.SUCCESS;
		for (Preset preset : exportScales) {
			if (getJob().isAborted()) {
				return BuildOutcome.ABORT;
			} if (!exportVariant(outdir, preset, format)) {
				Log.logger.error(STRINGS[21] + preset +
					STRINGS[6] + outdir);
				ret = BuildOutcome.WRITE_FAILED;
			}
		}

		return ret;
	}

	public Path getOutputPath() {
		Path outDir = channels().outputPath();
		// A directory that does not exist is logged and replaced by null.
		if (!AppPaths.exists(outDir)) {
			Log.logger.error(STRINGS[16] + outDir);
			outDir = null;
		}

		return outDir;
	}

	protected boolean exportVariant(Path outputDir, Preset preset, ImageFormat format) {
		if (getJob().isAborted()) return false;
		// get the output layers
		long start = System.currentTimeMillis();
		boolean written = true;
		ImageJob job = ImageJob.ORIGINAL.forPreset(preset);
		// Failures collect through &=, so both layer writes are attempted and any failure yields
		// false. Abort after the first write returns false.
		written &= channels().write(job, format);
		if (getJob().isAborted()) return false;
		// Z2 writes only the ORIGINAL layer; the other presets also write LAYER_B.
		if (preset != Preset.Z2) {
			job = ImageJob.LAYER_B.forPreset(preset);
			written &= channels().write(job, format);
		}

		// Log.elapsed(start) is scaled by 1e3 and truncated to int for the debug log.
		int millis = (int) (1e3 * Log.elapsed(start));
		Log.logger.debug(String.format(STRINGS[10],
			preset.name(), millis));

		return written;
	}
	public boolean isEnabled() { return false; }

	static int[] getDemoModeOrdinals() {
		try {
			int[] ordinals = PreviewExporter.ordinalMap;
			if (ordinals != null) return ordinals;
		} catch (NoSuchFieldError nspe) {
			throw nspe;
		}

		// Constants not listed below keep 0, which the switch in writeLayers treats as its default
		// branch.
		int[] ordinals = new int[DemoMode.values().length];
		try {
			// Each assignment catches NoSuchFieldError on its own, so a constant missing from
			// DemoMode leaves only its own entry at 0.
			ordinals[DemoMode.AUGMENT.ordinal()] = 5;
		} catch (NoSuchFieldError nspe) {}

		try {
			ordinals[DemoMode.DEMO_HQ_FLATTEN.ordinal()] = 4;
		} catch (NoSuchFieldError nspe) {}

		try {
			ordinals[DemoMode.DEMO_PATCH.ordinal()] = 3;
		} catch (NoSuchFieldError nspe) {}

		try {
			ordinals[DemoMode.DISABLED.ordinal()] = 1;
		} catch (NoSuchFieldError nspe) {}

		try {
			ordinals[DemoMode.VIRTUAL.ordinal()] = 2;
		} catch (NoSuchFieldError nspe) {}

		// Threads racing here may each build an array, but the arrays hold the same values, so any
		// of them may win.
		ordinalMap = ordinals;
		return ordinals;
	}

	static {
		// decode the string table: two packed parts, each a run of
		// length-prefixed chunks, xor-ed with a per-part key and a rolling mask
		String[] decoded = new String[26];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '!';
		int pos = -1;
		int key = 60;
		boolean lastPart = false;
		while (true) {
			pos++;
			// Each chunk is taken from pos onwards. The first length is preset, and each later
			// length is the character right after the previous chunk, read in the branch below.
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			// chunks of at most one character are decoded before the bounds check
			boolean decodeNext = chars.length <= 1;
			while (decodeNext || index < chars.length) {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 73;
					break;
				case 1:
					mask = 50;
					break;
				case 2:
					mask = 30;
					break;
				case 3:
					mask = 72;
					break;
				case 4:
					mask = 36;
					break;
				case 5:
					mask = 111;
					break;
				default:
					mask = 17;
					break;
				}
				// The character is XORed with the part key combined with a mask that repeats every
				// seven indexes.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
				decodeNext = false;
			}

			// Entries are stored in decode order, and that order defines the indexes used by every
			// STRINGS lookup.
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}

			// After the second part the loop ends; after the first part it switches to the second
			// packed part and key.
			if (lastPart) break;

			// the second part uses another key
			packed = "";
			packedLength = packed.length();
			chunkLength = '\u001e';
			pos = -1;
			key = 7;
			lastPart = true;
		}

		STRINGS = decoded;
		// OUTPUT_DIR depends on STRINGS, so it can only be set after the table is decoded.
		OUTPUT_DIR = Paths.get(STRINGS[15]);
	}
}
