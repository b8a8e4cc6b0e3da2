/*
 * Keeps a registry of JDBC connections and the statements created on them, keyed by a connection
 * key that is usually the server name, and opens, commits, releases and closes those connections.
 * A static initializer builds the string table used for log messages and query fragments before
 * any instance exists. Statements are created on connections already held in the connections map:
 * addStatement or addPreparedStatement files them under a statement key, and getStatement fetches
 * them back. closeAll and endTransaction finish the work on a connection, while disconnect closes
 * the statements and connections for one key or for all of them.
 */
package unnamed;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Properties;

/**
 * Instance state is four PropertyMaps keyed by connection key; the string table, flags,
 * initialized and commitOnRelease are static and shared by every instance.
 */
public class ConnectionManager {
	
	// Set to true once the static initializer has run.
  public static boolean initialized;
  
  // When true, endTransaction commits a transaction that did not fail instead of releasing the connection.
  public static boolean commitOnRelease;

    /**
     * isTableEmpty and getColumnNames also use this as the connection key.
     */
    protected String serverName;
    
    protected String databaseName;

    // Compared in disconnect to decide whether disconnecting is enabled at all.
    public static final String EXPECTED_MODE;

    // Prefix placed in front of a registered user name in disconnect.
    public static final String USER_DETAIL_PREFIX;
    
    public String getServerName()
    {
        return serverName;
    }
    
    public String getDatabaseName()
    {
        return databaseName;
    }

	/**********************************************************************************************
	 * Keeps the open connections, their statements and connection details by key.
	 **********************************************************************************************/
  
	// User names by connection key.
    protected PropertyMap userNames = new PropertyMap();
    
	// Map of statement maps, one per connection key.
    protected PropertyMap statementsByConnection = new PropertyMap();
    
	// Open connections by connection key.
    protected PropertyMap connections = new PropertyMap();
    
	// Connection properties by connection key.
    protected PropertyMap connectionProperties = new PropertyMap();
    
    /**
     * Only stored by the constructor and returned by getRegistry.
     */
    protected DataSource registry;

    // Control array; set to null when the class is loaded.
    private static int[] flags;

    /**
     * Filled once by the static initializer; each log message and SQL fragment below is read from
     * it by index, and the highest index read is 30.
     */
    private static final String[] strings;

    // Decodes the encoded message strings.
    static {
        // One slot per decoded segment, filled in order through count.
        String[] decoded = new String[31];
        int count = 0;
        setFlags(null);
        String encoded = "";
        int encodedLength = ""
                .length();
        // Read as a char, its numeric code is the length of the first segment; each later
        // segment's length is the character that follows the previous segment.
        char segmentLength = '&';
        int key = 104;
        boolean lastPart = false;
        // Starts at -1 because the loop increments pos before it reads each segment.
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = encoded.substring(pos, pos + segmentLength).toCharArray();
            int idx = 0;
            do {
                int mask;
                // Each character is XORed with key XOR one of seven masks, picked by its index
                // modulo 7; XOR undoes itself, so the same step encodes and decodes.
                switch (idx % 7) {
                    case 0:
                        mask = 82;
                        break;
                    case 1:
                        mask = 14;
                        break;
                    case 2:
                        mask = 93;
                        break;
                    case 3:
                        mask = 98;
                        break;
                    case 4:
                        mask = 108;
                        break;
                    case 5:
                        mask = 58;
                        break;
                    default:
                        mask = 124;
                        break;
                }
                chars[idx] = (char) (chars[idx] ^ (key ^ mask));
                idx++;
            } while (idx < chars.length);
            // Stores the segment as its interned, canonical String instance.
            decoded[count++] = new String(chars).intern();
            pos += segmentLength;
            // While encoded characters remain, the next char gives the following segment's length.
            if (pos < encodedLength) {
                segmentLength = encoded.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            // Once the first block is used up, the loop switches a single time to a second block
            // with its own first length and key; lastPart makes the next exhaustion end the loop.
            encoded = "";
            encodedLength = ""
                    .length();
            segmentLength = '\u0019';
            key = 113;
            pos = -1;
            lastPart = true;
        }
        strings = decoded;
        // Static final fields must be assigned exactly once in the initializer, so these constants
        // can only be set here, after the table exists.
        EXPECTED_MODE = strings[3];
        USER_DETAIL_PREFIX = strings[30];
        // Set last, so it is true only once the table and both constants are in place.
        initialized = true;
        commitOnRelease = true;
    }
    
