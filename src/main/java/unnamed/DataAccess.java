/*
 * Maps one database table to PropertyMap beans and back, using static methods that read the table
 * name, column names, statement keys, log prefixes and map keys from a string array the static
 * initializer fills once. Deleting, preparing, checking, saving and exporting hand that table data
 * to DbHelper. insert, findById and findAll work on statements obtained from the
 * ConnectionManager, and mapRow turns each result row into a bean. insert, findAll, findById and
 * mapRow catch their own exceptions, log them and return false, null or partial results instead of
 * throwing.
 */
package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;
import java.util.ArrayList;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Database access for a single table.
 */
public class DataAccess {

    /** Table name */
    private static final String S_TABLE;

    /** Column names */
    private static String[] S_COLUMNS;

    /** Decoded string constants */
    private static final String[] STRINGS;

    static {
        // The array holds 22 entries, and the two decode calls fill it together. The second call
        // starts at the index the first returns, so every STRINGS index used below depends on the
        // order of both calls and of the segments within each.
        String[] decoded = new String[22];
        int count = decode("", 78, decoded, 0);
        decode("", 10, decoded, count);
        STRINGS = decoded;
        // Columns are taken from STRINGS in a fixed, non-sequential order. findById relies on
        // these positions, since it selects only the entries at indices 0, 2 and 4.
        S_TABLE = STRINGS[12];
        String[] columns = new String[6];
        columns[0] = STRINGS[0];
        columns[1] = STRINGS[10];
        columns[2] = STRINGS[19];
        columns[3] = STRINGS[9];
        columns[4] = STRINGS[16];
        columns[5] = STRINGS[6];
        S_COLUMNS = columns;
    }

    /**
     * Decodes the length-prefixed segments of data into out, starting at
     * index count, and returns the next free index.
     */
    private static int decode(String data, int key, String[] out, int count) {
        int[] masks = {37, 26, 43, 46, 89, 10, 77};
        int segLen = 2;
        int pos = 0;
        while (true) {
            char[] chars = data.substring(pos, pos + segLen).toCharArray();
            int j = 0;
            do {
                // Each character is XORed with key ^ masks[j % 7], where j counts from zero within
                // the segment, so the mask pattern restarts for every segment.
                chars[j] = (char) (chars[j] ^ (key ^ masks[j % 7]));
                j++;
            } while (j < chars.length);
            // Interning lets the decoded strings share instances with equal string literals
            // elsewhere.
            out[count++] = new String(chars).intern();
            pos += segLen;
            if (pos >= data.length()) {
                return count;
            }
            // After each segment the next char gives the length of the following one, and only the
            // first segment has a fixed length of two. For segment lengths 2 then 3, chars 0-1
            // form out[count], char 2 holds 3, and chars 3-5 form out[count+1].
            segLen = data.charAt(pos);
            pos++;
        }
    }

    /**
     * Deletes table data.
     * @param connManager
     * @param userName
     */
    public static void delete(ConnectionManager connManager, String userName) {
        DbHelper.deleteFromTable(connManager, userName, STRINGS[8], S_TABLE, S_COLUMNS, STRINGS[0]);
    }

    /**
     * Prepares the table and checks that it exists in the database.
     * @param connManager
     * @param userName
     */
    public static boolean exists(ConnectionManager connManager, String userName) {
        // The table is prepared before the existence check, so the check sees the prepared state.
        DbHelper.prepareTable(connManager, userName, STRINGS[8], S_TABLE, S_COLUMNS, new String[]  { STRINGS[0] });
        return DbHelper.tableExists(connManager, userName, STRINGS[8], S_TABLE, S_COLUMNS, STRINGS[16]);
    }

    /**
     * Saves a record to the database.
     * @param connManager
     * @param userName
     * @param record
     */
    public static boolean save(ConnectionManager connManager, String userName, PropertyMap record) {
        return DbHelper.saveRecord(connManager, userName, S_TABLE, S_COLUMNS, record);
    }

    /**
     * Loads all rows.
     * @param connManager
     * @param userName
     * @param asc
     */
    public static List<PropertyMap> findAll(ConnectionManager connManager, String userName, boolean asc) {
        List<PropertyMap> items = null;
        // If selectAll returns null, items stays null, so a caller can tell a failed query from an
        // empty table, which yields an empty list. If reading a row throws, the rows already
        // mapped are kept and returned.
        ResultSet rs = DbHelper.selectAll(connManager, userName, STRINGS[8], S_TABLE, S_COLUMNS, asc, STRINGS[0]);
        if (rs != null) {
            items = new ArrayList<PropertyMap>();
            try {
                while (rs.next()) {
                    items.add(mapRow(rs));
                }
            } catch (Exception e) {
                Log.LOGGER.fatal(
                    new StringBuilder(STRINGS[2]).append(e.getMessage()).toString()
                );
            }
            // The result set is closed whether or not the read loop finished.
            try {
                if (rs != null) {
                    rs.close(); rs = null;
                }
            } catch (Exception e) {
                Log.LOGGER.fatal(
                    new StringBuilder(STRINGS[1]).append(e.getMessage()).toString()
                );
            }
        }
        return items;
    }

