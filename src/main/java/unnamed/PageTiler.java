/*
 * Reads a source image, rescales it to a 2:1 size that divides into square segments, cuts it into
 * a grid of tiles written as JPG files, then writes a downscaled full image and records the
 * layout. splitImage drives the whole run. It reads through readFullImage or, for very wide
 * sources, readImageHalves, and both of those call readImage. It then calls saveTile once per grid
 * cell and calls updateProgress between steps to advance a BackgroundTask and an optional
 * ReportSource. Layout results go to the source Record when one was given, and otherwise, or when
 * the shared static state is set, go to Exporter. The static state array and the static layout
 * values border, gap, tileSize and baseWidth are shared by every instance, and the static
 * initializer sets them.
 */
package unnamed;

import annotation.Marked;
import annotation.Tracked;

import app.fs.ColorMode;

import geom.Matrix2;
import geom.Point3;
import geom.RotationProvider;
import geom.Vector3;

import java.awt.AlphaComposite;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Path;
import java.util.Date;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.apache.commons.io.FilenameUtils;

public class PageTiler
{
  /**
   * Parent directory only; getOutputDir appends baseName to it, and splitImage creates that
   * folder.
   */
  @Tracked
  private Path outputDir;
  /**
   * Overlap in pixels added around each tile. The static initializer sets it to 0, so saveTile
   * takes its plain crop branch and splitImage cuts no edge strips.
   */
  private static int border;
  /**
   * Padding passed to ImageWriter.scalePadded for the saved full image; set to 0 at class load.
   */
  private static int gap;
  /**
   * Tile edge length including both borders; the segment cut from the image is tileSize - 2 *
   * border, which is 1024 while border is 0.
   */
  private static int tileSize;
  /**
   * Width of the saved full image per tile column: saveWidth starts as baseWidth * rows, before
   * the minWidth rules apply.
   */
  private static int baseWidth;
  /**
   * When false, splitImage skips cutting tiles but still writes the full image and the layout
   * data.
   */
  public boolean tiling;
  /**
   * When true, splitImage writes an extra scaled JPG. That step reads pageInfo's image type, and
   * pageInfo is set only by the ReportSource constructor.
   */
  public boolean saveTiles;
  /**
   * Stays -1 until splitImage sets it to twice the number of segment rows that fit in the image
   * height.
   */
  public int rows;
  /**
   * Width of the optional scaled preview; its height is half this value (4096 x 2048 by default).
   */
  public int maxDimension;
  private String outputSuffix;
  /**
   * Lower bound on the saved full image width. A source no wider than this keeps its own width,
   * and the result is then raised to at least this value.
   */
  public int minWidth;
  public Date date;
  @Tracked
  private File sourceFile;
  public FileType2 metadata;
  public String title;

  public Point3 getPosition() {
    return this.position;
  }
  public void setPosition(Point3 v) {
    this.position = v;
  }
  /**
   * Combined with axisX, axisY and axisZ by RotationProvider.compose to build the transform stored
   * or exported by splitImage.
   */
  private Point3 position;

  private double getAngle() {
    return this.angle;
  }
  /**
   * Set to -5.0 / 4.0 (-1.25) by every constructor and written unchanged to the image record or
   * the export.
   */
  private double angle;

  public String description;
  /**
   * Passed through to Exporter.export; the ReportSource constructor takes it from
   * pageInfo.getId().
   */
  private int pageIndex;
  public int flags;
  @Tracked
  private String baseName;

  public Path getOutputDir() {
    return this.outputDir.resolve(getBaseName());
  }

  /**
   * Resolves to outputDir/baseName/<name from Record.FORMAT with true>. The export in splitImage
   * uses the same naming with false and writes it directly under getOutputDir().
   */
  public Path getOutputFile() {
    return getOutputDir().resolve(Record.FORMAT.fileName(getBaseName(), true));
  }

  public String getBaseName()
  {
    return this.baseName;
  }

  /**
   * Leaves baseName, sourceFile, outputDir and metadata null, so getOutputDir, getFileStem and
   * splitImage need them set before use. It picks its output suffix from a different table entry
   * than the other constructors.
   */
  protected PageTiler()
  {
    this.rows = -1;

    this.tiling = true;
    this.saveTiles = false;
    this.maxDimension = 4096;

    this.outputSuffix = strings[9];

    this.count = 0;

    this.title = "";
    this.description = "";

    this.flags = 0;

    this.sourceName = "";

    this.date = new Date();

    this.rotation = 0;
    this.scale = 1;
    this.alpha = 255;

    this.largeThreshold = 35000;

    // -5.0 / 4.0 evaluates to -1.25 in double arithmetic.
    this.angle = -5.0 / 4.0;
    this.position = new Point3(0.0D, 0.0D, 0.0D);
    this.axisX = new Vector3(1.0D, 0.0D, 0.0D);
    this.axisY = new Vector3(0.0D, 1.0D, 0.0D);
    this.axisZ = new Vector3(0.0D, 0.0D, 1.0D);

    this.minWidth = 5000;

    // A no-op reporter default lets warn and info be called without null checks; the Record
    // constructor replaces it when a task is given.
    this.reporter = NullReporter.INSTANCE;
  }

