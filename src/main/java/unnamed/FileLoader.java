package unnamed;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/** Reads the header and the XML document of a page data file. */
public final class FileLoader {

    private FileLoader() {
    }

    /** Reads the header at the start of the file; fails if the file does not start with the signature. */
    public static DataHeader readHeader(File file) throws IOException {
        byte[] raw = new byte[DataHeader.SIZE];
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            if (in.length() < raw.length)
                throw new IOException("File too short for a header: " + file);
            in.readFully(raw);
        }
        String signature = new String(raw, 0, 8, StandardCharsets.US_ASCII);
        if (!signature.equals(DataHeader.SIGNATURE))
            throw new IOException("Not a page data file (signature \"" + signature + "\"): " + file);
        DataHeader header = new DataHeader();
        ByteBuffer buf = ByteBuffer.wrap(raw, 8, raw.length - 8).order(header.byteOrder);
        header.majorVersion = buf.getInt();
        header.minorVersion = buf.getInt();
        header.fileLength = buf.getLong();
        header.dataOffset = buf.getLong();
        header.dataLength = buf.getLong();
        header.dataFlags = buf.getLong();
        return header;
    }

    /** Reads the XML document that the header points to. */
    public static byte[] readBytes(File file, DataHeader header) throws IOException {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            if (header.dataOffset < 0 || header.dataLength < 0 || header.dataOffset + header.dataLength > in.length())
                throw new IOException("XML section lies outside the file: " + file);
            byte[] xml = new byte[(int) header.dataLength];
            in.seek(header.dataOffset);
            in.readFully(xml);
            return xml;
        }
    }

    /** Parses an XML document; null if it is not well-formed. */
    public static Document parseXml(byte[] xml) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
        } catch (Exception e) {
            Log.logger.error("Can't parse XML: " + e.getMessage());
            return null;
        }
    }

    /** A stream of the XML document that the header points to. */
    public static java.io.InputStream openStream(File file, DataHeader header) throws IOException {
        return new ByteArrayInputStream(readBytes(file, header));
    }

    /** Parses an XML document from the stream; null if it is not well-formed. */
    public static Document parseDocument(java.io.InputStream in) {
        try {
            return parseXml(in.readAllBytes());
        } catch (IOException e) {
            Log.logger.error("Can't read XML: " + e.getMessage());
            return null;
        }
    }

    /** Writes the header at the start of the file, in the layout that {@link #readHeader} reads. */
    public static void writeHeader(File file, DataHeader header) throws IOException {
        ByteBuffer buf = ByteBuffer.allocate(DataHeader.SIZE).order(header.byteOrder);
        buf.put(DataHeader.SIGNATURE.getBytes(StandardCharsets.US_ASCII));
        buf.putInt(header.majorVersion);
        buf.putInt(header.minorVersion);
        buf.putLong(header.fileLength);
        buf.putLong(header.dataOffset);
        buf.putLong(header.dataLength);
        buf.putLong(header.dataFlags);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.seek(0);
            out.write(buf.array());
        }
    }

    /**
     * Loads the file as an object of the type: an archive ({@code format} "zip") is unpacked into the folder of its
     * name (without the extension) next to it, and an installation is opened there.
     *
     * @return the object; null when the file cannot be read or the type is not loaded from the format
     */
    public static <T> T load(java.nio.file.Path file, Class<T> type, String format) {
        if (!Installation.FORMAT.equals(format) || type != Installation.class)
            return null;
        String name = file.getFileName().toString();
        java.nio.file.Path folder = file.resolveSibling(name.substring(0, name.length() - format.length() - 1));
        try (java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(java.nio.file.Files.newInputStream(file))) {
            for (java.util.zip.ZipEntry entry; (entry = in.getNextEntry()) != null;) {
                java.nio.file.Path target = folder.resolve(entry.getName()).normalize();
                if (!target.startsWith(folder))
                    throw new IOException("entry outside the archive's folder: " + entry.getName());
                if (entry.isDirectory()) {
                    java.nio.file.Files.createDirectories(target);
                } else {
                    java.nio.file.Files.createDirectories(target.getParent());
                    java.nio.file.Files.copy(in, target, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                }
            }
        } catch (IOException e) {
            Log.logger.warn("cannot unpack " + file + ": " + e.getMessage());
            return null;
        }
        return type.cast(Installation.open(folder, false));
    }
}
