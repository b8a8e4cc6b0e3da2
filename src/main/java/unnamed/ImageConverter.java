/*
 * Converts every eligible record found under a resources directory into image files, one output
 * subdirectory per record. main calls loadRecords, which must run first because it fills the
 * record list that convertAll walks. For each record convertAll picks a job set, runs
 * convertRecord once per job, and then saves one more file for the record with Filter4.
 * convertRecord splits the job's image into 512-pixel tiles and writes each tile through a
 * callback. Log and error text comes from a string table built when the class loads.
 */
package unnamed;

import annotation.Marked;
import annotation.Tracked;

import geom.Coordinate;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BiFunction;

/**
 * Converts all eligible records in a resources directory.
 */
public class ImageConverter {

  /**
   * Message table shared by every method here, filled once in the static initializer and then only
   * read by index.
   */
  private static final String[] STRINGS;

  static {
    // The first call fills slots from 0 and returns the next free index, and the second call
    // continues from there, so the two calls together must yield at most 20 segments.
    String[] decoded = new String[20];
    int count = decodeSegments("", 26, 99, decoded, 0);
    decodeSegments("", 23, 8, decoded, count);
    STRINGS = decoded;
  }

  /**
   * Shared array returned by jobsFor for every record that is not reduced, so changing it would
   * change the jobs for all later records.
   */
  private final static ImageJob[] allJobs =
      new ImageJob[] {ImageJob.FIRST, ImageJob.SECOND, ImageJob.THIRD, ImageJob.FOURTH,
          ImageJob.FIFTH, ImageJob.SIXTH, ImageJob.SEVENTH, ImageJob.EIGHTH};
  private final static ImageJob[] reducedJobs =
      new ImageJob[] {ImageJob.FIRST};
  /**
   * Stays null until loadRecords runs, so convertAll must not be called before it.
   */
  private List<Record> records;
  /** Set by the optional second command line argument. */
  private boolean replaceExisting = false;

  /**
   * One format drives the tile file names, the tile writes and the Filter4 save.
   */
  @Tracked
  private ImageFormat format = ImageFormat.PNG;

  public static void main(String... args) {
    ImageConverter ic = new ImageConverter();

    // Starts out true so that an exception thrown during loading or conversion leaves exit status
    // 1.
    boolean fail = true;

    try {
      ic.loadRecords(args);
      fail = !ic.convertAll(STRINGS[19]);
    } catch (Exception ex) {
      LogUtil.LOGGER.error(LogUtil.describe(ex));
    }

    // The pause is skipped for unattended runs, so they exit without waiting for console input.
    if (!Environment.isUnattended()) {
      ConsoleUtil.pause(System.in, STRINGS[5]);
    }

    System.exit(fail ? 1 : 0);
  }

  public void loadRecords(String... args) {
    // Validate command line arguments
    if(args.length < 1) {
      throw new ArgumentException(STRINGS[7]);
    }

    // The flag is honoured only with exactly two arguments: a matching second argument followed by
    // a third leaves replaceExisting false.
    if(args.length == 2 && STRINGS[17].equals(args[1])) {
      replaceExisting = true;
    }

    // Load and validate resources directory
    Path resources = Paths.get(args[0]);

    if(!resources.toFile().exists()) {
      throw new ArgumentException(STRINGS[4] + resources);
    }

    records = MediaFileUtil.scanFiles(resources.toFile(), ScanMode.BOTH);

    // removeIf returns true if it removed at least one record, so the warning is logged once
    // however many records were skipped.
    if(records.removeIf(r -> r.getKind().isSkipped())) {
      LogUtil.LOGGER.warn(STRINGS[14]);
    }

    // An empty list, whether from the scan itself or after skipped records are removed, is
    // rejected here.
    if(CollectionUtil.isEmpty(records)) {
      throw new ArgumentException(STRINGS[11] + resources);
    }

    if (ArgumentException.getHolders() == null) {
      ObservableHolder.reset("");
    }
  }

