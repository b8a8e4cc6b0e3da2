package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileSessionTest {

	@TempDir
	Path dir;

	private static byte[] taggedAudio(String artist, String album) {
		byte[] data = new byte[200 + 128];
		byte[] tag = Arrays.copyOfRange(data, 200, data.length);
		System.arraycopy("TAG".getBytes(StandardCharsets.ISO_8859_1), 0, tag, 0, 3);
		System.arraycopy(artist.getBytes(StandardCharsets.ISO_8859_1), 0, tag, 33, artist.length());
		System.arraycopy(album.getBytes(StandardCharsets.ISO_8859_1), 0, tag, 63, album.length());
		tag[126] = 7;
		System.arraycopy(tag, 0, data, 200, 128);
		return data;
	}

	private FileSession load() {
		FileSession session = new FileSession(dir.toFile(), null, "*.mp3", null);
		session.load(dir.toFile());
		return session;
	}

	/** The media frame's job: a folder's files are loaded with their tags, then a tag is updated. */
	@Test
	void loadsTagsAndUpdatesThem() throws Exception {
		Files.write(dir.resolve("song.mp3"), taggedAudio("Artist", "Album"));
		Files.write(dir.resolve("plain.mp3"), new byte[10]);
		Files.write(dir.resolve("notes.txt"), new byte[10]);

		FileSession session = load();
		assertEquals(2, session.getEntries().size());
		ResultEntry song = (ResultEntry) session.getEntries().get("SONG.MP3");
		assertEquals("Artist", song.getProperties().getString(MediaFileUtil.ARTIST, ""));
		assertEquals("Album", song.getProperties().getString(MediaFileUtil.ALBUM, ""));
		assertEquals("7", song.getProperties().getString(MediaFileUtil.TRACK, ""));
		assertTrue(((ResultEntry) session.getEntries().get("PLAIN.MP3")).getProperties().isEmpty());
		assertTrue(session.getResults().getEntries().stream()
				.anyMatch(e -> e.getKey().equals(dir.resolve("song.mp3").toString()) && e.getValue() == song));

		File plain = dir.resolve("plain.mp3").toFile();
		assertTrue(MediaFileUtil.updateFileEntry(plain, MediaFileUtil.COMMENT, "first take", false));
		assertTrue(MediaFileUtil.updateFileEntry(song.getFile(), MediaFileUtil.COMMENT, "live", false));
		session = load();
		assertEquals("first take", ((ResultEntry) session.getEntries().get("PLAIN.MP3")).getProperties().getString(MediaFileUtil.COMMENT, ""));
		ResultEntry updated = (ResultEntry) session.getEntries().get("SONG.MP3");
		assertEquals("live", updated.getProperties().getString(MediaFileUtil.COMMENT, ""));
		assertEquals("Artist", updated.getProperties().getString(MediaFileUtil.ARTIST, ""));
		assertEquals(200 + 128, song.getFile().length());
	}

	/** Values that can't be written are refused and leave the file as it was. */
	@Test
	void refusesWhatDoesNotFit() throws Exception {
		Files.write(dir.resolve("song.mp3"), taggedAudio("Artist", "Album"));
		File song = dir.resolve("song.mp3").toFile();
		byte[] before = Files.readAllBytes(song.toPath());

		assertFalse(MediaFileUtil.updateFileEntry(song, MediaFileUtil.COMMENT, "a comment longer than 28 chars", false));
		assertFalse(MediaFileUtil.updateFileEntry(song, MediaFileUtil.TRACK, "300", false));
		assertFalse(MediaFileUtil.updateFileEntry(song, "mood", "calm", false));
		assertTrue(Arrays.equals(before, Files.readAllBytes(song.toPath())));
	}
}