    public DataSource getRegistry()
    {
        return registry;
    }
    
    public ConnectionManager(DataSource registry, String serverName, String databaseName) 
	{
        this.serverName = serverName;
        this.databaseName = databaseName;
		this.registry = registry;
	}

    /***************************************************************************
     * isTableEmpty
     ***************************************************************************/
    public boolean isTableEmpty(String tableName, String schemaName) {
        // Defaults to false, so an exception, including one from a missing statement, yields
        // false.
        boolean emptyFlag = false;
        int rCount;

        try {
            // This will do the query to find out if empty 
            Statement st = getStatement(getServerName(), strings[26]);
            st.execute(strings[25] + schemaName);
            ResultSet rs = st.getResultSet();
            // The first column of the first row is read as a count: 0 gives true and, for example,
            // 5 gives false; a result with no rows also gives true.
            if (rs.next()) {
                rCount = rs.getInt(1);
                // Only set the flag to true if there is nothing in it...
                if (rCount == 0) {
                    emptyFlag = true;
                }
            } else {
                emptyFlag = true;
            }
        } catch (Exception e) {
            Log.logger.fatal(strings[21] + e.getMessage());
        }
        return emptyFlag;
    }

    /***************************************************************************
     * returns a list of column names for a given table
     ***************************************************************************/
    public ArrayList<String> getColumnNames(String table) 

    {

        // The connection registered under the server name
        Connection c = (Connection) connections.get(getServerName());

        // Column names of the table
        ArrayList<String> columnNames = new ArrayList<String>();

        String statementName = strings[23];
        Statement st = getStatement(this.getServerName(), statementName);

        try {
            // The statement is prepared but never executed, because getMetaData already describes
            // the result columns. JDBC numbers those columns from 1, hence the 1..columnCount
            // loop. If no connection is registered under the server name, the call fails inside
            // the try, and an empty list is returned after logging.
            String query = strings[1] + table;
            PreparedStatement ps = c.prepareStatement(query);
            ResultSetMetaData rsmd = ps.getMetaData();
            int columnCount = rsmd.getColumnCount();
            for (int idx = 1; idx <= columnCount; idx++) {
				columnNames.add(rsmd.getColumnName(idx));
					}
        } catch (Exception e) {
            Log.logger.fatal(strings[27] + e.getMessage());
            Log.logger.fatal(strings[11] + strings[1] + table);
        }

        return (columnNames);
    }

    /**
     * Creates a plain Statement on the connection under connectKey and files it under key in that
     * connection's statement map, creating the map on first use. Returns false if no connection is
     * registered or creation throws.
     */
    public boolean addStatement(String connectKey, String key)
    {
        Statement statement;
        
        Connection c = getConnection(connectKey);
        
        if (c == null) {
            return false;
        }
        
        try {
            statement = c.createStatement();
        
            PropertyMap stmtMap;
            stmtMap = (PropertyMap) statementsByConnection.get(connectKey);
            if (stmtMap == null) {
                stmtMap = new PropertyMap();
                statementsByConnection.put(connectKey, stmtMap);
            }
        
            stmtMap.put(key, statement);
        
            return true;
        }
        catch (Exception e){
            Log.logger.fatal(strings[13] + e.getMessage());
            return false;
        }
        
    }

    public Connection getConnection(String connectKey)
    {
        return (Connection)connections.get(connectKey);
    }
    
    /**
     * Two-level lookup: the connection key picks the statement map, then the statement key picks
     * the statement. Returns null when that connection has no map yet.
     */
    public Statement getStatement(String connectKey, String stmtKey)
    {
        PropertyMap stmtMap;
        stmtMap = (PropertyMap) statementsByConnection.get(connectKey);
        if (stmtMap == null) {
            return null;
        }
        return (Statement) stmtMap.get(stmtKey);
    }

	/**
	 * Works like addStatement but compiles query once into a PreparedStatement; serverName serves
	 * as the connection key for both the connection and the statement map.
	 */
	public boolean addPreparedStatement(String serverName, String statementKey, String query)
	{
        PreparedStatement statement;
        
        Connection c = getConnection(serverName);
        
        if (c == null) {
            return false;
        }
        
		try {
            statement = c.prepareStatement(query);
        
            PropertyMap stmtMap;
            stmtMap = (PropertyMap) statementsByConnection.get(serverName);
            if (stmtMap == null) {
                stmtMap = new PropertyMap();
                statementsByConnection.put(serverName, stmtMap);
            }
        
            stmtMap.put(statementKey, statement);
        
		    return true;
		} 
		catch(Exception e){
			Log.logger.fatal(strings[0] + e.getMessage());
			return false;
		}
	}
    
