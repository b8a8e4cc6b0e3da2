package unnamed;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Properties;

import javax.imageio.ImageIO;

import app.fs.ColorMode;
import app.fs.ImageSource;
import app.fs.ScanFormat;

/**
 * A scan made from an imported image: a settings file (NAME.scan) that keeps the kind of item, the resolution,
 * the placement in the project, a description, the site node it belongs to and the source image, beside the
 * image as stored (NAME.png).
 */
public class ScanProject {

	/** the kind of file a scan's settings are kept in */
	public static final FileEntry format = new FileEntry(".scan");

	private static final int PREVIEW_WIDTH = 256;

	private final Path file;
	private final geometry3.RotationProvider transform = new geometry3.RotationProvider();
	private FileType2 type = FileType2.PANO;
	private ScanFormat resolution = ScanFormat._2K;
	private String description = "";
	private String site = "";
	private Path source;
	private boolean complete;
	private ImageSource preview;

	/** A new scan, kept in the settings file; not complete until its image is stored. */
	public ScanProject(Path file) {
		this.file = file;
		transform.setIdentity();
	}

	/** @return the scan kept in the settings file, with the preview of its stored image */
	public static ScanProject load(Path file) throws IOException {
		Properties p = new Properties();
		try (InputStream in = Files.newInputStream(file)) {
			p.load(in);
		}
		ScanProject project = new ScanProject(file);
		project.type = FileType2.valueOf(p.getProperty("type", FileType2.PANO.name()));
		project.resolution = ScanFormat.valueOf(p.getProperty("resolution", ScanFormat._2K.name()));
		project.description = p.getProperty("description", "");
		project.site = p.getProperty("site", "");
		String source = p.getProperty("source", "");
		project.source = source.isEmpty() ? null : Path.of(source);
		String[] values = p.getProperty("transform", "").trim().split("\\s+");
		if (values.length == 16) {
			for (int i = 0; i < 16; i++)
				project.transform.setElement(i / 4, i % 4, Double.parseDouble(values[i]));
		}
		project.complete = Boolean.parseBoolean(p.getProperty("complete", "false"));
		if (Files.isRegularFile(project.getImageFile())) {
			BufferedImage image = ImageIO.read(project.getImageFile().toFile());
			if (image != null)
				project.preview = ImageSource.create(scale(image, PREVIEW_WIDTH), ColorMode.UNDEFINED);
		}
		return project;
	}

	/** Writes the settings file. */
	public void save() throws IOException {
		Properties p = new Properties();
		p.setProperty("type", type.name());
		p.setProperty("resolution", resolution.name());
		p.setProperty("description", description);
		p.setProperty("site", site);
		p.setProperty("source", source == null ? "" : source.toString());
		StringBuilder values = new StringBuilder();
		for (int i = 0; i < 16; i++)
			values.append(i == 0 ? "" : " ").append(String.format(Locale.ROOT, "%s", transform.getElement(i / 4, i % 4)));
		p.setProperty("transform", values.toString());
		p.setProperty("complete", Boolean.toString(complete));
		AppPaths.ensureParentDirectories(file);
		try (OutputStream out = Files.newOutputStream(file)) {
			p.store(out, null);
		}
	}

	/**
	 * Stores the image: a scan at the width of its resolution, other kinds of items as they are; makes the preview
	 * and writes the settings. The scan is complete afterwards.
	 */
	public void store(BufferedImage image) throws IOException {
		BufferedImage stored = type == FileType2.POI || type == FileType2.VIRTUAL ? image
				: scale(image, resolution.getWidth());
		AppPaths.ensureParentDirectories(getImageFile());
		if (!ImageIO.write(stored, "png", getImageFile().toFile()))
			throw new IOException("no writer for " + getImageFile());
		preview = ImageSource.create(scale(stored, PREVIEW_WIDTH), ColorMode.UNDEFINED);
		complete = true;
		save();
	}

	/** @return the image scaled to the width, in proportion */
	static BufferedImage scale(BufferedImage image, int width) {
		int height = Math.max(1, (int) Math.round((double) image.getHeight() * width / image.getWidth()));
		BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = scaled.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(image, 0, 0, width, height, null);
		g.dispose();
		return scaled;
	}

	/** @return the settings file */
	public Path getFile() {
		return file;
	}

	/** @return the image as stored: beside the settings file, under the same name */
	public Path getImageFile() {
		return file.resolveSibling(AppPaths.baseName(file.getFileName().toString()) + ".png");
	}

	/** @return whether the image is stored at the scan's resolution */
	public boolean isComplete() {
		return complete;
	}

	/** @return the placement of the item in the project (changes to it are kept by {@link #save()}) */
	public geometry3.RotationProvider getTransform() {
		return transform;
	}

	public void setTransform(geom.RotationProvider transform) {
		this.transform.set(new geom.Matrix4(transform));
	}

	/** @return a small copy of the stored image, or null while none is stored */
	public ImageSource getPreview() {
		return preview;
	}

	public FileType2 getType() {
		return type;
	}

	public void setType(FileType2 type) {
		this.type = type;
	}

	public ScanFormat getResolution() {
		return resolution;
	}

	/** Sets the resolution; the scan is not complete until its image is stored at it. */
	public void setResolution(ScanFormat resolution) {
		if (resolution != this.resolution)
			complete = false;
		this.resolution = resolution;
	}

	public void setDescription(String description) {
		this.description = description == null ? "" : description;
	}

	/** @return the name of the site node the item belongs to; empty for none */
	public String getSite() {
		return site;
	}

	public void setSite(String site) {
		this.site = site == null ? "" : site;
	}

	/** @return the image file the item was made from, or null */
	public Path getSource() {
		return source;
	}

	public void setSource(Path source) {
		this.source = source;
	}
}
