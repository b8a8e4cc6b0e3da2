package unnamed;

import java.io.IOException;
import java.nio.file.Files;

/** Reads the files of a project. */
public final class ProjectFiles {

    private ProjectFiles() {
    }

    /** @return a layer holding the content of the entry's file (its bytes; none when it cannot be read) */
    public static Layer2 loadData(FileEntry3 entry) {
        byte[] content;
        try {
            content = Files.readAllBytes(entry.getLocation());
        } catch (IOException e) {
            Log.logger.error("cannot read " + entry.getLocation() + ": " + Log.describe(e));
            content = new byte[0];
        }
        return new Layer2(null, content);
    }

    /** The entry of a project file (a zip archive) that holds the project's properties. */
    static final String PROPERTIES_ENTRY = "project.properties";

    /**
     * Reads a project file: a zip archive whose entry {@value #PROPERTIES_ENTRY} holds the project's properties,
     * among them its turn "rotation" (the nine numbers of the matrix, row by row, apart by blanks) and the offset
     * that goes with it, "offset" (x y z).
     *
     * @return the entry of the file, with its turn; null when the file can't be read as a project file
     */
    public static FileEntry3 load(java.nio.file.Path path) {
        java.util.Properties properties = new java.util.Properties();
        try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(path.toFile())) {
            java.util.zip.ZipEntry entry = zip.getEntry(PROPERTIES_ENTRY);
            if (entry == null)
                return null;
            try (java.io.InputStream in = zip.getInputStream(entry)) {
                properties.load(in);
            }
        } catch (IOException e) {
            Log.logger.error("cannot read project file " + path + ": " + Log.describe(e));
            return null;
        }
        FileEntry3 record = new FileEntry3(path);
        String rotation = properties.getProperty("rotation");
        if (rotation != null) {
            try {
                String[] values = rotation.trim().split("\\s+");
                double[] m = new double[9];
                for (int i = 0; i < 9; i++)
                    m[i] = Double.parseDouble(values[i]);
                geom.Matrix2 turn = new geom.Matrix2(new org.jogamp.vecmath.Matrix3d(m));
                String offset = properties.getProperty("offset");
                if (offset != null) {
                    String[] o = offset.trim().split("\\s+");
                    turn.setTranslation(new org.jogamp.vecmath.Vector3d(Double.parseDouble(o[0]),
                            Double.parseDouble(o[1]), Double.parseDouble(o[2])));
                }
                record.setRotation(turn);
            } catch (RuntimeException e) {
                Log.logger.warn("no valid rotation in project file " + path + ": " + rotation);
            }
        }
        return record;
    }
}
