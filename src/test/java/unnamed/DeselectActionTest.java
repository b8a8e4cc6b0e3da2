package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class DeselectActionTest {

    @Test
    void clearsTheWorkspaceSelection() {
        Workspace.getInstance().select(2, "item");
        new DeselectAction(null, "Deselect").actionPerformed(null);
        assertEquals(-1, Workspace.getInstance().getSelectedIndex());
    }
}
