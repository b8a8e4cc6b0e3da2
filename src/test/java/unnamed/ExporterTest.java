package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.nio.file.Path;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import geom.Matrix2;
import geom.Point3;
import geom.RotationProvider;
import geom.Vector3;

class ExporterTest {

	@TempDir
	Path dir;

	private static boolean export(Path file, Matrix2 matrix) {
		return Exporter.export(3, ImageQuality.UHD, file, "page", matrix, new Dimension(8000, 4000),
				new Dimension(7936, 3968), 16, 0, -1.25, 0, true, "", "label", 0, 1, 255, "", "title", 0, "src",
				new Date(), null, FileType2.UNDEFINED, "page", app.fs.ColorMode.UNDEFINED, null);
	}

	@Test
	void pageRecordIsReadBackByRecord() {
		Matrix2 matrix = RotationProvider.compose(new Vector3(0, 1, 0), new Vector3(-1, 0, 0), new Vector3(0, 0, 1),
				new Point3(1.5, -2, 3));
		Path file = dir.resolve(Record.FORMAT.fileName("page", true));
		assertTrue(export(file, matrix));

		Record record = new Record(file, null);
		assertArrayEquals(new double[] { 1.5, -2, 3 }, record.getSVector());
		assertArrayEquals(new double[] { 0, 1, 0 }, record.getTVector());
		assertArrayEquals(new double[] { -1, 0, 0 }, record.getUVector());
		assertArrayEquals(new double[] { 0, 0, 1 }, record.getVVector());
	}

	@Test
	void unwritableFileIsReported() {
		Matrix2 matrix = RotationProvider.compose(new Vector3(1, 0, 0), new Vector3(0, 1, 0), new Vector3(0, 0, 1),
				new Point3());
		assertFalse(export(dir.resolve("missing").resolve("page.rec"), matrix));
	}
}
