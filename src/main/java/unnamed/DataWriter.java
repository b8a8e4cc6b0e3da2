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

    @Override
    public void close() throws IOException {
        writer.close();
    }
}