  public String getFileStem()
  {
    // Drops both the directory and the extension, e.g. a source named page.tif yields page.
    return FilenameUtils.getBaseName(this.sourceFile.getName());
  }

  @Marked
  protected Dimension getImageSize()
  {
    // splitImage treats a null size as an unreadable source and stops with a warning.
    return ImageWriter.readSize(this.sourceFile);
  }

  /**
   * Computes the next progress value in one of two ways. With setProgress the value is absolute:
   * baseProgress + percentProgress, and percentProgress is added a second time when the shared
   * state is set. Without it, percentProgress is added to the task's current value. Example: prior
   * 40 and an increment of 3.6 give 43.6, so 43 is published.
   */
  final void updateProgress(BackgroundTask progress, boolean setProgress, float baseProgress, float percentProgress, String message)
  {
    int[] state = getState();
    // With no task nothing is published, and pageInfo is not updated either.
    if (progress == null) return;
    int prior = progress.getProgress();
    float newProgress = prior;
    int progressValue;
    if (setProgress) {
      newProgress = baseProgress + percentProgress;
      if (state != null)
        newProgress += percentProgress;
    }
    else
      newProgress += percentProgress;

    // The int cast truncates. When the truncated value equals the prior one, nothing is published
    // and any message is dropped for this call.
    if (prior != (progressValue = (int)newProgress)) {
      progress.publishProgress(progressValue);
      if (this.pageInfo != null) {
        this.pageInfo.setState(progressValue);
        if (message != null)
          this.pageInfo.setMessage(message);
      }
    }
  }

  /**
   * Set only by the ReportSource constructor; updateProgress mirrors progress and messages to it
   * when it is non-null.
   */
  @Marked
  private ReportSource pageInfo;

  /**
   * Only incrementCount changes this; no other member reads it.
   */
  private int count;

  /**
   * Each reference argument is checked and throws NullPointerException when null. If
   * SessionState.get() returns non-null, it sets the static state for every instance, which
   * changes progress doubling, the tile loop bound and whether splitImage exports.
   */
  public PageTiler(int pageIndex, @Tracked String baseName, @Tracked FileType2 metadata, @Tracked File sourceFile, @Tracked Path outputDir)
  {
    this.rows = -1;

    this.tiling = true;
    this.saveTiles = false;
    this.maxDimension = 4096;

    this.outputSuffix = strings[23];

    this.count = 0;

    this.title = "";
    this.description = "";

    this.flags = 0;

    this.sourceName = "";

    this.date = new Date();

    this.rotation = 0;
    this.scale = 1;
    this.alpha = 255;

    this.largeThreshold = 35000;

    this.angle = -5.0 / 4.0;
    this.position = new Point3(0.0D, 0.0D, 0.0D);
    this.axisX = new Vector3(1.0D, 0.0D, 0.0D);
    this.axisY = new Vector3(0.0D, 1.0D, 0.0D);
    this.axisZ = new Vector3(0.0D, 0.0D, 1.0D);

    this.minWidth = 5000;

    this.reporter = NullReporter.INSTANCE;

    this.pageIndex = pageIndex;

    if (baseName == null) {
      throw new NullPointerException();
    }
    this.baseName = baseName;

    if (sourceFile == null) {
      throw new NullPointerException();
    }
    this.sourceFile = sourceFile;

    if (outputDir == null) {
      throw new NullPointerException();
    }
    this.outputDir = outputDir;

    if (metadata == null) {
      throw new NullPointerException();
    }
    this.metadata = metadata;

    if (SessionState.get() != null) {
      setState(new int[3]);
    }
  }

  /**
   * When non-null, splitImage requires its image record and writes the layout results into it
   * instead of exporting, unless the shared state is set.
   */
  Record source;

  public String sourceName;

