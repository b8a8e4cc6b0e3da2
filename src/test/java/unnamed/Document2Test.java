package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class Document2Test {

    @Test
    void translateMovesTheHandedElementAlongTheAxisAndRotateTurnsIt() {
        Document2 document = new Document2();
        DataSource source = new DataSource();
        List<ChangeKind> changes = new ArrayList<>();
        source.getEvents().addListener((kind, layer, items) -> changes.add(kind));
        Item element = new Item("element", null);
        element.setLayer(new Layer2(source, element));

        document.prepareTransform(element, TransformMode.TRANSLATE, null);
        document.transform(element, new geometry3.Vector3(0, 0, 2), -1.5, Snapshot.current());
        Document2.commitTransform(element, Snapshot.current().getState(), true);
        assertEquals(-1.5, element.getLocalMatrix().m23, 1e-6);

        document.prepareTransform(element, TransformMode.ROTATE, null);
        document.transform(element, new geometry3.Vector3(0, 0, 1), Math.PI / 2, Snapshot.current());
        Document2.commitTransform(element, Snapshot.current().getState(), true);
        assertEquals(1, element.getLocalMatrix().m10, 1e-6);
        assertEquals(-1, element.getLocalMatrix().m01, 1e-6);
        assertEquals(-1.5, element.getLocalMatrix().m23, 1e-6);
        assertEquals(List.of(ChangeKind.MATRIX_MODIFIED, ChangeKind.MATRIX_MODIFIED), changes);
    }
}
