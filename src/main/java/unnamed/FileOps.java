package unnamed;

import annotation.Tracked;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class FileOps {

  private static boolean enabled = false;

  private FileOps() { }

  /**
   * Writes the given lines into a file whose name is the given path plus a fixed suffix.
   *
   * @param   path   base path the file name suffix is appended to
   * @param   lines  the strings joined and written to the file
   *
   * @return        whether the file was written without an I/O error
   */
  public static boolean writeLines(Path path,
                                   List<String> lines) {

    final boolean disabled = isDisabled();

    final var target = path + strings[4];

    var file = new File(target);

    boolean written;

    try {

      try {

        final FileWriter writer;

        try {
          writer = new FileWriter(file);
        }
        catch (Throwable refused) {

          if (disabled) ObservableHolder.mark("");
          throw refused;
        }

        try {

          writer.write(strings[2]);
          writer.write(String.join(strings[1], lines));
          writer.write(strings[9]);

          Log.logger.info(MessageFormat.format(strings[6],
          file));
        }
        catch (Throwable failure) {

          // a failure while closing is attached to the original one
          try {
            writer.close();
          }
          catch (Throwable closing) {
            if (closing != failure) failure.addSuppressed(closing);
          }
          throw failure;
        }

        try {
          writer.close();
        }
        catch (Throwable refused) {

          if (disabled) ObservableHolder.mark("");
          throw refused;
        }

        written = true;
      }
      catch (IOException refused) {

        Log.logger.error(MessageFormat.format(strings[8],
                file));
        Log.logger.error(Log.describe(refused));
        written = false;
      }
    }
    catch (Throwable failure) {

      Log.logger.info(MessageFormat.format(strings[3],
              file));
      throw failure;
    }

    if (written) {

      Log.logger.info(MessageFormat.format(strings[7],
              file));
      return true;
    }
    else {

      Log.logger.info(MessageFormat.format(strings[3],
              file));
      return false;
    }
  }

  /**
   * Copies a file.
   *
   * @param   src  the file to copy
   * @param   dst  the file the content is copied into
   *
   * @return        whether the number of copied bytes equals the length of the source file
   */
  public static boolean copyFile(Path src,
                                 Path dst) {

    final File srcFile = src.toFile();
    final boolean disabled = isDisabled();
    final File dstFile = dst.toFile();

    try (FileInputStream from = new FileInputStream(srcFile)) {

      try (FileOutputStream into = new FileOutputStream(dstFile)) {

        final long result = IOUtils.copy(from, into),
            expect = srcFile.length();

        return result == expect;
      }
    }
    catch (IOException e) {

      Log.logger.error(MessageFormat.format(strings[5],
          src, dst));
      Log.logger.error(Log.describe(e));

      if (ObservableHolder.getDefaultKey() == null) return false;

      FileOps.setEnabled(!disabled);
    }

    return false;
  }

  /**
   * Ensures a directory exists, creating missing parents; logs when nothing was created.
   *
   * @param   path  the directory Path in question( i.e. target to create )
   *
   * @return        the directory as a Path
   */
  public static Path ensureDirectory(@Tracked Path path) {

    var ensured = path.toFile();

    if (!ensured.mkdirs()) Log.logger.info(MessageFormat.format(strings[0],
            ensured));

    return ensured.toPath();
  }

  public static void setEnabled(boolean value) {

    enabled = value;
  }

  public static boolean getEnabled() { return enabled; }

  public static boolean isDisabled() { return (!getEnabled()); }

  private static final String[] strings;

  static {

    final String[] decoded = new String[10];
    int filled = 0;

    setEnabled(true);

    // each chunk is XORed with a key and a rotating mask; the char after a chunk gives the next chunk's length
    var table = "";

    var tableLen = table.length();

    int count = '\u001d', step = 47, index = -1;

    var secondTable = false;

    do {

      final char[] shards = table.substring(++index, (index + count)).toCharArray();
      int offset = 0, mask;

      do {

        switch (offset % 7) {
          case 0: {
            mask = 65;
            break;
          }
          case 1: {
            mask = 106;
            break;
          }
          case 2: {
            mask = 112;
            break;
          }
          case 3: {
            mask = 107;
            break;
          }
          case 4: {
            mask = 80;
            break;
          }
          case 5: {
            mask = 119;
            break;
          }
          default: {
            mask = 39;
            break;
          }
        }

        shards[offset] = (char) (shards[offset] ^ (step ^ mask));
        ++offset;
      }
      while (offset < shards.length);

      final String append = new String(shards).intern();

      decoded[filled++] = append;

      if ((index += count) < tableLen) {

        count = table.charAt(index);
      }
      else if (secondTable) {

        break;
      }
      else {

        table = "";
        tableLen = table.length();
        count = '4';
        step = 98;
        index = -1;
        secondTable = true;
      }
    }
    while (true);

    strings = decoded;
  }
}
