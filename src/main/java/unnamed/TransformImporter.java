/*
 * Command-line tool that reads a translation and an axis-angle rotation from a text file and
 * writes them into a copy of an image file. main checks the arguments and builds the target path.
 * It then runs convert, which parses the transform into a Matrix2, copies the source and saves the
 * transform through RotationXmlWriter. Afterwards both files are opened with PageDataFile. All
 * console text comes from the strings table, which the static initializer fills before main runs.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.ParseException;

import geom.Matrix2;
import org.jogamp.vecmath.AxisAngle4d;
import org.jogamp.vecmath.Matrix3d;
import org.jogamp.vecmath.Vector3d;

/**
 * Reads a translation and rotation from a transform file and writes it into a copy of a given file.
 */
public class TransformImporter {

    private Path sourcePath;
    private Path transformPath;
    private Path targetPath;

    /**
     * Only stores the three paths; the work happens in convert, which reads transformPath, copies
     * sourcePath and writes into targetPath.
     */
    public TransformImporter(Path sourcePath, Path transformPath, Path targetPath) {
        this.sourcePath = sourcePath;
        this.transformPath = transformPath;
        this.targetPath = targetPath;
    }

    public static void main(String[] args) {

        System.out.println(strings[4]);
        InputStream in = System.in;

        boolean error = false;

        Path transformPath;
        Path imagePath;
        Path targetPath = null;
        Path targetDirectory;
        // Read before the try; on success a non-null tag adds one extra closing message.
        String tag = Tags.getTag();
        try {
            String optionOverwrite = "";
            String optionMode = "";
            String backupDirectoryName = strings[1];

            // The image path comes first, the transform path second, and an optional target
            // directory third. Example: "a/img.tif t.txt" with no third argument gives a target
            // directory a/<strings[1]> and a target path a/<strings[1]>/img.tif.
            if (args.length >= 2) {
                String foundPath1 = args[0];
                String foundPath2 = args[1];
                System.out.print(strings[10] + foundPath1 + " " + foundPath2);
                imagePath = Paths.get(foundPath1);
                transformPath = Paths.get(foundPath2);
                if (args.length >= 3) {
                    targetDirectory = Paths.get(args[2]);
                    System.out.print( " " + args[2]);
                } else {
                    targetDirectory = null;
                }
            } else {
                System.out.println(strings[11]);
                exit(in, true);
                return;
            }

            if (!transformPath.toFile().exists()) {
                System.out.println(strings[14] + transformPath);
                exit(in, true);
                return;
            }

            if (!imagePath.toFile().exists()) {
                System.out.println(strings[13] + imagePath);
                exit(in, true);
                return;
            }

            Path fileName = imagePath.getFileName();
            if (targetDirectory == null) {
                targetDirectory = Paths.get(imagePath.getParent().toString(), backupDirectoryName);
            }
            targetPath = Paths.get(targetDirectory.toString(), fileName.toString());

            // Accepts an existing directory or one that mkdirs creates. A failure only sets error,
            // so the run skips conversion but still prints the closing message and exits.
            if ( !(targetDirectory.toFile().exists() || targetDirectory.toFile().mkdirs()) ) {
                System.out.println(strings[8] + targetDirectory);
                error = true;
            }

            if (!error) {
                // convert must finish before both the original and the copy are opened, so the
                // copy already holds the transform when shown.
                TransformImporter converter = new TransformImporter(imagePath, transformPath, targetPath);
                converter.convert();
                PageDataFile.openPath(imagePath, false);
                PageDataFile.openPath(targetPath, false);
            }
        } catch (Exception e) {
            error = true;
            System.err.println(strings[7] + e.getMessage() + strings[6] + e.getStackTrace());
        }
        if (!error) {
            System.out.println(strings[3] + targetPath);
            if (tag != null) System.out.println(strings[19]);
        } else {
            System.out.println(strings[19]);
        }
        // On an error the process waits for input before exiting; on success it exits at once.
        exit(in, error);
    }

    /**
     * System.exit does not return, so exit(0) is reached only when error is false. The error path
     * exits with status 1 after prompting.
     */
    private static void exit(InputStream in, boolean error) {
        if (error) {
            InputReader.prompt(in, strings[20]);
            System.exit(1);
        }
        System.exit(0);
    }

    /**
     * The transform is parsed before anything is copied, so a malformed transform file leaves the
     * target untouched. When target and source are the same path the copy is skipped and the
     * writer edits the file in place. Failures are logged and rethrown, so main reports them.
     */
    private void convert() throws IOException, ParseException {
        Matrix2 transform;
        try {
            transform = readTransform(transformPath.toFile());
            if (!targetPath.equals(sourcePath)) {
                Files.copy(sourcePath, targetPath, StandardCopyOption.REPLACE_EXISTING);
            }
            RotationXmlWriter target = new RotationXmlWriter(targetPath);
            target.save(transform);
        } catch (IOException | ParseException e) {
            Log.logger.error(strings[9]);
            Log.logger.error(Log.describe(e));
            throw e;
        }
    }