  public PageTiler(@Tracked Record profile, @Marked SaveTask2 task)
  {
    // Uses the parent of profile.getPath() as the output directory, so the output folder sits
    // beside the record's own path.
    this(profile.getPageIndex(), profile.getName(), profile.getMetadata(), profile.getSourcePath().toFile(), profile.getPath().getParent());

    this.source = profile;

    this.sourceName = Record.nameOf(profile);

    this.tiling = true;
    this.saveTiles = false;
    this.maxDimension = 4096;

    // Overrides the default of 5000. With this constructor the saved full image is at least 4096
    // pixels wide.
    this.minWidth = 4096;

    if (task != null) {
      // The task becomes the reporter, so warn and info messages from splitImage go to it.
      this.reporter = task;
    }
    setPosition(profile.getPosition());
  }

  public PageTiler(@Tracked ReportSource pageInfo, @Tracked Path outputDir)
  {
    // Captures the shared state before any field is set; it decides the SessionState.mark call at
    // the end.
    int[] state = getState();

    this.rows = -1;

    this.tiling = true;
    this.saveTiles = false;
    this.maxDimension = 4096;

    this.outputSuffix = strings[23];

    this.count = 0;

    this.title = "";
    this.description = "";

    this.flags = 0;

    this.sourceName = "";

    this.date = new Date();

    this.rotation = 0;
    this.scale = 1;
    this.alpha = 255;

    this.largeThreshold = 35000;

    this.angle = -5.0 / 4.0;
    this.position = new Point3(0.0D, 0.0D, 0.0D);
    this.axisX = new Vector3(1.0D, 0.0D, 0.0D);
    this.axisY = new Vector3(0.0D, 1.0D, 0.0D);
    this.axisZ = new Vector3(0.0D, 0.0D, 1.0D);

    this.minWidth = 5000;

    this.reporter = NullReporter.INSTANCE;

    if (pageInfo == null) {
      throw new NullPointerException();
    }
    this.pageInfo = pageInfo;

    this.pageIndex = pageInfo.getId();
    // Unlike the five-argument constructor, baseName, metadata and sourceFile from pageInfo are
    // not null-checked here.
    this.baseName = pageInfo.getOutputName();

    if (outputDir == null) {
      throw new NullPointerException();
    }
    this.outputDir = outputDir;

    this.metadata = pageInfo.getFormat();

    // Only this constructor sets label; it is passed to saveTile as the tile label prefix, and the
    // other constructors leave it null.
    this.label = "";
    this.sourceFile = this.pageInfo.getFile();

    if (state != null) {
      SessionState.mark("");
    }
  }

  private int rotation;
  private int scale;
  /**
   * Copied to the source record or the export by splitImage, like rotation and scale.
   */
  private int alpha;
  /**
   * Sources at least this wide (35000 by default) are read in two halves by readImageHalves
   * instead of in one pass.
   */
  public int largeThreshold;

  /**
   * Receives the warn and info messages from splitImage and the read helpers.
   */
  @Tracked
  private SaveTask2 reporter;
  /**
   * Starting progress for absolute updates. readImage resets it to the task's current value, and
   * splitImage sets it again before the tile loop so each tile's share is added to it.
   */
  float baseProgress;

  /**
   * Returns null instead of throwing on any failure: no reader for the extension, an unreadable
   * file, or a failed region read. A null region decodes the whole first image; a rectangle
   * decodes only that area.
   */
  public BufferedImage readImage(BackgroundTask progress, float percentPreview, Rectangle region, boolean original)
  {
    BufferedImage returnImage = null;

    this.baseProgress = 0.0F;
    if (progress != null) {
      this.baseProgress = progress.getProgress();
    }

    // The try-with-resources closes the file stream. The ImageInputStream wrapped around it is
    // closed separately below.
    try (FileInputStream inputStream = new FileInputStream(this.sourceFile))
    {
      // Picks the first ImageIO reader registered for the upper-cased file extension. If none
      // exists, next() throws NoSuchElementException, which the outer catch turns into a null
      // return.
      ImageReader reader = ImageIO.getImageReadersBySuffix(FilenameUtils.getExtension(this.sourceFile.toString()).toUpperCase()).next();
      reader.setInput(ImageIO.createImageInputStream(inputStream), false);
      reader.addIIOReadProgressListener(new ReadProgressListener(this, percentPreview, progress, original, reader));

      if (region == null)
      {
        returnImage = reader.read(0);
      } else {
        ImageReadParam param = reader.getDefaultReadParam();
        param.setSourceRegion(region);
        // A failed region read is logged only at debug level, and returnImage stays null.
        try {
          returnImage = reader.read(0, param);
        }
        catch (Exception exception)
        {
          Log.logger.debug(Log.stackTraceOf(exception));
        }
      }

      // Detaches the listener and closes and disposes the reader, so repeated reads do not keep
      // native reader resources alive.
      reader.removeAllIIOReadProgressListeners();
      if (reader.getInput() != null) {
        if (reader.getInput() instanceof ImageInputStream)
          ((ImageInputStream)reader.getInput()).close();
      }
      reader.dispose();
    }
    catch (Exception e)
    {
      Log.logger.error(Log.stackTraceOf(e));
      return null;
    }
    return returnImage;
  }