  /**
   * Returns true only if no record raised an IOException or OutOfMemoryError; other exceptions,
   * such as the IllegalArgumentException from convertRecord, leave the loop and reach the caller.
   */
  public boolean convertAll(String destination) {
    final int total = records.size();
    LogUtil.LOGGER.info(CollectionUtil.format(STRINGS[16], new Object[] {total}));

    int i = 1, errors = 0;

    for(Record r : records) {
      Path outputPath = r.getDirectory().resolve(destination);
      // i is incremented while the message is built, so the third record in the list logs position
      // 3 whatever the outcome of earlier records.
      String formatOut = CollectionUtil.format(STRINGS[0], new Object[] {i++, total, r.getName()});
      LogUtil.LOGGER.info(formatOut);

      ImageJob[] jobs = jobsFor(r);

      try {
        // When replacing, the old output is deleted before createDirectory recreates it, so no
        // earlier files remain.
        if (replaceExisting) {
          AppPaths.deleteDirectory(outputPath, true);
          LogUtil.LOGGER.info(STRINGS[10]);
        }
        AppPaths.createDirectory(outputPath, false);

        for(ImageJob job : jobs) {
          LogUtil.LOGGER.info(CollectionUtil.format(STRINGS[9], new Object[] {job.toString()}));
          convertRecord(r, job, outputPath);
          LogUtil.LOGGER.info(STRINGS[1]);
        }

        // Runs only after every job for the record has finished; a caught error in any job skips
        // it.
        Filter4.save(outputPath.resolve(STRINGS[3]), r, format);
      } catch (OutOfMemoryError | IOException ex) {
        LogUtil.LOGGER.error(LogUtil.describeWithMessage(ex, STRINGS[12]));
        // A failing record counts once, and the loop moves on to the next record.
        ++errors;
        continue;
      }

    }

    LogUtil.LOGGER.info(CollectionUtil.format(STRINGS[13], new Object[] {total}));
    if(errors > 0) LogUtil.LOGGER.error(CollectionUtil.format(STRINGS[15], new Object[] {errors}));
    return errors == 0;
  }

  private ImageJob[] jobsFor(Record r) {
    if(r.isReduced()) {
      return reducedJobs;
    }
    return allJobs;
  }

  public boolean hasRecords() {
    return !CollectionUtil.isEmpty(records);
  }

  /**
   * Fails fast with IllegalArgumentException if the record has no image record or cannot convert
   * with this job; otherwise it returns whatever forEachTile reports.
   */
  boolean convertRecord(Record r, ImageJob j, @Marked Path outputPath) throws OutOfMemoryError, IOException {
    ImageRecord ir = r.getImageRecord();

    if(ir == null) {
      throw new IllegalArgumentException(STRINGS[8] + r.getName());
    }

    if(!r.canConvert(j)) {
      /* Attempt to convert a record using a job that cannot be converted */
      throw new IllegalArgumentException(STRINGS[6] + r.getName() + STRINGS[2] + j.toString());
    }

    /* Fully buffered image */
    BufferedImage bi = ir.getImage(j).toBufferedImage();

    // Called once per tile with the tile's coordinate and image; the file name is built from the
    // job view at that coordinate. A null outputPath still builds the name but writes nothing and
    // reports success.
    BiFunction<Coordinate, BufferedImage, Boolean> callback = (c, after) -> {
      ImageView extracted = j.viewAt(c.x, c.y);
      OutputNamer namer = new OutputNamer(this, r, extracted, after);
      String name = namer.baseName();
      name = format.toFileName(name, true);

      if(outputPath == null) {
        /* Without an output path nothing is written to disk */
        return true;
      }

      Path path = outputPath.resolve(name);
      boolean ret = ImageWriter.write(namer.image, path, format);
      if(!ret) LogUtil.LOGGER.error(STRINGS[18] + namer);
      return ret;
    };

    boolean complete = ImageWriter.forEachTile(bi, 512, true, callback);

    // Installs a new array of five null holders whenever a default key exists, so getHolders is no
    // longer null the next time loadRecords checks it.
    if (ObservableHolder.getDefaultKey() != null) {
      ObservableHolder holders[] = new ObservableHolder[5];
      ArgumentException.setHolders(holders);
    }

    return complete;
  }

  /* Decodes consecutive segments, each after the first preceded by its length character */
  private static int decodeSegments(String data, int length, int seed, String[] target, int count) {
    // Example: with length 3 and data "abc" + (char) 2 + "de", the first pass takes "abc", reads 2
    // as the next length, then takes "de" and stops at the end of the data, leaving count two
    // higher.
    int position = 0;
    while (true) {
      target[count++] = decode(data.substring(position, position + length).toCharArray(), seed);
      position += length;
      if (position >= data.length()) {
        return count;
      }
      length = data.charAt(position);
      position++;
    }
  }

  /* Reverses the XOR encoding of a string literal */
  private static String decode(char[] chars, int seed) {
    // The mask repeats every seven characters, so index 7 uses the same mask as index 0. Each
    // character is XORed with seed ^ mask, and because XOR undoes itself, applying the same key
    // sequence again restores the input.
    int index = 0;
    do {
      int mask;
      switch (index % 7) {
        case 0:
          mask = 91;
          break;
        case 1:
          mask = 73;
          break;
        case 2:
          mask = 88;
          break;
        case 3:
          mask = 88;
          break;
        case 4:
          mask = 108;
          break;
        case 5:
          mask = 105;
          break;
        default:
          mask = 55;
          break;
      }
      chars[index] = (char) (chars[index] ^ (seed ^ mask));
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }
}
