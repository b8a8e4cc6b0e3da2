/*
 * Bundles sets of three images (colour, alpha and mask) into one file per set and splits such
 * files back into their three images. processDirectory finds each set by name, mergeAlpha packs it
 * into one ARGB image, encodePng and embedDimensions turn that into bytes, writeBytes stores them,
 * and deleteFiles removes the sources. decodeDirectory runs the reverse path through readBytes,
 * restoreHeader, decodeImage, splitAlpha, extractMask and writePng. The static STRINGS table
 * supplies every file-name marker and log text, and it is filled once at class load. Timing
 * messages go to the shared static log area whenever it is non-null, and collectFiles records the
 * output folder in the outputDir field.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.JTextArea;

public class ImageBundler {
  /**
   * Keeps the red, green and blue bytes of a packed pixel and drops alpha, so a pure white mask
   * pixel compares equal to this value.
   */
  private static final int RGB_MASK = 0x00FFFFFF;
  /**
   * Clears the lowest bit of each colour channel and the whole alpha byte. For example, 0x00ABCDEF
   * becomes 0x00AACCEE.
   */
  private static final int CHANNEL_CLEAR_MASK = 0x00FEFEFE;
  /**
   * Bytes that restoreHeader writes over the start of a bundle and that embedDimensions skips when
   * copying the encoded image.
   */
  private static final byte[] header;
  /**
   * Shared progress output for every instance, created in the static block; most methods append to
   * it only after checking it for null.
   */
  public static JTextArea log;
  private static final String NEWLINE = "\n";
  private Path outputDir;
  /**
   * Message and file-name table indexed by position, filled once in the static block below.
   */
  private static final String[] STRINGS;

  /* the message table is stored masked in two packed strings, each chunk prefixed by its length */
  static {
      // The loop takes a chunk of chunkLength characters starting just after pos and unmasks it
      // with the current key. The character right after the chunk holds the next chunk's length.
      // When the first packed string runs out, the loop restarts on the second with its own key
      // and starting length, and it stops after that one, so together they must hold at most 39
      // chunks.
      String[] strings = new String[39];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      int chunkLength = 6;
      int pos = -1;
      int key = 28;
      boolean secondPart = false;
      while (true) {
          pos++;
          strings[count++] = unmask(packed.substring(pos, pos + chunkLength), key);
          pos += chunkLength;
          if (pos < packedLength) {
              // The character's numeric value is used directly as the next length.
              chunkLength = packed.charAt(pos);
              continue;
          }
          if (secondPart) {
              break;
          }
          secondPart = true;
          packed = "";
          packedLength = packed.length();
          chunkLength = 2;
          pos = -1;
          key = 25;
      }
      STRINGS = strings;
      header = new byte[] { };
      log = new JTextArea();
  }

  /**
   * XORs each character with key ^ salt, where salt repeats through seven fixed values by position
   * modulo 7. Applying it again with the same key gives the input back; the result is interned.
   */
  private static String unmask(String chunk, int key) {
      char[] chars = chunk.toCharArray();
      for (int i = 0; i < chars.length; i++) {
          int salt;
          switch (i % 7) {
              case 0:
                  salt = 12;
                  break;
              case 1:
                  salt = 14;
                  break;
              case 2:
                  salt = 108;
                  break;
              case 3:
                  salt = 10;
                  break;
              case 4:
                  salt = 66;
                  break;
              case 5:
                  salt = 42;
                  break;
              default:
                  salt = 115;
                  break;
          }
          chars[i] = (char) (chars[i] ^ (key ^ salt));
      }
      return new String(chars).intern();
  }

/**
 * Returns null when ImageIO throws, and ImageIO itself returns null for a format it has no reader
 * for. The load time in milliseconds is logged only on the non-throwing path.
 */
public BufferedImage readImage(String path) {
        long startTime = System.currentTimeMillis();
        try {
            BufferedImage img = ImageIO.read(new File(path));
            if (log != null) {
                log.append((STRINGS[13] + path + STRINGS[2]) +
                           (System.currentTimeMillis() - startTime) + (STRINGS[14]) + NEWLINE);
            }
            return img;
        } catch (IOException e) {
            Log.logger.debug(Log.describe(e));
        }
        return null;
    }

