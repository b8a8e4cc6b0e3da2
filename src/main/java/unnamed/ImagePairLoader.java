/*
 * Loads a list of paired image records from a key/value text file, attaches stored point pairs
 * from a companion file, and shows the records in a tree table and two image views. loadList
 * derives the companion path and can call parseList, which builds the entries list, then calls
 * loadPoints to match stored point lines to entries by their second path, then populateTable to
 * build the table model. displayEntry loads both images of one record and places its two markers,
 * creating centred ones when absent; savePoints and saveEntries write the data back out. The field
 * current is a shared cursor that parsing, point loading, display and batch processing each
 * reassign.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import geom.Coordinate;
import geom.Point2;

public class ImagePairLoader implements SceneListener
{
	/**
	 * Every record read by parseList; each parse replaces it with a new list, so the table
	 * controller only sees the new records once populateTable passes them on.
	 */
	public ArrayList<AngleMath> entries = null;
	public ImageView leftView = null;
	public ImageView rightView = null;
	public TableController tableController = null;
	public ContentView treeTable = null;
	/**
	 * parseList points it at the record being filled, loadPoints at the last match, displayEntry
	 * at the shown record, and processEntries clears it after each record.
	 */
	public AngleMath current = null;
	
	public String listPath = null;
	/**
	 * Set only by loadList and read by parseList to find the points file, so loadList must run
	 * first; otherwise loadPoints gets a null path, whose File constructor throws a
	 * NullPointerException that its catch only logs.
	 */
	public String outputPath = null;
	
	public DockablePanel leftTitle = null;
	public DockablePanel rightTitle = null;
	
	/**
	 * Filled once at class load by the static block; every lookup uses a fixed index into that
	 * order.
	 */
	private static final String[] STRINGS;
	
	// decode the string table
	static
	{
		// Each block is a run of segments: the first segment's length comes from the per-block
		// constant, and each later segment is preceded by one char giving its length. Every char
		// is XORed with the block key combined with a mask picked by its position modulo 7, and
		// the results are interned into the array in order.
		String[] decoded = new String[48];
		int count = 0;
		String[] blocks = { "", "" };
		for ( int b = 0; b < blocks.length; b++ )
		{
			String block = blocks[b];
			int key = b == 0 ? 69 : 99;
			int length = b == 0 ? '\t' : '\u0011';
			int pos = 0;
			while ( true )
			{
				char[] chars = block.substring( pos, pos + length ).toCharArray();
				int n = 0;
				do
				{
					int mask;
					switch ( n % 7 )
					{
						case 0:
							mask = 18;
							break;
						case 1:
							mask = 25;
							break;
						case 2:
							mask = 75;
							break;
						case 3:
							mask = 92;
							break;
						case 4:
							mask = 115;
							break;
						case 5:
							mask = 43;
							break;
						default:
							mask = 1;
							break;
					}
					// The mask cycles every seven chars: position 8 gives 8 % 7 = 1, so that char
					// is XORed with key ^ 25.
					chars[n] = (char) ( chars[n] ^ ( key ^ mask ) );
					n++;
				}
				while ( n < chars.length );
				
				decoded[count++] = new String( chars ).intern();
				
				pos += length;
				if ( pos >= block.length() ) break;
				// After a segment, pos sits on the next segment's length char; reading it and
				// stepping past it sets up the next substring.
				length = block.charAt( pos );
				pos++;
			}
		}
		STRINGS = decoded;
	}
	
    /**
     * The table controller receives this loader before any list is parsed, so it starts with the
     * empty list.
     */
    public ImagePairLoader()
    {
    	entries = new ArrayList<AngleMath>();
    	tableController = new TableController( this );
    }
    
    /**
     * outputPath keeps listPath up to and including the last separator found, then inserts
     * STRINGS[22] before the remaining name part. Parsing is optional, so a caller can set both
     * paths without reading the file.
     */
    public void loadList( String path, boolean parse, boolean userPath )
    {
    	listPath = path;
    	
    	// generate output path
    	int si = listPath.replace("", "").lastIndexOf("");
    	String output = listPath.substring( 0, si + 1 );
    	output = output + STRINGS[22] + listPath.substring( si + 1 );
    	
    	outputPath = output;
    	
    	if ( parse ) parseList( listPath, userPath );
    }
    
    /**
     * Each line is split on a delimiter and its first two parts are used as key and value; lines
     * with fewer parts are ignored, and unknown keys leave stage at -1 so the switch does nothing.
     * On any exception a dialog shows the error and the method returns before points or table are
     * loaded.
     */
    public void parseList( String path, boolean userPath )
    {
    	boolean altFlow = ImageView.isAltFlow();
    	
    	String filePath = path;
    	entries = new ArrayList<AngleMath>();
    	String line = null;
    	try
    	{
    		String prefix = "";
    		// With userPath, paths in the file are taken relative to the list's own directory,
    		// which is prepended to both record paths.
    		if ( userPath )
    		{
    			File fs = new File( path );
				prefix = fs.getParent();
				prefix = prefix.replace( "", "" );
				prefix = prefix + "";
    		}
    		
			FileReader file = new FileReader( filePath );
			BufferedReader buff = new BufferedReader( file );
			
			current = null;
			
			while ( ( line = buff.readLine() ) != null )
			{
				String[] parts = line.split( STRINGS[15] );
				if ( parts.length > 1 )
				{
					// first part is key name, second is filepath
					String key = parts[0];
					String value = parts[1];
					
					int stage = -1;
					if ( key.equals( STRINGS[30] ) ) stage = 0;
					else if ( key.equals( STRINGS[10] ) ) stage = 1;
					else if ( key.equals( STRINGS[34] ) ) stage = 2;
					else if ( key.equals( STRINGS[19] ) ) stage = 3;
					
					// with the flag set, each step runs on into the following ones
					switch ( stage )
					{
						case 0:
							
							// start of record, finish the previous one and add a new one
							if ( current != null ) Record.finish( current );
							// Each record is appended as soon as it starts, so later keys fill its
							// fields in place.
							current = new AngleMath();
							entries.add( current );
							current.firstPath = value.trim();
							current.firstPath = prefix + current.firstPath;
							File file1 = new File( current.firstPath );
							// firstDir anchors the relative left image path read under the stage-1
							// key.
							current.firstDir = file1.getParent();
							
							if ( !altFlow ) break;
							
						case 1:
							
							String relPath = current.firstDir + "" + value.trim();
							current.leftImagePath = relPath.replace( "", "" );
							
							if ( !altFlow ) break;
							
						case 2:
							
							current.secondPath = value.trim();
							current.secondPath = prefix + current.secondPath;
							
							int s = current.secondPath.lastIndexOf( "" );
							// label numbers records from 1 because entries.size() is read after
							// the add; the third record gets STRINGS[11] + 3.
							current.baseName = current.secondPath.substring( s + 1 );
							
							int e = current.baseName.lastIndexOf( "" );
							current.baseName = current.baseName.substring( 0, e );
							current.label = STRINGS[11] + entries.size();
							
							File file3 = new File( current.secondPath );
							current.secondDir = file3.getParent();
							
							if ( !altFlow ) break;
						
						case 3:
							
							String rightPath = current.secondDir + "" + value.trim();
							current.rightImagePath = rightPath;
							File fs = new File( current.rightImagePath );
							boolean de = fs.exists();
							
							break;
					}
					
				}
			}
			
			// The last record has no following stage-0 key to trigger Record.finish, so it is
			// finished here.
			if ( current != null ) Record.finish( current );
			
			buff.close();
			buff = null;
			file.close();
			file = null;

		}
		catch ( Exception o )
		{
			Log.logger.debug( Log.stackTrace( o ) );
			
			JOptionPane.showMessageDialog( null, STRINGS[27] + path + STRINGS[38] + Log.stackTrace( o ), STRINGS[28], JOptionPane.ERROR_MESSAGE );
			
			return;
		}
		
		// Points load only after a successful parse, since matching needs the entries, and the
		// table is built last so it reflects hasPoints and the markers.
		loadPoints( outputPath );
    	
    	populateTable( entries );
    }
    
    /**
     * A missing points file is only logged and leaves the entries without points. Each line holds
     * a key and optionally two "x y" pairs after delimiters; a line without the delimiter is a
     * bare key that only marks its record as having points.
     */
    public void loadPoints( String path )
    {
    	boolean mainFlow = ImageView.isMainFlow();
    	
    	File file = null;
		FileReader reader = null;
    	try
    	{
    		file = new File( path );
    		if ( !file.exists() )
    		{
    			Log.logger.debug( STRINGS[18] + path );
    			return;
    		}
    		
			reader = new FileReader( path );
			
			BufferedReader buff = new BufferedReader( reader );
			
			String line = null;
			current = null;
			
			while ( ( line = buff.readLine() ) != null )
			{
				String key = null;
				String leftX = null;
				String leftY = null;
				String rightX = null;
				String rightY = null;
				Point2 leftPt = null;
				Point2 rightPt = null;
				
				if ( line.contains( "" ) )
				{
					String[] olParts = line.split( "" );
					key = olParts[0].trim();
					
					String[] parts2 = olParts[1].split( " " );
					leftX = parts2[0].trim();
					leftY = parts2[1].trim();
					
					// A malformed number throws NumberFormatException, which ends the whole read
					// in the catch below; lines already applied keep their points.
					float x = Float.parseFloat( leftX );
					float y = Float.parseFloat( leftY );
					leftPt = new Point2( x, y );
					
					String[] parts3 = olParts[2].split( " " );
					rightX = parts3[0].trim();
					rightY = parts3[1].trim();
					
					float rx = Float.parseFloat( rightX );
					float ry = Float.parseFloat( rightY );
					rightPt = new Point2( rx, ry );
				}
				else
				{
					key = line.trim();
				}
				
				if ( !key.equals( "" ) )
				{
					key = key.replace( "", "" );
					key = key.replace( STRINGS[1], "" );
					
					// cut off the start of the original path (if there)
					int ind = key.indexOf( STRINGS[0] );
					// The key and each entry's secondPath are normalised the same way, dropping
					// everything before 10 chars past a marker, so the comparison below is between
					// the trimmed forms and ignores case.
					if ( ind > -1 )
					{
						key = key.substring( ind + 10 );
					}
					
					// find a match
					current = null;
					Iterator<AngleMath> iterator = entries.iterator();
					// without the flag the first entry is taken unchecked
					boolean skipCheck = !mainFlow;
					while ( skipCheck || iterator.hasNext() )
					{
						skipCheck = false;
						AngleMath entry = iterator.next();
						
						String fp = entry.secondPath;
						fp = fp.replace( "", "" );
						fp = fp.replace( STRINGS[14], "" );
						
						int start = fp.indexOf( STRINGS[26] );
						if ( start > -1 )
						{
							fp = fp.substring( start + 10 );
						}
						
						if ( fp.equalsIgnoreCase( key ) )
						{
							current = entry;
							// With the flag the first matching entry wins; without it the scan
							// continues and the last match is kept.
							if ( mainFlow ) break;
						}
					}
					
					if ( current == null ) continue;
					
					current.hasPoints = true;
					// A bare-key line sets hasPoints but leaves existing markers alone.
					if ( leftPt == null || rightPt == null ) continue;
					
					// Markers are created with no image; displayEntry keeps them because it only
					// creates markers that are null.
					current.leftMarker = new ImageMarker( null );
					current.leftMarker.setPoint( leftPt );
					
					current.rightMarker = new ImageMarker( null );
					current.rightMarker.setPoint( rightPt );
				}
			}
			
			buff.close();
			buff = null;
			reader.close();
			reader = null;
			
		}
		catch ( Exception o )
		{
			Log.logger.debug( Log.stackTrace( o ) );
		}
    }
    
    /**
     * Writes one line per entry with hasPoints, keyed by the raw secondPath, which loadPoints
     * normalises when matching. Coordinates are appended only when both markers have points;
     * otherwise the bare key still records that the entry has points. If the file cannot be opened
     * the failure is only logged and nothing is written.
     */
    public void savePoints( String path )
    {
    	boolean altFlow = ImageView.isAltFlow();
    	
    	PrintWriter writer = null;
    	try
		{
    		FileWriter fw = new FileWriter( path );
			writer = new PrintWriter( fw );
		}
		catch ( IOException e )
		{
			Log.logger.debug( Log.stackTrace( e ) );
		}

    	if ( writer != null )
    	{
    		Iterator<AngleMath> iterator = entries.iterator();
    		// with the flag the first entry is taken unchecked
    		boolean skipCheck = altFlow;
    		while ( skipCheck || iterator.hasNext() )
    		{
    			skipCheck = false;
    			AngleMath entry = iterator.next();
    			
    			if ( entry.hasPoints )
    			{
    				String workStr = entry.secondPath;
    				
    				String leftStr = null;
    				String rightStr = null;
    				
    				if ( entry.leftMarker != null && entry.leftMarker.getPoint() != null )
    				{
    					Point2 p = entry.leftMarker.getPoint();
    					// A point at (320.0, 240.0) is written as "320.0 240.0", the
    					// space-separated form loadPoints splits and parses.
    					leftStr = p.x + " " + p.y;
    				}
    				
    				if ( entry.rightMarker != null && entry.rightMarker.getPoint() != null )
    				{
    					Point2 p = entry.rightMarker.getPoint();
    					rightStr = p.x + " " + p.y;
    				}
    				
    				if ( leftStr != null && rightStr != null )
    				{
    					workStr = workStr + "" + leftStr + "" + rightStr;
    				}
    				
    				writer.println( workStr );
    			}
    		}
    		
    		// Closing the PrintWriter flushes it and closes the FileWriter beneath it.
    		writer.close();
    		
    		
    	}
    }
    
    /**
     * Writes each record as four prefixed path lines, an extra line when it has points, then a
     * separator; println of "\n" emits the embedded newline plus the line separator, giving two
     * blank lines.
     */
    public void saveEntries( String path )
    {
    	boolean altFlow = ImageView.isAltFlow();
    	
    	PrintWriter writer = null;
    	try
		{
    		FileWriter fw = new FileWriter( path );
			writer = new PrintWriter( fw );
		}
		catch ( IOException e )
		{
			Log.logger.debug( Log.stackTrace( e ) );
		}

    	if ( writer != null )
    	{
    		Iterator<AngleMath> iterator = entries.iterator();
    		// with the flag the first entry is taken unchecked
    		boolean skipCheck = altFlow;
    		while ( skipCheck || iterator.hasNext() )
    		{
    			skipCheck = false;
    			AngleMath entry = iterator.next();
    			
    			writer.println( STRINGS[46] + entry.firstPath );
    			writer.println( STRINGS[40] + entry.leftImagePath );
    			writer.println( STRINGS[25] + entry.secondPath );
    			writer.println( STRINGS[31] + entry.rightImagePath );
    			
    			if ( entry.hasPoints )
    			{
    				writer.println( STRINGS[33] );
    			}
    			
    			writer.println( "\n" );
    		}
    		
    		writer.close();

    	}
    }
    
    /**
     * Each call builds a new model over the controller's root with three main and three sub column
     * names. The view and its config are created only on the first call, which also binds the
     * controller to the view; later calls swap the model into the existing view.
     */
    public void populateTable( ArrayList<AngleMath> list )
    {
    	tableController.setEntries( list );
    	
    	// construct list of main columns
		String[] lMainColumns = { STRINGS[39], STRINGS[29], STRINGS[2] };
		String[] lSubColumns = { STRINGS[44], STRINGS[7], STRINGS[3] };
		List<String> l1 = Arrays.asList( lMainColumns );
		List<String> l2 = Arrays.asList( lSubColumns );
    	
		// add model and add others
		ContextBuilder root = tableController.getRoot();
		TreeTableModel2 model = new TreeTableModel2( root, l1, l2 );
		
		boolean mainFlow = ImageView.isMainFlow();
		
		model.addTreeModelListener( new TreeListener() );
		
		if ( treeTable == null )
		{
			
			
			// The view starts with 20 default nodes, and 500 is passed to TableConfig as its
			// maximum column value.
			int defNodes = 20;
			
			PropertyMap defCols = new PropertyMap();
			defCols.put( STRINGS[47], new PropertyMap() );
			
			List<String> prefCols = new ArrayList<String>();
			prefCols.add( STRINGS[37] );
			
			int maxCol = 500;
			
			TableConfig config = new TableConfig( null, defCols, prefCols, STRINGS[21], maxCol );
			treeTable = new ContentView( this, model, config, defNodes );
			treeTable.setSortable( true ); // enable sorting
			
			treeTable.getColumnModel().getColumn( 0 ).setPreferredWidth( 80 );
	    	treeTable.getColumnModel().getColumn( 1 ).setPreferredWidth( 150 );
	    	treeTable.getColumnModel().getColumn( 2 ).setPreferredWidth( 100 );
	    	
	    	treeTable.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
	    	
	    	tableController.setTable( treeTable );
	    	
	    	// With the flag, the first call stops here because the view was built with this model;
	    	// otherwise the model is set again below.
	    	if ( mainFlow ) return;
		}
		
		// add treetable model to table object
    	treeTable.setTreeTableModel( model );
    	

    	// Widths are set again because a new model may rebuild the column model.
    	treeTable.getColumnModel().getColumn( 0 ).setPreferredWidth( 80 );
    	treeTable.getColumnModel().getColumn( 1 ).setPreferredWidth( 150 );
    	treeTable.getColumnModel().getColumn( 2 ).setPreferredWidth( 100 );
    	
    }
    
    /**
     * Shows the source's selected entry, passing true for centering to displayEntry.
     */
    public void displaySelected( ItemSource source, boolean center )
    {
    	AngleMath sel = source.getSelected();
    	displayEntry( sel, true );
    }
    
    /**
     * Left and right sides load in separate try blocks, so a failure on one side clears only that
     * view and title while the other still loads. Missing markers are placed at the image centre
     * by integer division, so 640 by 481 pixels gives (320, 240), and the stored sizes come from
     * the loaded image.
     */
    public void displayEntry( AngleMath entry, boolean center )
    {
    	boolean altFlow = ImageView.isAltFlow();
    	
    	current = entry;
    	
    	String path = "";
    	
    	BufferedImage cImage = null;
    	
    	try
    	{
    		// load image data
    		path = entry.leftImagePath;
    		
    		int pos = path.indexOf( STRINGS[32] );
    		
    		if ( pos > -1 )
    		{
    			// The title parts come from fixed offsets: text starts 9 chars after the marker,
    			// first ends one char before the separator, and rest starts 4 chars after it; with
    			// the separator at index 6 of sub, first is sub[0..4] and rest starts at index 10.
    			String sub = path.substring( pos + 9 );
    			int sep = sub.indexOf( STRINGS[45] );
    			String first = sub.substring( 0, sep - 1 );
    			String rest = sub.substring( sep + 4 );
    			leftTitle.setTitleText( STRINGS[23] + first + STRINGS[8] + rest + "" ); // add title
    		}
    		
			// ImageIO.read returns null, rather than throwing, when no registered reader accepts
			// the file.
			cImage = ImageIO.read( new File( path ) );
			
			leftView.setImage( cImage );
			
			if ( entry.leftMarker == null )
			{
				// create blank marker object
				entry.leftMarker = new ImageMarker( cImage );
				entry.leftMarker.setPoint( new Point2( cImage.getWidth() / 2, cImage.getHeight() / 2 ) );
			}
			
			if ( cImage != null ) entry.leftSize = new Coordinate( cImage.getWidth(), cImage.getHeight() );
			
			if ( cImage == null || altFlow )
			{
				Log.logger.error( STRINGS[12] + path );
			}
			
			leftView.setMarker( 0, entry.leftMarker, center );
		}
		catch ( Exception e )
		{
			// path still holds this side's image path, so the logged and displayed message names
			// the file that failed.
			Log.logger.error( STRINGS[20] + path );
			leftView.setImage( (BufferedImage) null );
			leftTitle.setTitleText( STRINGS[4] + path + STRINGS[24] );
		}

		try
    	{
    		path = entry.rightImagePath; // right side image
    		
    		int pos = path.indexOf( STRINGS[41] );
    		
    		if ( pos > -1 )
    		{
    			String sub = path.substring( pos + 9 );
    			int sep = sub.indexOf( STRINGS[36] );
    			String first = sub.substring( 0, sep - 1 );
    			String rest = sub.substring( sep + 4 );
    			rightTitle.setTitleText( STRINGS[43] + first + STRINGS[35] + rest + "" ); // add title
    		}
    		
			cImage = ImageIO.read( new File( path ) );
			
			rightView.setImage( cImage );
			
			if ( entry.rightMarker == null )
			{
				// create blank marker object
				entry.rightMarker = new ImageMarker( cImage );
				// A null image leaves the new right marker without a point.
				if ( cImage != null ) entry.rightMarker.setPoint( new Point2( cImage.getWidth() / 2, cImage.getHeight() / 2 ) );
			}
			
			if ( cImage != null ) entry.rightSize = new Coordinate( cImage.getWidth(), cImage.getHeight() );
			
			rightView.setMarker( 0, entry.rightMarker, center );
		}
		catch ( Exception e )
		{
			Log.logger.error( STRINGS[17] + path );
			rightView.setImage( (BufferedImage) null );
			rightTitle.setTitleText( STRINGS[13] + path + STRINGS[9] );
		}
    	
    }
    
    /**
     * Shows each entry uncentred, runs its processing, then clears current; without the flag
     * control falls through to the error log after each entry. Afterwards the first entry is
     * selected and shown centred, so entries must hold at least one record.
     */
    public void processEntries()
    {
    	boolean mainFlow = ImageView.isMainFlow();
    	
    	Iterator<AngleMath> iterator = entries.iterator();
    	// without the flag the first entry is taken unchecked
    	boolean skipCheck = !mainFlow;
    	while ( skipCheck || iterator.hasNext() )
    	{
    		skipCheck = false;
    		AngleMath entry = iterator.next();
    		
    		if ( entry != null )
    		{
    			displayEntry( entry, false );
        		entry.process();
        		current = null;
        		if ( mainFlow ) continue;
    		}
    		
    		Log.logger.error( STRINGS[5] );
    	}
    	
    	current = entries.get( 0 );
		displayEntry( current, true );
		
    	Log.logger.info( STRINGS[6] );
    }

    /**
     * The event's target map is read by two keys; the casts throw ClassCastException if those
     * values have other types.
     */
    @Override
    public void handleEvent( SceneEvent event )
    {
    	PropertyMap props = event.getTarget();
    	ImageView cView = (ImageView) props.get( STRINGS[42] );
    	Point2 pt = (Point2) props.get( STRINGS[16] );
    }
}