    public void closeAll()
    {
		// Walks the connections by position through keyAt and ends each transaction with no
		// failure flag; the connections stay in the map.
		for (int i=0; i<connections.size(); i++) {
            Connection c = (Connection) connections.get(connections.keyAt(i));
            if (c != null) {
                endTransaction(c);
            }
        }
        
    }
    
    public static boolean endTransaction(Connection c) 
    {
        return endTransaction(c, false);
    }
    
    /**
     * Returns false for a null connection, a failing isClosed check, an already closed connection
     * or a failed commit. With hasFailure false and commitOnRelease true it commits and returns
     * without releasing; in the remaining case the connection goes to Workspace3.releaseConnection
     * and true is returned.
     */
    public static boolean endTransaction(Connection c, boolean hasFailure)
    {
        if (c == null) {
            return false;
        }
        boolean closed;
        try {
            // Checked first, so a closed connection is never committed or released.
            closed = c.isClosed();
        }
        catch(Exception e) {
            Log.logger.error(strings[2] + Log.describe(e));
            return false;
        }
        if (closed) {
            Log.logger.error(strings[16]);
            return false;
        }
        if (!hasFailure && commitOnRelease) {
            try {
                c.commit();
                return true;
            }
            catch(Exception e) {
                Log.logger.error(strings[22] + Log.describe(e));
                return false;
            }
        }
        Workspace3.releaseConnection(c);
        return true;
    }
    
    public boolean disconnect(String connectKey)
    {
        
        // Does anything only when strings[6] equals strings[3]; otherwise it returns true at once.
        // A key with a registered, non-empty user name closes only that key's statements and
        // connection; a null key or no user name closes every registered statement and connection
        // and clears the connection map.
        if (strings[6].equals(strings[3])) 
        {
            try {
                boolean doAll = true;
                String connectionDetail = "";
                String prefix = strings[30];
                
                if (connectKey != null) {
                    String userName = (String) userNames.get(connectKey);
                    if (userName != null && !(userName.equals(""))) {
                        connectionDetail = prefix + userName;
                        doAll = false;
                    }
                    
                }
                
                // Without a user name for the key,
                // all statements and connections are closed
                if (doAll) 
                {
                    PropertyMap stmtMap;
                    for (int i=0; i<statementsByConnection.size(); i++) 
                    {
                        stmtMap = (PropertyMap)statementsByConnection.get(statementsByConnection.keyAt(i));
                        
                        for (int j=0; j<stmtMap.size(); j++) 
                        {
                            Statement st = (Statement) stmtMap.get((stmtMap.keyAt(j)));
                            if (st != null) {
                                st.close();
                            }
                        }
                    }
                    
                    for (int i=0; i<this.connections.size(); i++) 
                    {
                        Connection c = (Connection) connections.get(connections.keyAt(i));
                        if (c != null) {
                            closeConnection(c);
                        }
                    }
                    
                    this.connections.clear();
                    
                    return true;
                }
                
                else
                {
                    // If this key has no statement map, stmtMap.size() throws; the generic handler
                    // below logs that, and the method then returns true.
                    PropertyMap stmtMap = (PropertyMap)statementsByConnection.get(connectKey);
                    
                    for (int j=0; j<stmtMap.size(); j++)
                    {
                        Statement st = (Statement) stmtMap.get((stmtMap.keyAt(j)));
                        if (st != null) {
                            st.close();
                        }
                    }

                    Connection c = getConnection(connectKey);

                    if (c != null) {
                        closeConnection(c);
                        // Removal follows closeConnection whatever it returns, since
                        // closeConnection reports failure through its result instead of throwing.
                        this.connections.remove(connectKey);
                    }
                    
                    return true;
                }
                
            }
            catch(SQLException ex) 
            {
				// Built as databaseName, then strings[18], then serverName, with a null name left
				// out; names db1 and srv give db1 + strings[18] + srv.
				String dbAppend = "";
				
                if (databaseName != null) {
                    dbAppend = databaseName;
                }
                
                dbAppend = dbAppend + strings[18];
                
                if (serverName != null) {
                    dbAppend += serverName;
                }
				
				// Error code 50000 together with SQLState strings[5] counts as a normal outcome:
				// it is logged at debug level and reported as success.
				if ((ex.getErrorCode() == 50000) && (strings[5].equals(ex.getSQLState()))) 
				{
                    Log.logger.debug(strings[7] + dbAppend);
                    Log.logger.debug(strings[15]);
                    return true;
				}
				else
				{
                    Log.logger.fatal(strings[19] + dbAppend);
                    Log.logger.fatal(strings[28] + Log.describe(ex));
                    return false;
				}
            }
            catch(Exception ex) 
            {
                // Other exceptions are logged and fall through to the final return true.
                Log.logger.error(Log.describe(ex));
            }
        }
        return true;
    }

