package unnamed;

import bibliothek.gui.DockStation;
import bibliothek.gui.dock.DefaultDockable;
import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.LocationHint;
import bibliothek.gui.dock.layout.DockableProperty;
import bibliothek.gui.dock.util.DockUtilities;
import bibliothek.util.Path;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ContentDockable extends DefaultDockable {
	
	private Path path ;
	
	private DockableProperty dockProperty ;
	private DockStation dockStation ;
	private SceneListener loader ;

	private DefaultDockActionSource actionSource = new DefaultDockActionSource(new LocationHint(LocationHint.DOCKABLE, LocationHint.LEFT)) ;
	private ContentView content ;

	private static final String[] strings ;

	static {
		String[] values = new String[2];
		int count = 0;
		// length-prefixed chunks, each xor-encoded
		String data = "";
		int dataLength = data.length();
		char chunkLength = '\u0004';
		int offset = -1;
		while (true) {
			offset++;
			char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
			for (int index = 0; index < chars.length; index++) {
				int key;
				switch (index % 7) {
					case 0:
						key = 42;
						break;
					case 1:
						key = 114;
						break;
					case 2:
						key = 71;
						break;
					case 3:
						key = 125;
						break;
					case 4:
						key = 46;
						break;
					case 5:
						key = 18;
						break;
					default:
						key = 2;
						break;
				}
				chars[index] = (char) (chars[index] ^ (69 ^ key));
			}
			values[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset < dataLength) {
				chunkLength = data.charAt(offset);
				continue;
			}
			break;
		}
		strings = values;
	}

	public ContentDockable(Path root, Icon icon, SceneListener l) {
		super("") ;
		this.loader = l ;
		
		setActionOffers(actionSource);
		if(icon != null) setTitleIcon(icon) ;
		this.path = root ;
		
		setLayout(new BorderLayout());
	}

	public Path getPath() { return path ; }
	
	public void setContent(ContentView content) {
		this.content = content ;
		
		JPanel panel = new JPanel(new BorderLayout()) ;
		JScrollPane scrollPane = new JScrollPane(content) ;
		panel.add(scrollPane,strings[1]) ;
		add(panel) ;
		
		this.setTitleText(strings[0]) ;
	}

	public void startDrag() {
		DockStation s = getDockParent() ;
		if(s != null) {
			this.dockStation = DockUtilities.getRoot(this);
			this.dockProperty = DockUtilities.getPropertyChain(this);
			s.drag(this) ;
		}
	}

	public void finishDrag() {
		if(this.getDockParent() == null) {
			if(!this.dockStation.drop(this, this.dockProperty)) this.dockStation.drop(this) ;
			this.dockProperty = null ;
			this.getDockParent().setFrontDockable(this) ;
		}
	}

	public ContentView getContent() {
		return content;
	}

}