    /**
     * Inserts an item into the db.
     * @param connManager
     * @param userName
     * @param p
     */
    public static boolean insert(ConnectionManager connManager, String userName, ItemPersistence p) {
        boolean saved = true;
        PreparedStatement prep = (PreparedStatement) connManager.getStatement(userName, STRINGS[17]);
        int i = 1;
        try {
            // Parameters are bound by position in this order: id, name, item id, then id again.
            prep.setInt(i++, p.getId());
            prep.setString(i++, p.getName());
            // With no item, 0 is bound as the item id; otherwise the long id is narrowed to int by
            // the cast below.
            long value = 0;
            Item item = p.getItem(false);
            if (item != null) {
                value = item.getId();
            }
            prep.setInt(i++, (int) value);
            prep.setInt(i++, p.getId());
            prep.executeUpdate();
        } catch (Exception e) {
            Log.LOGGER.fatal(
                new StringBuilder(STRINGS[14]).append(e.getMessage()).toString()
            );
            saved = false;
        }
        return saved;
    }

    /**
     * Maps the current row to a bean.
     * @param rs
     * @return the bean, or null if rs is null
     */
    public static PropertyMap mapRow(ResultSet rs) {
        if (rs == null) {
            return null;
        }
        // Columns are read by position 1 to 3, not by name. If a read throws, the bean is returned
        // holding only the values set before it, and the error is logged at debug level only.
        PropertyMap bean = null;
        try {
            bean = new PropertyMap();
            bean.putObject(STRINGS[15], Integer.valueOf(rs.getInt(1)));
            bean.putObject((Object) STRINGS[7], (Object) rs.getString(2));
            bean.putObject(STRINGS[5], Integer.valueOf(rs.getInt(3)));
        } catch (Exception e) {
            Log.LOGGER.debug(Log.stackTrace(e));
        }
        return bean;
    }

    /**
     * Gets a row by id.
     * @param connManager
     * @param userName
     * @param id
     */
    public static PropertyMap findById(ConnectionManager connManager, String userName, int id) {
        Statement stmt = connManager.getStatement(userName, STRINGS[18]);
        ResultSet rs = null;
        PropertyMap bean = null;
        String query = STRINGS[13];
        // With six columns the loop runs three times and appends S_COLUMNS[0], [2] and [4], with
        // STRINGS[21] only between them. Then STRINGS[4] and the id as a number are appended;
        // these three columns match the three positions mapRow reads.
        for (int j = 0; j < S_COLUMNS.length / 2; j++) {
            if (j != 0) {
                query = new StringBuilder(query).append(STRINGS[21]).toString();
            }
            query = new StringBuilder(query).append(S_COLUMNS[2 * j]).toString();
        }
        query = new StringBuilder(query).append(STRINGS[4]).append(id).toString();
        try {
            rs = stmt.executeQuery(query);
        } catch (Exception e) {
            Log.LOGGER.fatal(
                new StringBuilder(STRINGS[11]).append(e.getMessage()).toString()
            );
        }
        // A failed query leaves rs null, so the method returns null.
        if (rs == null) {
            return null;
        }
        try {
            // bean starts as an empty map, so when no row matches, an empty PropertyMap is
            // returned rather than null; with several rows, the last one wins.
            bean = new PropertyMap();
            while (rs.next()) {
                bean = mapRow(rs);
            }
        } catch (Exception e) {
            Log.LOGGER.debug(Log.stackTrace(e));
        }
        return bean;
    }

    /**
     * Writes the table to a workbook.
     * @param connManager
     * @param userName
     * @param workbook
     */
    public static boolean writeToWorkbook(ConnectionManager connManager, String userName, XSSFWorkbook workbook) {
        // Unlike the other DbHelper calls, this passes STRINGS[3] and STRINGS[20] where the others
        // pass STRINGS[8] and S_TABLE.
        return DbHelper.exportToWorkbook(connManager, userName, STRINGS[3], STRINGS[20], S_COLUMNS, workbook);
    }
}
