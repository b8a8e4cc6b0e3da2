/*
 * Provides a Swing search bar made of a text field showing placeholder text, a toggle that reveals
 * one checkbox per parsed filter spec, and a reset button. Typing or changing a checkbox calls
 * onFieldEdited, which links the checked specs into an OR chain of filter terms and sends one
 * FilterChange to each registered ChangeListener2. reset instead sends a cleared change, restores
 * the placeholder and styling, and removes the Escape binding. Map keys, layout constraints and
 * the field font all come from a string table decoded at class load, and a static debug flag is
 * shared by every instance.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.event.EventListenerList;

import net.miginfocom.swing.MigLayout;

public class FilterPanel2 extends JPanel {
	
	private static final Font fieldFont;   
	/**
	 * These keys, taken from the string table, are used to read entries from each filter's
	 * PropertyMap.
	 */
	private static final String labelKey;
	private static final String valueKey;
	private static final String typeKey;
	private static final String operatorKey;
	private static final String checkboxKey;
	private static final String iconKey;
	
	Workspace3 owner;
	JTextField searchField;
	/**
	 * Placeholder text; field content equal to it is treated as no search.
	 */
	String originalText;
	Color highlightColor = null;
	private Color foregroundColor = Color.GRAY;
	private Color editedColor = Color.BLUE;	
	/**
	 * True from the first real edit until reset; it keeps the styling, the Escape binding and the
	 * enabling of the reset button to one pass.
	 */
	private boolean edited = false;
	/**
	 * One map per spec in constructor order; addCheckBoxes also stores each spec's checkbox in its
	 * map.
	 */
	private ArrayList<PropertyMap> filters = null;
	
	private JButton resetButton;

	private final EventListenerList listenerList = new EventListenerList();   

	/**
	 * Null or empty means every checkbox starts selected.
	 */
	private String[] selectedValues = null;
	
    /**
     * Checks identity against the current listeners, so adding the same listener twice still
     * delivers each event once.
     */
    public void addFilterListener(ChangeListener2 l) {
        for (ChangeListener2 listener : listenerList.getListeners(ChangeListener2.class)) {
            if (listener == l) return;
        }
        listenerList.add(ChangeListener2.class, l);
    }
    
    public void removeFilterListener(ChangeListener2 l) {
        listenerList.remove(ChangeListener2.class, l);
    }
    
    public ChangeListener2[] getFilterListeners() {
        return listenerList.getListeners(ChangeListener2.class);
    }

    /** The table (a filter listener) shows only the rows that pass the filter typed here. */
    public void setTable(ChangeListener2 table) {
        addFilterListener(table);
    }
    
    /**
     * Escape restores the placeholder only if the text differs from it, but refreshes the owner in
     * either case.
     */
    ActionListener escapeAction = (ActionEvent event) -> {
		if (!searchField.getText().equals(originalText)) {
    		reset();
			searchField.setText(originalText);
		}
		if (owner != null) {
			owner.refresh();
		}
    };   

    /**
     * WHEN_IN_FOCUSED_WINDOW lets Escape fire while any component in the window has focus; it is
     * bound only after the first edit.
     */
    private void registerEscapeKey() {     
        KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);    
        registerKeyboardAction(escapeAction, escapeKey, JComponent.WHEN_IN_FOCUSED_WINDOW);             
    }   

    private void unregisterEscapeKey() {     
        KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);    
        unregisterKeyboardAction(escapeKey);    
    }          
    
    public FilterPanel2(Workspace3 owner, String[] filterSpecs) {
    	this(owner, filterSpecs, null);
    }
    
    /**
     * The order matters: originalText must exist before buildLayout puts it in the field, and
     * filters must be parsed before addCheckBoxes iterates them.
     */
    public FilterPanel2(Workspace3 owner, String[] filterSpecs, String[] values) {
    	boolean debug = isDebugMode();
		originalText = Messages.getMessage(strings[3]);
    	
    	this.owner = owner;
        filters = parseFilters(filterSpecs);
        selectedValues = values;
        buildLayout();  
    	if (debug) {
            ObservableHolder.setDefaultKey("");	
    	}
    }
    
    /**
     * Splits each spec into pairs and each pair into a key and a value, keeping only pairs with
     * exactly two parts. Four recognised keys store a label, a raw value, a parsed type or a
     * parsed operator. Any other key is logged as a warning. Each spec yields one map, even when
     * it is empty.
     */
    private static ArrayList<PropertyMap> parseFilters(String[] specs) {
		ArrayList<PropertyMap> list = new ArrayList<>();
        for (int i = 0; i < specs.length; i++) {
			String[] pairs = specs[i].trim().split("");
			PropertyMap filter = new PropertyMap();
			for (int j = 0; j < pairs.length; j++) {
				String[] kvs = pairs[j].trim().split("");
				if (kvs.length == 2) {
					String key = kvs[0].trim();
					String value = kvs[1].trim();
					if (key.equals(strings[15])) {
						String label = Messages.getMessage(strings[13] + value);
						if (label.startsWith("")) label = value;
						filter.put(strings[7], label);
					} else if (key.equals(strings[27])) {
						filter.put(strings[39], value);
					} else if (key.equals(strings[21])) {
						filter.put(strings[25], FilterTerm.parseType(value));
					} else if (key.equals(strings[6])) {
						filter.put(strings[8], FilterTerm.parseOperator(value));
					} else {
						Log.logger.warn(strings[10], key);
					}
				}
			}
            list.add(filter);
        }    		
		return list;
    }
    	
    /**
     * Components are added in this order: the text field, then the toggle (checkbox options go to
     * a separate panel on this component), then the reset button.
     */
    private void buildLayout() {
		setLayout(new MigLayout(strings[24], strings[36], strings[2]));
        
        final JPanel mainPanel = new JPanel();
		add(mainPanel, strings[12]);
        mainPanel.setLayout(new MigLayout(strings[32], strings[34], strings[0]));

	    addTextField(mainPanel);
        addCheckBoxes(mainPanel);
        addResetButton(mainPanel);
	}
    
    private void addTextField(JPanel mainPanel) {
	    searchField = new JTextField();
	    searchField.setFont(fieldFont);
	    searchField.setText(originalText);
	    searchField.setForeground(foregroundColor);
	    mainPanel.add(searchField, strings[31]);
        searchField.setColumns(10);
        searchField.addFocusListener(createFocusListener());
        searchField.addKeyListener(new FilterFieldKeyListener(this));
    } 
    
    private FocusAdapter createFocusListener() {
    		return new FilterFieldFocusListener(this);
    }
    	
    private void addResetButton(JPanel mainPanel) {
        resetButton = new JButton();
        resetButton.setFocusPainted(false);
        resetButton.setIcon(IconLoader.loadIconFromParts(strings[5], strings[33], 12));
    	// Stays disabled until the first edit in onFieldEdited; reset disables it again.
    	resetButton.setEnabled(false);
	    resetButton.addActionListener((ActionEvent event) -> {
			reset();
			searchField.setText(originalText);
			searchField.setForeground(foregroundColor);
	    });		
        mainPanel.add(resetButton, strings[40]);
    }

    /**
     * The options panel stays hidden until the toggle is selected. Each checkbox's action reruns
     * onFieldEdited, so changing an option re-filters with the current text, and idx is built into
     * each box's layout constraint.
     */
    private void addCheckBoxes(JPanel mainPanel) {
        final JPanel optionsPanel = new JPanel();
        optionsPanel.setBorder(null);
        optionsPanel.setVisible(false);
        optionsPanel.setLayout(new MigLayout("", strings[11], strings[30]));
        add(optionsPanel, strings[1]);
        
        JCheckBox[] boxes = new JCheckBox[filters.size()];
        int idx = 0;
    	Iterator<PropertyMap> iterator = filters.iterator();
        while (iterator.hasNext()) {    	
        	PropertyMap filter = iterator.next();
	        String label = (String)filter.get(labelKey);
	        String value = (String)filter.get(valueKey);
	        boxes[idx] = new JCheckBox(label);
	        filter.put(strings[4], boxes[idx]);
	        boxes[idx].addActionListener((ActionEvent e) -> {
	    		onFieldEdited();
	    	});	        	        
	        boxes[idx].setSelected(isSelectedValue(value));	        
	        optionsPanel.add(boxes[idx], (strings[38] + idx + strings[18]));
	        idx ++;
	    }
        
        JToggleButton toggleButton = new JToggleButton();
        toggleButton.setFocusPainted(false);
        toggleButton.setIcon(IconLoader.loadIconFromParts(strings[35], strings[37], 12));
		toggleButton.setRolloverIcon(IconLoader.loadIconFromParts(strings[5], strings[29], 12));
		toggleButton.setSelectedIcon(IconLoader.loadIconFromParts(strings[5], strings[28], 12));
        toggleButton.addActionListener((ActionEvent e) -> {
        	optionsPanel.setVisible(toggleButton.isSelected());
        });
        mainPanel.add(toggleButton, strings[14]);
    }
    
    /**
     * Uses equals matching through indexOf, so a value counts only if selectedValues holds an
     * equal string.
     */
    private boolean isSelectedValue(String value) {
    	if (CollectionUtil.isEmpty(selectedValues)) {
    		return true;
    	}
    	if (Arrays.asList(selectedValues).indexOf(value) != -1) {
    		return true;
    	}
    	return false;
    }
    
    /**
     * Does nothing while the field shows the placeholder. Otherwise it re-filters with the trimmed
     * text on every call, notifies the owner each time, and changes style, binds Escape and
     * enables reset only on the first edit.
     */
    final void onFieldEdited() {
    	if (!searchField.getText().equals(originalText)) {
            applyFilter(searchField.getText().trim());
	    	if (!edited) {
	            searchField.setForeground(editedColor);
                searchField.setFont(new Font(strings[23], Font.BOLD, 11));
	        	edited = true;	
	        	registerEscapeKey();
                resetButton.setEnabled(true);
	    	}
	    	if (owner != null) {
				owner.notifyChanged((Object) null);
	    	}
    	}
    	
    }
	
    /**
     * Listeners are told of the clear before the field and style are restored, and the cursor is
     * reset on both the owner's frame and this panel.
     */
    public void reset() {
        notifyListenersCleared();
    	edited = false;
        searchField.setText(originalText);
    	unregisterEscapeKey();
        resetButton.setEnabled(false);
        searchField.setForeground(foregroundColor);
        searchField.setFont(fieldFont);
    	boolean isReleaseMode = isReleaseMode();
        Cursor cur = new Cursor(Cursor.DEFAULT_CURSOR);
		if (owner != null && owner.getFrame() != null) {
			owner.getFrame().setCursor(cur);
		}
		setCursor(cur);
		
        if (ObservableHolder.getDefaultKey() != null) {
            setDebugMode(!isReleaseMode);
        }
    }
    
    /**
     * Text that CollectionUtil.isEmpty treats as empty leaves root null. Otherwise each checked
     * spec becomes a FilterElement, and each new element is combined with the one before it.
     * Example: specs A, B, C with A and C checked give root A and A.combine(C, L_OR). A change is
     * still sent when root is null.
     */
    private void applyFilter(String searchText) {
        FilterElement root = null;
    	FilterElement last = null;
        if (!CollectionUtil.isEmpty(searchText)) {
            for (PropertyMap filter : filters) {				
	        	String value = (String)filter.get(valueKey);
		        FieldType type = (FieldType)filter.get(typeKey);
		        Operator op = (Operator)filter.get(operatorKey);
	        	JCheckBox checkBox = (JCheckBox)filter.get(checkboxKey);
	        	if (checkBox != null && checkBox.isSelected()) {
                    FilterTerm term = new FilterTerm(value, type, searchText, op);
		            FilterElement current = new FilterElement(term);
		            if (root == null) {
		                root = current;		                
		                last = root;
		            } else {
		                last.combine(current, Junction.L_OR);
		                last = current;
		            }
	        	}
	        }
	    }
        // Built lazily and shared, so no FilterChange is created when there are no listeners, and
        // all listeners receive the same instance.
        FilterChange change = null;
        for (ChangeListener2 listener : getFilterListeners()) {
            if (change == null) {
            	PropertyMap filterKey = new PropertyMap();
        		filterKey.put(strings[9], root);
                change = new FilterChange(filterKey);
            }
        	listener.onChanged(change);
        }        
   }

    private void notifyListenersCleared() {
        FilterChange change = null;
        for (ChangeListener2 listener : getFilterListeners()) {
            // Same lazy sharing as applyFilter, with a null payload.
            if (change == null) {
                change = new FilterChange(null);
            }
            listener.onCleared(change);
        }        
    }

    public void enableEditing() {
        searchField.setEditable(true);
    }
    
    public void disableEditing() {
        searchField.setEditable(false);
    }
    
    public static void setDebugMode(boolean on) {
        debugMode = on;
    }

    public static boolean isReleaseMode() {
        return !isDebugMode();
    }

    public static boolean isDebugMode() {
        return debugMode;
    }
    
    /**
     * Static, so every panel reads and writes the same flag; the constructor reads it before
     * building.
     */
    private static boolean debugMode = false;

    private static final String[] strings;

    // Decodes the packed string table: two segments, each a sequence of
    // XOR-encoded chunks separated by a length character.
    static {
        setDebugMode(false);
        String[] decoded = new String[41];
        int count = 0;
        // Both segments fill the same 41-entry array; the second starts at the index the first
        // returns, with its own first-chunk length and XOR key.
        count = decodeSegment(decoded, count, "", 2, 115);
        decodeSegment(decoded, count, "", '\t', 66);
        strings = decoded;
        operatorKey = strings[20];
        valueKey = strings[22];
        typeKey = strings[16];
        labelKey = strings[26];
        checkboxKey = strings[17];
        iconKey = strings[5];
        fieldFont = new Font(strings[19], Font.PLAIN, 11);
    }

    /**
     * Returns the next free index. Each chunk after the first has its length given by the
     * character that follows the previous chunk.
     */
    private static int decodeSegment(String[] target, int count, String data, int chunkLength, int key) {
        int pos = -1;
        while (true) {
            pos++;
            target[count++] = decode(data.substring(pos, pos + chunkLength), key);
            pos += chunkLength;
            if (pos >= data.length()) {
                return count;
            }
            chunkLength = data.charAt(pos);
        }
    }

    private static String decode(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 121;
                    break;
                case 1:
                    mask = 8;
                    break;
                case 2:
                    mask = 33;
                    break;
                case 3:
                    mask = 126;
                    break;
                case 4:
                    mask = 13;
                    break;
                case 5:
                    mask = 82;
                    break;
                default:
                    mask = 29;
                    break;
            }
            // Combines the caller's key with a mask that cycles every seven characters.
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
