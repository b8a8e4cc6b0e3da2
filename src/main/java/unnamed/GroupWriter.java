package unnamed;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/** Writes the components of a group to the group's CSV file in a folder. */
public final class GroupWriter {

    private GroupWriter() {
    }

    /**
     * Writes "group.csv" in the folder: a header line with the columns of the first component, then a row a
     * component.
     *
     * @return whether the file was written
     */
    public static boolean writeGroup(Path folder, String group, List<ActiveComponent> components, NullReporter reporter) {
        if (components.isEmpty()) {
            return true;
        }
        Path file = folder.resolve(group + ".csv");
        try (BufferedWriter writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
            writer.write(HeaderWriter.INSTANCE.prefix() + String.join("\t", components.get(0).getHeader()));
            writer.newLine();
            for (ActiveComponent component : components) {
                component.writeCsv(writer);
            }
            return true;
        } catch (IOException e) {
            Log.logger.error("cannot write " + file + ": " + Log.describe(e));
            return false;
        }
    }
}