/**
 * Reads the whole file into memory and returns null on any exception, so callers must handle a
 * null result.
 */
public byte[] readBytes(String path) {
        long startTime = System.currentTimeMillis();
        try {
            byte[] data = Files.readAllBytes(Paths.get(path));
            if (log != null) {
                log.append((STRINGS[11] + path + STRINGS[20]) +
                           (System.currentTimeMillis() - startTime) + (STRINGS[28]) + NEWLINE);
            }
            return data;
        } catch (Exception e) {
            Log.logger.debug(Log.describe(e));
            return null;
        }
    }

    /**
     * Encoding and writing are delegated to ImageWriter, and the elapsed time is logged
     * afterwards.
     */
    public void writePng(BufferedImage img, String path) {
    	long startTime = System.currentTimeMillis();
    	ImageWriter.write(img, path, ImageFormat.PNG);
    	if(log != null){
    		log.append((STRINGS[27] + path + STRINGS[2]) + (System.currentTimeMillis() - startTime) + 
    				(STRINGS[14]) + NEWLINE);
    	}
    }
 
    /**
     * The time message is appended even when the write failed, because the exception is only
     * logged.
     */
    public void writeBytes(byte[] bytes, String path) {
    	FileOutputStream fos;
    	long startTime = System.currentTimeMillis();
        try {
            fos = new FileOutputStream(path);
            fos.write(bytes);
            fos.close();
        } catch (Exception ex) {
        	Log.logger.debug(Log.describe(ex));
        }
		if(log != null){
    		log.append((STRINGS[4] + path + STRINGS[2]) + (System.currentTimeMillis() - startTime) + 
    				(STRINGS[14]) + NEWLINE);
		}
    }

    /**
     * Returns null on IOException; a null result is then passed on to callers such as extractMask.
     */
    public static BufferedImage decodeImage(byte[] data) {
        try {
        	return ImageIO.read(new ByteArrayInputStream(data));
        } catch (IOException e) {
            Log.logger.debug(Log.describe(e));
        }
        return null;
    }
    
    /**
     * Encodes in memory and returns the complete PNG bytes, or null on IOException.
     */
    public static byte[] encodePng(BufferedImage img) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ImageIO.write(img, ImageFormat.PNG.formatName(), baos);
            baos.flush();
            byte[] bytes = baos.toByteArray();
            baos.close();
            return bytes;
        } catch (IOException e) {
            Log.logger.debug(Log.describe(e));
        }
        return null;
    }

    /**
     * Stores the size in the first eight bytes as two-byte halves: high height, high width, low
     * height, low width. For example, height 300 (0x012C) and width 200 (0x00C8) give 00 00 00 00
     * 01 2C 00 C8. From header.length onward the encoded image is copied unchanged at the same
     * offsets, and the result has the same length as pngData.
     */
    private byte[] embedDimensions(byte[] pngData, int height, int width) {
        long startTime = System.currentTimeMillis();
        byte[] data = new byte[pngData.length];
        byte[] h2 = ByteBuffer.allocate(4).putInt(height).array();
        byte[] w2 = ByteBuffer.allocate(4).putInt(width).array();
        System.arraycopy(h2, 0, data, 0, 2);
        System.arraycopy(w2, 0, data, 2, 2);
        System.arraycopy(h2, 2, data, 4, 2);
        System.arraycopy(w2, 2, data, 6, 2);
        System.arraycopy(pngData, header.length, data, header.length, pngData.length - header.length);
        if(log != null){
        	log.append((STRINGS[22]) + (System.currentTimeMillis() - startTime) + (STRINGS[14]) + NEWLINE);
        }
        return data;
    }

    /* Adds previously cut off header back to the png */
    private byte[] restoreHeader(byte[] data) {
        // Replaces the first header.length bytes with header and keeps every later byte, so
        // whatever embedDimensions stored in that range is overwritten. On any exception it
        // returns null.
        long startTime = System.currentTimeMillis();
        try {
            byte[] data2 = new byte[data.length];
            System.arraycopy(header, 0, data2, 0, header.length);
            System.arraycopy(data, header.length, data2, header.length, data.length - header.length);
            if(log != null){
            	log.append((STRINGS[26]) + (System.currentTimeMillis() - startTime) + (STRINGS[14]) + NEWLINE);
            }
            return data2;
        } catch (Exception e) {
            Log.logger.debug(Log.describe(e));
        }
        return null;
    }

    /**
     * Reverses the interleaving of embedDimensions: halves are gathered back into big-endian ints,
     * so 01 2C / 00 C8 in the low positions yield a 200 by 300 Dimension. pngData needs at least
     * eight bytes.
     */
    public Dimension readDimensions(byte[] pngData) {
        byte[] heightBytes = new byte[4];
        byte[] widthBytes = new byte[4];
        System.arraycopy(pngData, 0, heightBytes, 0, 2);
        System.arraycopy(pngData, 2, widthBytes, 0, 2);
        System.arraycopy(pngData, 4, heightBytes, 2, 2);
        System.arraycopy(pngData, 6, widthBytes, 2, 2);
        int height = ByteBuffer.allocate(4).put(heightBytes).getInt(0);
        int width = ByteBuffer.allocate(4).put(widthBytes).getInt(0);
        return new Dimension(width, height);
    }

    /* alpha comes from the blue channel of the first image, colour from the second;
       the lowest colour bit is cleared where the mask is white and set elsewhere */
    private BufferedImage mergeAlpha(BufferedImage alpha, BufferedImage rgb, BufferedImage mask) {
        // Output size follows the alpha image, so rgb and mask must be at least that large or
        // getRGB throws.
        int height = alpha.getHeight();
        int width = alpha.getWidth();
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        long startTime = System.currentTimeMillis();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int color = rgb.getRGB(x, y);
                int alphaPixel = alpha.getRGB(x, y);
                // Only a pixel whose three colour bytes are all 0xFF counts as white.
                if ((mask.getRGB(x, y) & RGB_MASK) == RGB_MASK) {
                    color = color & CHANNEL_CLEAR_MASK;
                } else {
                    // Sets only the blue channel's low bit, which is enough for extractMask to see
                    // a non-zero low bit.
                    color = color | 0x01;
                }
                // The alpha source's blue byte becomes the alpha byte. For example, alpha pixel
                // 0xFF808080 with colour 0x00AACCEE gives 0x80AACCEE.
                img.setRGB(x, y, ((alphaPixel & 0xFF) << 24) | (color & RGB_MASK));
            }
        }
        if(log != null){
        	log.append((STRINGS[12]) + (System.currentTimeMillis() - startTime) + (STRINGS[14]) + NEWLINE);
        }
        return img;
    }

    /**
     * Fills rgb with the opaque colour of img and alpha with its alpha byte per pixel. alpha must
     * be backed by a byte buffer with one byte per pixel, such as the TYPE_BYTE_GRAY image
     * decodeDirectory passes, because pixels are indexed as x + y * width.
     */
    private void splitAlpha(BufferedImage img, BufferedImage rgb, BufferedImage alpha) {
        int height = img.getHeight();
        int width = img.getWidth();
        int a = 0;
        int r = 0;
        int g = 0;
        int b = 0;
        int pixel = 0;
        byte[] bytes = ((DataBufferByte) alpha.getRaster().getDataBuffer()).getData();
        long startTime = System.currentTimeMillis();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixel = img.getRGB(x, y);
                a = (pixel >> 24) & 0xff;
                r = (pixel >> 16) & 0xff;
                g = (pixel >> 8) & 0xff;
                b = pixel & 0xff;
                rgb.setRGB(x, y, (r << 16) | (g << 8) | b);
                bytes[x + y * width] = (byte) a;
            }
        }
        // Writes the filled buffer back through the raster for the whole area.
        alpha.getRaster().setDataElements(0, 0, width, height, bytes);
        if(log != null){
        	log.append((STRINGS[5]) + (System.currentTimeMillis() - startTime) + (STRINGS[14]) + NEWLINE);
        }
    }

    /**
     * Re-decodes the bundle bytes and marks a pixel white only when the low bits of red, green and
     * blue are all zero, undoing the bit marking of mergeAlpha. Every other pixel stays at the
     * zero black that a new image starts with.
     */
    private BufferedImage extractMask(byte[] data) {
    	long startTime = System.currentTimeMillis();
        BufferedImage img = decodeImage(data);
        BufferedImage mask = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                int pixel = img.getRGB(x, y);
                if ((pixel & 0x00010101) == 0) {
                    mask.setRGB(x, y, 0x00FFFFFF);
                }
            }
        }
        if(log != null){
        	log.append((STRINGS[1]) + (System.currentTimeMillis() - startTime) + (STRINGS[14]) + NEWLINE);
        }
        return mask;
    }

    /**
     * Deletes each listed file not carrying either marker and logs its absolute path with a
     * success or failure message. The list is the one taken before any bundle was written, so new
     * bundles are never in it.
     */
    private void deleteFiles(String path, String[] files) {
        for (int i = 0; i < files.length; i++) {
            /* files whose names contain either marker are kept */
            if (!files[i].contains(STRINGS[21]) && !files[i].contains(STRINGS[38])) {
                File del = new File(path + "" + files[i]);
                if (del.delete()) {
                    if(log != null){
                    	log.append((STRINGS[23]) + del.getAbsolutePath() + "\n");
                    }
                } else {
                    if(log != null){
                    	log.append((STRINGS[15]) + del.getAbsolutePath() + "\n");
                    }
                }
            }
        }
    }

    /* for each of two name suffixes, combines the matching colour, alpha and mask
       images of the directory into one file; the source files are deleted afterwards,
       unless a suffix has only some of the three images */
    public void processDirectory(File f){
        String base = "";
        String suffix = "";
        boolean directoryComplete = false;
        // Listed once up front, so files written below are not matched or deleted.
        String[] fileNames = f.list();
        String path = f.getAbsolutePath();
        // Pass 0 looks for names with no suffix and pass 1 for names with the STRINGS[3] suffix. A
        // later matching file replaces an earlier match within a pass.
        for (int j = 0; j < 2; j++) {
            if (j == 1) {
                suffix = STRINGS[3];
            } else {
                suffix = "";
            }
            BufferedImage alpha = null, rgb = null, mask = null;
            for (int i = 0; i < fileNames.length; i++) {
                if (fileNames[i].contains(STRINGS[37] + suffix + "")) {
                    // The name must also contain this marker, otherwise indexOf returns -1 and
                    // subSequence throws.
                    int index = fileNames[i].indexOf(STRINGS[17] + suffix + "");
                    base = fileNames[i].subSequence(0, index).toString();
                    rgb = readImage(path + "" + fileNames[i]);
                }
                if (fileNames[i].contains(STRINGS[7] + suffix + "")) {
                    mask = readImage(path + "" + fileNames[i]);
                }
                if (fileNames[i].contains(STRINGS[6] + suffix + "")) {
                    alpha = readImage(path + "" + fileNames[i]);
                }
            }
            /* write the combined image with its dimensions */
            if ((rgb != null && mask != null && alpha != null) == true) {
                int height = rgb.getHeight();
                int width = rgb.getWidth();
                byte[] pngdata = encodePng(mergeAlpha(alpha, rgb, mask));
                byte[] data = null;
                data = embedDimensions(pngdata, height, width);
                if (data != null) {
                    writeBytes(data, path + "" + base + suffix + STRINGS[36]);
                    directoryComplete = true;
                } else {
                    directoryComplete = false;
                }
            } else if (rgb != null || mask != null || alpha != null) {
                /* an incomplete set is not bundled and keeps the directory's files */
                directoryComplete = false;
                break;
            }
        }
        // The flag is left at the value from the last pass that found any image. For example, a
        // full first pass followed by a pass that finds none still leads to deletion, while a
        // partial second pass prevents it.
        if (directoryComplete) {
            deleteFiles(path, fileNames);
       }
     if(log != null){
	   log.append((STRINGS[9]) + f + "\n");
     }
    }
    
     /* splits each bundled file of the directory back into colour, alpha and mask images */
    public void decodeDirectory(File f) {
        // Each name ending with STRINGS[34] is treated as a bundle, and its base is the text
        // before the first STRINGS[36].
        String base = "";
        String path = f.getAbsolutePath();
        String[] fileList = f.list();
        for (int i = 0; i < fileList.length; i++) {
            if (fileList[i].endsWith(STRINGS[34])) {
                int index = fileList[i].indexOf(STRINGS[36]);
                base = fileList[i].subSequence(0, index).toString();
                String rgbName = path +  "" + base + STRINGS[0];
                String alphaName = path +  "" + base + STRINGS[18];
                String maskName = path +  "" + base + STRINGS[32];
                // The header is restored before decoding, so the dimension bytes are not read
                // here; the same restored bytes are decoded again by extractMask for the mask.
                byte[] pngData = restoreHeader(readBytes(path + "" + fileList[i]));
                BufferedImage img = decodeImage(pngData);
                BufferedImage rgb = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
                BufferedImage alpha = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
                splitAlpha(img, rgb, alpha);
                writePng(rgb, rgbName);
                writePng(alpha, alphaName);
                writePng(extractMask(pngData), maskName);
            }
        }
     if(log != null){
         log.append((STRINGS[29]) + f + "\n");
      }
    }

       /* copies the matching folder's contents to the output directory and collects
          one file per entry of each of its sub-folders */
    public ArrayList<File> collectFiles(File parent) {
       // Only an entry whose name equals STRINGS[24] sets the root. Without one, an empty list is
       // returned and neither outputDir is set nor anything copied.
       ArrayList<File> caseEntries = new ArrayList<File>();
       String rootPath = "";
       String[] entries = parent.list();
       for (int i = 0; i < entries.length; i++) {
              if(entries[i].equals(STRINGS[24])) {
                 rootPath =  parent.getAbsolutePath() + "" + entries[i];
              }
       }
       if(rootPath.equals("") == false){
           Path fileList = Paths.get(rootPath, STRINGS[31]);
           outputDir = Paths.get(rootPath, STRINGS[16]);
           // The whole source tree is copied before it is scanned, so the copy does not depend on
           // the listing below.
           copyRecursive(fileList.toFile(), outputDir.toFile());
           String[] list = fileList.toFile().list();
               for(int i = 0; i < list.length; i++){
                  Path entry = fileList.resolve(list[i]);
                  // Path.endsWith compares whole name elements, so only a sub-folder whose last
                  // name equals STRINGS[8] is skipped.
                  if(entry.toFile().isDirectory() && !entry.endsWith(STRINGS[8])){
                      Path directory = Paths.get(entry + STRINGS[25]);
                      String[] parts = directory.toFile().list();
                      for(int j = 0; j < parts.length; j++){
                         // Each collected path is an entry name with STRINGS[19] appended, and it
                         // is added whether or not such a file exists.
                         Path filePart = directory.resolve(parts[j] + STRINGS[19]);
                         log.append(filePart.toString() + "\n");
                         caseEntries.add(filePart.toFile());
                      }
                  }
               }
           }  
         return caseEntries;
    }

	/**
	 * Mirrors the source tree into destFile, creating a missing folder before copying its children
	 * and copying files in 1024-byte chunks. An IOException ends the current copy and is only
	 * logged.
	 */
	public static void copyRecursive(File srcFile, File destFile) {
        try {
			// A missing source is logged and skipped without touching the destination.
			if (!srcFile.exists()) {
				if(log != null){
					log.append((STRINGS[30]) + srcFile.getAbsolutePath() + 
					STRINGS[33] + "\n");
				}
				return;
			}
			if (srcFile.isDirectory()) {
				if (!destFile.exists()) {
					destFile.mkdir();
					if(log != null){
						log.append((STRINGS[35]) + srcFile + STRINGS[10] + destFile + "\n");
					}
				}
				String[] dir = srcFile.list();
				for (String name : dir) {
					copyRecursive(new File(srcFile, name), new File(destFile, name));
				}
			} else {
				InputStream in = new FileInputStream(srcFile);
				OutputStream out = new FileOutputStream(destFile);
				byte[] buffer = new byte[1024];
				int length;
				// read returns -1 at end of stream, which ends the loop.
				while ((length = in.read(buffer)) > 0) {
					out.write(buffer, 0, length);
				}
				in.close();
				out.close();
			}
		} catch (IOException e) {
			Log.logger.debug(Log.describe(e));
		}
	 }
}
