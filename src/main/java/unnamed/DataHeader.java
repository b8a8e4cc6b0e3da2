package unnamed;

import java.nio.ByteOrder;

/**
 * The fixed header at the start of a page data file (48 bytes, little-endian):
 * an 8-byte signature, major and minor version (4 bytes each), the file length,
 * the offset and length of the XML document, and the page size (8 bytes each).
 */
public class DataHeader {

    public static final String SIGNATURE = "ASTM-E57";
    public static final int SIZE = 48;

    public ByteOrder byteOrder = ByteOrder.LITTLE_ENDIAN;
    public int majorVersion;
    public int minorVersion;
    public long fileLength;
    /** Offset of the XML document in the file. */
    public long dataOffset;
    /** Length of the XML document in bytes. */
    public long dataLength;
    /** Page size of the file. */
    public long dataFlags;
}
