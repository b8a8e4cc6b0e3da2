package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A table of records stored in a page data file. Its XML element gives the record count
 * ("recordCount"), where the records start ("fileOffset") and, in its "prototype" child,
 * one element per column. Records are stored one after the other, each column as an 8-byte
 * floating point value in the file's byte order.
 */
public class LayerBase {

    final PageDataFile dataFile;
    public final long size;
    final long fileOffset;
    final List<String> columnNames = new ArrayList<>();

    public LayerBase(PageDataFile owner, Element element) throws IOException {
        this.dataFile = owner;
        if (element == null)
            throw new IOException("No layer element");
        try {
            this.size = Long.parseLong(element.getAttribute("recordCount").trim());
            this.fileOffset = Long.parseLong(element.getAttribute("fileOffset").trim());
        } catch (NumberFormatException e) {
            throw new IOException("Bad recordCount or fileOffset in " + element.getNodeName(), e);
        }
        NodeList prototypes = element.getElementsByTagName("prototype");
        if (prototypes.getLength() > 0) {
            NodeList children = prototypes.item(0).getChildNodes();
            for (int i = 0; i < children.getLength(); i++) {
                Node child = children.item(i);
                if (child instanceof Element)
                    columnNames.add(child.getNodeName());
            }
        }
    }

    public boolean hasColumn(String name) {
        return columnNames.contains(name);
    }

    /** @return the number of records of the layer */
    public long getTotalCount() {
        return size;
    }

    /** @return the records of the layer in blocks of the size, from the start of the layer on */
    public java.util.Iterator<Block> iterateBlocks(int blockSize) {
        SampleReader reader = new SampleReader(dataFile.getFile(), this, dataFile.header.byteOrder);
        return new java.util.Iterator<Block>() {
            @Override
            public boolean hasNext() {
                return reader.hasMore();
            }

            @Override
            public Block next() {
                if (!reader.hasMore())
                    throw new java.util.NoSuchElementException();
                try {
                    return reader.nextBlock(blockSize);
                } catch (IOException e) {
                    throw new java.io.UncheckedIOException(e);
                }
            }
        };
    }
}
