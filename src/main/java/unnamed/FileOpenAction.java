package unnamed;

import annotation.Marked;
import annotation.Tracked;

import geom.Point3;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URI;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.JFrame;

@SuppressWarnings("serial") public class FileOpenAction extends FileChooserDialog {

	private static final long serialVersionUID = 7594394434573422671L;

	protected FileOpenAction(JFrame parent,Workspace3 workspace) {
		super(parent,workspace);
		
	}

	public static boolean run(JFrame parent,@Tracked Workspace3 workspace) {
		FileOpenAction dialog = new FileOpenAction(parent,workspace);
		return dialog.showDialog();
	}

	@Override
	public List<ExtensionFilter> getFilters() {
		List<ExtensionFilter> result = new ArrayList<ExtensionFilter>();
		result.add(new ExtensionFilter(strings[3], strings[5]));
		result.add(new ExtensionFilter(strings[4], strings[10]));
		return result;

	}

	@Override
	public DialogRequest getDialogOptions() {
		return DialogRequest.OPEN_MULTIPLE;
	}

	@Override
	public File getDefaultFile() {
		return selectedFile;
	}

	@Override
	protected boolean isAcceptable(java.io.File file) {
		selectedFile = file;
		return true;
	}
	
	@Override
	public ExtensionFilter getSelectedFilter() {
		return selectedFilter;
	}
	
	@Override
	protected boolean isFilterAccepted(ExtensionFilter filter) {
		selectedFilter = filter;
		return true;
	}

	private String pendingText = "";
	
	@Override
	public boolean showDialog() {
		if (!super.showDialog()) return false;
		return processFiles();
	}
	
	public boolean processFiles() {
		DataSource io = AppContext3.getDataSource();
		List<ExtraOptions> records = new ArrayList<ExtraOptions>();
		for (java.io.File file : getFiles()) {
			try (Scanner scanner = new Scanner(file);){
				while (scanner.hasNextLine()) {
					parseLine(io, file, records, scanner);
				}
			} catch (FileNotFoundException | ParseException e1) {
				Log.logger.error(strings[2], Log.describe(e1));
			}
		}
		finishImport(io,records);
		return true;
	}

	private void parseLine(DataSource db, java.io.File file, List<ExtraOptions> records, Scanner scanner) throws ParseException {
		try  {
			ExtraOptions record = parseRecord(file, db, scanner.nextLine());
			if (record == null) return;
			records.add(record);
		} catch (ParseException e) {
			throw e;
		} catch (Exception e) {
			Log.logger.error(strings[1], Log.describe(e));
		}
	}

	private void finishImport(DataSource io,List<ExtraOptions> records) {
		Item currentItem = io.getWorkspace().getCurrentItem();
		Layer2 layer = currentItem.getLayer();
		for (ExtraOptions rec : records) {
			String path = (String) rec.getAttribute(strings[9]);
			String[] pathComponents = CollectionUtil.isEmpty(path) ? new String[0] : path.split("");
			Layer2 destLayer = layer.resolvePath(pathComponents,true,true,true,true);
			rec.removeAttribute(strings[9],false);
			rec.moveTo(destLayer.getId(),(String)null);
		}
		layer.getListeners().fire(ChangeKind.STRUCTURE_MODIFIED, layer, false, null);
	}
	
	private ExtraOptions parseRecord(java.io.File file, DataSource db, String line) throws ParseException {
		String[] lineRecord = line.split("");
		if (lineRecord.length < 4) {
			Log.logger.error(strings[0x0B], file.getAbsolutePath());
			Log.logger.error(strings[0x00], line);
			return null;
		}
		String name = "";
		String category = "";
		StringBuilder comment = new StringBuilder();
		String subcategory = "";
		String id = "";
		String value = "";
		double x = 0.0, y = 0.0, z = 0.0;
		if (lineRecord.length == 21) {
			if (lineRecord[0].equals(strings[0x07])) return null;
			// 21-column layout
			name		= lineRecord[0].trim();
			lineRecord[1].trim();
			comment.append(lineRecord[15].trim());
			id			=	lineRecord[16].trim();
			x = parseNumber(lineRecord[17].trim());
			y = parseNumber(lineRecord[18].trim());
			z = parseNumber(lineRecord[19].trim());
			value		= lineRecord[20];
		} else if (lineRecord.length < 5) {
			// do nothing
		} else {
			// short layout: name, subcategory, x, y, z, then optional value, id and comment
			String rawName = lineRecord[0].trim();
			String[] nameSlashes = rawName.split("");
			name = nameSlashes[nameSlashes.length-1];
			subcategory	= lineRecord[1].trim();
			if (lineRecord.length > 5) {
				value		= lineRecord[5].trim();
				if (lineRecord.length > 6) {
					id		= lineRecord[6].trim();
					if (lineRecord.length >= 7) {
						for (int i=7; i<lineRecord.length; i++) {
							comment.append(" ").append(lineRecord[i].trim());
						}
					}
				}
			}
			x = parseNumber(lineRecord[2].trim());
			y = parseNumber(lineRecord[3].trim());
			z = parseNumber(lineRecord[4].trim());
		}
		
		Point3 xyz = db.createPoint(x,y,z,true);
		ExtraOptions record = new ExtraOptions(owner,db);
		Date date = new Date();
		record.setCreated(date);
		record.setModified(date);
		record.setName(name, false);
		record.setLocation(xyz, null, false);
		record.setComment(comment.toString(), false, false);
		record.setLink(new FileOpener(id,URI.class), false);
		record.setValue(value, false,true);
		record.setAttribute(strings[0x06],subcategory,false);
		return record;
	}

	private double parseNumber(String string) throws ParseException {
		try {
			return numberFormat.parse(string.replace("","")).doubleValue();
		} catch (ParseException e) {
			Log.logger.error(strings[0x08], string);
			return 0.0;
		}
	}

	public static final NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);

	/**
	 * Record the last file that this dialog accepted.
	 */
	@Marked  public static File selectedFile;
	@Marked private static ExtensionFilter selectedFilter;
	private static final String[] strings;

	static {
		String[] s = new String[12];
		int count = decode(s, 0, "", '!', 72);
		decode(s, count, "", '\u0005', 84);
		strings = s;
		FileOpenAction.selectedFile = null;
		FileOpenAction.selectedFilter = null;
	}

	// Decodes the length-prefixed chunks of a blob into the table; returns the next free slot.
	private static int decode(String[] table, int count, String blob, int firstLength, int key) {
		int pos = 0;
		int length = firstLength;
		while (true) {
			char[] chars = blob.substring(pos, pos + length).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
				case 0:
					mask = 98;
					break;
				case 1:
					mask = 69;
					break;
				case 2:
					mask = 3;
					break;
				case 3:
					mask = 126;
					break;
				case 4:
					mask = 67;
					break;
				case 5:
					mask = 105;
					break;
				default:
					mask = 17;
					break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			} while (i < chars.length);
			table[count++] = new String(chars).intern();
			pos += length;
			if (pos >= blob.length()) {
				return count;
			}
			length = blob.charAt(pos);
			pos++;
		}
	}

}
