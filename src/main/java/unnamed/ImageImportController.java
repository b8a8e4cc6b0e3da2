package unnamed;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import app.fs.ScanFormat;
import geom.RotationProvider;

/**
 * Imports an image into the open project as a scan (stored at a chosen resolution), a point of interest or a
 * virtual item: the item is kept as a {@link ScanProject} in the output folder, placed by a transform and attached
 * to a node of the project's site. When a scan of the import's name is there already, it is opened instead, and
 * can be stored again at another resolution.
 */
public class ImageImportController {

	private final String importName;
	private FileType2 type;
	private RotationProvider transform;
	private String name;
	private ScanFormat format = ScanFormat._2K;
	private boolean optionEnabled = true;
	private String description = "";
	private String outputPath = "";
	private ScanProject project;
	private final AtomicInteger pending = new AtomicInteger();
	private volatile BuildOutcome outcome = BuildOutcome.UNKNOWN;

	private ImageImportController(RotationProvider transform, FileType2 type, String importName) {
		this.transform = transform;
		this.type = type;
		this.importName = importName == null ? "" : importName;
		this.name = this.importName;
	}

	/**
	 * @param context    the view context the import is made in
	 * @param transform  where the item is placed in the project, null for the plain frame
	 * @param importName the name of the item
	 * @param overwrite  make a new item even when one of the name is there already; else that one is opened
	 */
	public static ImageImportController create(AppContext3 context, RotationProvider transform, FileType2 type,
			String importName, boolean overwrite) {
		ImageImportController controller = new ImageImportController(transform, type, importName);
		Path file = controller.getProjectFile(controller.name);
		if (!overwrite && !controller.name.isEmpty() && Files.isRegularFile(file)) {
			try {
				controller.project = ScanProject.load(file);
				controller.type = controller.project.getType();
				controller.format = controller.project.getResolution();
			} catch (IOException | IllegalArgumentException e) {
				Log.logger.error("cannot open " + file + ": " + Log.describe(e));
			}
		}
		return controller;
	}

	/** @return whether an item was opened, that can be stored again */
	public boolean isValid() {
		return project != null;
	}

	/** @return the item opened or imported, or null */
	public ScanProject getProject() {
		return project;
	}

	/** @return the camera of the view of the open project */
	public Geometry2 getCamera() {
		return AppContext3.getCamera(AppContext3.getProject());
	}

	/** Sets whether an item is stored again from its source image, else from its stored image. */
	public void setOptionEnabled(boolean optionEnabled) {
		this.optionEnabled = optionEnabled;
	}

	public FileType2 getType() {
		return type;
	}

	public void setType(FileType2 type) {
		this.type = type;
	}

	/** @return the resolution the item is stored at */
	public ScanFormat getResolution() {
		return format;
	}

	public void setFormat(ScanFormat format) {
		this.format = format;
	}

	public void setTransform(RotationProvider transform) {
		this.transform = transform;
	}

	public void setName(String name) {
		this.name = name == null ? "" : name.trim();
	}

	/** @return the name the item is stored under: the one given, else the import's name */
	public String getOutputName() {
		return name.isEmpty() ? importName : name;
	}

	public ImageImportController setDescription(String description) {
		this.description = description == null ? "" : description;
		return this;
	}

	/** Sets the folder the item is stored in (a file stands for its folder); empty for the project's folder. */
	public ImageImportController setOutputPath(String outputPath) {
		this.outputPath = outputPath == null ? "" : outputPath.trim();
		return this;
	}

	/**
	 * @return the folder the item is stored in: the one chosen, else the open project's folder, else the folder
	 *         the program was started in
	 */
	public Path getOutputDirectory() {
		if (!outputPath.isEmpty()) {
			Path path = Paths.get(outputPath);
			return Files.isRegularFile(path) ? path.toAbsolutePath().getParent() : path;
		}
		ProjectInfo open = AppContext3.getProject();
		return open != null && open.getPath() != null ? open.getPath() : AppPaths.base;
	}

	private Path getProjectFile(String name) {
		return getOutputDirectory().resolve(name + ScanProject.format.getSuffix());
	}

