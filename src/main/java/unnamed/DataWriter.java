package unnamed;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Writes a data file: a record a line, its fields separated by tabs. */
public class DataWriter implements Closeable {

    private final BufferedWriter writer;

    public DataWriter(File file) throws IOException {
        this.writer = new BufferedWriter(new FileWriter(file, StandardCharsets.UTF_8));
    }

    /** Writes a record of the fields. */
    public void writeRecord(String... fields) throws IOException {
        writer.write(String.join("\t", fields));
        writer.newLine();
    }

    /**
     * Writes the line and point shapes of the group: a record per point, "point", the shape's name and its
     * coordinates moved by the placement.
     */
    public void write(org.jogamp.java3d.Group group, geom.Matrix2 placement) throws IOException {
        java.util.Iterator<org.jogamp.java3d.Node> children = group.getAllChildren();
        while (children.hasNext()) {
            org.jogamp.java3d.Node child = children.next();
            if (child instanceof org.jogamp.java3d.Group) {
                write((org.jogamp.java3d.Group) child, placement);
            } else if (child instanceof org.jogamp.java3d.Shape3D
                    && ((org.jogamp.java3d.Shape3D) child).getGeometry() instanceof org.jogamp.java3d.GeometryArray) {
                org.jogamp.java3d.Shape3D shape = (org.jogamp.java3d.Shape3D) child;
                org.jogamp.java3d.GeometryArray geometry = (org.jogamp.java3d.GeometryArray) shape.getGeometry();
                for (int i = 0; i < geometry.getVertexCount(); i++) {
                    geom.Point3 p = new geom.Point3();
                    geometry.getCoordinate(i, p);
                    if (placement != null)
                        TransformUtil.transform(p, placement);
                    writeRecord("point", String.valueOf(shape.getName()), String.valueOf(p.x), String.valueOf(p.y),
                            String.valueOf(p.z));
                }
            }
        }
    }

    @Override
    public void close() throws IOException {
        writer.close();
    }
}
