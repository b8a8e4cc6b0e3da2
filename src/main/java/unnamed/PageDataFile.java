/*
 * Loads a data file whose header locates an embedded XML description, builds page, layer and image
 * objects from that XML, and streams binary samples of a layer one at a time or in blocks.
 * openFile is the only entry point; it calls loadHeader before loadDocument because both the XML
 * read and every later sample read depend on the header. loadDocument fills the shared state:
 * segments, pages, firstPage, bounds and images. All later lookups and sample reads use that
 * state. main opens one file, times the sample and block readers, then exports a text listing plus
 * two PNGs, or renders the image entries. All user-facing text comes from the static string table.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.ByteOrder;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

import geom.Matrix;
import geom.Quaternion;

import org.apache.commons.io.FilenameUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PageDataFile
{
	/**
	 * Upper limit kept as shared mutable state; nothing in this class reads it.
	 */
	static int maxEntries = 1000;
	
	/**
	 * When true and a file holds several pages, a page's index text is appended to its raster name
	 * before duplicate names are resolved.
	 */
	public static boolean strict = false;
	
	/**
	 * Sample readers here take the byte order from the loaded header, not from this constant.
	 */
	static final ByteOrder byteOrder = ByteOrder.LITTLE_ENDIAN;

	/**
	 * Filled once by the static initializer and indexed by fixed positions throughout the class.
	 */
	private static final String[] strings;

	private static int[] guard = new int[0];

	/**
	 * Returns the shared array itself, so callers that write into it change the value every caller
	 * sees.
	 */
	public static int[] getGuard() {
		return guard;
	}

	// decodes the string table
	static {
		// Each segment's length comes from the character just after the previous segment. The
		// first pass starts with length 27 and key 120, and the second with length 8 and key 37.
		// Each character is XORed with the key combined with one of seven masks, picked by its
		// position modulo 7, and the result is interned into the next slot of the 71-entry array.
		String[] decoded = new String[71];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char segmentLength = 27;
		int pos = -1;
		int key = 120;
		boolean secondPart = false;
		while (true) {
			pos++;
			String segment = data.substring(pos, pos + segmentLength);
			char[] chars = segment.toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 78;
					break;
				case 1:
					mask = 104;
					break;
				case 2:
					mask = 100;
					break;
				case 3:
					mask = 71;
					break;
				case 4:
					mask = 120;
					break;
				case 5:
					mask = 27;
					break;
				default:
					mask = 74;
					break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += segmentLength;
			if (pos < dataLength) {
				segmentLength = data.charAt(pos);
				continue;
			}
			// secondPart makes the loop switch to the second data block once and stop when that
			// block is also used up.
			if (secondPart) break;
			secondPart = true;
			data = "";
			dataLength = data.length();
			segmentLength = 8;
			pos = -1;
			key = 37;
		}
		strings = decoded;
	}

	/**
	 * Static initializers have run before any instance exists, so the table is already filled
	 * here.
	 */
	public String defaultName = strings[37];
	File file = null;
	
	/**
	 * Set by loadHeader; loadDocument and every sample reader need it, so it must be loaded first.
	 */
	DataHeader header;

	/**
	 * Sums the size field of every page layer, or returns -1 when no pages were loaded. For
	 * example, pages of sizes 100 and 250 give 350.
	 */
	public long totalSize() { if (pages == null || pages.size() <= 0) return -1; long sz = 0; for (ImageLayer l : pages.values()) sz += l.size; return sz; }
	/**
	 * On a parse failure returns 0 and logs a warning only when ignoreMissing is true. The
	 * offending value is quoted only if non-null, and the context is included only if non-empty.
	 */
	public static float parseFloatOrWarn(String value, String context, boolean ignoreMissing) { float result = 0; try { result = Float.parseFloat(value); } catch (NumberFormatException e) { if(ignoreMissing) { String msg = ""; if(value!=null) msg = strings[18]+value+""; if(context==null || context.equals("")) Log.logger.warn(strings[5]+msg); else Log.logger.warn(strings[6]+context+msg); } } return result; }
	public static double parseDoubleOrWarn(String value, String context, boolean ignoreMissing) { double result = 0; try { result = Double.parseDouble(value); } catch (NumberFormatException e) { if(ignoreMissing) { String msg = ""; if(value!=null) msg = strings[18]+value+""; if(context==null || context.equals("")) Log.logger.warn(strings[22]+msg); else Log.logger.warn(strings[43]+context+msg); } } return result; }
	/**
	 * Same pattern as the float and double variants: 0 on failure, with an optional warning.
	 */
	public static int parseIntOrWarn(String input, String context, boolean ignoreMissing) { int result = 0; try { result = Integer.parseInt(input); } catch (NumberFormatException e) { if(ignoreMissing) { String msg = ""; if(input!=null) msg = strings[18]+input+""; if(context==null || context.equals("")) Log.logger.warn(strings[48]+msg); else Log.logger.warn(strings[7]+context+msg); } } return result; }
	public static long parseLongOrWarn(String input, String context, boolean ignoreMissing) { long result = 0; try { result = Long.parseLong(input); } catch (NumberFormatException e) { if(ignoreMissing) { String msg = ""; if(input!=null) msg = strings[32]+input+""; if(context==null || context.equals("")) Log.logger.warn(strings[3]+msg); else Log.logger.warn(strings[25]+context+msg); } } return result; }

	public File getFile() {
		return this.file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	/**
	 * Keyed by a fixed table name; only the variant geometry block, when present, is stored here.
	 */
	private Map<String, LayerBase> segments = new TreeMap<String, LayerBase>();
	/**
	 * A TreeMap, so getPages iterates in sorted raster-name order, not file order.
	 */
	private Map<String, ImageLayer> pages = new TreeMap<String, ImageLayer>();
	/**
	 * The first page added during parsing, kept separately because map order can differ from file
	 * order.
	 */
	private ImageLayer firstPage;
	/**
	 * Stays null unless the XML contains the image container element.
	 */
	private List<ImageEntry> images;
	/**
	 * Null when the XML has no bounds element; getBounds then returns a fresh empty box.
	 */
	private Box2 bounds;

	public Collection<ImageLayer> getPages() {
		return pages.values();
	}

	/**
	 * Falls back to the first page for unknown names, which is still null when the file has no
	 * pages.
	 */
	public ImageLayer getPage(String rastername)
	{
		if(pages.containsKey(rastername)) {
			return pages.get(rastername);
		}
		return this.firstPage;
	}

	/**
	 * Private so that instances are only created by openFile, which runs the required load steps.
	 */
	private PageDataFile(File file)
	{
		this.setFile(file);
	}
	
	/**
	 * Sets the low bits one at a time; for example, bits = 3 yields binary 111 = 7.
	 */
	private static long bitMask(int bits)
	{
		int mask = 0;
		for (int i = 0; i < bits; i++)
			mask |= 1 << i;
		return mask;
	}

	private void loadHeader() throws FileNotFoundException, IOException
	{
		this.header = FileLoader.readHeader(getFile());
	}
	
	/**
	 * Reads the XML bytes located by the header and optionally writes a copy of them as text
	 * beside the input file. It then parses them and builds layers, bounds, pages and image
	 * entries. Returns the XML as a string, or null if parsing yields no document.
	 */
	private String loadDocument(boolean testSerialization) throws FileNotFoundException, IOException
	{
		byte[] xml = FileLoader.readBytes(getFile(), header);

		if(testSerialization) {
			String xmlStr = new String(xml);
			String baseName = FilenameUtils.getBaseName(this.file.getName());
			String filenameOut = baseName+strings[11];
			Path dir = this.file.toPath();
			File outFile = dir.getParent().resolve(filenameOut).toFile();
			try { if(!outFile.exists()) outFile.createNewFile(); } catch (IOException e1) { Log.logger.debug(Log.stackTrace(e1)); }
			try (PrintWriter out = new PrintWriter(outFile)) { out.println(xmlStr); } catch (FileNotFoundException e) { Log.logger.debug(Log.stackTrace(e)); }
		}
		// A null document ends loading early, leaving pages, bounds and images unset.
		Document doc = FileLoader.parseXml(xml);
		if(doc==null) return null;

		// Normalizing merges adjacent text nodes so that getTextContent and child scans see whole
		// values.
		doc.getDocumentElement().normalize();

		Element root = doc.getDocumentElement();

		Element geoms = (Element) root.getElementsByTagName(strings[31]).item(0);
		try {
			Element variant = (Element) geoms.getElementsByTagName(strings[19]).item(0);

			// The variant block is optional; when present, its nested geometry element becomes a
			// LayerBase.
			if( variant != null ) {
				Element geometrynode = (Element) ((Element) variant.getElementsByTagName(strings[60]).item(0)).getElementsByTagName(strings[52]).item(0);
				LayerBase l = new LayerBase(this, geometrynode);
				segments.put(strings[56], l);
			}

			Element boundsElement = (Element) geoms.getElementsByTagName(strings[66]).item(0);

			if (boundsElement != null) {
				bounds = new Box2();
				// Coordinates missing from the bounds element default to 0, so the box still gets
				// two corners.
				double maxx = 0, maxy = 0, maxz = 0;
				double minx = 0, miny = 0, minz = 0;
				NodeList bdChildren = boundsElement.getChildNodes();
				for (int bi = 0; bi < bdChildren.getLength(); bi++) {
					Node c2 = bdChildren.item(bi);

					if (c2 instanceof Element) {

						ValueElement point = new ValueElement((Element) c2);
						String nodeName = c2.getNodeName();
						if (nodeName.equals(strings[61]))
							maxx = point.value().doubleValue();
						else if (nodeName.equals(strings[69]))
							maxy = point.value().doubleValue();
						else if (nodeName.equals(strings[29]))
							maxz = point.value().doubleValue();
						else if (nodeName.equals(strings[45]))
							minx = point.value().doubleValue();
						else if (nodeName.equals(strings[67]))
							miny = point.value().doubleValue();
						else if (nodeName.equals(strings[13]))
							minz = point.value().doubleValue();
					}
				}
				// Both corners are added, so the box covers the max and min points whatever order
				// the file lists them in.
				bounds.add(maxx, maxy, maxz);
				bounds.add(minx, miny, minz);
			}
			
			NodeList pgNodes = geoms.getElementsByTagName(strings[15]);
			for (int pi = 0; pi < pgNodes.getLength(); pi++) {
				Node c2 = pgNodes.item(pi);
				if (c2 instanceof Element) {
					Element page = (Element) c2;

					String index = "";
					NodeList pgRoot = page.getElementsByTagName(strings[68]);
					if(pgRoot != null && pgRoot.getLength() > 0) {
						index = pgRoot.item(0).getTextContent();
	
						while(index.startsWith(""))
							index = index.substring(1);
						while(index.length()<3)
							index = ""+index;
					}
					// Default page name is the input file's base name; it is kept when the page
					// has no id element.
					String rastername = FilenameUtils.getBaseName(this.file.getName());
					NodeList pidNodes = page.getElementsByTagName(strings[57]);
					if(pidNodes != null && pidNodes.getLength() > 0) {
						rastername = pidNodes.item(0).getTextContent();
						// Renaming happens only when several pages exist. A repeated name gets the
						// separator plus a counter, so a second "a" becomes "a" + NAMING_SEP +
						// "1", a third becomes "…2", and so on.
						if(pgNodes.getLength()>1) {
							if(strict && !index.equals("")) rastername = rastername+""+index;
							int copyNumber=0;
							String backup = rastername; 
							while(pages.containsKey(rastername)) {
								rastername = backup+NAMING_SEP+(++copyNumber);
							}
						}
					}
					
					// Pages without a geometry element are skipped entirely and never become
					// layers.
					NodeList geometryNodes = page.getElementsByTagName(strings[10]);
					if(geometryNodes != null && geometryNodes.getLength() > 0)
					{
						ImageLayer layer = new ImageLayer(this, (Element) geometryNodes.item(0), page, rastername, index);
						pages.put(rastername, layer);
						// Only the first page that actually produced a layer is remembered.
						if(this.firstPage==null) this.firstPage = layer;
					}
				}
			}
		} catch(IOException ex) {Log.logger.debug(Log.stackTrace(ex));}

		Element whiteData = (Element) root.getElementsByTagName(strings[64]).item(0);
		if (whiteData != null) {
			NodeList images = whiteData.getElementsByTagName(strings[16]);
			
			Log.logger.info(strings[36]+images.getLength());
			// Sized to the node count; one ImageEntry is created per matching element, in document
			// order.
			this.images = new ArrayList<ImageEntry> (images.getLength());
			for(int i=0;i<images.getLength();++i) {
				Node child = images.item(i);
				ImageEntry l = new ImageEntry(this, child);
				this.images.add(l);
			}
			
		}
		return new String(xml);
	}

	/**
	 * Reads exactly maxSamples samples into an array, with no end-of-data check. A negative or
	 * oversized request is clamped to the layer size, so asking for 50 from a 30-sample layer
	 * returns 30.
	 */
	public Sample[] readSamples(LayerBase layer, int maxSamples) throws IOException
	{
		if (maxSamples < 0 || maxSamples > layer.size) maxSamples = (int) layer.size;
		Sample[] data = new Sample[maxSamples];

		SampleReader reader = new SampleReader(getFile(), layer, this.header.byteOrder);
		int i = 0;
		while(i < maxSamples) data[i++] = reader.next();
		return data;
	}
	
	/**
	 * Streams samples to the consumer until maxSamples is reached or the reader runs out. A
	 * negative limit means the whole layer. Returns the reader's own count of samples consumed.
	 */
	public long forEachSample(LayerBase layer,  Consumer<Sample> consumer, long maxSamples) throws IOException, Exception
	{
		if (maxSamples < 0 || maxSamples > layer.size) maxSamples = (int) layer.size;

		SampleReader reader = new SampleReader(getFile(), layer, this.header.byteOrder);
		int i = 0;
		while(i < maxSamples && reader.hasMore()) {
			consumer.accept(reader.next());
			i++;
		}
		return reader.count;
	}
	
	/**
	 * Delivers blocks of blockSize samples, counting the limit in whole blocks. With maxSamples =
	 * 2500 and blockSize = 1000, three blocks are requested before remaining drops to -500. A
	 * negative limit means the whole layer.
	 */
	public long forEachBlock(LayerBase layer,  Consumer<Block> consumer, int blockSize, long maxSamples) throws IOException, Exception
	{
		if (maxSamples < 0 || maxSamples > layer.size) maxSamples = (int) layer.size;

		SampleReader reader = new SampleReader(getFile(), layer, this.header.byteOrder);
		long remaining = maxSamples;
		
		while(true) {
			Block next = reader.nextBlock(blockSize);
			remaining -= blockSize;
			// The block is handed over before the stop checks, so at least one block is always
			// delivered, even for an empty layer.
			consumer.accept(next);
			if(remaining <= 0) break;
			if(!reader.hasMore()) break;
		}
		return reader.count;
	}

	/**
	 * Declared after the static initializer, so textual initialization order guarantees the table
	 * is filled when this reads it.
	 */
	final static String NAMING_SEP = strings[27];

	/**
	 * Writes the page's row and column counts, then its translation. It writes the three transform
	 * rows in two formats, then the translation again, using table format strings for each line.
	 */
	private void writePageInfo(PrintWriter out, ImageLayer pg) {
		out.println(String.format(strings[53], pg.getRows()).replace("", ""));
		out.println(String.format(strings[33], pg.getColumns()).replace("", ""));
		out.println(String.format(strings[65], pg.translation.x, pg.translation.y, pg.translation.z).replace("", ""));
		out.println(String.format(strings[17], pg.transform.m00, pg.transform.m01, pg.transform.m02).replace("", ""));
		out.println(String.format(strings[17], pg.transform.m10, pg.transform.m11, pg.transform.m12).replace("", ""));
		out.println(String.format(strings[17], pg.transform.m20, pg.transform.m21, pg.transform.m22).replace("", ""));
		out.println(String.format(strings[51], pg.transform.m00, pg.transform.m01, pg.transform.m02).replace("", ""));
		out.println(String.format(strings[41], pg.transform.m10, pg.transform.m11, pg.transform.m12).replace("", ""));
		out.println(String.format(strings[41], pg.transform.m20, pg.transform.m21, pg.transform.m22).replace("", ""));
	    out.println(String.format(strings[35], pg.translation.x, pg.translation.y, pg.translation.z).replace("", ""));
	}

	public static PageDataFile openPath(Path path, boolean testSerialization)
	{
		return openFile(path.toFile(), testSerialization);
	}

	/**
	 * Rejects a null file, a missing file or the wrong extension with IllegalArgumentException. It
	 * returns null when the header or XML read throws IOException; other runtime exceptions
	 * propagate.
	 */
	public static PageDataFile openFile(File file, boolean testSerialization)
	{
		if(file == null)
			throw new IllegalArgumentException(strings[0]);
		if(!file.exists())
			throw new IllegalArgumentException(strings[46]);
		if(!file.toString().toLowerCase().endsWith(strings[47]))
			throw new IllegalArgumentException(strings[9]);

		Log.logger.info(strings[62]+file.getAbsolutePath());
		PageDataFile pageData;
		try {
			pageData = new PageDataFile(file);
			pageData.loadHeader();
			pageData.loadDocument(testSerialization);
		} catch (IOException e) {
			Log.logger.error(strings[30]);
			Log.logger.error(Log.stackTrace(e));
			return null;
		}
		return pageData;
	}
	/**
	 * Opens a fixed input path with the XML dump enabled, prints the first 50 samples of the first
	 * page, and benchmarks the readers. It then exports the first page if valid and otherwise
	 * renders every image entry; any failure prints a message and exits.
	 */
	public static void main(String[] args) {
		Path inputFile = Paths.get(strings[2]);

		final PageDataFile pagedata = openPath(inputFile, true);

		// show samples
		Sample[] samples = null;
		try {
			System.out.println(strings[20]);
			samples = pagedata.readSamples(pagedata.getFirstPage(), 50);
			for(Sample s : samples)
				System.out.println(s);
		} catch (IOException e) {
			Log.logger.error(strings[34]);
			Log.logger.error(Log.stackTrace(e));
			exitWithMessage(strings[42]);
		} catch (NullPointerException npe) {
			System.out.println(strings[63]); }

		// benchmarks
		try {
			// Each benchmark reads chunk samples 10 times; timings is reused by every benchmark
			// and overwritten each time.
			long start = 0; long chunk = 125376; final int reruns = 10;
			final long[] timings = new long[reruns];
			// A shared counter of samples whose value is zero. It is printed and reset to 0 after
			// each benchmark so each count stands alone.
			AtomicLong zeroCount = new AtomicLong();

			final ImageLayer streampage = pagedata.getFirstPage();
			if(streampage.hasColumn(strings[28])) {
				Consumer<Sample> listener = (Sample sample) -> {
					if(sample.value(strings[38]).doubleValue()==0) zeroCount.incrementAndGet(); };
				Consumer<Block> blockListener = new Consumer<Block>() {
					@Override
					public void accept(Block block) {
						for(int i=0;i<block.count;++i) {
							if(block.value(i, strings[38]).doubleValue()==0)
								zeroCount.incrementAndGet();
						} } };
				// Per-sample pass first, then block passes of 10, 100 and 1000 samples over the
				// same range, for comparison.
				for(int i=0;i<timings.length;++i) {
					long now = System.currentTimeMillis();
					pagedata.forEachSample(streampage, listener, chunk);
					timings[i] = System.currentTimeMillis()-now; }
				printStats(strings[59], reruns, chunk, timings);
				System.out.println(strings[39]+zeroCount.getAndSet(0));
				for(int i=0;i<timings.length;++i) {
					long now = System.currentTimeMillis();
					pagedata.forEachBlock(streampage, blockListener, 10, chunk);
					timings[i] = System.currentTimeMillis()-now; }
				printStats(strings[54], reruns, chunk, timings);
				System.out.println(strings[23]+zeroCount.getAndSet(0));
				for(int i=0;i<timings.length;++i) {
					long now = System.currentTimeMillis();
					pagedata.forEachBlock(streampage, blockListener, 100, chunk);
					timings[i] = System.currentTimeMillis()-now; }
				printStats(strings[4], reruns, chunk, timings);
				System.out.println(strings[23]+zeroCount.getAndSet(0));
				for(int i=0;i<timings.length;++i) {
					long now = System.currentTimeMillis();
					pagedata.forEachBlock(streampage, blockListener, 1000, chunk);
					timings[i] = System.currentTimeMillis()-now; }
				printStats(strings[14], reruns, chunk, timings);
				System.out.println(strings[23]+zeroCount.getAndSet(0));
				// Export timing is measured from here, after the benchmarks.
				start = System.currentTimeMillis();
			}
		
			// file export
			Path outputDir = Paths.get(strings[21]);
			ImageLayer outpage = pagedata.getFirstPage();
			if(outpage.isValid()) {
				String name = FilenameUtils.getBaseName(inputFile.toString());
				Path outputPath = outputDir.resolve(name+strings[49]);
				long count = 0; long blockSize = 1000;
				File file = outputPath.toFile();
				// A 4 MB output buffer keeps the one-line-per-sample text output from writing to
				// disk on every line.
				try (PrintWriter out = new PrintWriter(new BufferedOutputStream(new FileOutputStream(file), 4*1024*1024))) {
					int width = outpage.getRows();
					int height = outpage.getColumns();
					// Image rows are flipped, so a sample with row value 0 lands on the bottom
					// pixel row.
					final int ymax = outpage.getColumns()-1;
					final BufferedImage alphaImage = new BufferedImage(width, height, BufferedImage.TYPE_4BYTE_ABGR);
					final BufferedImage colorImage = new BufferedImage(width, height, BufferedImage.TYPE_4BYTE_ABGR);
				
					final String delim = " ";
					Consumer<Block> blockListener = new Consumer<Block>() {
						@Override
						public void accept(Block block) {
							final int cap =  50;
							StringBuilder sb = new StringBuilder(cap);
							for(int i=0;i<block.count;++i) {
								sb.setLength(0);
								appendDouble(block.value(i, streampage.xOn).doubleValue(), FORMAT_PRECISION, sb);
								sb.append(delim);
								appendDouble(block.value(i, streampage.yOn).doubleValue(), FORMAT_PRECISION, sb);
								sb.append(delim);
								appendDouble(block.value(i, streampage.zOn).doubleValue(), FORMAT_PRECISION, sb);
								sb.append(delim);
								// Fields are written space-separated: three coordinates and width
								// with 5 decimals, then four integer fields.
								double width = block.value(i, streampage.widthIndex).doubleValue();
								appendDouble(width, FORMAT_PRECISION, sb);
								sb.append(delim);
								int fH = block.value(i, streampage.heightIndex).intValue();
								sb.append(String.valueOf(fH));
								sb.append(delim);
								int fD = block.value(i, streampage.depthIndex).intValue();
								sb.append(String.valueOf(fD));
								sb.append(delim);
								int fO = block.value(i, streampage.opacityIndex).intValue();
								sb.append(String.valueOf(fO));
								sb.append(delim);
								int fT = block.value(i, streampage.blendIndex).intValue();
								int fL = block.value(i, streampage.filterIndex).intValue();
								// Packs the low byte of three integer fields into red, green and
								// blue at full opacity. For example, fH = 300 contributes 300 &
								// 0xFF = 44 to red.
								colorImage.setRGB(fL, ymax-fT, 0xFF000000 | ((fH&0xFF)<<16) | ((fD&0xFF)<<8) | ((fO&0xFF)<<0));
								// The width value is scaled to a gray level; for example, 0.5
								// gives (int) 127.5 = 127 in every channel of the alpha image.
								fO = (int) (width*255.0) & 0xFF;
								alphaImage.setRGB(fL, ymax-fT, 0xFF000000 | (fO<<16) | (fO<<8) | (fO<<0));
								
								out.println(sb.toString());
							}
						}
					};
					
					// Header lines come before the sample lines; the images are written only after
					// every block has been painted.
					pagedata.writePageInfo(out, outpage);
					// A limit of -1 exports the whole layer.
					count = pagedata.forEachBlock(streampage, blockListener, (int)blockSize, -1);
					ImageWriter.write(alphaImage, file.toPath().getParent().resolve(name+strings[58]).toFile(), ImageFormat.PNG);
					ImageWriter.write(colorImage, file.toPath().getParent().resolve(name+strings[50]).toFile(), ImageFormat.PNG);
				}
				printStats(strings[8], 1, count, new long[] { System.currentTimeMillis()-start });
				return;
			}

			Path inputDir = inputFile.getParent();
			// Each image entry is rendered and saved beside the input file as its prefix plus its
			// format's suffix, with render time reported.
			for (ImageEntry entry : pagedata.images) {
				File file = inputDir.resolve(entry.prefix+entry.format.suffix()).toFile();
				long now = System.currentTimeMillis();
				BufferedImage image = entry.render();
				long duration = System.currentTimeMillis()-now;
				
				ImageWriter.write(image, file, entry.format);
				System.out.format(strings[40], image.getWidth(), image.getHeight(), duration);
				System.out.println();
			}
		} catch(Exception ex) {
			Log.logger.error(strings[55]);
			Log.logger.error(Log.stackTrace(ex));
			exitWithMessage(strings[26]);
		}
	}

	public ImageLayer getFirstPage() {
		return this.firstPage;
	}

	/**
	 * Prints totals for count × reruns samples. With count 125376, reruns 10 and summed timings of
	 * 2000 ms, that is 1,253,760 samples, about 1595 ns per sample and 626,880 samples per second.
	 */
	private static void printStats(String name, int reruns, long count, long[] array) {
		System.out.format(strings[44], name, count*reruns, count, reruns);
		long sum = Arrays.stream(array).sum();
		System.out.format(strings[12], sum/1000.0);
		double avg = Arrays.stream(array).average().getAsDouble();
		System.out.format(strings[1], avg/1000.0);
		System.out.format(strings[24], sum*1E06/(count*reruns));
		System.out.format(strings[70], (long)(int)(count*reruns/(sum/1000.0))); }
	private static void exitWithMessage(String msg) {
		// Waits for one byte on standard input, so a console stays open, then exits with status 1.
		System.out.println(msg); try { System.in.read(); } catch (IOException e) { Log.logger.debug(Log.stackTrace(e)); } System.exit(1); }
	
	/**
	 * Builds a 3×3 matrix from a normalized quaternion, with x used as the scalar part and y, z, w
	 * as the vector part. So (1, 0, 0, 0) gives the identity.
	 */
	static Matrix quaternionToMatrix(float asx, float asy, float asz, float asw) // quaternion
	{
		Matrix newmat = new Matrix();

		Quaternion q = new Quaternion(asx, asy, asz, asw);
		// Normalizing first keeps the result a pure rotation whatever the input's length.
		q.normalize();

		float x = q.x;
		float y = q.y;
		float z = q.z;
		float w = q.w;

		newmat.m00 = x*x + y*y - z*z - w*w;
		newmat.m01 = 2.0f*y*z - 2.0f*x*w;
		newmat.m02 = 2.0f*x*z + 2.0f*y*w;

		newmat.m10 = 2.0f*x*w + 2.0f*y*z;
		newmat.m11 = x*x - y*y + z*z - w*w;
		newmat.m12 = 2.0f*z*w - 2.0f*x*y;

		newmat.m20 = 2.0f*y*w - 2.0f*x*z;
		newmat.m21 = 2.0f*x*y + 2.0f*z*w;
		newmat.m22 = x*x - y*y - z*z + w*w;

		return newmat;
	}

	private final static int FORMAT_PRECISION = 5;
	private final static int[] powersOfTen = {1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000, 1000000000};
	/**
	 * Precision must be 0 to 9, the range covered by powersOfTen.
	 */
	public static String formatDouble(double v, int precision) {
		StringBuilder b0 = new StringBuilder(21);
		appendDouble(v, precision, b0);
		return b0.toString();
	}
	/**
	 * Writes a sign, the integer part, a dot and the fraction rounded half up to precision digits,
	 * zero-padded. For -3.14159265 at precision 5, v2 = 314159 and the output is "-3.14159". For
	 * 1.007 at precision 3, v2 = 1007, the fraction is 7, and two zeros are padded to give
	 * "1.007".
	 */
	public static void appendDouble(double v, int precision, StringBuilder b0) {
		if(v < 0) {
			b0.append('-');
			v = -v;
		}
		int prec_factor = powersOfTen[precision];
		long v2 = (long)(v*prec_factor+0.5);
		b0.append(v2/prec_factor).append('.');
		v2 %= prec_factor;
		// Pads until v2 has precision digits; a fraction of 0 also gets zeros, for example
		// "2.00000".
		for(int i=precision-1;i>0 && v2 < powersOfTen[i];--i)
			b0.append('0');
		b0.append(v2);
	}
	
	/**
	 * Returns the number of bits needed for max − min by halving the search width step by step.
	 * For example, a range of 5 (binary 101) returns 3, a range of 8 returns 4, and a range of 0
	 * returns 0.
	 */
	static int highestBit(long min, long max) {
		long z = max-min;
		int indx = 0;
	    if((z&0xFFFFFFFF00000000L)!=0) { indx+=32; z >>= 32; }
	    if((z&0x00000000FFFF0000L)!=0) { indx+=16; z >>= 16; }
	    if((z&0x000000000000FF00L)!=0) { indx+=8; z >>= 8; }
	    if((z&0x00000000000000F0L)!=0) { indx+=4; z >>= 4; }
	    if((z&0x000000000000000CL)!=0) { indx+=2; z >>= 2; }
	    if((z&0x0000000000000002L)!=0) { indx+=1; z >>= 1; }
	    // The last step counts the lowest remaining bit, which is what makes the result a bit
	    // count rather than a bit index.
	    if((z&0x0000000000000001L)!=0) { indx+=1; }
	    return indx;
	}
	
	/**
	 * Never returns null; a file without bounds yields a new empty box on each call.
	 */
	public Box2 getBounds() {
		if(bounds != null) return bounds;
		return new Box2();
	}
	
}
