package unnamed;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.imageio.ImageIO;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An image stored in a page data file: its XML node has a "name" child and a "pngImage" or
 * "jpegImage" child whose "fileOffset" and "length" attributes locate the encoded image.
 */
public class ImageEntry {

    final PageDataFile owner;
    public String prefix = "";
    public ImageFormat format;
    private long offset = -1;
    private int length;

    public ImageEntry(PageDataFile owner, Node node) {
        this.owner = owner;
        if (!(node instanceof Element))
            return;
        Element element = (Element) node;
        NodeList names = element.getElementsByTagName("name");
        if (names.getLength() > 0)
            prefix = names.item(0).getTextContent().trim();
        Element blob = first(element, "pngImage");
        format = ImageFormat.PNG;
        if (blob == null) {
            blob = first(element, "jpegImage");
            format = ImageFormat.JPG;
        }
        if (blob == null) {
            format = null;
            return;
        }
        offset = PageDataFile.parseLongOrWarn(blob.getAttribute("fileOffset"), prefix, true);
        length = PageDataFile.parseIntOrWarn(blob.getAttribute("length"), prefix, true);
    }

    private static Element first(Element parent, String name) {
        NodeList nodes = parent.getElementsByTagName(name);
        return nodes.getLength() > 0 ? (Element) nodes.item(0) : null;
    }

    /** Decodes the stored image. */
    public BufferedImage render() throws IOException {
        if (format == null)
            throw new IOException("No image data in entry " + prefix);
        byte[] data = new byte[length];
        try (RandomAccessFile in = new RandomAccessFile(owner.getFile(), "r")) {
            in.seek(offset);
            in.readFully(data);
        }
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
        if (image == null)
            throw new IOException("Can't decode image " + prefix);
        return image;
    }
}