  /**
   * Seven consecutive percentage ranges, each starting where the previous one ends, together
   * spanning 0 to 100. The fifth (30 to 70) takes an extra argument of 50.
   */
  public static ProgressRange[] createStages()
  {
    return new ProgressRange[] {
      new ProgressRange(0.0F, 1.0F), 
      new ProgressRange(1.0F, 14.0F), 
      new ProgressRange(14.0F, 20.0F), 
      new ProgressRange(20.0F, 30.0F), 
      new ProgressRange(30.0F, 70.0F, 50), 
      new ProgressRange(70.0F, 85.0F), 
      new ProgressRange(85.0F, 100.0F) };
  }

  /**
   * Returns false when the source record has no image record, the size cannot be read, or decoding
   * fails. Otherwise it rescales, tiles, writes the full image and records the layout, then
   * returns true. task must be non-null because getStage is called on it immediately.
   */
  public boolean splitImage(@Tracked BackgroundTask task)
  {
    int[] state = getState();
    ProgressStage currentStage = task.getStage();
    ProgressStage stages = null;
    if (currentStage != null) {
      ProgressRange currentRange = currentStage.getRange();
      if (currentRange != null) {
        // Falls back to the current range when its sub-progress has no range of its own.
        ProgressRange parentRange = currentRange.getSubProgress().getRange();
        if (parentRange == null)
          parentRange = currentRange;
        stages = new ProgressStage(parentRange, createStages());
      }
    }
    // Each ratio is a share of the progress still left when splitImage starts. Together they sum
    // to 0.99, and ratioCropSplit is applied twice.
    float ratioReadOriginal = 0.01F;

    float ratioCreatePreview = 0.14F;

    float ratioFindChecksum = 0.05F;
    float ratioCropSplit = 0.1F;

    float ratioSaveSegments = 0.69F;

    float baseProgress = 0.0F;
    if (task != null) {
      baseProgress = task.getProgress();
    }
    // Example: a task already at 20 gives range 80, so the first update below adds 0.8.
    float range = 100.0F - baseProgress;

    updateProgress(task, false, 0.0F, range * ratioReadOriginal, strings[40]);

    if (stages != null) {
      stages.setMessage(new LocalizedText(strings[8]));
    }
    Dimension imageSize = getImageSize();
    ImageRecord imageRecord = null;
    // The size is stored on the image record before the null check below, so a failed size read
    // still overwrites it.
    if (this.source != null) {
      imageRecord = this.source.getImageRecord();
      if (imageRecord == null) {
        this.reporter.warn(strings[0]);
        return false;
      }
      imageRecord.setSize(imageSize);
    }

    if (imageSize == null) {
      String returnMessage = strings[18] + this.sourceFile;
      this.reporter.warn(returnMessage);
      updateProgress(task, false, 0.0F, -1.0F, returnMessage);
      return false;
    }

    BufferedImage image = null;
    // Example: a source 40000 pixels wide meets the 35000 default and is read as two regions.
    if (imageSize.width >= this.largeThreshold) {
      image = readImageHalves(task, ratioCreatePreview, imageSize, image);
    }
    else {
      image = readFullImage(task, ratioCreatePreview, image);

    }

    if (image == null) {
      return false;
    }

    if (stages != null) {
      stages.setMessage(new LocalizedText(strings[45]));
    }
    // Creates outputDir/baseName and a tiles subfolder inside it; the tiles and the full image are
    // written into the subfolder.
    Path outputPath = getOutputDir();
    FileOps.ensureDirectory(outputPath);
    Path tilesOutput = outputPath.resolve(strings[26]);
    FileOps.ensureDirectory(tilesOutput);

    int width = imageSize.width;
    int height = imageSize.height;

    // Starts as the original size and changes only when the image is rescaled below; it is
    // recorded as the processed size.
    Dimension updateSize = new Dimension(imageSize);
    if (this.saveTiles) {
      Path base = tilesOutput.resolve(this.baseName);
      Log.logger.debug(strings[41]);
      BufferedImage scaledImage = ImageWriter.scale(image, this.maxDimension, this.maxDimension / 2);
      Log.logger.debug(strings[24]);
      boolean success = ImageWriter.write(scaledImage, base.toString() + this.outputSuffix + this.pageInfo.getImageType().getExtension(), ImageFormat.JPG);

      Log.logger.debug(strings[19] + success);
    }

    updateProgress(task, false, 0.0F, range * ratioFindChecksum, strings[37]);

    if (stages != null) {
      stages.setMessage(new LocalizedText(strings[5]));
    }

    // Worked example with border 0: a 20000 x 10000 source gives segment 1024, resolution 10000 /
    // 1024 = 9, rows 18, and a processed size of 18432 x 9216. The result is always 2:1.
    int processedSegmentSize = tileSize - 2 * border;
    int resolution = height / processedSegmentSize;
    this.rows = resolution * 2;
    int processedWidth = processedSegmentSize * this.rows;
    int processedHeight = processedWidth / 2;
    // Rescales only when the width is off, so a source already 18432 pixels wide is used without
    // scaling, whatever its height.
    if (processedWidth != width) {
      this.reporter.info(strings[29]);
      image = ImageWriter.scale(image, processedWidth, processedHeight);
      Log.logger.debug(strings[3]);

      ElapsedTimeFormatter.update(Boolean.valueOf(true));
      Runtime.getRuntime().freeMemory();
      Runtime.getRuntime().gc();
      Log.logger.debug(strings[17]);
      ElapsedTimeFormatter.update(Boolean.valueOf(true));

      width = processedWidth;
      height = processedHeight;
      updateSize.setSize(width, height);
    }

    updateProgress(task, false, 0.0F, range * ratioCropSplit, strings[38]);

    if (stages != null) {
      stages.setMessage(new LocalizedText(strings[7]));
    }
    if (this.tiling) {
      // Edge strips are cut only when border is non-zero. saveTile copies the right strip into
      // tiles at the left edge and the left strip into tiles at the right edge.
      BufferedImage leftEdge = border != 0 ? ImageWriter.crop(image, 0, 0, border, height) : null;

      BufferedImage rightEdge = border != 0 ? ImageWriter.crop(image, width - 1 - border, 0, border, height) : null;

      BufferedImage leftEdgeClone = leftEdge != null ? ImageWriter.copy(leftEdge) : null;
      BufferedImage rightEdgeClone = rightEdge != null ? ImageWriter.copy(rightEdge) : null;
      Log.logger.debug(strings[6]);

      int currentProgress = 0;
      if (task != null) {
        currentProgress = task.getProgress();
      }
      this.baseProgress = currentProgress;
      range = 100 - currentProgress;
      // Total tiles: rows columns times resolution rows, e.g. 18 * 9 = 162.
      int totalSections = this.rows * resolution;
      SubProgress stageSteps = null;
      if (stages != null) {
        ProgressRange stageRange = stages.getRange();
        stageSteps = stageRange.getSubProgress();
        stageRange.getSubProgress().setCount(totalSections);
      }
      // With the shared state set, the body runs at least once even when totalSections is zero.
      for (int p = 0; p < totalSections || (p == 0 && state != null); p++) {
        // The argument order maps to saveTile's parameters as follows: resolution fills columns
        // (the vertical count), and p fills columnCount (the linear tile index).
        saveTile(image, border, this.rows, resolution, 
          p, tilesOutput, 
          this.label, strings[39], getBaseName(), leftEdgeClone, rightEdgeClone);

        // The integer percent is computed first and then scaled. Example: p 81 of 162 gives 50,
        // and 50 * 0.69 = 34.5. Because setProgress is true, this is added to baseProgress, not to
        // the current value.
        float percentageRange = p * 100 / totalSections * ratioSaveSegments;
        updateProgress(task, true, this.baseProgress, percentageRange, strings[13] + p + "");
        if (stageSteps != null) {
          stageSteps.setMessage(new LocalizedText(String.format(strings[28], new Object[] { Integer.valueOf(p + 1), Integer.valueOf(totalSections) })));
        }
      }
    }

    updateProgress(task, false, 0.0F, range * ratioCropSplit, strings[34]);

    if (stages != null) {
      stages.setMessage(new LocalizedText(strings[22]));
    }
    // Example: 18 rows give 2304. A source no wider than minWidth keeps its own width. Either way
    // the value is then raised to minWidth, giving 4096 for the Record constructor and 5000
    // otherwise.
    int saveWidth = baseWidth * this.rows;
    if (imageSize.width <= this.minWidth) {
      saveWidth = imageSize.width;
    }
    if (saveWidth < this.minWidth) {
      saveWidth = this.minWidth;
    }
    int saveHeight = saveWidth / 2;

    ElapsedTimeFormatter.update(Boolean.valueOf(true));
    this.reporter.info(strings[49]);
    BufferedImage fullImage = ImageWriter.scale(image, saveWidth, saveHeight);
    this.reporter.info(strings[1]);
    // Drops the reference to the working image so the following gc call can reclaim it before
    // padding and writing.
    image = null;

    ElapsedTimeFormatter.update(Boolean.valueOf(true));
    Runtime.getRuntime().freeMemory();
    Runtime.getRuntime().gc();
    Log.logger.debug(strings[32]);
    ElapsedTimeFormatter.update(Boolean.valueOf(true));

    fullImage = ImageWriter.scalePadded(fullImage, saveWidth, saveHeight, gap);

    File fullImageFile = tilesOutput.resolve(FileEntry.fromFile(this.sourceFile).fileName(ImageRecord.fileNameFor(ImageJob.FULL, this.baseName, true), true)).toFile();

    boolean successfullySaved = ImageWriter.write(fullImage, fullImageFile, ImageFormat.forFile(fullImageFile));

    this.reporter.info(strings[11] + successfullySaved);

    String transformExpression = "";

    // Built from the fixed unit axes and the position. It is stored as-is on the record, and
    // converted to coordinate space only for the export.
    Matrix2 transform = RotationProvider.compose(this.axisX, this.axisY, this.axisZ, this.position);

    if (this.source != null) {
      this.source.setQuality(ImageQuality.UHD);

      this.source.setTransform(transform);
      imageRecord.setOriginalSize(imageSize);
      imageRecord.setSize(updateSize);
      imageRecord.setRows(this.rows);
      imageRecord.setBorder(border);
      imageRecord.setAngle(getAngle());
      imageRecord.setOffset(0);

      this.source.setTiled(true);

      imageRecord.setLabel(strings[46]);
      this.source.setRotation(this.rotation);
      this.source.setScale(this.scale);
      this.source.setAlpha(this.alpha);
      this.source.setDescription(this.description);
      this.source.setTitle(new Annotation(this.title, Path.class));
      this.source.setDate(this.date);

      this.source.setFileStem(getFileStem());

      this.source.getAttributes().put(strings[44], (Object) strings[15]);
      this.source.setModified(false);
    }
    // With no source record, only the export runs. With both a source record and the shared state
    // set, the record is updated and the export also runs.
    if (this.source == null || state != null) {
      Matrix2 coordinateSpaceMatrix = Coordinates.toCoordinateSpace(transform);

      Exporter.export(this.pageIndex, ImageQuality.UHD, outputPath.resolve(Record.FORMAT.fileName(getBaseName(), false)), getBaseName(), coordinateSpaceMatrix, imageSize, updateSize, this.rows, border, 
      
        getAngle(), 
        0, true, 
      
        transformExpression, strings[4], 
        this.rotation, this.scale, 
        this.alpha, 
        this.description, 
        this.title, 
        this.flags, 
        this.sourceName, 
        this.date, 
        null, this.metadata, 
        getFileStem(), 
        
        ColorMode.UNDEFINED, 

        null);
    }

    // An absolute update to baseProgress + 100 (or + 200 with the shared state set), which
    // updateProgress publishes as is.
    updateProgress(task, true, this.baseProgress, 100.0F, strings[36]);

    if (stages != null) {
      stages.setMessage(new LocalizedText(strings[27]));
    }

    return true;
  }

