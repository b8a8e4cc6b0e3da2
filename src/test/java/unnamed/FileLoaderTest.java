package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileLoaderTest {

    static File write(Path file, String signature, String xml) throws IOException {
        byte[] x = xml.getBytes(StandardCharsets.UTF_8);
        ByteBuffer buf = ByteBuffer.allocate(DataHeader.SIZE + x.length).order(ByteOrder.LITTLE_ENDIAN);
        buf.put(signature.getBytes(StandardCharsets.US_ASCII)).putInt(1).putInt(0)
                .putLong(DataHeader.SIZE + x.length).putLong(DataHeader.SIZE).putLong(x.length).putLong(1024).put(x);
        return Files.write(file, buf.array()).toFile();
    }

    @Test
    void readsHeaderAndTheXmlItPointsTo(@TempDir Path dir) throws Exception {
        File file = write(dir.resolve("a.e57"), "ASTM-E57", "<e57Root><data3D/></e57Root>");
        DataHeader header = FileLoader.readHeader(file);
        assertEquals(DataHeader.SIZE, header.dataOffset);
        assertEquals("e57Root", FileLoader.parseXml(FileLoader.readBytes(file, header)).getDocumentElement().getNodeName());
    }

    @Test
    void rejectsWrongSignatureAndBrokenXml(@TempDir Path dir) throws Exception {
        File file = write(dir.resolve("b.e57"), "NOTAFILE", "<x/>");
        assertThrows(IOException.class, () -> FileLoader.readHeader(file));
        assertNull(FileLoader.parseXml("<open>".getBytes(StandardCharsets.UTF_8)));
    }
}
