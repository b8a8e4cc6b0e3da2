/*
 * Rewrites the rotation and offset stored in an XML file in place. save reads both values from a
 * RotationProvider and passes them to write. write reads the file's header and document through
 * FileLoader, then finds or creates the target elements. It replaces their rotation and offset
 * children with fresh component elements and serializes the document back through a
 * SafeOutputStream placed by the header. The header is read before the body and written again
 * after it, with the new lengths; transform and I/O failures are logged and reported as false.
 */
package unnamed;

import geom.Quaternion;
import geom.RotationProvider;
import geom.Vector3;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.io.output.CountingOutputStream;
import org.jogamp.vecmath.Quat4f;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class RotationXmlWriter
{
  /**
   * File that every write call both reads and rewrites; set once by the constructor.
   */
  private java.nio.file.Path path;

  private static final String[] STRINGS;

  // Decodes the string table used by this class.
  static
  {
    String[] decoded = new String[27];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    int chunkLength = 4;
    int position = -1;
    int key = 75;
    boolean secondPart = false;
    while (true)
    {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do
      {
        int mask;
        switch (index % 7)
        {
          case 0:
            mask = 57;
            break;
          case 1:
            mask = 112;
            break;
          case 2:
            mask = 43;
            break;
          case 3:
            mask = 111;
            break;
          case 4:
            mask = 58;
            break;
          case 5:
            mask = 63;
            break;
          default:
            mask = 100;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      }
      while (index < chars.length);

      decoded[count++] = new String(chars).intern();

      if ((position += chunkLength) < dataLength)
      {
        chunkLength = data.charAt(position);
        continue;
      }

      if (secondPart)
        break;

      data = "";
      dataLength = "".length();
      chunkLength = 5;
      position = -1;
      key = 59;
      secondPart = true;
    }
    STRINGS = decoded;
  }

  /**
   * Creates a writer that updates the given XML file.
    * @param path The file to update.
   */
  public RotationXmlWriter(java.nio.file.Path path)
  {
    this.path = path;
  }

  /**
   * Reads the rotation and offset from the provider and writes them to the file.
   * @param rotationProvider The source of the rotation and offset.
   * @return true if the save was successful.
   */
  public boolean save(RotationProvider rotationProvider)
  {
    // Fresh Quaternion and Vector3 instances are filled through the provider's two get overloads
    // before being handed to write.
    Quaternion rotation = new Quaternion();
    rotationProvider.get(rotation);
    Vector3 offset = new Vector3();
    rotationProvider.get(offset);
    return write(rotation, offset);
  }

  /**
   * Writes the rotation and offset into the matching elements of the file.
   * @param rotation The rotation to save.
   * @param offset The offset to save.
   * @return true if the save was successful.
   */
  public boolean write(Quaternion rotation, Vector3 offset)
  {
    try
    {
      File file = path.toFile();

      // The header must be read first: it decides how the stream is opened, and its offset and
      // flags are reused when the body is written back.
      DataHeader header = FileLoader.readHeader(file);
      InputStream inputStream = FileLoader.openStream(file, header);

      Document document = FileLoader.parseDocument(inputStream);

      // A document that fails to parse ends the call with false without touching the file.
      if (document == null)
        return false;

      Element root = document.getDocumentElement();
      root.normalize();

      List<Element> targetElements = XmlElements.toList(root.getElementsByTagName(STRINGS[8]));

      // With no matching elements, a single one is created under the parent found inside the
      // container; a missing container or parent throws IOException, which the catch below turns
      // into false.
      if (CollectionUtil.isEmpty(targetElements))
      {
        targetElements = new ArrayList<>(1);
        Element containerElement = (Element) root.getElementsByTagName(STRINGS[24]).item(0);

        if (containerElement == null)
          throw new IOException(STRINGS[10]);

        Element parentElement = (Element) containerElement.getElementsByTagName(STRINGS[21]).item(0);

        if (parentElement == null)
          throw new IOException(STRINGS[6]);

        targetElements.add(XmlElements.addChild(parentElement, STRINGS[16], ""));
      }

      // The quaternion is copied into a Quat4f, and its x, y, z and w fields are the four
      // components written below.
      Quat4f rotationQuaternion = new Quat4f();
      rotationQuaternion.set(rotation);

      for (Element targetElement : targetElements)
      {
        targetElement.setAttribute(STRINGS[0], STRINGS[13]);

        Element rotationElement = (Element) targetElement.getElementsByTagName(STRINGS[14]).item(0);

        // instanceof is also false for null, so a missing rotation child is created instead of
        // failing.
        if (!(rotationElement instanceof Element))
          rotationElement = XmlElements.addChild(targetElement, STRINGS[2], "");

        // Clearing the text content removes the old component children, so repeated saves replace
        // the values rather than append to them; attributes are kept.
        rotationElement.setTextContent("");
        rotationElement.setAttribute(STRINGS[19], STRINGS[5]);
        XmlElements.addChild(rotationElement, "", String.valueOf(rotationQuaternion.x))
                .setAttribute(STRINGS[19], STRINGS[25]);
        XmlElements.addChild(rotationElement, "", String.valueOf(rotationQuaternion.y))
                .setAttribute(STRINGS[19], STRINGS[22]);
        XmlElements.addChild(rotationElement, "", String.valueOf(rotationQuaternion.z))
                .setAttribute(STRINGS[19], STRINGS[22]);
        XmlElements.addChild(rotationElement, "", String.valueOf(rotationQuaternion.w))
                .setAttribute(STRINGS[19], STRINGS[22]);

        Element offsetElement = (Element) targetElement.getElementsByTagName(STRINGS[4]).item(0);

        if (!(offsetElement instanceof Element))
          offsetElement = XmlElements.addChild(targetElement, STRINGS[11], "");

        offsetElement.setAttribute(STRINGS[19], STRINGS[5]);
        // Same clearing as for the rotation element, so the offset always ends with exactly the
        // three new x, y, z children.
        offsetElement.setTextContent("");
        XmlElements.addChild(offsetElement, "", String.valueOf(offset.x)).setAttribute(STRINGS[19], STRINGS[22]);
        XmlElements.addChild(offsetElement, "", String.valueOf(offset.y)).setAttribute(STRINGS[19], STRINGS[22]);
        XmlElements.addChild(offsetElement, "", String.valueOf(offset.z)).setAttribute(STRINGS[19], STRINGS[22]);
      }

      // Normalizing again merges adjacent text nodes left by the edits before serialization.
      root.normalize();

      // Try-with-resources closes the counting stream before the SafeOutputStream; the byte count
      // is taken inside the block, while both are still open.
      try (SafeOutputStream outputStream = new SafeOutputStream(file, header.dataOffset, header.dataFlags);
           CountingOutputStream countingStream = new CountingOutputStream(outputStream))
      {
        // Write the transformed xml back to the file
        TransformerFactory transformerFactory = TransformerFactory.newInstance();
        Transformer transformer = transformerFactory.newTransformer();
        transformer.setOutputProperty(STRINGS[9], STRINGS[26]);
        transformer.setOutputProperty(STRINGS[3], STRINGS[15]);
        transformer.setOutputProperty(STRINGS[20], STRINGS[1]);
        transformer.setOutputProperty(STRINGS[18], STRINGS[17]);
        transformer.setOutputProperty(STRINGS[12], "");

        DOMSource source = new DOMSource(root);
        StreamResult result = new StreamResult(countingStream);

        // Transform the xml
        transformer.transform(source, result);

        // The body length is the number of bytes the transformer produced; for example, 1200 bytes
        // of XML store 1200.
        header.dataLength = countingStream.getByteCount();
      }

      // The file length is read only after the streams have closed, so it includes the newly
      // written body.
      header.fileLength = file.length();

      // The header is written last so that it records both updated lengths.
      FileLoader.writeHeader(file, header);
      return true;
    }
    catch (TransformerException e)
    {
      // A serialization failure is logged with its stack trace, and the method then falls through
      // to false.
      Log.logger.error(STRINGS[23]);
      Log.logger.error(Log.stackTrace(e));
    }
    catch (IOException e)
    {
      Log.logger.error(STRINGS[7]);
      Log.logger.error(Log.stackTrace(e));
    }

    // Reached only after a caught exception; every successful path returns true above.
    return false;
  }
}