  /**
   * The image argument is never read; it is overwritten by the full read. Both a null result and
   * an exception end in the same warning and a null return.
   */
  public BufferedImage readFullImage(BackgroundTask task, float percentPreview, BufferedImage image)
  {
    try {
      image = readImage(task, percentPreview, null, false);

      if (image != null) {
        this.reporter.info(strings[33] + getFileStem());
        return image;
      }
    } catch (Exception t) {
      Log.logger.error(Log.stackTraceOf(t));
    }

    this.reporter.warn(strings[25] + getFileStem());
    return null;
  }

  /**
   * Splits at wHalf = width / 2, truncated, so an odd width gives the extra column to the right
   * half: 35001 gives 17500 and 17501. Each half is decoded separately through readImage with a
   * source region, then drawn into one TYPE_INT_RGB image.
   */
  @Deprecated
  public BufferedImage readImageHalves(BackgroundTask task, float percentPreview, Dimension imageSize, BufferedImage image)
  {
    try
    {
      int width = imageSize.width;
      int height = imageSize.height;

      int wHalf = (int)(0.5D * width);

      Rectangle regionLeft = new Rectangle(0, 0, wHalf, height);
      Log.logger.info(strings[42]);
      BufferedImage leftImage = readImage(task, percentPreview, regionLeft, false);

      if (leftImage == null) {
        this.reporter.warn(strings[30]);
        return null;
      }
      ElapsedTimeFormatter.update(Boolean.valueOf(true));
      Rectangle regionRight = new Rectangle(wHalf, 0, width - wHalf, height);
      Log.logger.debug(strings[21]);
      BufferedImage rightImage = readImage(task, percentPreview, regionRight, false);

      if (rightImage == null) {
        this.reporter.warn(strings[20]);
        return null;
      }
      ElapsedTimeFormatter.update(Boolean.valueOf(true));
      Log.logger.debug(strings[10]);
      BufferedImage mergedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);

      ElapsedTimeFormatter.update(Boolean.valueOf(true));
      Graphics2D g = mergedImage.createGraphics();
      // The SRC composite replaces destination pixels outright, so each half lands in the merged
      // image unblended.
      AlphaComposite type = AlphaComposite.getInstance(AlphaComposite.SRC, 1.0F);
      g.setComposite(type);
      g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);

