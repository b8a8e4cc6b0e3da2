/*
 * Command-line tool that loads a base image, can shift its exposure, and can draw a second image,
 * scaled to the base width, along the base image's bottom edge before writing the result. main
 * reads the arguments in order: base image path, exposure fraction, an optional overlay path and
 * an optional mode flag. It then calls composeImage and writes the returned image into a
 * subdirectory of the base image's directory. The fourth argument decides whether the base image
 * or the overlay receives the exposure shift.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ImageProcessor {

	public static void main(String[] args) {
		if (args.length < 2) {
			System.err.println(str(1));
			System.err.println(str(4));
			return;
		}
		
		// Params
		Path defaultDir = Paths.get(System.getProperty(str(18)));
		Path rowImgPath = Paths.get(args[0]);
		Path rowImgName = rowImgPath.getFileName();
		// A bare file name has no parent, so the directory named by a system property is used
		// instead.
		Path workingDir = rowImgPath.getParent() != null ? rowImgPath.getParent() : defaultDir;
		
		Path input = workingDir;
		AppPaths.ensureDirectory(input.resolve(str(13)), true);
		
		Path rowImgFile = workingDir.resolve(rowImgName);
		if (!AppPaths.exists(rowImgFile)) {
			Log.logger.error(str(14) + rowImgFile);
			return;
		}
		
		Path outputDir = workingDir.resolve(str(15));
		Path output = outputDir.resolve(rowImgName);
		// A value that is not a number throws NumberFormatException out of main; no range check is
		// made.
		double exposure = Float.parseFloat(args[1].replace("", "")); 
		
		BufferedImage image = null;
		if (args.length >= 3) {
			Path imgPath = Paths.get(args[2]);
			image = ImageWriter.read(imgPath.toFile());
			if (image == null) {
				// A path that does not load as given is retried relative to the working directory.
				// If both attempts fail, only an error is logged, and the null overlay makes
				// composeImage skip the overlay step.
				image = ImageWriter.read(input.resolve(imgPath).toFile());
				if ((image == null)) {
					Log.logger.error(str(19) + imgPath);
				}
			}
		}
		
		boolean shiftOverlay = false;
		if (args.length == 4) {
			// Overlay mode is on only when there are exactly four arguments and the last one
			// matches the table entry; otherwise the base image is the one shifted.
			shiftOverlay = str(17).equals(args[3]);
		}
		
		BufferedImage procImg = composeImage(rowImgFile, output, exposure, image, shiftOverlay);
		
		try {
			// The output directory is not created here, so when it is missing nothing is written.
			// Any exception from writing is caught and logged, and main returns normally.
			if (AppPaths.exists(outputDir)) {
				Log.logger.info(String.format(str(6), output));
				ImageWriter.write(procImg, output.toFile(), ImageFormat.formatOf(output.toFile()));
				Log.logger.info(str(9) + output.toString());
			} else {
				Log.logger.error(str(5) + output);
				Log.logger.error(str(11));
			}
		} catch(Exception e) {
			Log.logger.error(str(12) + output);
			Log.logger.error(str(11));
		}
	}
	
	/**
	 * Returns the base image read from rowImgFile, drawn on in place; output is not used here.
	 * With shiftOverlay false the base image gets a shift of exposure - 0.5, so 0.7 gives +0.2.
	 * With shiftOverlay true the overlay gets 0.5 - exposure instead.
	 */
	public static BufferedImage composeImage(Path rowImgFile, Path output, double exposure, BufferedImage image, boolean shiftOverlay){
		final String tag = MainWindow4.getTag();
		
		Log.logger.info(String.format(str(10), rowImgFile));
		BufferedImage img = ImageWriter.read(rowImgFile.toFile());
		
		Log.logger.info(str(16));
		if (!shiftOverlay) {
			double shift = exposure - 0.5;
			Log.logger.info(String.format(str(0), exposure * 100d));
			img = ImageWriter.shiftExposure(img, shift);
		}
		
		Log.logger.info(str(3));
		if (image != null) {
			if (image.getWidth() != img.getWidth()) {
				// Scales the overlay to the base width and keeps its aspect ratio: a base width of
				// 1000 and a 500x200 overlay give a ratio of 2.0 and a 1000x400 overlay.
				float ratio = (float) img.getWidth() / (float) image.getWidth();
				image = ImageWriter.resize(image, img.getWidth(), (int) ((float) image.getHeight() * ratio));
			}
			if (shiftOverlay) {
				exposure = 0.5 - exposure;
				Log.logger.info(String.format(str(7), exposure * 100d));
				image = ImageWriter.shiftExposure(image, exposure);
				if (tag != null) {
					Log.logger.info(str(2));
				}
			} else {
				Log.logger.info(str(2));
			}
			final Graphics2D g2d = img.createGraphics();
			// The y offset lines up the overlay's bottom edge with the base image's bottom edge,
			// at x 0.
			g2d.drawImage(image,  0,  img.getHeight() - image.getHeight(), null);
			Log.logger.info(str(8));
		}
		return img;
	}
	
	private static final String str(int index) {
		return STR[index];
	}
	
	private static final String[] STR;
	
	// Decodes the string table from length-prefixed, XOR-encoded chunks
	static {
		String[] strings = new String[20];
		int cnt = 0;
		String app = "";
		int appLength = "".length();
		char sep = '-';
		int pos = -1;
		int rnd = 85;
		boolean lastBlob = false;
		// Each pass cuts the next chunk, whose length comes from sep. It XORs every char with rnd
		// combined with a key that cycles through seven values by position, then stores the
		// interned result. When the first blob ends, a second pass runs with new settings, and
		// lastBlob ends the loop.
		while (true) {
			pos++;
			char[] tmpArr = app.substring(pos, pos + sep).toCharArray();
			int off = 0;
			do {
				int key = off % 7 == 0
						? 0x44 : off % 7 == 1
						? 0x7f : off % 7 == 2
						? 0x74 : off % 7 == 3
						? 0x25 : off % 7 == 4
						? 0x19 : off % 7 == 5
						? 41 : 119;
				tmpArr[off] = (char) (tmpArr[off] ^ (rnd ^ key));
				off++;
			} while (off < tmpArr.length);
			strings[cnt++] = new String(tmpArr).intern();
			if ((pos += sep) < appLength) {
				sep = app.charAt(pos);
				continue;
			}
			if (lastBlob) {
				break;
			}
			app = "";
			appLength = "".length();
			sep = '\b';
			pos = -1;
			rnd = 46;
			lastBlob = true;
		}
		STR = strings;
	}
	
}
