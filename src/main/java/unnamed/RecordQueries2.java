/*
 * Static helpers that map Record objects to rows of one table and delegate the SQL work to
 * DbHelper, each call taking a ConnectionManager and a database id. Table name, key column and the
 * column list all come from the string table built in the static initializer, which the JVM runs
 * before any of these methods. toFieldMap and getFieldValue turn a Record into column values;
 * readRow and the query methods go the other way through the same columnNames order.
 */
package unnamed;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class RecordQueries2 {

	public static boolean purgeAll(ConnectionManager con, String dbId) {

		// Prepares the table and then builds two indexes; only the result of the last createIndex
		// is returned, and the earlier results are discarded.
		DbHelper.prepareTable(con, dbId, strings[14], strings[24], columnNames, new String[] { strings[15] });
		DbHelper.createIndex(con, dbId, strings[20], strings[13], columnNames, strings[29]);
		return DbHelper.createIndex(con, dbId, strings[20], strings[13], columnNames, strings[4]);
	}

	public static void clearRecords(ConnectionManager con, String dbId) {
		DbHelper.deleteFromTable(con, dbId, strings[20], strings[13], columnNames, strings[25]);
	}

	/**
	 * Wraps the single record in a list so single and batch deletes share one code path.
	 */
	public static int deleteRecord(ConnectionManager con, String dbId, Record rec) {
		return deleteRecordsPrepared(con, dbId, CollectionUtil.toList(rec));
	}

	@Deprecated
	@SuppressWarnings("resource")
	public static int deleteRecords(ConnectionManager con, String dbId, List<Record> recs) {

		int ret = 0;
		if (CollectionUtil.isEmpty(recs))
			return ret;

		return deleteRecordsPrepared(con, dbId, recs);
	}

	public static int deleteRecordsPrepared(ConnectionManager con, String dbId, List<Record> recs) {

		int ret = 0;

		if (CollectionUtil.isEmpty(recs))
			return ret;

		// The statement is the prefix from the string table followed by one joined entry per
		// non-null record, so null records add nothing to the SQL.
		StringBuilder sb = new StringBuilder(strings[36]);
		List<String> questionMarks = new ArrayList<>(recs.size());
		for (Record rec : recs) {

			if (rec == null)
				continue;

			questionMarks.add("");
		}

		sb.append(String.join(strings[3], questionMarks) + "");

		String sql = sb.toString();
		Connection conn = con.getConnection(dbId);
		// Try-with-resources closes only the statement; the connection obtained from con stays
		// open for its owner.
		try (PreparedStatement stmnt = conn.prepareStatement(sql)) {

			for (int i = 0; i < recs.size(); i++) {
				if (recs.get(i) == null)
					continue;
				// JDBC parameter indexes are 1-based, hence i + 1.
				stmnt.setString(i + 1, recs.get(i).getName());
			}

			// Returns the driver's affected-row count; any exception is logged as fatal and the
			// method returns 0.
			ret = stmnt.executeUpdate();
		}

		catch (Exception e) {
			Log.logger.fatal(strings[17] + e.getMessage());
		}

		return ret;
	}

	public static boolean saveRecords(ConnectionManager con, String dbId, ArrayList<Record> recs, PropertyMap props) {

		if (CollectionUtil.isEmpty(recs))
			return false;

		// Flattens props into parallel key and value arrays in keyAt order; String.valueOf turns a
		// null value into the text "null".
		String[] keys = new String[props.size()];
		String[] vals = new String[props.size()];
		for (int i = 0, j = 0; j < props.size(); j++) {
			String key = props.keyAt(j);
			String val = String.valueOf(props.get(key));
			keys[i] = key;
			vals[i++] = val;
		}

		// Each record's name becomes a value for the key column, so every list element must be
		// non-null or getName throws.
		String[] names = new String[recs.size()];
		int i = 0;
		for (Record rec : recs)
			names[i++] = "" + rec.getName() + "";

		return DbHelper.saveRows(con, dbId, strings[20], strings[13], columnNames, keys, vals, strings[25], names);
	}

	public static boolean saveRecord(ConnectionManager con, String dbId, Record rec, PropertyMap props) {
		ArrayList<Record> recs = new ArrayList<>();
		recs.add(rec);
		return saveRecords(con, dbId, recs, props);
	}

	/**
	 * Builds the record's field map and returns whatever insertRow returns for it.
	 */
	public static boolean containsRecord(ConnectionManager con, String dbId, Record rec) {
		return insertRow(con, dbId, toFieldMap(rec));
	}

	public static boolean insertRow(ConnectionManager con, String dbId, PropertyMap props) {
		return DbHelper.saveRecord(con, dbId, strings[13], columnNames, props);
	}

	/**
	 * Same call as insertRow; DbHelper.saveRecord decides how an existing row is handled.
	 */
	public static boolean updateRow(ConnectionManager con, String dbId, PropertyMap props) {
		return DbHelper.saveRecord(con, dbId, strings[13], columnNames, props);
	}

	public static boolean updateRecord(ConnectionManager con, String dbId, Record rec) {
		return DbHelper.saveRecord(con, dbId, strings[13], columnNames, toFieldMap(rec));
	}

	public static ResultSet queryRecords(ConnectionManager con, String dbId, String value, Object query, ValueType2 valueType, boolean like) {
		return DbHelper.queryRows(con, dbId, strings[20], strings[13], columnNames, value, query, valueType, like, strings[25]);
	}

	/**
	 * Identical delegation to queryRecords; the final boolean is passed to queryRows unchanged.
	 */
	public static ResultSet queryRecordsByValue(ConnectionManager con, String dbId, String what, Object query, ValueType2 type, boolean equal) {
		return DbHelper.queryRows(con, dbId, strings[20], strings[13], columnNames, what, query, type, equal, strings[25]);
	}

	public static boolean recordExists(ConnectionManager con, String dbId, Record rec) {

		// Looks up rows whose key column equals the record's name and counts them.
		ResultSet rs = queryRecordsByValue(con, dbId, strings[25], rec.getName(), ValueType2.STRING, false);
		int matchCount = 0;
		if (rs != null) {
			try {
				while (rs.next()) {
					matchCount++;
				}
			} catch (Exception e) {
				// Rows counted before the exception still count, so a failure after the first row
				// still yields true; a null result set yields false.
				Log.logger.debug(Log.stackTraceOf(e));
			}
		}
		return matchCount == 0 ? false : true;
	}

	public static PropertyMap readRow(ResultSet rs) {
		return DbHelper.readRow(rs, columnNames);
	}

	/**
	 * Order matters: readRow and the DbHelper calls read columns positionally from this array.
	 */
	private static String[] columnNames;

	private static final String tableName;

	private static final String keyColumn;

	public static String getFieldValue(Record record, String fieldName) {

		String fieldValue = null;
		// Fetched before the branch, so the record's owner must be non-null even when the
		// requested field does not use the item list.
		ItemList itemList = record.getOwner().getItemList();

		if (fieldName.equals(strings[9])) {
			// Timestamp.toString gives the JDBC escape form yyyy-mm-dd hh:mm:ss.fffffffff.
			fieldValue = new Timestamp(record.getDate().getTime()).toString();
		} else if (fieldName.equals(strings[33])) {
			fieldValue = String.valueOf(record.getCount());
		} else if (fieldName.equals(strings[7])) {
			fieldValue = record.getComment();
			if (fieldValue == null)
				fieldValue = "";
		} else if (fieldName.equals(strings[25])) {
			fieldValue = record.getName();
			if (fieldValue == null)
				fieldValue = "";
		} else if (fieldName.equals(strings[12])) {
			fieldValue = record.getAttributes().toString();
			if (fieldValue == null)
				fieldValue = "";
		} else if (fieldName.equals(strings[30])) {
			fieldValue = record.getDescription();
			if (fieldValue == null)
				fieldValue = "";
		} else if (fieldName.equals(strings[10])) {
			fieldValue = record.getInfo().getText();
			if (fieldValue == null)
				fieldValue = "";
		} else if (fieldName.equals(strings[28])) {
			fieldValue = record.getNotes();
			if (fieldValue == null)
				fieldValue = "";
		} else if (fieldName.equals(strings[18])) {
			fieldValue = record.getKind().toString();
			if (fieldValue == null)
				fieldValue = "";
		} else if (fieldName.equals(strings[27])) {
			fieldValue = itemList.getName();
			if (fieldValue == null)
				fieldValue = "";
		}

		// A field name matching no branch returns null rather than an empty string.
		return fieldValue;
	}

	public static PropertyMap toFieldMap(Record record) {
		ItemList file = record.getOwner().getItemList();
		PropertyMap props = new PropertyMap();
		props.putObject((Object) strings[25], (Object) record.getName());
		props.put(strings[32], record.getKind());
		props.putObject((Object) strings[35], (Object) Boolean.toString(file.isLoaded()));
		props.putObject((Object) strings[23], (Object) record.getDescription());
		props.putObject((Object) strings[0], (Object) record.getComment());
		props.put(strings[16], record.getCount());
		// The date is stored as a Timestamp object, not as text as in getFieldValue.
		props.put(strings[21], new Timestamp(record.getDate().getTime()));

		String info = record.getInfo().getText();
		// Only the info text is replaced with an empty string when null; description, comment and
		// notes can be stored as null.
		if (info == null)
			info = "";
		props.putObject((Object) strings[2], (Object) info);
		props.putObject((Object) strings[12], (Object) record.getAttributes().toString());
		props.putObject((Object) strings[28], (Object) record.getNotes());

		return props;
	}

	/**
	 * Copies the table's rows, in columnNames order, into the given workbook through DbHelper.
	 */
	public static boolean saveWorkbook(ConnectionManager con, String dbId, XSSFWorkbook wb) {
		return DbHelper.exportToWorkbook(con, dbId, strings[20], strings[13], columnNames, wb);
	}

	private static final String[] strings;
	static {
		// Decodes the obfuscated string table: two chunks of length-prefixed parts, each with its own key
		String[] decoded = new String[37];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		// The first part's length is set here; every later length is read from the character just
		// before that part.
		int partLength = '\t';
		int pos = -1;
		int key = 87;
		boolean lastChunk = false;
		while (true) {
			// Steps past the length character so the substring starts at the part itself.
			pos++;
			char[] chars = data.substring(pos, pos + partLength).toCharArray();
			int n = 0;
			do {
				int mask;
				switch (n % 7) {
				case 0:
					mask = 105;
					break;
				case 1:
					mask = 50;
					break;
				case 2:
					mask = 104;
					break;
				case 3:
					mask = 67;
					break;
				case 4:
					mask = 78;
					break;
				case 5:
					mask = 127;
					break;
				default:
					mask = 40;
					break;
				}
				// Each character is XORed with the chunk key combined with a mask that cycles
				// through seven values by position.
				chars[n] = (char) (chars[n] ^ (key ^ mask));
				n++;
			} while (n < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += partLength;
			// More data remains in this chunk, so the next part length is read from the character
			// at pos.
			if (pos < dataLength) {
				partLength = data.charAt(pos);
				continue;
			}
			if (lastChunk)
				break;
			// After the first chunk, the loop restarts on the second chunk with its own key and
			// first length; the second chunk ends the loop.
			lastChunk = true;
			data = "";
			dataLength = data.length();
			partLength = '\b';
			pos = -1;
			key = 105;
		}
		strings = decoded;
		// Table and key column are fixed here; they must be assigned after strings is set.
		tableName = strings[13];
		keyColumn = strings[25];
		columnNames = new String[] { strings[25], strings[11], strings[18], strings[34], strings[27], strings[22], strings[30], strings[6], strings[7], strings[22], strings[33], strings[1], strings[9], strings[31], strings[10], strings[5], strings[12], strings[22], strings[28], strings[22] };
	}
}
