package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class Document2Test {

    @Test
    void translateMovesTheSelectionAlongTheAxisAndRotateTurnsItsAxes() {
        Document2 document = new Document2();
        Geometry2 selection = document.getSelection();
        document.prepareTransform(new Constraint(), TransformMode.TRANSLATE, null);
        document.transform(new Constraint(), new geometry3.Vector3(0, 0, 2), -1.5, Snapshot.current());
        assertEquals(-1.5, selection.origin.z, 1e-9);

        document.prepareTransform(new Constraint(), TransformMode.ROTATE, null);
        document.transform(new Constraint(), new geometry3.Vector3(0, 0, 1), Math.PI / 2, Snapshot.current());
        assertEquals(1, selection.xAxis.y, 1e-9);
        assertEquals(-1, selection.yAxis.x, 1e-9);
        assertEquals(-1.5, selection.origin.z, 1e-9);
    }
}
