package unnamed;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import geom.Matrix4;
import geom.RotationProvider;
import geom.Vector32;

import org.jogamp.vecmath.Tuple3f;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ReportExporter {

	private static final Locale locale;

	private static final int defaultDecimals = 5;

	public static final Messages lengthFormat;
	public static final Messages areaFormat;
	public static final Messages volumeFormat;
	public static final Messages angleFormat;
	public static final Messages timeFormat;
	public static final Messages speedFormat;
	public static final Messages densityFormat;
	public static final Messages massFormat;
	public static final Messages forceFormat;
	public static final Messages pressureFormat;
	public static final Messages energyFormat;
	public static final Messages powerFormat;
	public static final Messages temperatureFormat;
	public static final Messages frequencyFormat;
	public static final Messages rateFormat;
	public static final Messages ratioFormat;
	public static final Messages countFormat;

	public static final String sectionTitle;
	public static final String colonLabel;
	public static final String itemLabel;
	public static final String unitLabel;
	public static final String valueLabel;
	public static final String blank = "";
	public static final String blankText = "";
	public static final String blankSuffix = "";
	public static final String newlineText = "\n";
	public static final String exportTag;
	public static final String newline;
	public static final String tabSeparator = "\t";
	public static final String emptyText;

	public static final FileExtension lengthFile;
	public static final FileExtension outputDir;
	public static final FileExtension groupsFile;
	public static final FileExtension shapesFile;
	public static final FileExtension sectionFile;
	public static final FileExtension sizeFile;
	public static final FileExtension widthFile;
	public static final FileExtension heightFile;
	public static final FileExtension depthFile;
	public static final FileExtension pointFile;
	public static final FileExtension lineFile;
	public static final FileExtension regionFile;
	public static final FileExtension solidFile;
	public static final FileExtension vertexFile;
	public static final FileExtension edgeFile;
	public static final FileExtension faceFile;
	public static final FileExtension loadFile;
	public static final FileExtension supportFile;
	public static final FileExtension nodeFile;
	public static final FileExtension memberFile;
	public static final FileExtension jointFile;
	public static final FileExtension plateFile;
	public static final FileExtension beamFile;
	public static final FileExtension columnFile;
	public static final FileExtension braceFile;
	public static final FileExtension slabFile;

	public static final ImportState[] defaultKinds;

	private static final String[] strings;

	private ReportExporter() {
		// no instances
	}

	public static boolean isSpecialKind(ImportState kind) {
		return ExportType.MSZ.equals(kind) || ExportType.VSZ.equals(kind);
	}

	public static boolean isSpecialKind(FileEntry filter) {
		return ExportType.MSZ.matches(filter) || ExportType.VSZ.matches(filter);
	}

	/** @return whether the kind of model file is the program's own survey model file, in the scene's axes already */
	public static boolean matches(ImportedFile type) {
		return type == FileType.MSZ;
	}

	public static boolean writeReport(File file, Constraint scene, RotationProvider angle) {
		List<Color> colors = new ArrayList<>(64);
		colors.add(null);
		return writeColorReport(file, scene, (ArrayList<Color>) colors, angle);
	}

	public static boolean writeBasicReport(File file, Constraint scene, RotationProvider angle) {
		return writeFullReport(file, scene, angle, false, false);
	}

	public static boolean writeUnsupported(File file, Constraint scene, RotationProvider angle) {
		return false;
	}

	public static boolean exportXml(File file, Constraint scene, RotationProvider angle) {
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document doc = builder.newDocument();
			Element root = doc.createElement(strings[99]);
			doc.appendChild(root);
			if (scene instanceof Item) {
				((Item) scene).forEachItem((Item it) -> root.appendChild(doc.createElement(it.getTitle())));
			}
			List<ActiveComponent> components = Item.collect(scene);
			for (ActiveComponent target : components) {
				Element elem = doc.createElement(target.getGroupName());
				root.appendChild(elem);
			}
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(strings[66], strings[0]);
			transformer.setOutputProperty(strings[93], ReportExporter.blank);
			transformer.transform(new DOMSource(doc), new StreamResult(file));
			return true;
		} catch (ParserConfigurationException | TransformerException e) {
			Log.logger.debug(Log.stackTrace(e));
			return false;
		}
	}

	private static Charset defaultCharset() {
		return Charset.forName(strings[54]);
	}

	public static BufferedWriter newWriter(Path path) throws IOException {
		return new BufferedWriter(new FileWriter(resolveFile(path), defaultCharset()));
	}

	private static File resolveFile(Path path) {
		return outputDir.withExtension(path, true).toFile();
	}

	public static BufferedReader newReader(Path path) throws IOException {
		return new BufferedReader(new FileReader(resolveFile(path), defaultCharset()));
	}

	public static List<String> readLines(Path path) throws IOException {
		return Files.readAllLines(path, defaultCharset());
	}

	public static boolean writeGroupsChecked(Path path, Map<String, List<ActiveComponent>> group) {
		for (Map.Entry<String, List<ActiveComponent>> entry : group.entrySet()) {
			String groupName = entry.getKey();
			List<ActiveComponent> comps = entry.getValue();
			Log.logger.info(strings[63], groupName);
			if (!GroupWriter.writeGroup(path, groupName, comps, NullReporter.INSTANCE)) {
				Log.logger.error(strings[102], groupName);
				return false;
			}
		}
		return true;
	}

	public static void putFormatted(Extension key, Object value, Map<Extension, String> out) {
		out.put(key, formatValue(value, locale, defaultDecimals));
	}

	public static String formatValue(Object value, Locale locale, int dec) {
		if (value == null) {
			return null;
		} else {
			String text;
			if (value instanceof Quantity) {
				text = formatQuantity((Quantity) value, locale, dec);
			} else if (value instanceof Color) {
				text = DateFormatter.toHex((Color) value);
			} else if (value instanceof Number) {
				Number n = (Number) value;
				text = DateFormatter.isPlain(n) ? n.toString() : ValueType.format(n, dec, 1, locale);
			} else if (value instanceof FileOpener) {
				text = value.toString();
			} else {
				if (value instanceof String) {
					return (String) value;
				}
				if (!(value instanceof Boolean) && !(value instanceof Path) && !value.getClass().isEnum()) {
					Log.logger.error(strings[88], value);
					text = value.toString();
				} else {
					return value.toString();
				}
			}
			return CollectionUtil.normalize(text);
		}
	}

	private static String formatQuantity(Quantity<?> q, Locale locale, int dec) {
		MeasureKind k = q.getKind();
		switch (k) {
		case LENGTH:
			return q.convertTo(LengthUnit.METRE).format(dec, locale);
		case SURFACE:
			return q.convertTo(AreaUnit.METRE2).format(dec, locale);
		case VOLUME:
			return q.convertTo(VolumeUnit.METRE3).format(dec, locale);
		case ANGLE:
			return q.convertTo(AngleUnit.RADIAN).format(dec, locale);
		case TIME:
			return q.convertTo(Unit.SECONDS).format(dec, locale);
		default:
			return q.format(dec, locale);
		}
	}

	public static Map<String, List<ActiveComponent>> groupByName(Constraint scene) {
		return groupByName(Item.collect(scene));
	}

	public static Map<String, List<ActiveComponent>> groupByName(List<ActiveComponent> comps) {
		Map<String, List<ActiveComponent>> out = new HashMap<>();
		if (comps != null) {
			for (ActiveComponent comp : comps) {
				String key = comp.getGroupName();
				List<ActiveComponent> bucket = out.get(key);
				if (bucket == null) {
					bucket = new ArrayList<>();
					out.put(key, bucket);
				}
				bucket.add(comp);
			}
		}
		return out;
	}

	public static boolean writeColorReport(File file, Constraint scene, ArrayList<Color> color, RotationProvider angle) {
		List<String> lines = new ArrayList<>();
		Workspace3 workspace = Workspace3.current();
		lines.add(strings[80] + workspace.getName() + strings[2] + workspace.getPath() + blank);
		lines.add(blank);
		String date = new SimpleDateFormat(strings[72]).format(new Date());
		lines.add(date);
		lines.add(strings[31]);
		lines.add(strings[17]);
		lines.add(strings[28]);
		lines.add(strings[111]);
		lines.add(strings[9]);
		lines.add(blank + scene.getTitle());
		scene.addLines(lines, 0, scene, color, angle);
		lines.add(strings[96]);
		lines.add(strings[64]);
		lines.add(blank);
		String content = String.join(newlineText, lines);
		try {
			try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
				writer.write(content);
			}
			return true;
		} catch (IOException e) {
			Log.logger.error(strings[55] + Log.stackTrace(e));
			return false;
		}
	}

	public static void saveFullReport(File file, Constraint scene, RotationProvider angle, boolean visible) {
		writeFullReport(file, scene, angle, visible, true);
	}

	public static boolean writeFullReport(File file, Constraint scene, RotationProvider angle, boolean visible, boolean edgesOnly) {
		SimpleDateFormat sdf = new SimpleDateFormat(strings[42]);
		List<String> lines = new ArrayList<>();
		String fileName = PathResolver.defaultName();
		PathResolver resolver = PathResolver.current();
		if (resolver != null) {
			fileName = resolver.getName() + blankText + resolver.getSuffix();
		}
		lines.add(strings[107]);
		lines.add(strings[77] + Workspace3.current().getName());
		lines.add(strings[117]);
		lines.add(strings[22]);
		lines.add(strings[97] + sdf.format(new Date()));
		lines.add(strings[16] + fileName);
		lines.add(strings[89]);
		if (!edgesOnly) {
			lines.add(strings[71]);
		}
		scene.appendLines(lines, 0, scene, angle, strings[113], visible, edgesOnly);
		if (edgesOnly) {
			lines.add(strings[78]);
		}
		String content = String.join(newlineText, lines);
		boolean fileSaved = false;
		try {
			try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
				writer.write(content);
				fileSaved = true;
			}
		} catch (IOException e) {
			Log.logger.error(strings[24] + Log.stackTrace(e));
		}
		boolean centerFileSaved = true;
		Item owner = null;
		List<Branch> branches = new ArrayList<>();
		if (scene instanceof Branch) {
			owner = ((Branch) scene).getOwner();
			branches.add((Branch) scene);
		} else if (scene instanceof Item) {
			((Item) scene).forEachBranch(component -> {
				if (component instanceof Branch) {
					branches.add((Branch) component);
				}

			});
			owner = (Item) scene;
		}
		if (!CollectionUtil.isEmpty(branches) && (owner != null)) {
			List<String> centerLines = new ArrayList<>();
			boolean hasCenterLines = false;
			centerLines.add(strings[87]);
			centerLines.add(strings[90] + Workspace3.current().getName());
			centerLines.add(strings[19]);
			centerLines.add(strings[56]);
			centerLines.add(strings[50] + sdf.format(new Date()));
			centerLines.add(strings[6] + fileName);
			centerLines.add(strings[23]);
			for (Branch branch : branches) {
				if (!branch.isVisible()) {
					continue;
				}
				List<?> points = branch.getPoints(false);
				if (CollectionUtil.isEmpty(points) || points.size() < 2) {
					continue;
				}
				hasCenterLines = true;
				String ownerId = branch.getOwner().getIdentifier().lookup(owner.getIdentifier());
				String title = branch.getTitle().replaceAll(" ", blank);
				String header = strings[81] + blankText + title + tabSeparator + strings[108] + blankSuffix + ownerId + blankSuffix;
				String note = cleanText(branch.getNote());
				if (!CollectionUtil.isBlank(note)) {
					String escaped = note.replace(blankText, blank);
					header += tabSeparator + strings[15] + blankSuffix + escaped + blankSuffix;
				}
				centerLines.add(header);
				int count = points.size();
				if (!branch.isClosed()) {
					--count;
				}
				for (int i = 0; i < count; ++i) {
					Vector32 p1 = new Vector32((Tuple3f) points.get(i));
					Vector32 p2 = new Vector32((Tuple3f) points.get((i + 1) % points.size()));
					centerLines.add(strings[33] + tabSeparator + strings[114] + formatPoint(p1, branch.getProject(), angle, null) + tabSeparator + strings[10] + formatPoint(p2, branch.getProject(), angle, null) + tabSeparator + strings[70] + blankSuffix + formatScaled(2.0F * branch.getLength(false), angle) + blankSuffix);
				}
			}
			if (hasCenterLines) {
				String type = AppPaths.baseName(file.getAbsolutePath());
				File centerFile = new File(type + strings[20]);
				String centerContent = String.join(newlineText, centerLines);
				try (BufferedWriter centerWriter = new BufferedWriter(new FileWriter(centerFile))) {
					centerWriter.write(centerContent);
				} catch (IOException e) {
					Log.logger.error(strings[103] + Log.stackTrace(e));
					centerFileSaved = false;
				}
			}
		}
		return fileSaved && centerFileSaved;
	}

	public static String buildLabel(String name, int index, Constraint scene, boolean text) {
		String s = !CollectionUtil.isBlank(name) ? name : ActiveComponent.defaultName(index);
		s = blank + CollectionUtil.trim(s);
		if (text && scene instanceof Item) {
			s = ((Item) scene).prefixFor(scene, text) + s;
		}
		return s.replaceAll(" ", blank);
	}

	public static String cleanText(String text) {
		return (text != null) ? CollectionUtil.trim(text.replace(newlineText, blank)) : "";
	}

	public static String formatPoint(Vector32 point, ProjectInfo project, RotationProvider angle, String text) {
		Vector32 p = Coordinates.transform(new Vector32(point), angle);
		p = project.toWorld(p, true);
		float x = (float) p.x * 1000.0F;
		float y = (float) p.y * 1000.0F;
		float z = (float) p.z * 1000.0F;
		String result = strings[14] + String.format(Locale.US, strings[47], x) + strings[26] + strings[12] + String.format(Locale.US, strings[47], y) + strings[61] + strings[65] + String.format(Locale.US, strings[47], z) + strings[112] + (CollectionUtil.isBlank(text) ? blank : (strings[39] + text));
		return result;
	}

	public static String formatVector(Matrix4 point, RotationProvider angle, ProjectInfo item) {
		RotationProvider a = Angles.combineAll(new Object[]{angle, point});
		RotationProvider rot = Angles.combine(new RotationProvider[]{item.getTransform(false), a});
		return Coordinates.format(new Matrix4(rot), true, false);
	}

	public static String formatNumber(double value) {
		double n = GeometryUtil.roundTo(value);
		return String.format(Locale.US, strings[47], n) + strings[51];
	}

	public static String formatScaled(double n, RotationProvider transform) {
		double scale = (transform != null) ? transform.getScale() : 1.0;
		n *= scale;
		n *= 1000.0;
		return String.format(Locale.US, strings[57], n) + strings[92];
	}

	public static String unitSuffix(String unitWord) {
		String s;
		String upper = unitWord.toUpperCase();
		if (upper.equals(strings[49])) {
			s = strings[113];
		} else if (upper.equals(strings[32])) {
			s = strings[30];
		} else {
			s = strings[18];
		}
		return s;
	}

	public static boolean writeGroupFiles(Path folder, Map<String, List<ActiveComponent>> target) {
		for (Map.Entry<String, List<ActiveComponent>> entry : target.entrySet()) {
			if (!writeGroupFile(folder, entry.getKey(), entry.getValue())) {
				return false;
			}
		}
		return true;
	}

	public static boolean writeTextGroupFiles(Path folder, Map<String, List<ActiveComponent>> groups) {
		for (Map.Entry<String, List<ActiveComponent>> entry : groups.entrySet()) {
			if (!writeTextGroupFile(folder, entry.getKey(), entry.getValue())) {
				return false;
			}
		}
		return true;
	}

	public static boolean archiveFolder(File folder, Path dest) {
		Path backup = folder.toPath().resolve(strings[118]);
		if (!CollectionUtil.isEmpty(dest) && dest.toFile().exists()) {
			if (!AppPaths.ensureDirectory(backup, true)) {
				return false;
			} else {
				int result = InputReader.execute(dest.toString(), folder.toString(), backup.toString());
				return result == 0;
			}
		} else {
			Log.logger.error(strings[46] + dest);
			return false;
		}
	}

	public static boolean writeGroupFile(Path folder, String group, List<ActiveComponent> comps) {
		if (comps.isEmpty()) {
			return true;
		} else {
			ActiveComponent first = comps.get(0);
			if (!first.isExportable()) {
				return true;
			} else {
				File file = folder.resolve(lengthFile.fileName(group, true)).toFile();
				try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
					String prefix = HeaderWriter.INSTANCE.prefix();
					writer.write(prefix + strings[36] + TimeUtils.formatNowDefault() + "\n");
					writer.write(HeaderWriter.INSTANCE.prefix() + CollectionUtil.join("\t", first.getHeader()) + strings[1]);
					for (ActiveComponent comp : comps) {
						comp.writeCsv(writer);
					}
					return true;
				} catch (IOException e) {
					Log.logger.error(strings[74] + Log.stackTrace(e));
					return false;
				}
			}
		}
	}

	public static boolean writeTextGroupFile(Path folder, String group, List<ActiveComponent> comps) {
		if (comps.isEmpty()) {
			return true;
		} else {
			ActiveComponent first = comps.get(0);
			if (!first.isTextExportable()) {
				return true;
			} else {
				File file = folder.resolve(groupsFile.fileName(group, true)).toFile();
				try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
					String prefix = TextHeaderWriter.INSTANCE.prefix();
					writer.write(prefix + TextHeaderWriter.INSTANCE.format(strings[94], TimeUtils.formatNowDefault()) + "\n");
					writer.write("\n");
					for (ActiveComponent comp : comps) {
						comp.writeText(writer);
					}
					return true;
				} catch (IOException e) {
					Log.logger.error(strings[41] + Log.stackTrace(e));
					return false;
				}
			}
		}
	}

	public static boolean writeDataFile(File file, Constraint scene, RotationProvider angle) {
		try (DataWriter writer = new DataWriter(file)) {
			List<ActiveComponent> components = Item.collect(scene);
			if (components != null) {
				for (ActiveComponent comp : components) {
					comp.writeData(writer, angle);
				}
			}
			return true;
		} catch (IOException e) {
			Log.logger.debug(Log.stackTrace(e));
			return false;
		}
	}

	static {
		String[] decoded = new String[120];
		int count = 0;
		// two encoded blocks, each a chain of segments where the char after a segment gives the next segment's length
		String[] blocks = { "", "" };
		int[] keys = { 17, 49 };
		char[] firstLengths = { '\u0003', '\u0005' };
		for (int block = 0; block < blocks.length; block++) {
			String data = blocks[block];
			int key = keys[block];
			int segmentLength = firstLengths[block];
			int pos = -1;
			while (true) {
				pos++;
				char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
				int index = 0;
				do {
					int mask;
					switch (index % 7) {
						case 0:
							mask = 97;
							break;
						case 1:
							mask = 51;
							break;
						case 2:
							mask = 93;
							break;
						case 3:
							mask = 47;
							break;
						case 4:
							mask = 82;
							break;
						case 5:
							mask = 51;
							break;
						default:
							mask = 124;
							break;
					}
					chars[index] = (char) (chars[index] ^ (key ^ mask));
					index++;
				} while (index < chars.length);
				decoded[count++] = new String(chars).intern();
				pos += segmentLength;
				if (pos >= data.length()) {
					break;
				}
				segmentLength = data.charAt(pos);
			}
		}
		strings = decoded;
		exportTag = strings[115];
		itemLabel = strings[75];
		colonLabel = strings[59];
		emptyText = strings[109];
		unitLabel = strings[85];
		valueLabel = strings[106];
		sectionTitle = strings[53];
		locale = Locale.FRENCH;
		lengthFormat = new Messages(strings[43]);
		areaFormat = new Messages(strings[100]);
		volumeFormat = new Messages(strings[21]);
		angleFormat = new Messages(strings[34]);
		timeFormat = new Messages(strings[91]);
		speedFormat = new Messages(strings[27]);
		densityFormat = new Messages(strings[84]);
		massFormat = new Messages(strings[116]);
		forceFormat = new Messages(strings[52]);
		pressureFormat = new Messages(strings[110]);
		energyFormat = new Messages(strings[83]);
		powerFormat = new Messages(strings[29]);
		temperatureFormat = new Messages(strings[37]);
		frequencyFormat = new Messages(strings[45]);
		rateFormat = new Messages(strings[79]);
		ratioFormat = new Messages(strings[38]);
		countFormat = new Messages(strings[105]);
		newline = System.lineSeparator();
		lengthFile = new FileExtension(strings[11]);
		outputDir = new FileExtension(strings[35]);
		groupsFile = new FileExtension(strings[44]);
		shapesFile = new FileExtension(strings[67]);
		sectionFile = new FileExtension(strings[13]);
		sizeFile = new FileExtension(strings[82]);
		widthFile = new FileExtension(strings[76]);
		heightFile = new FileExtension(strings[5]);
		depthFile = new FileExtension(strings[3]);
		pointFile = new FileExtension(strings[69]);
		lineFile = new FileExtension(strings[101]);
		regionFile = new FileExtension(strings[119]);
		solidFile = new FileExtension(strings[104]);
		vertexFile = new FileExtension(strings[68]);
		edgeFile = new FileExtension(strings[73]);
		faceFile = new FileExtension(strings[60]);
		loadFile = new FileExtension(strings[25]);
		supportFile = new FileExtension(strings[7]);
		nodeFile = new FileExtension(strings[48]);
		memberFile = new FileExtension(strings[95]);
		jointFile = new FileExtension(strings[4]);
		plateFile = new FileExtension(strings[86]);
		beamFile = new FileExtension(strings[62]);
		columnFile = new FileExtension(strings[98]);
		braceFile = new FileExtension(strings[58]);
		slabFile = new FileExtension(strings[40]);
		defaultKinds = new ImportState[]{ImportState.DEFAULT};
	}
}
