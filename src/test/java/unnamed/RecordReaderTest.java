package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;

class RecordReaderTest {

    /** a component record (type 4, layer 7, named "pipe") with no transform after it */
    private static InputReader2 recordWithoutTransform() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(3);
        out.writeUTF("type");
        out.writeByte('I');
        out.writeInt(4);
        out.writeUTF("layer");
        out.writeByte('I');
        out.writeInt(7);
        out.writeUTF("name");
        out.writeByte('T');
        out.writeUTF("pipe");
        return new InputReader2(new ByteArrayInputStream(bytes.toByteArray()));
    }

    @Test
    void readsTheRecordAndTakesAMissingTransformOnlyWhenNotStrict() throws IOException {
        InputReader2 in = recordWithoutTransform();
        ActiveComponent component = RecordReader.read(in, null, "", "", false);
        assertEquals(4, component.getType());
        assertEquals(7, component.getLayerId());
        assertEquals("pipe", component.getName());
        assertEquals(40, in.getPosition());

        assertThrows(IOException.class, () -> RecordReader.read(recordWithoutTransform(), null, "", "", true));
    }

    @Test
    void unknownValueTypeFailsTheRecord() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(1);
        out.writeUTF("type");
        out.writeByte('Q');
        assertThrows(IOException.class,
                () -> Item.readRecord(new InputReader2(new ByteArrayInputStream(bytes.toByteArray())), "", ""));
    }
}
