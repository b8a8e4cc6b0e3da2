package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExportHelperTest {

    @Test
    void rotationOfAnMszProjectFileIsLoadedForTheBounds(@TempDir Path dir) throws Exception {
        Path project = dir.resolve("site.msz");
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(project))) {
            zip.putNextEntry(new ZipEntry("project.properties"));
            OutputStream out = zip;
            out.write("rotation=0 -1 0 1 0 0 0 0 1\noffset=5 6 7\n".getBytes(StandardCharsets.ISO_8859_1));
            zip.closeEntry();
        }

        geom.RotationProvider transform = ExportHelper.loadBounds(FileType.MSZ, project, null, 1.0, null);

        assertNotNull(transform);
        geom.Vector3 offset = new geom.Vector3();
        transform.get(offset);
        assertEquals(5, offset.x, 1e-6);
        assertEquals(6, offset.y, 1e-6);
        assertEquals(7, offset.z, 1e-6);
        geom.Matrix4 m = new geom.Matrix4(transform);
        assertEquals(-1, m.m01, 1e-6);
        assertEquals(1, m.m10, 1e-6);

        // another kind of file brings no rotation of its own: only the unit's scale is applied
        geom.RotationProvider scaled = ExportHelper.loadBounds(FileType.OBJ, project, null, 0.001, null);
        assertEquals(0.001, new geom.Matrix4(scaled).m00, 1e-9);
    }
}
