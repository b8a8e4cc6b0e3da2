/* Stand-in (the GPU/OpenCL render-job framework that PreviewExporter's base builds on, which is not rebuilt here): see below. */
package unnamed;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.nio.FloatBuffer;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.fs.Condition;
import app.fs.ImageResource;
import app.fs.ImageSource;
import app.fs.ImageTask;
import geom.Point3;

/**
 * STAND-IN for the render-job framework: a job that projects the components of a scene on an OpenCL device
 * into depth buffers and image layers. This build has no OpenCL device and no renderer: the device is never
 * ready, no buffers can be reserved, nothing is projected or rendered, and a job ends with
 * {@link BuildOutcome#OCL_NOT_READY}. The job's images are wanted (as a {@link Condition}) while it runs.
 */
public abstract class RenderJob implements Condition<BufferedImage> {

	/** the size of the canvas the job renders */
	protected Dimension canvasSize = new Dimension();
	/** how the last run ended */
	protected BuildOutcome outcome = BuildOutcome.UNKNOWN;
	/** the work items: one per component projected */
	protected List<StatusResult> results = new ArrayList<>();
	/** the device buffers */
	protected Buffers guard = new Buffers();

	private FormatReader reader;
	private Record record;
	private final Settings job = new Settings();
	private final Gpu gpu = new Gpu();
	private final Channels channels = new Channels();
	private volatile boolean running;
	private volatile float progress;

	protected void setReader(FormatReader reader) {
		this.reader = reader;
	}

	public FormatReader getReader() {
		return reader;
	}

	public void setRecord(Record record) {
		this.record = record;
	}

	public Record getRecord() {
		return record;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	public void setProgress(float progress) {
		this.progress = progress;
	}

	@Override
	public boolean test(ImageTask<? extends BufferedImage> task) {
		return running;
	}

	public void releaseResources() {
		results = new ArrayList<>();
	}

	public void finishTask(boolean completed) {
		running = false;
	}

	public void detach(Condition<BufferedImage> anchor) {
	}

	protected boolean prepareBlankImage() {
		return false;
	}

	public ImageSource getPreview() {
		return null;
	}

	protected boolean acceptPreview(ImageSource preview) {
		return false;
	}

	/** Takes the photo as the preview and its size as the canvas. */
	protected BuildOutcome prepareSource(ImageSource photo) {
		if (photo == null)
			return BuildOutcome.UNPREPARED;
		canvasSize = new Dimension(photo.getImage().getWidth(), photo.getImage().getHeight());
		prepareBlankImage();
		acceptPreview(photo);
		return BuildOutcome.SUCCESS;
	}

	/** @return whether the OpenCL device is ready: never, in this build */
	public boolean isOclReady() {
		return false;
	}

	protected BuildOutcome prepareMask(ProgressReporter report) {
		return isOclReady() ? BuildOutcome.SUCCESS : BuildOutcome.OCL_NOT_READY;
	}

	public Gpu getGpu() {
		return gpu;
	}

	public Settings getJob() {
		return job;
	}

	/** @return the field of view of the camera, in radians */
	public float getFieldOfView() {
		return (float) Math.toRadians(60);
	}

	protected BuildOutcome renderItem(StatusResult item, ProgressReporter report, long budget) {
		return BuildOutcome.OCL_NOT_READY;
	}

	public ImageResource getCurrentResource() {
		return null;
	}

	public ImageSource getCurrentSource() {
		return null;
	}

	protected void prepareStep() {
	}

	protected void finishStep() {
	}

	protected BuildOutcome renderLayers(ImageSource perspective, BufferedImage source, ProgressReporter report) {
		return BuildOutcome.OCL_NOT_READY;
	}

	protected BuildOutcome finalizeOutcome(BuildOutcome ret) {
		return ret;
	}

	public Channels channels() {
		return channels;
	}

	public void buildWorkItems() {
		results = new ArrayList<>();
	}

	/** @return the items drawn for the components of a kind (overlays or not) */
	protected List<Workspace2> itemsFor(boolean overlay) {
		return new ArrayList<>();
	}

	/** @return the outline of the component as the camera sees it; null: not projected (no renderer) */
	protected Outline outlineOf(ActiveComponent comp, Point3 direction, float fieldOfView) {
		return null;
	}

	public ImageResource getFallbackCanvas() {
		return null;
	}

	/** The settings of the job. */
	public static class Settings {
		private final List<ActiveComponent> components = new ArrayList<>();
		private DemoMode demoMode = DemoMode.DISABLED;
		private volatile boolean aborted;
		private float tolerance;

		public boolean hasVolumeParams() {
			return false;
		}

		public DemoMode getDemoMode() {
			return demoMode;
		}

		public boolean isAborted() {
			return aborted;
		}

		public void abort() {
			aborted = true;
		}

		public float getTolerance() {
			return tolerance;
		}

		public List<ActiveComponent> getComponents() {
			return components;
		}
	}

	/** The OpenCL device: none. */
	public static class Gpu {
		/** @return whether the buffers were allocated: never */
		public boolean reserve(Buffers buffers, boolean clear) {
			return false;
		}
	}

	/** The device buffers: empty. */
	public static class Buffers {
		public FloatBuffer getDepthBuffer() {
			return FloatBuffer.allocate(0);
		}
	}

	/** The image layers of a job, by job. */
	public static class Channels {
		private final Map<ImageJob, ImageSource> layers = new HashMap<>();

		public ImageSource derive(ImageJob job, Object owner) {
			return layers.get(job);
		}

		public ImageSource derive(ImageSource source, ImageJob job) {
			return source == null ? null : ImageSource.create(job.apply(source.getImage()), source.getColorMode());
		}

		public BufferedImage deriveImage(BufferedImage source, ImageJob job, int flags) {
			return source == null ? null : job.apply(source);
		}

		public ImageJob pick(ImageJob[] jobs) {
			return jobs[0];
		}

		public void set(ImageJob job, ImageSource source) {
			layers.put(job, source);
		}

		public void set(ImageJob job, BufferedImage image, app.fs.ColorMode colorMode) {
			layers.put(job, image == null ? null : ImageSource.create(image, colorMode));
		}

		/** @return where the layers are written: nowhere */
		public Path outputPath() {
			return null;
		}

		public boolean write(ImageJob job, ImageFormat format) {
			return false;
		}

		public void flush() {
		}

		public void release() {
			layers.clear();
		}

		@Override
		public String toString() {
			return layers.keySet().toString();
		}
	}
}
