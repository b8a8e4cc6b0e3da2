package unnamed;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Table work on the connections of a {@link ConnectionManager}. A table is described by its columns, given as
 * pairs: the name of a column, then its SQL type ({@code {"ID", "INTEGER", "NAME", "VARCHAR(64)"}}); the first
 * column is the key of a row. The connection is the one kept under the user name; a statement key names the
 * statement of the connection that a query runs on (it is made when the connection has none under the key).
 */
public final class DbHelper {

    private DbHelper() {
    }

    /** @return the statement kept under the key for the connection, made when missing; null without a connection */
    private static Statement statement(ConnectionManager connManager, String userName, String statementKey) {
        Statement statement = connManager.getStatement(userName, statementKey);
        if (statement == null && connManager.addStatement(userName, statementKey))
            statement = connManager.getStatement(userName, statementKey);
        return statement;
    }

    /** @return the column names of the name/type pairs, separated by commas */
    private static String names(String[] columns) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < columns.length; i += 2) {
            if (i > 0)
                out.append(", ");
            out.append(columns[i]);
        }
        return out.toString();
    }

    /**
     * Deletes all rows of the table.
     *
     * @param keyColumn the key column of the table
     */
    public static void deleteFromTable(ConnectionManager connManager, String userName, String statementKey,
            String table, String[] columns, String keyColumn) {
        Statement statement = statement(connManager, userName, statementKey);
        if (statement == null)
            return;
        try {
            statement.executeUpdate("DELETE FROM " + table);
        } catch (SQLException e) {
            Log.logger.error("Can't delete the rows of " + table + ": " + e.getMessage());
        }
    }

    /**
     * Creates the table with its columns when the database has none of that name.
     *
     * @param keys the columns of the primary key
     */
    public static void prepareTable(ConnectionManager connManager, String userName, String statementKey,
            String table, String[] columns, String[] keys) {
        Connection connection = connManager.getConnection(userName);
        Statement statement = statement(connManager, userName, statementKey);
        if (connection == null || statement == null)
            return;
        try {
            DatabaseMetaData meta = connection.getMetaData();
            for (String name : new String[] { table, table.toUpperCase(java.util.Locale.ROOT) }) {
                try (ResultSet tables = meta.getTables(null, null, name, null)) {
                    if (tables.next())
                        return;
                }
            }
            StringBuilder sql = new StringBuilder("CREATE TABLE ").append(table).append(" (");
            for (int i = 0; i + 1 < columns.length; i += 2)
                sql.append(i > 0 ? ", " : "").append(columns[i]).append(' ').append(columns[i + 1]);
            if (keys != null && keys.length > 0)
                sql.append(", PRIMARY KEY (").append(String.join(", ", keys)).append(')');
            statement.executeUpdate(sql.append(')').toString());
        } catch (SQLException e) {
            Log.logger.error("Can't create the table " + table + ": " + e.getMessage());
        }
    }

    /** @return whether the table exists and has the column */
    public static boolean tableExists(ConnectionManager connManager, String userName, String statementKey,
            String table, String[] columns, String column) {
        Statement statement = statement(connManager, userName, statementKey);
        if (statement == null)
            return false;
        try (ResultSet rs = statement.executeQuery("SELECT " + column + " FROM " + table + " WHERE 1 = 0")) {
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    /**
     * Stores the record as the row of its key (the value of the first column): the row is updated when the table
     * has it, else added. The value of a column is the record's value of that name (in any case), else the
     * record's value at the column's place.
     *
     * @return whether the row was stored
     */
    public static boolean saveRecord(ConnectionManager connManager, String userName, String table, String[] columns,
            PropertyMap record) {
        Connection connection = connManager.getConnection(userName);
        if (connection == null || record == null)
            return false;
        int count = columns.length / 2;
        Object[] values = new Object[count];
        Object[] inOrder = record.values().toArray();
        for (int i = 0; i < count; i++) {
            String name = columns[2 * i];
            Object value = null;
            boolean found = false;
            for (java.util.Map.Entry<String, Object> entry : record.entrySet()) {
                if (name.equalsIgnoreCase(String.valueOf(entry.getKey()))) {
                    value = entry.getValue();
                    found = true;
                    break;
                }
            }
            values[i] = found || i >= inOrder.length ? value : inOrder[i];
        }
        StringBuilder update = new StringBuilder("UPDATE ").append(table).append(" SET ");
        for (int i = 1; i < count; i++)
            update.append(i > 1 ? ", " : "").append(columns[2 * i]).append(" = ?");
        update.append(" WHERE ").append(columns[0]).append(" = ?");
        StringBuilder insert = new StringBuilder("INSERT INTO ").append(table).append(" (").append(names(columns))
                .append(") VALUES (");
        for (int i = 0; i < count; i++)
            insert.append(i > 0 ? ", ?" : "?");
        insert.append(')');
        try {
            int updated = 0;
            if (count > 1) {
                try (PreparedStatement prep = connection.prepareStatement(update.toString())) {
                    for (int i = 1; i < count; i++)
                        prep.setObject(i, values[i]);
                    prep.setObject(count, values[0]);
                    updated = prep.executeUpdate();
                }
            }
            if (updated == 0) {
                try (PreparedStatement prep = connection.prepareStatement(insert.toString())) {
                    for (int i = 0; i < count; i++)
                        prep.setObject(i + 1, values[i]);
                    prep.executeUpdate();
                }
            }
            return true;
        } catch (SQLException e) {
            Log.logger.error("Can't store the row in " + table + ": " + e.getMessage());
            return false;
        }
    }

    /**
     * @param ascending sort from the lowest value up
     * @param orderColumn the column the rows are sorted by
     * @return all rows of the table, their columns in the given order; null when they can't be read
     */
    public static ResultSet selectAll(ConnectionManager connManager, String userName, String statementKey,
            String table, String[] columns, boolean ascending, String orderColumn) {
        Statement statement = statement(connManager, userName, statementKey);
        if (statement == null)
            return null;
        try {
            return statement.executeQuery("SELECT " + names(columns) + " FROM " + table + " ORDER BY " + orderColumn
                    + (ascending ? " ASC" : " DESC"));
        } catch (SQLException e) {
            Log.logger.error("Can't read the rows of " + table + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * Makes an index on the column of the table when the database has none of that name (the table's name and the
     * column's, joined by an underscore).
     *
     * @return whether the index is there
     */
    public static boolean createIndex(ConnectionManager connManager, String userName, String statementKey,
            String table, String[] columns, String column) {
        Statement statement = statement(connManager, userName, statementKey);
        if (statement == null)
            return false;
        try {
            statement.executeUpdate("CREATE INDEX IF NOT EXISTS " + table + "_" + column + " ON " + table + " ("
                    + column + ")");
            return true;
        } catch (SQLException e) {
            Log.logger.error("Can't index " + column + " of " + table + ": " + e.getMessage());
            return false;
        }
    }

    /**
     * @param column the column whose value is matched
     * @param like match a text value as a pattern (SQL LIKE) instead of exactly
     * @param orderColumn the column the rows are sorted by
     * @return the rows of the table whose column holds the value, their columns in the given order; null when
     *         they can't be read
     */
    public static ResultSet queryRows(ConnectionManager connManager, String userName, String statementKey,
            String table, String[] columns, String column, Object value, ValueType2 type, boolean like,
            String orderColumn) {
        Connection connection = connManager.getConnection(userName);
        if (connection == null)
            return null;
        boolean pattern = like && type == ValueType2.STRING;
        String sql = "SELECT " + names(columns) + " FROM " + table + " WHERE " + column + (pattern ? " LIKE ?" : " = ?")
                + " ORDER BY " + orderColumn;
        try {
            PreparedStatement prep = connection.prepareStatement(sql);
            if (type == ValueType2.INT)
                prep.setInt(1, ((Number) value).intValue());
            else
                prep.setString(1, String.valueOf(value));
            prep.closeOnCompletion();
            return prep.executeQuery();
        } catch (SQLException e) {
            Log.logger.error("Can't read the rows of " + table + ": " + e.getMessage());
            return null;
        }
    }

    /** @return the values of the current row of the result, by column name (the names of the name/type pairs) */
    public static PropertyMap readRow(ResultSet rs, String[] columns) {
        PropertyMap row = new PropertyMap();
        try {
            for (int i = 0; i < columns.length; i += 2)
                row.put(columns[i], rs.getObject(columns[i]));
        } catch (SQLException e) {
            Log.logger.error("Can't read a row: " + e.getMessage());
        }
        return row;
    }

    /**
     * Sets the columns to the values in the rows whose key column holds one of the keys.
     *
     * @return whether the rows were updated
     */
    public static boolean saveRows(ConnectionManager connManager, String userName, String statementKey,
            String table, String[] columns, String[] setColumns, String[] values, String keyColumn, String[] keys) {
        Connection connection = connManager.getConnection(userName);
        if (connection == null || setColumns.length == 0 || keys.length == 0)
            return false;
        StringBuilder sql = new StringBuilder("UPDATE ").append(table).append(" SET ");
        for (int i = 0; i < setColumns.length; i++)
            sql.append(i > 0 ? ", " : "").append(setColumns[i]).append(" = ?");
        sql.append(" WHERE ").append(keyColumn).append(" IN (");
        for (int i = 0; i < keys.length; i++)
            sql.append(i > 0 ? ", ?" : "?");
        sql.append(')');
        try (PreparedStatement prep = connection.prepareStatement(sql.toString())) {
            int n = 1;
            for (String value : values)
                prep.setString(n++, value);
            for (String key : keys)
                prep.setString(n++, key);
            prep.executeUpdate();
            return true;
        } catch (SQLException e) {
            Log.logger.error("Can't update the rows of " + table + ": " + e.getMessage());
            return false;
        }
    }

    /**
     * Writes the rows of the table to a new sheet of the workbook, named after the table: a header row of the
     * column names, then a row for each row of the table (numbers as numbers, other values as text).
     *
     * @return whether the sheet was written
     */
    public static boolean exportToWorkbook(ConnectionManager connManager, String userName, String statementKey,
            String table, String[] columns, XSSFWorkbook workbook) {
        Statement statement = statement(connManager, userName, statementKey);
        if (statement == null)
            return false;
        try (ResultSet rs = statement.executeQuery("SELECT " + names(columns) + " FROM " + table)) {
            Sheet sheet = workbook.createSheet(WorkbookUtil.createSafeSheetName(table));
            ResultSetMetaData meta = rs.getMetaData();
            int count = meta.getColumnCount();
            Row header = sheet.createRow(0);
            for (int i = 0; i < count; i++)
                header.createCell(i).setCellValue(meta.getColumnName(i + 1));
            int rowIndex = 1;
            while (rs.next()) {
                Row row = sheet.createRow(rowIndex++);
                for (int i = 0; i < count; i++) {
                    Object value = rs.getObject(i + 1);
                    if (value instanceof Number)
                        row.createCell(i).setCellValue(((Number) value).doubleValue());
                    else if (value != null)
                        row.createCell(i).setCellValue(String.valueOf(value));
                }
            }
            return true;
        } catch (SQLException | IllegalArgumentException e) {
            Log.logger.error("Can't write the rows of " + table + " to the workbook: " + e.getMessage());
            return false;
        }
    }
}
