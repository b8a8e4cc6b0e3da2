package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

class SampleReaderTest {

    static Element element(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
    }

    @Test
    void readsRecordsInBlocksByColumnName(@TempDir Path dir) throws Exception {
        ByteBuffer buf = ByteBuffer.allocate(16 + 3 * 2 * 8).order(ByteOrder.LITTLE_ENDIAN);
        buf.position(16);
        buf.putDouble(1).putDouble(10).putDouble(2).putDouble(20).putDouble(3).putDouble(30);
        Path file = Files.write(dir.resolve("p.e57"), buf.array());
        LayerBase layer = new LayerBase(null, element(
                "<points recordCount='3' fileOffset='16'><prototype><cartesianX/><intensity/></prototype></points>"));

        SampleReader reader = new SampleReader(file.toFile(), layer, ByteOrder.LITTLE_ENDIAN);
        Block first = reader.nextBlock(2);
        assertEquals(2, first.count);
        assertEquals(20.0, first.value(1, "intensity").doubleValue());
        Block rest = reader.nextBlock(2);
        assertEquals(1, rest.count);
        assertEquals(3.0, rest.value(0, 0).doubleValue());
        assertFalse(reader.hasMore());
        assertEquals(0, reader.nextBlock(2).count);
        assertThrows(IllegalArgumentException.class, () -> first.value(0, "cartesianY"));
    }

    @Test
    void layerWithoutRecordCountIsRejected() {
        assertThrows(IOException.class, () -> new LayerBase(null, element("<points fileOffset='16'/>")));
    }
}
