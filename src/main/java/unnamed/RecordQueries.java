package unnamed;

import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class RecordQueries {

	private static final String[] STRINGS;

	private static String[] columns;

	static {
		// Decode the packed string table
		String[] table = new String[53];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char partLength = '\u0002';
		int index = -1;
		int key = 87;
		boolean lastPart = false;
		while (true) {
			index++;
			char[] chars = packed.substring(index, index + partLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
				case 0:
					mask = 53;
					break;
				case 1:
					mask = 17;
					break;
				case 2:
					mask = 117;
					break;
				case 3:
					mask = 33;
					break;
				case 4:
					mask = 113;
					break;
				case 5:
					mask = 69;
					break;
				default:
					mask = 33;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			table[count++] = new String(chars).intern();
			if ((index += partLength) < packedLength) {
				partLength = packed.charAt(index);
				continue;
			}
			if (lastPart)
				break;
			lastPart = true;
			packed = "";
			packedLength = packed.length();
			partLength = '\b';
			index = -1;
			key = 121;
		}
		STRINGS = table;
		columns = new String[] { STRINGS[0], STRINGS[21], STRINGS[12], STRINGS[14], STRINGS[40], STRINGS[14],
				STRINGS[42], STRINGS[13], STRINGS[52], STRINGS[24], STRINGS[4], STRINGS[29], STRINGS[19],
				STRINGS[11], STRINGS[5], STRINGS[45], STRINGS[41], STRINGS[47], STRINGS[34], STRINGS[48],
				STRINGS[9], STRINGS[8], STRINGS[28], STRINGS[22], STRINGS[15], STRINGS[47] };
	}

	public static boolean writeDefaults(ConnectionManager mgr, String tbl) {
		DbHelper.prepareTable(mgr, tbl, STRINGS[23], STRINGS[1], columns, new String[] { STRINGS[0] });
		DbHelper.createIndex(mgr, tbl, STRINGS[23], STRINGS[1], columns, STRINGS[32]);
		DbHelper.createIndex(mgr, tbl, STRINGS[23], STRINGS[1], columns, STRINGS[6]);
		DbHelper.createIndex(mgr, tbl, STRINGS[23], STRINGS[1], columns, STRINGS[36]);
		DbHelper.createIndex(mgr, tbl, STRINGS[23], STRINGS[1], columns, STRINGS[46]);
		DbHelper.createIndex(mgr, tbl, STRINGS[23], STRINGS[1], columns, STRINGS[2]);
		DbHelper.createIndex(mgr, tbl, STRINGS[23], STRINGS[1], columns, STRINGS[51]);
		DbHelper.createIndex(mgr, tbl, STRINGS[23], STRINGS[1], columns, STRINGS[43]);
		return DbHelper.createIndex(mgr, tbl, STRINGS[23], STRINGS[1], columns, STRINGS[26]);
	}

	public static void resetTable(ConnectionManager mgr, String tbl) {
		DbHelper.deleteFromTable(mgr, tbl, STRINGS[10], STRINGS[39], columns, STRINGS[38]);
	}

	public static boolean insertRecord(ConnectionManager mgr, String tbl, PropertyMap keyValues) {
		return DbHelper.saveRecord(mgr, tbl, STRINGS[1], columns, keyValues);
	}

	public static boolean insertItem(ConnectionManager mgr, String tbl, Item p) {
		boolean ok = p != null;
		if (!ok)
			return false;
		ok = DbHelper.saveRecord(mgr, tbl, STRINGS[1], columns, p.toProperties());
		return ok;
	}

	public static int deleteById(ConnectionManager mgr, String tbl, int pid, ItemPersistence pm) {
		return deleteByIds(mgr, tbl, CollectionUtil.toList(new Integer[] { pid }), pm);
	}

	public static int deleteByIds(ConnectionManager mgr, String tbl, List<Integer> ids, ItemPersistence pm) {
		
		int activePageId = -1;
		// Remember the active page so it can be cleared if it is deleted
		if (pm.getItem(false) != null)
			activePageId = (int) pm.getItem(false).getId();
		
		// Build the delete query
		boolean first = true;
		String queryStr = STRINGS[35];
		int id;
		for (Integer i : ids) {
			if (!first)
				queryStr += "";
			id = i;
			queryStr += String.valueOf(id);
			first = false;
			
			// Clear the active page if it is among the deleted ones
			if (id == activePageId) {
				pm.setItem(null);
			}
		}
		queryStr += "";
		int result = 0;
		try {
			Statement stmt = mgr.getStatement(tbl, STRINGS[7]);
			result = stmt.executeUpdate(queryStr);
		} catch (Exception e) {
			Log.logger.fatal(STRINGS[49] + e.getMessage() + STRINGS[30] + queryStr);
		}
		Log.logger.debug(STRINGS[16] + ids.size() + STRINGS[27]);
		return result;
	}

	public static boolean updateRecord(ConnectionManager mgr, String tbl, PropertyMap keyValues) {
		return DbHelper.saveRecord(mgr, tbl, STRINGS[1], columns, keyValues);
	}

	public static boolean updateItem(ConnectionManager mgr, String tbl, Item item) {
		boolean ok = item != null;
		if (!ok)
			return false;
		assert item.getId() != 1;
		boolean updateNotInsert = item.getId() != 1;
		assert false || updateNotInsert;
		ok = updateRecord(mgr, tbl, item.toProperties());
		return ok;
	}

	public static ResultSet queryRows(ConnectionManager mgr, String tbl, int id, boolean includePage) {
		return DbHelper.queryRows(mgr, tbl, STRINGS[23], STRINGS[1], columns, STRINGS[50], id, ValueType2.INT,
				includePage, STRINGS[0]);
	}

	public static List<PropertyMap> findRecords(ConnectionManager mgr, String tbl, int pageId) {
		List<PropertyMap> map = null;

		Item activeItem = Workspace3.getCurrentItem();
		
		ResultSet rs = null;
		boolean includePage = true;
		rs = queryRows(mgr, tbl, pageId, includePage);
		if (rs != null) {
			map = new ArrayList<PropertyMap>();
			try {
				while (rs.next()) {
					PropertyMap properties = mapRow(rs);
	
					Item item = Item.fromProperties(properties);
	
					if (item.isActive()) {
						activeItem = item;
					}
	
					PropertyMap res = new PropertyMap();
					res.put(STRINGS[33], item);
					res.put(STRINGS[25], Integer.valueOf(((Integer) properties.get(STRINGS[32])).intValue()));
	
					map.add(res);
				}
			} catch (Exception e) {
				Log.logger.fatal(STRINGS[44] + e.getMessage());
			}
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception e) {
				Log.logger.fatal(STRINGS[20] + e.getMessage());
			}
		}
		return map;
	}

	public static PropertyMap mapRow(ResultSet rs) {
		return DbHelper.readRow(rs, columns);
	}

	public static String getFieldValue(Item obj, String column) {
		String ret = null;
		ProjectInfo proj = AppContext.projectOf(obj);
		if (proj == null) {
			Log.logger.error(STRINGS[17] + obj.getName() + STRINGS[37]);
			return null;
		}

		if (column.equals(STRINGS[0])) {
			ret = String.valueOf(obj.getId());
		} else if (column.equals(STRINGS[32])) {
			if (obj.getParent() != null)
				ret = String.valueOf(obj.getParent().getId());
			else
				ret = String.valueOf(0L);
		} else if (column.equals(STRINGS[43])) {
			Timestamp ts = null;
			if (obj.getModified() == null)
				ts =  new Timestamp(obj.getCreated().getTime());
			else
				ts =  new Timestamp(obj.getModified().getTime());
			ret = ts.toString();
		} else if (column.equals(STRINGS[2])) {
			ret = new Timestamp(obj.getCreated().getTime()).toString();
		} else if (column.equals(STRINGS[51])) {
			ret = obj.getAuthor().getName();
		} else if (column.equals(STRINGS[31])) {
			ret = obj.getName();
			if (ret == null)
				ret = "";
		} else if (column.equals(STRINGS[6])) {
			ret = obj.getText();
			if (ret == null)
				ret = "";
		} else if (column.equals(STRINGS[36])) {
			ret = obj.getDescription();
			if (ret == null)
				ret = "";
		} else if (column.equals(STRINGS[26])) {
			ret = String.valueOf(obj.getApproval());
		} else if (column.equals(STRINGS[18])) {
			ret = String.valueOf(obj.isActive() ? 1 : 0);
		} else if (column.equals(STRINGS[3])) {
			ret = obj.getColor().getRed() + " " + obj.getColor().getGreen() + " " + obj.getColor().getBlue();
		} else if (column.equals(STRINGS[46])) {
			ret = String.valueOf(obj.getIndex());
		} else if (column.equals(STRINGS[50])) {
			ret = String.valueOf(proj.getNumber());
		}

		return ret;
	}

	public static boolean insertBatch(ConnectionManager mgr, String tbl, List<Item> items, PropertyMap anchors) {
		if (items == null || items.size() == 0)
			return false;

		boolean ok = true;
		int i = 0;

		String[] keys = new String[anchors.size()];
		String[] values = new String[anchors.size()];
		for (Map.Entry<String, Object> anchor : anchors.entrySet()) {
			keys[i] = anchor.getKey();
			values[i] = String.valueOf(anchor.getValue());
			i++;
		}
		i = 0;
		String[] ids = new String[items.size()];
		for (Item p : items) {
			ids[i] = String.valueOf(p.getId());
			i++;
		}

		ok = DbHelper.saveRows(mgr, tbl, STRINGS[23], STRINGS[1], columns, keys, values, STRINGS[0], ids);
		return ok;
	}

	public static boolean insertSingle(ConnectionManager mgr, String tbl, Item item, PropertyMap anchors) {
		List<Item> items = new ArrayList<Item>();
		items.add(item);
		return insertBatch(mgr, tbl, items, anchors);
	}

	public static boolean exportWorkbook(ConnectionManager mgr, String tbl, XSSFWorkbook workbook) {
		return DbHelper.exportToWorkbook(mgr, tbl, STRINGS[23], STRINGS[1], columns, workbook);
	}
}
