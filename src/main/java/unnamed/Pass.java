package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** Copies the files of a point cache into a target folder, telling its progress (in percent) as it goes. */
public class Pass {

	private final Path sourceDir;
	private final Path targetDir;
	private volatile float progress;
	private long duration;

	/** @param loader the cache: its files are those of the folder of its header file */
	public Pass(Loader<?> loader, Path targetDir) {
		File header = loader.getOutputFile();
		this.sourceDir = header.getAbsoluteFile().getParentFile().toPath();
		this.targetDir = targetDir;
	}

	/**
	 * Copies the files, keeping the folders below the cache's folder.
	 *
	 * @param slider gets the progress in percent after each file
	 * @param logger gets a line for each file that can't be copied
	 */
	public void run(Consumer<Float> slider, Consumer<String> logger) {
		long start = System.currentTimeMillis();
		List<Path> files;
		try (Stream<Path> walk = Files.walk(sourceDir)) {
			files = walk.filter(Files::isRegularFile).collect(Collectors.toList());
		} catch (IOException e) {
			logger.accept("cannot list " + sourceDir + ": " + e.getMessage());
			duration = System.currentTimeMillis() - start;
			return;
		}
		int done = 0;
		for (Path file : files) {
			Path target = targetDir.resolve(sourceDir.relativize(file));
			try {
				Files.createDirectories(target.getParent());
				Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException e) {
				logger.accept("cannot copy " + file + " to " + target + ": " + e.getMessage());
			}
			progress = 100f * ++done / files.size();
			slider.accept(progress);
		}
		progress = 100f;
		duration = System.currentTimeMillis() - start;
	}

	/** @return the share of the files copied, in percent */
	public float getProgress() {
		return progress;
	}

	/** @return how long the copy took, in milliseconds */
	public long getDuration() {
		return duration;
	}
}