	/**
	 * @param overwrite the name may be that of an item that is there already
	 * @return whether the item can be stored under the name: it is not empty and, unless overwriting, no other
	 *         item has it
	 */
	public boolean checkOutputName(boolean overwrite, String name) {
		if (name == null || name.trim().isEmpty())
			return false;
		Path file = getProjectFile(name.trim());
		return overwrite || !Files.exists(file) || project != null && file.equals(project.getFile());
	}

	/** @return the nodes of the open project's site, from its root down */
	public List<ItemList> getScans() {
		List<ItemList> scans = new ArrayList<>();
		ItemList root = AppContext3.getLocatorTable().getRoot();
		if (root != null)
			collect(root, scans);
		return scans;
	}

	private static void collect(ItemList node, List<ItemList> into) {
		into.add(node);
		for (ItemList child : node.getChildren())
			collect(child, into);
	}

	/** @return the nodes of the site as the dialog lists them */
	public List<Path> getScanLabels() {
		List<Path> labels = new ArrayList<>();
		for (ItemList scan : getScans())
			labels.add(scan.toDisplayItem(false));
		return labels;
	}

	/** @return whether the image can be imported: it has pixels and is at least as wide as high */
	public static boolean isSupported(BufferedImage image) {
		return image != null && image.getHeight() > 0 && image.getWidth() >= image.getHeight();
	}

	/** @return the number of imports and stores still running */
	public int getPendingCount() {
		return pending.get();
	}

	/** @return how the last import or store ended */
	public BuildOutcome getOutcome() {
		return outcome;
	}

	/**
	 * Stores the opened item again, at the resolution and with the placement set now, in the background.
	 *
	 * @return the store, that ends when it is done
	 */
	public CompletableFuture<Void> process() {
		ScanProject opened = project;
		if (opened == null)
			return CompletableFuture.completedFuture(null);
		opened.setResolution(format);
		if (transform != null)
			opened.setTransform(transform);
		return run(() -> {
			Path from = optionEnabled && opened.getSource() != null && Files.isRegularFile(opened.getSource())
					? opened.getSource() : opened.getImageFile();
			BufferedImage image = ImageIO.read(from.toFile());
			if (image == null)
				throw new IOException("cannot read " + from);
			opened.store(image);
		}, null);
	}

	/**
	 * Imports the image, in the background: it becomes an item of the output folder, under the output name, placed
	 * by the transform and attached to the site node.
	 *
	 * @param file   the file the image was read from, or null
	 * @param site   the node of the site the item belongs to, or null
	 * @param close  the import ends the dialog's work (reported as the last step)
	 * @return the import, that ends when it is done
	 */
	public CompletableFuture<Void> importImage(BufferedImage image, File file, ItemList site, boolean close,
			ProgressReporter progress) {
		if (image == null) {
			outcome = BuildOutcome.WRITE_FAILED;
			return null;
		}
		ScanProject created = new ScanProject(getProjectFile(getOutputName()));
		created.setType(type);
		created.setResolution(format);
		created.setDescription(description);
		created.setSite(site == null ? "" : site.getName());
		created.setSource(file == null ? null : file.toPath().toAbsolutePath());
		if (transform != null)
			created.setTransform(transform);
		return run(() -> {
			progress.printInfo(getOutputName());
			created.store(image);
			project = created;
			if (close)
				progress.printProgress(1f);
		}, progress);
	}

	private interface Job {
		void run() throws IOException;
	}

	private CompletableFuture<Void> run(Job job, ProgressReporter progress) {
		pending.incrementAndGet();
		outcome = BuildOutcome.UNKNOWN;
		return CompletableFuture.runAsync(() -> {
			try {
				job.run();
				outcome = BuildOutcome.SUCCESS;
			} catch (IOException | RuntimeException e) {
				outcome = BuildOutcome.WRITE_FAILED;
				Log.logger.error(Log.stackTrace(e));
				if (progress != null)
					progress.printInfo(Log.describe(e));
			} finally {
				pending.decrementAndGet();
			}
		});
	}
}
