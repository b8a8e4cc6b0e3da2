/*
 * Holds one page-image entry: its file path, status, page size and two sets of four corner points
 * that tie image pixels to positions on a page plane. readXml fills the entry from an XML element
 * and writeXml writes it back. Both use attribute names taken by index from a static string table,
 * which is built once when the class loads. Whenever the active top corner set changes,
 * updateTransformFlag rebuilds pageTransform and its inverse from two pixel points and two plane
 * points. toScreen, toPage and toPageCoords then map points through those matrices. How the file
 * path is resolved depends on status: an incomplete entry uses its stored path directly, while raw
 * and published entries resolve it through an ItemList.
 */
package unnamed;

import geom.Matrix;
import geom.Matrix4;
import geom.Point2;
import geom.Point2d;
import geom.Point3;
import geom.Point32;
import geom.Quaternion;
import geom.UnitComplex;

import annotation.Marked;
import annotation.Tracked;

import java.awt.Dimension;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Objects;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DocumentEntry {
   /**
    * Rendering flag only; it is copied and compared but no transform logic reads it.
    */
   private boolean visible = true;
   /**
    * Holds the result of the last readTransforms call; isIncomplete treats a false value as
    * incomplete whatever the status is.
    */
   private boolean valid = true;
   private String name = null;
   private String title = null;
   private String sourceTag = "";

   /**
    * Maps page-plane coordinates to pixels. updateTransformFlag rebuilds it, and computeScale
    * reads its first column, so any scale getter needs it to be non-null.
    */
   @Marked
   private Matrix pageTransform = null;
   /**
    * Inverse of pageTransform, rebuilt together with it; toPage and toPageCoords skip or
    * short-circuit when it is null.
    */
   @Marked
   private Matrix inverseTransform = null;
   @Marked
   private Path filePath = null;
   @Marked
   private String imagePath = null;

   @Deprecated
   @Marked
   private UnitComplex rotation = null;
   @Deprecated
   private double scale = 1.0f;
   @Deprecated
   private Point2 imageSize = new Point2(0, 0);

   /**
    * Active corner set that drives the transforms: B and D are pixel points, and A and C are the
    * page points matched to them.
    */
   @Tracked
   private CornerSet topTransform = new CornerSet();
   /**
    * Staging corner set that the setBottom methods write to; it only takes effect through
    * applyTopTransform.
    */
   @Tracked
   private CornerSet bottomTransform = new CornerSet();

   /**
    * Used as the second coordinate of corners A and C in setSize; it falls back to
    * pageSize.getFirst() when no value is read.
    */
   private double pageHeight;

   private Tile pageSize;
   /**
    * Set to true only when readXml finds both page dimensions as finite numbers.
    */
   private boolean hasPageSize = false;

   private int pageIndex = 0;
   /**
    * Pixel size used when the image size cannot be read. For 512 x 512, setSize puts D at (511,
    * 511) and C at (-51.2, pageHeight, -51.2), which matches DEFAULT_SCALE = 512 / 10.
    */
   public static final int DEFAULT_SIZE = 512;
   public static final float DEFAULT_SCALE = 51.2f;
   private static final double DEFAULT_PAGE_WIDTH = 0.0;
   private static final double DEFAULT_PAGE_HEIGHT = 5.0;

   @Tracked
   private DocumentStatus status;

   /**
    * Starts the entry as INCOMPLETE with the identity rotation (1, 0). It builds the default 512 x
    * 512 corner set, so both matrices exist as soon as construction ends. When ObservableHolder
    * has a default key, it swaps the shared static array for a fresh one-element array.
    */
   public DocumentEntry() {
      filePath = null;
      status = DocumentStatus.INCOMPLETE;
      imagePath = null;
      name = "";
      title = DocumentEntry.strings[49];
      rotation = new UnitComplex(1.0f, 0.0f);
      pageIndex = 0;
      hasPageSize = false;
      pageSize = new Tile(DEFAULT_PAGE_WIDTH, DEFAULT_PAGE_HEIGHT);
      pageHeight = pageSize.getFirst();
      setDefaultSize();
      if (ObservableHolder.getDefaultKey() != null) {
         setCachedArray(new int[1]);
      }
   }

   /**
    * Static and shared by every instance. readTransforms parses nothing while it is null, and
    * computeTransform calls ObservableHolder.setDefaultKey when it is null.
    */
   private static int[] cachedArray;
   /**
    * Table of 51 entries that every attribute name, element name and log message in this class is
    * indexed from. Reordering it breaks all the lookups below.
    */
   private static final String[] strings;
   static {
      // A single slot counter runs across both decoding passes, so the second pass carries on
      // filling where the first stopped.
      String[] table = new String[51];
      int[] cache = new int[2];
      int index = 0;
      // Set before the table is built, so the array is non-null for instances created later unless
      // another call replaces it.
      setCachedArray(cache);
      // decodes the key table, first pass with seed 81, second pass with seed 27
      String text = "";
      int length = text.length();
      // The first chunk is 11 characters long. After that, the character that follows each chunk
      // gives the length of the next one.
      char step = 11;
      int pos = -1;
      int seed = 81;
      int mode = -1;
      while(true) {
         pos++;
         String chunk = text
               .substring(pos, pos + step);
         char[] chars = chunk.toCharArray();
         int charIndex = 0;
         do {
            // Each character is XORed with seed XOR one of seven constants chosen by charIndex mod
            // 7. For example, index 8 gives 8 mod 7 = 1, so with seed 81 the mask is 81 ^ 24 = 73.
            chars[charIndex] = (char)(chars[charIndex] ^
                  (seed ^
                        (charIndex % 7 == 0 ? 66 :
                              charIndex % 7 == 1 ? 24 :
                              charIndex % 7 == 2 ? 56 :
                              charIndex % 7 == 3 ? 67 :
                              charIndex % 7 == 4 ? 98 :
                              charIndex % 7 == 5 ? 31 : 53)));
            charIndex++;
         } while(charIndex < chars.length);
         String str = new String(chars).intern();
         table[index++] = str;
         // Jumps to the length character after the chunk. If it is still inside the text, it
         // becomes the next step, and the pos++ at the top of the loop skips past it.
         if ((pos = pos + step) < length) {
            step = text.charAt(pos);
            continue;
         }
         // mode is -1 during the first pass; the end of that pass starts a second pass with step 4
         // and seed 27, and the end of the second pass (mode 0) stops the loop.
         if (mode == 0) {
            break;
         }
         text = "";
         length = text.length();
         step = 4;
         pos = -1;
         seed = 27;
         mode = 0;
      }
      strings = table;
      indexKey          = strings[11];
      typeKey           = strings[4];
      imagePathKey      = strings[47];
      spareKey          = strings[31];
      sharedKey         = strings[40];
      pageHeightKey     = strings[34];
      filePathTag       = strings[12];
      statusKey         = strings[16];
      imageSizeKey      = strings[21];
      pageSizeFirstKey  = strings[2];
      reservedKey       = strings[0];
      topDKey           = strings[14];
      topBKey           = strings[17];
      nameKey           = strings[33];
      topAKey           = strings[37];
      typeValue         = strings[35];
      pageSizeSecondKey = strings[46];
      topCKey           = strings[23];
      exportedKey       = strings[19];
   }
   
   //keys
   private static final String indexKey, nameKey, imageSizeKey, typeKey, imagePathKey, pageHeightKey, topAKey, topBKey, topCKey, topDKey, reservedKey, spareKey, pageSizeFirstKey, pageSizeSecondKey;
   /**
    * These names are public so other classes can read or write the same attributes.
    */
   public static final String filePathTag, statusKey, sharedKey, exportedKey, typeValue;
   

   public void setStatus(DocumentStatus status) {
      this.status = status;
   }

   public DocumentStatus getStatus() {
      return status;
   }

   public void setVisible(boolean visible) {
      this.visible = visible;
   }

   public boolean isVisible() {
      return visible;
   }

   public void setImagePath(String imagePath) {
      this.imagePath = imagePath;
   }

   public boolean isValid() {
      return valid;
   }

   public boolean isIncomplete() {
      return  !isValid() || getStatus() == DocumentStatus.INCOMPLETE;
   }

   public boolean isRaw() {
      return  (getStatus() == DocumentStatus.RAW);
   }

   public boolean isPublished() {
      return  (getStatus() == DocumentStatus.PUBLISHED);
   }

   /**
    * Same value as getPageScale; pageTransform must already be built.
    */
   public double getPageTransformScale() {
      return computeScale(pageTransform);
   }

   /**
    * Both dimensions return the fixed 51.2, no matter what image size was read.
    */
   public double getDefaultWidth() {
      return DEFAULT_SCALE;
   }

   public double getDefaultHeight() {
      return DEFAULT_SCALE;
   }

   /**
    * Returns the point object held in the active set, so changing it changes the entry without
    * rebuilding the matrices.
    */
   public Point32 getTopA(){
      return topTransform.pointA;
   }

   public Point2 getTopB(){
      return topTransform.pointB;
   }

   public Point32 getTopC(){
      return topTransform.pointC;
   }

   public Point2 getTopD(){
      return topTransform.pointD;
   }

   public Point32 getBottomA(){
      return bottomTransform.pointA;
   }

   public Point32 getBottomC(){
      return bottomTransform.pointC;
   }

   public Point2 getBottomB(){
      return bottomTransform.pointB;
   }

   public Point2 getBottomD(){
      return bottomTransform.pointD;
   }

   /**
    * Changes only the staged set; call applyTopTransform for it to affect the transforms.
    */
   public void setBottomA(Point32 bottomA) {
      bottomTransform.setPointA(bottomA);
   }
   public void setBottomC(Point32 bottomC) {
      bottomTransform.setPointC(bottomC);
   }
   public void setBottomB(Point2 bottomB) {
      bottomTransform.setPointB(bottomB);
   }
   public void setBottomD(Point2 bottomD) {
      bottomTransform.setPointD(bottomD);
   }

   public boolean hasFile() {
      return  filePath != null;
   }

   public String getName() {
      return name;
   }

   public String getTitle() {
      return title;
   }

   public String getImagePath() {
      return imagePath;
   }

   public void setFilePath(Path filePath) {
      setFilePath(filePath, null);
   }

   /**
    * Stores the path and then resets the corners from the image size. With a null list,
    * loadDimensions returns false at once and the corners stay as they are.
    */
   public void setFilePath(Path filePath, ItemList items) {
      this.filePath = filePath;
      loadDimensions(items);
   }

   public Path getFilePath() {
      return filePath;
   }

   /**
    * The status decides how the file is found: several statuses have no file, INCOMPLETE uses the
    * stored path as is, and RAW and PUBLISHED go through the list.
    */
   public @Marked Path resolveFile(@Marked ItemList imageList) {
      switch(status) {
         case UNKNOWN:
         case DE:
         case EXTERNAL:
         case PATCH:
            return null;
         case INCOMPLETE:
            return getFilePath();
         case RAW:
         case PUBLISHED:
            return imageList == null ? null : imageList.resolvePath(getFilePath(), status);
      }

      // Reached for any enum constant not listed in the switch.
      return null;
   }


   public @Marked String getFileName() {
      return hasFile() ? filePath.getFileName().toString() : null;
   }

   public @Marked String getEscapedFileName() {
      return hasFile() ? AppPaths.escapeName(filePath.getFileName().toString(), strings[48]) : null;
   }

   /**
    * Resets the fields before copying. The matrices stay null here, so toScreen returns points
    * unchanged and toPageCoords returns the origin until updateTransform runs.
    */
   public DocumentEntry(DocumentEntry entry) {
      filePath = null;
      imagePath = null;
      rotation = null;
      scale = 1.0f;
      imageSize = new Point2(0, 0);
      topTransform = new CornerSet();
      bottomTransform = new CornerSet();
      hasPageSize = false;
      pageIndex = 0;
      copyFrom(entry);
   }

   /**
    * Starts from the no-arg constructor, so the copy's matrices still come from the default 512 x
    * 512 corners until updateTransform is called on it.
    */
   public static DocumentEntry copyOf(DocumentEntry source) {
      final DocumentEntry copy = new DocumentEntry();
      copy.copyFrom(source);
      return copy;
   }

   /**
    * Makes new copies of rotation, imageSize, both corner sets and pageSize, so later edits do not
    * reach the source. sourceTag and the matrices are not copied.
    */
   public void copyFrom(DocumentEntry entry) {
      name = entry.name;
      title = entry.title;
      filePath = entry.filePath;
      imagePath = entry.imagePath;
      rotation = new UnitComplex(entry.rotation);
      imageSize = new Point2(entry.imageSize);

      topTransform = new CornerSet(entry.topTransform);
      bottomTransform = new CornerSet(entry.bottomTransform);

      pageSize = new Tile(entry.pageSize);

      visible = entry.visible;
      valid = entry.valid;
      scale = entry.scale;
      pageHeight = entry.pageHeight;
      pageIndex = entry.pageIndex;
      hasPageSize = entry.hasPageSize;

      status = entry.status;
   }

   /**
    * Returns false, leaving the corners unchanged, when there is no list or no resolvable file. An
    * unreadable image falls back to the 512 x 512 default.
    */
   public boolean loadDimensions(@Marked ItemList items) {
      if (items == null) {
         return false;
      }

      Path imagePath = resolveFile(items);
      if (CollectionUtil.isNull(imagePath)) {
         return false;
      }

      Dimension dim = ImageWriter.readSize(imagePath.toFile());
      return dim == null ? setDefaultSize() : setSize(dim.width, dim.height);
   }

   private boolean setDefaultSize() {
      return setSize(DEFAULT_SIZE, DEFAULT_SIZE);
   }

   /**
    * Rejects non-positive sizes with a logged error. For a 1000 x 800 image, D becomes (999, 799)
    * and C becomes (-100, pageHeight, -80).
    */
   private boolean setSize(final int width, final int height) {
      if (width <= 0 || height <= 0) {
         Log.logger.error(String.format(strings[38], width, height));
         return false;
      }

      final float defaultWPx = width / 10.0f;
      final float defaultHPx =  height / 10.0f;

      // The pixel origin B is matched to plane point A, and the far pixel corner D is matched to
      // C.
      topTransform.pointB = new Point2(0, 0);
      topTransform.pointA = new Point32(0, (float)pageHeight, 0);
      topTransform.pointD = new Point2(width - 1.0f, height - 1.0f);

      topTransform.pointC = new Point32(-defaultWPx, (float)pageHeight, -defaultHPx);
      updateTransformFlag(true);

      return true;
   }

   public boolean hasPageSize() {
      return hasPageSize;
   }

   public Tile getPageSize() {
      return pageSize;
   }

   public int getPageIndex() {
      return pageIndex;
   }

   /**
    * Trims the text and normalises its separators. If any tab is present it splits on tabs only,
    * otherwise on single spaces.
    */
   private String[] splitValues(String string) {
      string = string.trim();
      string = string.replaceAll("", "");
      while (string.contains(strings[30])) {
         string = string.replaceAll(strings[18], " ");
      }
      if (string.contains("\t")) {
         return  string
               .split("\t");
      }
      return string.split(" ");
   }

   /**
    * The status falls back to PUBLISHED, which matches writeXml leaving the status out for
    * PUBLISHED entries.
    */
   public void readXml(Element xmlElement) {
      name = XmlElements.getText(xmlElement, strings[27]);
      title = XmlElements.getText(xmlElement, strings[45]);
      pageIndex = XmlElements.readInt(xmlElement, strings[24]);
      String path = XmlElements.getText(xmlElement, strings[9]);
      final String statusStr = XmlElements.getText(xmlElement, strings[28]);
      status = CollectionUtil.parseEnum(DocumentStatus.class, statusStr, DocumentStatus.PUBLISHED);

      // Called without a list, so only the path is stored and the corners come from the XML
      // further down.
      if (!CollectionUtil.isEmpty(path)) {
         setFilePath(Paths.get(path));
      }

      final Element pathElement = ((Element) xmlElement.getElementsByTagName(strings[12]).item(0));
      // The source tag is copied only when the element exists and all three attribute checks pass.
      if (pathElement != null &&
            pathElement.hasAttribute(strings[20]) &&
            pathElement.getAttribute(strings[42]).equals(strings[29]) &&
            pathElement.hasAttribute(strings[41])) {
         setSourceTag( pathElement.getAttribute(strings[26]));
      }

      // Matrices are rebuilt only after a successful parse. A failed parse keeps the old matrices
      // and makes isIncomplete return true.
      valid = false;
      
      valid = readTransforms(xmlElement);
      if (valid) {
         updateTransform();
      }


      // Each dimension is tried under two attribute names; NaN means neither was present or
      // readable.
      double width = XmlElements.readDouble(xmlElement, strings[36], Double.NaN);
      if (Double.isNaN(width)) {
         width = XmlElements.readDouble(xmlElement, strings[8], Double.NaN);
      }
      double height = XmlElements.readDouble(xmlElement, strings[22], Double.NaN);
      if (Double.isNaN(height)) {
         height = XmlElements.readDouble(xmlElement, strings[39], Double.NaN);
      }

      hasPageSize = false;
      // If either dimension is missing, pageSize keeps its previous value while hasPageSize stays
      // false.
      if (Double.isFinite(width) && Double.isFinite(height)) {
         pageSize = new Tile(width, height);
         hasPageSize = true;
      }

      // When no page height is stored, it falls back to the first component of pageSize.
      pageHeight = XmlElements.readDouble(xmlElement, strings[3], Double.NaN);

      if (Double.isNaN(pageHeight) && pageSize != null) {
         pageHeight = pageSize.getFirst();
      }

      // An existing imagePath is only replaced when the attribute is present.
      final String imagePathStr = XmlElements.getText(xmlElement, strings[5]);
      if (imagePathStr != null) {
         setImagePath(imagePathStr);
      }
   }

   public double getPageHeight() {
      return pageHeight;
   }

   public void updateTransform() {
      updateTransformFlag(true);
   }

   /**
    * Reads A, B, C and D in that order. The first missing value stops the read and logs a message
    * naming the entry and the step. Corners read before the failure stay assigned, and nothing is
    * parsed while the shared array is null.
    */
   private boolean readTransforms(Element entryXml) {
      final int[] cached = getCachedArray();
      Point32 point = parsePoint(XmlElements.getText(entryXml, strings[37]));
      if (cached != null) {
         if (point != null) {
            topTransform.pointA = point;
            Point2 size = parseSize(XmlElements.getText(entryXml, strings[17]));
            if (cached != null) {
               if (size != null) {
                  topTransform.pointB = size;
                  point = parsePoint(XmlElements.getText(entryXml, strings[23]));
                  if (cached != null) {
                     if (point != null) {
                        topTransform.pointC = point;
                        Point2 point2 = parseSize(XmlElements.getText(entryXml, strings[14]));
                        if (cached != null) {
                           if (point2 != null) {
                              topTransform.pointD = point2;
                              return true;
                           }
                        }
                        Log.logger.error(new StringBuilder(strings[50]).append(name).append(
                              strings[6])
                                               .toString());
                        return false;
                     }
                  }
                  Log.logger.error(new StringBuilder(strings[50]).append(name).append(
                        strings[15])
                                         .toString());
                  return false;
               }
            }
            Log.logger.error(new StringBuilder(strings[50]).append(name).append(strings[1]).toString());
            return false;
         }
      }
      Log.logger.error(new StringBuilder(strings[44]).append(name).append(strings[25]).toString());
      return false;
   }

   /**
    * Needs at least two tokens; a third token sets z. The result goes through
    * Coordinates.normalize before it is returned.
    */
   private Point32 parsePoint(String text) {
      String[] values;
      values = text == null ? null : splitValues(text);

      if (!CollectionUtil.isEmpty(values)) {
         final Point32 point = new Point32();
         point.x = Float.parseFloat(values[0].trim());
         point.y = Float.parseFloat(values[1].trim());
         if(values.length > 2)
            point.z = Float.parseFloat(values[2].trim());
         return Coordinates.normalize(point);
      }
      return null;
   }

   /**
    * Returns null unless there are at least two tokens; any extra tokens are ignored.
    */
   private Point2 parseSize(String text) {
      String[] values;
      values = text == null ? null : splitValues(text);

      if (values != null && values.length > 1) {
         final Point2 size = new Point2();
         size.x = Float.parseFloat(values[0].trim());
         size.y = Float.parseFloat(values[1].trim());
         return size;
      }
      return null;
   }

   /**
    * Writes the entry data only when a file path exists or the entry is incomplete. The image path
    * attribute is written in either case.
    */
   public void writeXml(Document xmlDoc, Element entryXml, int index) {
      if(filePath != null || isIncomplete()) {
         ConfigFiles.writeAttribute(xmlDoc, entryXml, indexKey, String.valueOf(index));
         if(!CollectionUtil.isEmpty(name))
            ConfigFiles.writeAttribute(xmlDoc, entryXml, nameKey, name);
         ConfigFiles.writeAttribute(xmlDoc, entryXml, typeKey, typeValue);
         ConfigFiles.writeAttribute(xmlDoc, entryXml, filePathTag, getFilePath());

         // PUBLISHED is left out because readXml uses it as the fallback.
         if (status != DocumentStatus.PUBLISHED) {
            ConfigFiles.writeAttribute(xmlDoc, entryXml, statusKey, status.name());
         }

         if (Double.isFinite(pageHeight)) {
            ConfigFiles.writeAttribute(xmlDoc, entryXml, pageHeightKey, String.valueOf(pageHeight));
         }

         if (pageSize != null && Double.isFinite(getPageSize().getFirst())) {
            ConfigFiles.writeAttribute(xmlDoc, entryXml, pageSizeFirstKey, String.valueOf(getPageSize().getFirst()));
         }

         if (pageSize != null && Double.isFinite(getPageSize().getSecond())) {
            ConfigFiles.writeAttribute(xmlDoc, entryXml, pageSizeSecondKey, String.valueOf(getPageSize().getSecond()));
         }

         // Corner attributes are written only when no image path is set.
         if(imagePath == null) {
            int decimals = 3;
            String position = LocatorTable.formatPoint(getTopA());
            ConfigFiles.writeAttribute(xmlDoc, entryXml, strings[32], position);

            // Rounds to three decimals and then truncates to an int. For example, 511.9996 becomes
            // 512000 / 1000.0 = 512.0, written as "512", and 799.4 is written as "799".
            float defaultWPx = (float) (Math.round(getTopB().x * Math.pow(10.0, decimals))/Math.pow(10.0, decimals));
            float defaultHPx = (float) (Math.round(getTopB().y * Math.pow(10.0, decimals))/Math.pow(10.0, decimals));

            position = String.valueOf((int) defaultWPx) + " " + String.valueOf((int) defaultHPx);
            ConfigFiles.writeAttribute(xmlDoc, entryXml, strings[43], position);

            position = LocatorTable.formatPoint(getTopC());
            ConfigFiles.writeAttribute(xmlDoc, entryXml, strings[13], position);

            defaultWPx = (float) (Math.round(getTopD().x * Math.pow(10.0, decimals))/Math.pow(10.0, decimals));
            defaultHPx = (float) (Math.round(getTopD().y * Math.pow(10.0, decimals))/Math.pow(10.0, decimals));

            position = String.valueOf((int) defaultWPx) + " " + String.valueOf((int) defaultHPx);
            ConfigFiles.writeAttribute(xmlDoc, entryXml, strings[7], position);

            xmlDoc.createElement(strings[10]);
            // Image size is written as whole numbers; any fractions are dropped.
            position = String.valueOf((int) imageSize.x) + " " + (int) imageSize.y;

            ConfigFiles.writeAttribute(xmlDoc, entryXml, imageSizeKey, position);
         }
      }

      if (imagePath != null) {
         ConfigFiles.writeAttribute(xmlDoc, entryXml, imagePathKey, imagePath);
      }
   }


   public void setSourceTag(String sourceTag) {
      this.sourceTag = sourceTag;
   }

   public String getSourceTag() {
      return sourceTag;
   }

   /**
    * Returns atan2(|y|, x), so the result is always between 0 and pi. Identity (1, 0) gives 0, and
    * (0, -1) gives pi/2.
    */
   public double getRotation() {
      if (rotation.y > 0) {
         return Math.atan2(rotation.y, rotation.x);
      }
      return Math.atan2(-rotation.y, rotation.x);
   }

   /**
    * Clears only the staged bottom set; the active top set is left untouched.
    */
   public void resetTopTransform() {
      bottomTransform.reset();
   }

   /**
    * Copying must happen before the reset, or the cleared values would be copied; the matrices are
    * then rebuilt from the new corners.
    */
   public void applyTopTransform() {
      topTransform.assignFrom(bottomTransform);
      resetTopTransform();
      updateTransformFlag(true);
   }

   @Override
   public boolean equals(Object otherObject) {
      if (this == otherObject) {
         return true;
      }
      if (otherObject == null || getClass() != otherObject.getClass()) {
         return false;
      }
      return isSameAs((DocumentEntry) otherObject);
   }

   /**
    * Compares 14 fields, the same ones that hashCode hashes. status, sourceTag and the matrices
    * are left out of both.
    */
   public boolean isSameAs(DocumentEntry other) {
      if (other == null) {
         return false;
      }

      if (CollectionUtil.equal(visible,other.visible) &&
            CollectionUtil.equal(valid, other.valid) &&
            CollectionUtil.equal(imageSize, other.imageSize) &&
            CollectionUtil.equal((Object) name, (Object) other.name) &&
            CollectionUtil.equal((Object) title, (Object) other.title) &&
            CollectionUtil.equal(filePath, other.filePath) &&
            CollectionUtil.equal((Object) imagePath, (Object) other.imagePath) &&
            CollectionUtil.equal(rotation, other.rotation) &&
            CollectionUtil.equal(scale, other.scale) &&
            CollectionUtil.equal(topTransform, other.topTransform) &&
            CollectionUtil.equal(bottomTransform, other.bottomTransform) &&
            CollectionUtil.equal(pageHeight, other.pageHeight) &&
            CollectionUtil.equal(pageSize, other.pageSize) &&
            CollectionUtil.equal(pageIndex, other.pageIndex)) {

         return true;
      }
      return false;
   }

   @Override
   public int hashCode() {
      return Objects.hash(visible, valid, imageSize, name, title, filePath, imagePath, rotation, scale, topTransform, bottomTransform, pageHeight, pageSize, pageIndex);
   }

   /**
    * A relative path is resolved against the list's base directory.
    */
   public Path resolveAbsolutePath(ItemList imageList) {
      final Path file = resolveFile(imageList);
      if (CollectionUtil.isNull(file)) {
         return null;
      }

      return file.isAbsolute() ? file : imageList.getBaseDir().resolve(file);
   }

   /**
    * Incomplete entries report success without touching the disk. IO errors are logged and
    * reported as false.
    */
   public boolean deleteFile(ItemList imageList) {
      if (getStatus() == DocumentStatus.INCOMPLETE) {
         return true;
      }
      final Path file = resolveFile(imageList);
      try {
         if (CollectionUtil.isNull(file)) {
            return false;
         }
         Files.delete(file);
         return true;
      } catch (IOException e) {
         Log.logger.error(Log.formatException(e));
         return false;
      }
   }

   /**
    * With false, it rebuilds only when pageTransform is missing; with true, it always rebuilds.
    */
   @Tracked
   public void updateTransformFlag(boolean isScaled) {
      if (isScaled || pageTransform == null) {
         pageTransform = computeTransform(getTopB(), getTopD(), getTopA(), getTopC());
         inverseTransform = Angles.invert(pageTransform);
      }
   }

   /**
    * Solves for a similarity transform x' = a*u - b*v + tx, y' = b*u + a*v + ty that takes the
    * plane (u, v) of A to pixel B and of C to pixel D. The result is stored as [[a, -b, tx], [b,
    * a, ty], [0, 0, 1]]. A and C must differ in plane coordinates; if their plane coordinates
    * equal B and D, the result is the identity.
    */
   @Tracked
   protected static Matrix computeTransform(Point2 pixelB, Point2 pixelD, Point32 cornerA, Point32 cornerC) {
      Matrix4 source = new Matrix4();

      final int[] cached = getCachedArray();
      
      // Rows 0 and 1 are the x and y equations for corner A; rows 2 and 3 are the same equations
      // for corner C.
      source.m00=cornerA.planeU();
      source.m01=-cornerA.planeV();
      source.m02=1;
      source.m10=cornerA.planeV();
      source.m11=cornerA.planeU();
      source.m13 = 1;

      source.m20=cornerC.planeU();
      source.m21=-cornerC.planeV();
      source.m22=1;
      source.m30=cornerC.planeV();
      source.m31=cornerC.planeU();
      source.m33=1;

      final Matrix4 inverse = Angles.invertRotation(source);
      // The four pixel targets are packed as (Bu, Bv, Du, Dv). Multiplying by the inverse system
      // gives the unknowns (a, b, tx, ty) in x, y, z, w.
      final Quaternion target = new Quaternion(pixelB.u(), pixelB.v(), pixelD.u(), pixelD.v());
      final Quaternion tempTarget = new Quaternion(target);
      inverse.transform(tempTarget);
      
      final Matrix pageTransform = new Matrix();

      pageTransform.m00 = tempTarget.x;
      pageTransform.m01 = -tempTarget.y;
      pageTransform.m02 = tempTarget.z;
      pageTransform.m10 = tempTarget.y;
      pageTransform.m11 = tempTarget.x;
      pageTransform.m12 = tempTarget.w;
      pageTransform.m22 = 1.0;

      if(cached == null)
         ObservableHolder.setDefaultKey("");
      return pageTransform;
   }

   public double getPageScale() {
      return computeScale(pageTransform);
   }
   
   /**
    * Equals sqrt(a^2 + b^2), the uniform scale of the similarity. For example, a = 0.6 and b = 0.8
    * give 1.0.
    */
   private static double computeScale(Matrix matrix) {
      return Math.sqrt(matrix.m00 * matrix.m00 + matrix.m10 * matrix.m10);
   }

   /**
    * Returns the origin when there is no inverse. Otherwise it maps pixel (x, y) through the
    * inverse and places the page y value into z of the result.
    */
   @Tracked
   public Point3 toPageCoords(final double x, final double y) {
      if (inverseTransform == null) {
         return new Point3();
      }

      Point3 point = new Point3(x,y,1);
      updateTransformFlag(false);

      inverseTransform.transform(point);
      return new Point3(point.x,0.,point.y);
   }

   /**
    * Works on a copy so the caller's point is not changed. Without a matrix, x and y pass through
    * unchanged.
    */
   public Point2d toScreen(Point3 point) {
      point = Coordinates.copyPoint(point);
      if (pageTransform != null) {
         pageTransform.transform(point);
      }
      return new Point2d(point.x, point.y);
   }

   /**
    * Treats the pixel as homogeneous with w = 1 and then converts the result back to Cartesian
    * coordinates.
    */
   public Point3 toPage(Point2d point) {
      Point3 output = new Point3(point.x, point.y, 1);
      if (inverseTransform != null) {
         inverseTransform.transform(output);
      }
      return Coordinates.toCartesian(output);
   }

   /**
    * Replaces the array shared by all instances, which affects readTransforms and computeTransform
    * everywhere.
    */
   public static void setCachedArray(int[] cachedArray) {
      DocumentEntry.cachedArray = cachedArray;
   }

   public static int[] getCachedArray() {
      return cachedArray;
   }
}