    /**
     * Tries to close, then checks isClosed separately, so the result reflects the connection's
     * real state even if close threw. A null connection makes both calls throw; each is logged and
     * false is returned.
     */
    public static boolean closeConnection(Connection c)
    {
        boolean result = false;
        try {
            c.close();
        }
        catch(Exception e) {
            Log.logger.fatal(strings[14] + e.getMessage());
        }

        try {
            if (c.isClosed())
            {
                result = true;
            }
        } 
        catch(Exception e) {
            Log.logger.debug(Log.describe(e));
        }
        
        return result;
    }
    
    public Connection connect(String serverName, boolean autoCommit)
    {
        // Looks up the user name and Properties registered under serverName and opens with
        // strings[20] as the path; either lookup may yield null, which is passed on unchanged.
        String userName = (String) userNames.get(serverName);
        Properties props = (Properties) connectionProperties.get(serverName);
        return ConnectionManager.openConnection(strings[20], userName, props, autoCommit);
    }
	
    /**
     * The descriptor is netPath followed by local; if a probe connection fails, strings[24] is
     * appended before the real attempt. Returns null after logging if opening throws.
     */
    public static Connection openConnection(String netPath, String local, Properties properties, boolean autoCommit)
	{

        // Test whether a connection can be opened at all
        boolean validConnectionParameters = canConnect(netPath, local, properties);

		// Full path to db, including local name
		String fullDescriptor = netPath + local;

        // Mark the descriptor when the test connection failed
        if (!validConnectionParameters) {
            fullDescriptor = fullDescriptor + strings[24];
        }

		// This will be returned
		Connection conn = null;
        
        try {
            conn = connectDriver(fullDescriptor, properties);
            // Decides whether each statement commits on its own or waits for the commit in
            // endTransaction.
            conn.setAutoCommit(autoCommit);
        }

		catch(SQLException e){
			
			// Log every exception of the chain
			SQLException ex = e;
			// Follows the getNextException chain and logs each message in turn.
			while (ex != null) {
				Log.logger.fatal(strings[12] + ex.getMessage());
				ex = ex.getNextException();
			}

			logSqlException(ex);
		}
        
        catch(Exception e)
        {
            Log.logger.error(Log.describe(e));
        }

		return conn;
	}
    
    private static Connection connectDriver(String fullDescriptor, Properties properties) throws SQLException
    {
        return DriverManager.getConnection(fullDescriptor, properties);
    }
    
    /**
     * Opens and immediately closes a probe connection on netPath + local + strings[10]. The result
     * is false only when opening throws; a failure while closing is logged and leaves it true.
     */
    private static boolean canConnect(String netPath, String local, Properties properties)
    {
        boolean result = true;
        Connection conn = null;
        try {
            conn = connectDriver(netPath + local + strings[10], properties);
        }
        catch(Exception e)
        {
            result = false;
        }
        
        try {
            if (conn != null) {
                conn.close();
                conn = null;
            }
        }
        catch(Exception e)
        {
            Log.logger.fatal(strings[9] + e.getMessage());
        }
        
        return result;
    }
    
    /**
     * Recurses down the getNextException chain, logging the state, error code and message of each
     * exception; a null argument ends the recursion.
     */
    public static void logSqlException(SQLException e)
    {
		if (e != null) {
			Log.logger.error(strings[29]);
			Log.logger.error(strings[17] + e.getSQLState());
			Log.logger.error(strings[8] + e.getErrorCode());
			Log.logger.error(strings[4] + e.getMessage());
			logSqlException(e.getNextException());
		}
    }

    /**
     * Replaces the static control array shared by all instances; getFlags returns whatever was set
     * last.
     */
    public static void setFlags(int[] flags)
    {
        ConnectionManager.flags = flags;
    }

    public static int[] getFlags()
    {
        return flags;
    }
}
