package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TreeCopierTest {

	@TempDir
	Path temp;

	@Test
	void copiesTheTreeWithItsFoldersAndFileTimes() throws IOException {
		Path source = temp.resolve("photos");
		Files.createDirectories(source.resolve("a/b"));
		Path photo = Files.write(source.resolve("a/b/p1.jpg"), new byte[] { 1, 2, 3 });
		Files.setLastModifiedTime(photo, FileTime.fromMillis(1_000_000_000_000L));
		Files.write(source.resolve("top.txt"), "x".getBytes());
		Path target = temp.resolve("mirror/photos");

		Files.walkFileTree(source, new TreeCopier(null, source, target));

		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(target.resolve("a/b/p1.jpg")));
		assertEquals(FileTime.fromMillis(1_000_000_000_000L), Files.getLastModifiedTime(target.resolve("a/b/p1.jpg")));
		assertEquals("x", new String(Files.readAllBytes(target.resolve("top.txt"))));
	}

	@Test
	void aFileThatIsThereAlreadyStopsTheCopy() throws IOException {
		Path source = temp.resolve("photos");
		Files.createDirectories(source);
		Files.write(source.resolve("p1.jpg"), new byte[] { 1 });
		Path target = temp.resolve("out");
		Files.createDirectories(target);
		Files.write(target.resolve("p1.jpg"), new byte[] { 9 });

		assertThrows(FileAlreadyExistsException.class,
				() -> Files.walkFileTree(source, new TreeCopier(null, source, target)));
		assertArrayEquals(new byte[] { 9 }, Files.readAllBytes(target.resolve("p1.jpg")));
	}
}
