/*
 * Copies every file with a chosen extension under a source tree into a folder named after the
 * source directory inside the target directory, along with the companion files each file's reader
 * points to, and then writes the list of copied relative paths. main checks for two arguments,
 * makes both paths absolute and exits with the status that run returns. run gets its matches from
 * findFiles and loads each one as a SourceFile. It skips any file that has errors or no reader,
 * copies the file and each companion that exists, and records the file's path. All console and log
 * text comes from a static string table that is built once when the class loads.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.io.FilenameUtils;

public class BatchCopier {

    private final Path sourceDir;
    private final Path targetDir;

    public static void main(String[] args) {

        if (args.length != 2) {
            System.err.println(strings[5]);

            // Any argument count other than two exits with status -1 before any path is resolved
            // or copied.
            System.exit(-1);
        }

        Path sourceDir = Paths.get(args[0]).toAbsolutePath();
        Path targetDir = Paths.get(args[1]).toAbsolutePath();

        int exit = new BatchCopier(sourceDir, targetDir).run();

        System.exit(exit);
    }

    /**
     * Walks the whole tree under start, including start itself, and keeps the paths the predicate
     * accepts. try-with-resources closes the stream, which releases the directory handles the walk
     * holds open. Only an IOException from opening the walk is caught; it is logged and gives an
     * empty list, while a failure later in the traversal surfaces as UncheckedIOException from
     * collect.
     */
    public List<Path> findFiles (Predicate<Path> p, Path start) {
        try (Stream<Path> stream = Files.walk(start)) {
            Log.logger.info(MessageFormat.format(strings[4], start));
            return stream.filter(p).collect(Collectors.toList());
        } catch (IOException e) {
            Log.logger.error(MessageFormat.format(strings[3], start));
            Log.logger.error(Log.stackTraceOf(e));
        }
        return new ArrayList<>();
    }

    public BatchCopier(Path sourceDir, Path targetDir) {
        this.sourceDir = sourceDir;
        this.targetDir = targetDir;
    }

    public int run() {

        Path batchBasePath = targetDir;

        String batchOutputName = sourceDir.getFileName().toString();
        // For example, source /data/in and target /out give the batch folder /out/in.
        Path batchOutputPath = FileOps.ensureDirectory(batchBasePath.resolve(batchOutputName));

        List<Path> foundFiles = findFiles ( (p) -> FilenameUtils.isExtension(p.toString(), BatchCopier.strings[1]), sourceDir);

        final int foundFilesCount = foundFiles.size();
        List<String> outputList = new ArrayList<>(foundFilesCount);

        System.out.println(String.format(strings[8], this.sourceDir.toString(), targetDir.toString()));

        for (int i = 0; i < foundFilesCount; i++) {

            System.out.printf(strings[6], i, foundFilesCount);

            Path f = foundFiles.get(i);
            Path sourceFileToCopy = f.toAbsolutePath();
            // Walked paths begin with the absolute sourceDir, so this yields the part below it;
            // for example, /data/in/a/b.x becomes a/b.x.
            Path sourceFileFromSourceDir = sourceDir.relativize(f);

            SourceFile sourceFile = new SourceFile(sourceFileToCopy, null, true);

            FormatReader reader = sourceFile.reader();

            // A file that fails to load or has no reader is neither copied nor added to the output
            // list.
            if (sourceFile.hasErrors() || reader == null) {
                continue;
            }

            Path[] bundleFiles = {
                    reader.locate(Channel2.primary()),
                    reader.locate(Channel2.headerPath),
                    reader.locate(Channel2.indexPath),
                    reader.locate(Channel2.labelPath),
                    reader.locate(Channel2.metaPath)
            };

            // Companions go under an output folder that mirrors the primary file's folder, so
            // primary /data/in/a/b.x gives /out/in/a; this relativize expects the primary to lie
            // under sourceDir.
            Path bundleSourcePath = sourceDir.relativize(reader.locate(Channel2.primary()).getParent());
            Path bundleOutputRootPath = FileOps.ensureDirectory(batchOutputPath.resolve(bundleSourcePath.toString()));

            List<Path> filesToCopy = new ArrayList<>(bundleFiles.length);
            filesToCopy.addAll(Arrays.asList(bundleFiles));
           
            FileOps.copyFile(sourceFileToCopy, Paths.get(batchOutputPath.toString() + "" + sourceFileFromSourceDir));

            for (Path copyFrom : filesToCopy) {
                
                // Companion paths the reader returns but that are absent on disk are skipped
                // without error.
                if (!copyFrom.toFile().exists()) {
                    continue;
                }

                // Relativizing a path against its own parent leaves only the file name.
                Path copyTo =  Paths.get(bundleOutputRootPath.toString() + "" + copyFrom.getParent().relativize(copyFrom));

                FileOps.copyFile(copyFrom, copyTo);
            }

            outputList.add(sourceFileFromSourceDir.toString().replace("", ""));
        }

        System.out.println(String.format(strings[2], foundFilesCount, foundFilesCount));
        System.out.println(strings[7]);
        // The list is written only after every matched file has been handled.
        FileOps.writeLines(batchOutputPath, outputList);
        System.out.println(strings[0]);

        return 0;
    }

    // decode the string table
    private static final String[] strings;

    static {
        // Nine slots are filled in order, one per chunk, across both keys.
        String[] temp = new String[9];
        int index = 0;
        String key = "";
        int keyLength = key.length();
        int chunkLength = 15;
        // The offset starts one before the chunk and is incremented at the top of the loop, so the
        // first chunk begins at index 0 and each later chunk begins just past its length
        // character.
        int offset = -1;
        int seed = 114;
        boolean lastKey = false;
        while (true) {
            offset++;
            char[] runes = key.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            // each character is XORed with the seed and a rolling 7-value mask
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 21;
                        break;
                    case 1:
                        mask = 107;
                        break;
                    case 2:
                        mask = 58;
                        break;
                    case 3:
                        mask = 81;
                        break;
                    case 4:
                        mask = 26;
                        break;
                    case 5:
                        mask = 9;
                        break;
                    default:
                        mask = 51;
                        break;
                }
                runes[pos] = (char) (runes[pos] ^ (seed ^ mask));
                pos++;
            } while (pos < runes.length);
            temp[index++] = new String(runes).intern();
            // Moving ahead by the chunk length lands on the next chunk's length character for as
            // long as key text remains.
            if ((offset += chunkLength) < keyLength) {
                // the next chunk's length is stored in front of it
                chunkLength = key.charAt(offset);
                continue;
            }
            // Running out of the first key causes a single switch to the second key; running out
            // of the second ends the loop.
            if (lastKey) {
                break;
            }
            // switch to the second key
            key = "";
            keyLength = key.length();
            chunkLength = 13;
            offset = -1;
            seed = 3;
            lastKey = true;
        }
        strings = temp;
    }


}
