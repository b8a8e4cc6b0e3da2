/*
 * Table model that fills itself from a tab-separated resource found beside the class, or from a
 * generated grid when reading fails. The first line of the resource supplies the column names, and
 * each later line becomes one row.
 */
package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.URL;

import javax.swing.table.DefaultTableModel;

class ResourceTableModel extends DefaultTableModel {
    final TableContext context;
    private static final long serialVersionUID = 1L;
    /**
     * Five texts. Index 0 names the resource, index 4 prefixes the error log entry, and indexes 1
     * to 3 build the fallback names.
     */
    private static final String[]TEXTS;
    
    static {
        String[] texts= new String[ 5];
        int count= 0;
        String DATA= "";
        int key= 82;
        int length= '/';
        int offset= 0;
        boolean second= false;
        // Decodes two blocks in turn: the first with key 82 and first length 47, the second with
        // key 24 and first length 7. Each segment is XORed with the key and a 7-step mask, and the
        // char after it sets the next length.
        for(;;){
            char[] battery=DATA.substring(offset,offset+length).toCharArray();
            for( int i= 0; i< battery.length; i++) {
                int mask;
                switch( i% 7) {
                    case 0: mask= 46; break;
                    case 1: mask= 120; break;
                    case 2: mask= 47; break;
                    case 3: mask= 46; break;
                    case 4: mask= 90; break;
                    case 5: mask= 11; break;
                    default: mask= 109; break;
                }
                battery[ i]^= key^ mask;
            }
            texts[ count++]= new String(battery).intern();
            offset+= length;
            if( offset< DATA.length()) {
                length= DATA.charAt( offset++);
                continue;
            }
            if( second) {
                break;
            }
            // the remaining texts come from a second block with its own key
            second= true;
            DATA= "";
            key= 24;
            length= 7;
            offset= 0;
        }
        TEXTS= texts;
    }
    
    ResourceTableModel(TableContext f) {
        super();
        context= f;
    }
    
    void load() {
        try {
            URL url= ResourceTableModel.class.getResource( TEXTS[ 0]);
            load( url);
        } catch(Exception e2){
            e2.printStackTrace();
            fillDefault();
        }
    }
    
    private void load( URL url) {
        // Opening the stream sits inside the try. A missing resource (null URL) or an empty file
        // therefore also ends in fillDefault, through the exception that follows.
        try( InputStream is= url.openStream()) {
            LineNumberReader r=new LineNumberReader(new InputStreamReader( is));
            String line= r.readLine();
            for( String s: line.split( "\t")) {
                addColumn( s);
            }
            while( ( line= r.readLine()) != null) {
                addRow( line.split( "\t"));
            }
        }catch( Exception e2) {
            Log.logger.error(TEXTS[4]+Log.describe( e2));
            fillDefault();
        }
    }
    
    private void  fillDefault() {
        // Here rows (6) is both the column count and the number of cells per row. Because the loop
        // over columns uses <=, it yields 11 rows, j = 0 to 10.
        int rows= 6;
        int columns= 10;
        for( int i= 0; i< rows; i++) {
            addColumn( TEXTS[3]+( i+ 1));
        }
        for( int j= 0; j<= columns; j++) {
            String[] texts= new String[ rows];
            for( int i= 0; i< texts.length; ++i) {
                // For row j = 3 and column i = 0, the cell is TEXTS[1] + "3" + TEXTS[2] + "1".
                texts[ i]= TEXTS[ 1]+ j+ TEXTS[ 2]+ ( i+ 1);
            }
            addRow( texts);
        }
    }
}
