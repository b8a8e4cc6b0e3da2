/*
 * Carries the naming data for one converted tile: its record, its job view and the tile image.
 * baseName joins the job's trimmed type name to the suffix of a job rebuilt from the same category
 * and variant. toString feeds the record name, the job and that base name into a format string
 * decoded once when the class loads.
 */
package unnamed;

import java.awt.image.BufferedImage;

/**
 * Handles naming data for converted images.
 */
class OutputNamer {
  final Record record;
  final ImageJob job;
  final BufferedImage image;
  final ImageConverter converter;

  public OutputNamer(ImageConverter converter, Record record, ImageView job, BufferedImage image) {
    this.converter = converter;
    // The job is validated before any field other than converter is set, so an invalid view throws
    // before the record, job or image is stored.
    if(!job.isValid()) throw new IllegalArgumentException();
    this.record = record;
    this.job = job;
    this.image = image;
  }

  public String baseName() {
    ImageJob sanitizedJob = ImageJob.of(job.getCategory(), job.getVariant());
    final String typeName = ImageRecord.getTypeName(job, "", false).trim();
    return typeName + sanitizedJob.getSuffix();
  }

  private static final String FORMAT;
  static {
    FORMAT = decode("".toCharArray());
  }

  /* Reverses the XOR encoding of a string literal */
  private static String decode(char[] chars) {
    int index = 0;
    do {
      int mask;
      switch (index % 7) {
        case 0:
          mask = 21;
          break;
        case 1:
          mask = 94;
          break;
        case 2:
          mask = 116;
          break;
        case 3:
          mask = 59;
          break;
        case 4:
          mask = 98;
          break;
        case 5:
          mask = 16;
          break;
        default:
          mask = 48;
          break;
      }
      // Uses the same scheme as the converter's decode but with a fixed seed of 75 and its own
      // masks repeating every seven characters.
      chars[index] = (char) (chars[index] ^ (75 ^ mask));
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }

  public String toString() {
    return String.format(FORMAT, record.getName(), job, baseName());
  }
}