      Log.logger.debug(strings[48]);
      g.drawImage(leftImage, 0, 0, wHalf, height, null);
      ElapsedTimeFormatter.update(Boolean.valueOf(true));
      Log.logger.debug(strings[47]);
      g.drawImage(rightImage, wHalf, 0, width - wHalf, height, null);
      ElapsedTimeFormatter.update(Boolean.valueOf(true));
      g.dispose();

      Log.logger.debug(strings[43]);
      ElapsedTimeFormatter.update(Boolean.valueOf(true));
      regionLeft = null;
      regionRight = null;

      Runtime.getRuntime().freeMemory();
      Runtime.getRuntime().gc();
      Log.logger.debug(strings[32]);
      ElapsedTimeFormatter.update(Boolean.valueOf(true));
      image = mergedImage;
    } catch (Exception e) {
      this.reporter.warn(strings[16] + getFileStem());
      return null;
    }

    return image;
  }

  private String label;

  /**
   * The parameter rows is the horizontal tile count, columns is the vertical count, and
   * columnCount is the linear index. Both axes are flipped, so index 0 is the bottom-right tile.
   * Example: width 18432 with rows 18 gives segment 1024, and index 20 gives row 1, column 2, left
   * 15360 and top (9 - 1 - 1) * 1024 = 7168.
   */
  public void saveTile(BufferedImage image, int border, int rows, int columns, int columnCount, Path output, String labelPrefix, String labelSuffix, String baseName, BufferedImage leftEdge, BufferedImage rightEdge)
  {
    int imageType = image.getType();
    int segmentSize = image.getWidth() / rows;
    int row = columnCount / rows;
    int column = columnCount - rows * row;
    int left = (rows - 1 - column) * segmentSize;
    int top = (columns - 1 - row) * segmentSize;
    int paddedSize = segmentSize + 2 * border;

    boolean firstRow = false;
    String seamMarker = "";

    Rectangle bounds = null;

    boolean joinEdge = false;

    // Column rows - 1 sits at x 0 and column 0 at the right edge, so both get no outer border and
    // their crop is one border narrower. Row columns - 1 sits at y 0 with no border above, and row
    // 0 is the bottom row, cropped one border shorter.
    if (border != 0) {
      if (column == rows - 1) {
        joinEdge = true;
        seamMarker = strings[2];
        if (row == columns - 1) {
          bounds = new Rectangle(left, top, paddedSize - border, paddedSize);
        } else if (row != 0) {
          bounds = new Rectangle(left, top - border, paddedSize - border, paddedSize);
        } else {
          bounds = new Rectangle(left, top - border, paddedSize - border, paddedSize - border);
          firstRow = true;
        }
      } else if (column == 0) {
        joinEdge = true;
        seamMarker = strings[31];
        if (row == columns - 1) {
          bounds = new Rectangle(left - border, top, paddedSize - border, paddedSize);
        } else if (row != 0) {
          bounds = new Rectangle(left - border, top - border, paddedSize - border, paddedSize);
        } else {
          bounds = new Rectangle(left - border, top - border, paddedSize - border, paddedSize - border);
          firstRow = true;
        }
      } else {
        joinEdge = false;
        if (row == columns - 1) {
          bounds = new Rectangle(left - border, top, paddedSize, paddedSize);
        } else if (row != 0) {
          bounds = new Rectangle(left - border, top - border, paddedSize, paddedSize);
        } else {
          bounds = new Rectangle(left - border, top - border, paddedSize, paddedSize - border);
          firstRow = true;
        }
      }
    }
    else {
      // With no border, paddedSize equals segmentSize and each tile is a plain square crop.
      bounds = new Rectangle(left, top, paddedSize, paddedSize);
      joinEdge = false;
      firstRow = false;
    }

    BufferedImage croppedImage = ImageWriter.crop(image, bounds.x, bounds.y, bounds.width, bounds.height);

    croppedImage = ImageWriter.copy(croppedImage);

    BufferedImage tile = null;
    // Interior tiles are already full size and are written as cropped.
    if (!joinEdge && !firstRow)
    {
      tile = croppedImage;
    }
    else
    {
      // Edge and bottom tiles are rebuilt on a paddedSize square canvas of the source image type.
      // The cropped pixels are placed at xTile, leaving the border-wide gap for the seam strip.
      Object raster = ImageWriter.getDataElements(croppedImage);

      tile = new BufferedImage(paddedSize, paddedSize, imageType);
      int xTile = 0;
      if (seamMarker.equals(strings[14])) {
        xTile = border;
      }
      tile.getRaster().setDataElements(xTile, 0, croppedImage.getWidth(), croppedImage.getHeight(), raster);

      // seamTop and heightExtra repeat the vertical extent used for the crop, so the seam strip
      // lines up with the cropped pixels.
      int seamTop = top - border;
      if (row == columns - 1) {
        seamTop = top;
      }
      int heightExtra = paddedSize;
      if (row == 0) {
        heightExtra = paddedSize - border;
      }

      // Tiles at the horizontal edges take their border from the strip at the opposite edge.
      BufferedImage seam = null;
      int xSeam = 0;
      if (seamMarker.equals(strings[14])) {
        seam = ImageWriter.crop(rightEdge, 0, seamTop, border, heightExtra);
        xSeam = 0;
      }
      else if (seamMarker.equals(strings[35])) {
        seam = ImageWriter.crop(leftEdge, 0, seamTop, border, heightExtra);
        xSeam = paddedSize - border;
      }

      if (seam != null) {
        raster = ImageWriter.getDataElements(seam);
        tile.getRaster().setDataElements(xSeam, 0, border, heightExtra, raster);
      }
    }

    // The file location comes from row, column, label prefix and suffix, and baseName; the tile is
    // always written as JPG.
    Path imageOutput = ImageRecord.tilePath(row, column, output, labelPrefix, labelSuffix, baseName, ImageJob.FIRST);

    File outputFile = imageOutput.toFile();
    ImageWriter.write(tile, outputFile, ImageFormat.JPG);
  }

  public void incrementCount()
  {
    this.count += 1;
    Log.logger.info(strings[12] + this.count);
  }

  private Vector3 axisX;
  private Vector3 axisY;
  private Vector3 axisZ;

  /**
   * Static and shared across instances. When non-null, updateProgress doubles its absolute
   * increments, the tile loop runs at least once, and splitImage exports even when a source record
   * exists.
   */
  private static int[] state;

  private static final String[] strings;

  public static void setState(int[] value) {
    state = value;
  }

  public static int[] getState() {
    return state;
  }

  // Decodes the string table used throughout this class.
  static {
    String[] decoded = new String[50];
    int index = 0;
    String data = "";
    int dataLength = ""
      .length();
    int chunkLength = 19;
    // Class loading clears the shared state; it stays null until the five-argument constructor
    // sees an active session.
    setState(null);
    int key = 87;
    boolean secondPart = false;
    int pos = -1;
    while (true) {
      pos++;
      char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      int charIndex = 0;
      do {
        int mask;
        switch (charIndex % 7) {
        case 0: mask = 3; break;
        case 1: mask = 69; break;
        case 2: mask = 41; break;
        case 3: mask = 40; break;
        case 4: mask = 5; break;
        case 5: mask = 20; break;
        default: mask = 45; break;
        }
        chars[charIndex] = (char)(chars[charIndex] ^ (key ^ mask));
        charIndex++;
      } while (charIndex < chars.length);
      decoded[index++] = new String(chars).intern();
      pos += chunkLength;
      if (pos < dataLength) {
        chunkLength = data.charAt(pos);
        continue;
      }
      if (secondPart) {
        break;
      }
      data = "";
      dataLength = ""
        .length();
      chunkLength = 22;
      key = 103;
      secondPart = true;
      pos = -1;
    }
    strings = decoded;

    // Layout values used by splitImage and saveTile: no border or gap, 1024-pixel tiles, and 128
    // pixels of saved width per tile column.
    border = 0;
    gap = 0;
    tileSize = 1024;
    baseWidth = 128;
  }
}
