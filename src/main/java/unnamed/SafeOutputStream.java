package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Rewrites the data part of a file that starts with a header: writes the kept header bytes and the new
 * data to a temporary file beside it, and replaces the file with it when closed. Until then the file
 * stays as it was.
 */
public class SafeOutputStream extends FilterOutputStream {
	private final File file;
	private final File temp;
	private boolean closed;

	/**
	 * @param file the file to rewrite
	 * @param dataOffset how many bytes at the start of the file are kept (the header)
	 * @param dataFlags the header's data flags (the stream keeps the header bytes as they are)
	 */
	public SafeOutputStream(File file, long dataOffset, long dataFlags) throws IOException {
		super(null);
		this.file = file;
		File dir = file.getAbsoluteFile().getParentFile();
		this.temp = File.createTempFile(file.getName(), ".tmp", dir);
		OutputStream target = new FileOutputStream(temp);
		try (InputStream in = Files.newInputStream(file.toPath())) {
			byte[] buffer = new byte[8192];
			long left = dataOffset;
			while (left > 0) {
				int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
				if (n < 0) {
					break;
				}
				target.write(buffer, 0, n);
				left -= n;
			}
		} catch (IOException e) {
			target.close();
			Files.deleteIfExists(temp.toPath());
			throw e;
		}
		this.out = target;
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		out.write(b, off, len);
	}

	@Override
	public void close() throws IOException {
		if (closed) {
			return;
		}
		closed = true;
		try {
			out.close();
			Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} finally {
			Files.deleteIfExists(temp.toPath());
		}
	}
}
