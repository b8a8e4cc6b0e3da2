package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WorkspaceTest {

    @TempDir
    Path folder;

    @Test
    void buildCopiesTheActiveProjectsItemFilesAndSkipsWithoutProject() throws Exception {
        Workspace workspace = Workspace.getInstance();
        workspace.setActiveProject(null);
        assertEquals(BuildOutcome.SKIPPED, workspace.build(null).get());

        Files.writeString(folder.resolve("item.dat"), "data");
        Files.writeString(folder.resolve("left.dat"), "no");
        Path file = folder.resolve("p.prj");
        Files.writeString(file, "item\titem.dat\tfalse\nleft\tleft.dat\ttrue\n");
        Project project = new Project(file, null, null, false, FileSettings.LOCATOR_LEGACY);
        assertTrue(project.load());
        workspace.setActiveProject(project);
        assertEquals(BuildOutcome.SUCCESS, workspace.build(null).get());
        Path output = workspace.getBuildOutputPath();
        assertEquals("data", Files.readString(output.resolve("item.dat")));
        assertTrue(Files.notExists(output.resolve("left.dat")));
    }
}