    /**
     *
     * @param file the file to read from
     * @return the transform data as a Matrix2
     * @throws ParseException
     * @throws FileNotFoundException
     * @throws IOException
     */
    private static Matrix2 readTransform(File file) throws ParseException, FileNotFoundException, IOException{
		/*
		 * Read the file
		 */
        try (InputStream is = new BufferedInputStream(new FileInputStream(file))) {
            // Peeks at up to four bytes to detect a byte order mark. Bytes EF BB BF keep the
            // default charset and skip 3. FE FF or FF FE switch the charset and skip 1. skip
            // counts characters of the decoded stream, not bytes.
            Charset cs = Charset.forName(strings[2]);
            int readahead = 0;
            is.mark(4);
            byte[] buf = new byte[4];
            is.read(buf);
            if (buf[0] == (byte) 0xef && buf[1] == (byte) 0xbb && buf[2] == (byte) 0xbf) {
                System.out.println(strings[0]);
                readahead = 3;
            }
            if (buf[0] == (byte) 0xfe && buf[1] == (byte) 0xff) {
                System.out.println(strings[18]);
                readahead = 1;
                cs = Charset.forName(strings[12]);
            }
            if (buf[0] == (byte) 0xff && buf[1] == (byte) 0xfe) {
                System.out.println(strings[17]);
                readahead = 1;
                cs = Charset.forName(strings[15]);
            }
            // Returns to byte 0 so the reader decodes from the start; the mark limit of 4 covers
            // the four bytes just read.
            is.reset();

            BufferedReader br = new BufferedReader(new InputStreamReader(is, cs));
            if (readahead > 0) {
                br.skip(readahead);
            }
			/*
			 * Read content
			 */
            String line;
		/*
		 * Read translation vector
		 */
            String[] words;
            // The expected layout is a translation line of three numbers, then an axis line of
            // three numbers, then an angle line. Words are split on single spaces, so two adjacent
            // spaces yield an empty word and fail the count of three.
            line = readNonEmptyLine(br);
            words = line.split(" ");
            if ( words.length != 3 ) {
                throw new IOException(strings[5] + line);
            }
            // Example: "10 20 30" becomes (0.01, 0.02, 0.03) after the scale below.
            Vector3d translation = new Vector3d(ConfigFiles.parseNumber(words[0]).doubleValue(),
                    ConfigFiles.parseNumber(words[1]).doubleValue(), ConfigFiles.parseNumber(words[2]).doubleValue());
            // scale the translation by 1/1000
            translation.scale(0.001f);
		/*
		 * read in rotation axis and angle
		 */
            line = readNonEmptyLine(br);
            words = line.split(" ");
            if ( words.length != 3 ) {
                throw new IOException(strings[16] + line);
            }
            Vector3d axis = new Vector3d(ConfigFiles.parseNumber(words[0]).doubleValue(),
                    ConfigFiles.parseNumber(words[1]).doubleValue(), ConfigFiles.parseNumber(words[2]).doubleValue());
            line=readNonEmptyLine(br);
            // The angle goes to AxisAngle4d unchanged, and vecmath treats it as radians.
            double angle = ConfigFiles.parseNumber(line).doubleValue();
            // create rotation matrix
            AxisAngle4d aa = new AxisAngle4d(axis, angle);
            /*
             * convert the values to a Matrix2 object
             */
            Matrix3d matrix = new Matrix3d();
            // The axis-angle is converted to a rotation matrix, and the translation is then set on
            // the same Matrix2.
            matrix.set(aa);
            Matrix2 transform = new Matrix2();
            transform.set(matrix);
            transform.setTranslation(translation);
            return transform;
        }
    }

    /**
     * Reads and trims lines until isInterestingLine accepts one, so blank lines between values are
     * skipped.
     */
    private static String readNonEmptyLine(BufferedReader br) throws IOException {
        String line;
        while (true) {
            line = br.readLine().trim();
            if ( isInterestingLine( line ) ) {
                return line;
            }
        }
    }

    /**
     * Returns true only for lines that are non-empty and pass the prefix check.
     */
    private static boolean isInterestingLine(String line) {
        if ( CollectionUtil.isEmpty(line) ) {
            return false;
        }
        if ( line.startsWith("") ) {
            return false;
        }
        return true;
    }

    /**
     * The indices used above refer to this 21-entry table, filled by the static initializer.
     */
    private static final String[] strings;

    static {
        // Each chunk holds a run of entries. The first entry's length comes from firstLengths;
        // each later entry is preceded by one char giving its length. Example for chunk 0: ' ' is
        // 32, so chars 0 to 31 form entry one, char 32 gives the next length, and reading resumes
        // at 33. Every entry is decoded with its chunk's key.
        String[] decoded = new String[21];
        int count = 0;
        // two packed chunks, each a sequence of length-prefixed entries with its own key
        String[] chunks = { "", "" };
        char[] firstLengths = { ' ', '\f' };
        int[] chunkKeys = { 75, 73 };
        for (int part = 0; part < chunks.length; part++) {
            String chunk = chunks[part];
            int length = firstLengths[part];
            int pos = 0;
            while (true) {
                decoded[count++] = decode(chunk.substring(pos, pos + length), chunkKeys[part]);
                pos += length;
                if (pos >= chunk.length()) {
                    break;
                }
                length = chunk.charAt(pos);
                pos++;
            }
        }
        strings = decoded;
    }

    /**
     * XORs each char with the key and with a mask that repeats every seven positions. Applying it
     * twice returns the input, and the result is interned.
     */
    private static String decode(String text, int key) {
        int[] mask = { 8, 123, 77, 62, 109, 44, 53 };
        char[] cs = text.toCharArray();
        for (int j = 0; j < cs.length; j++) {
            cs[j] = (char) (cs[j] ^ key ^ mask[j % 7]);
        }
        return new String(cs).intern();
    }
}
