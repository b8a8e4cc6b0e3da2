/*
 * Builds a modal settings window whose checkboxes, spinners, text field and radio buttons mirror
 * the fields of one ComponentMemory object. The constructor lays out the widgets and then calls
 * loadSettings to copy the stored values into them. OK runs saveSettings, which copies widget
 * state back and hides the window, while Cancel and Escape only hide it. A use-defaults checkbox
 * writes to the same object at once and disables ten boxes, and saveSettings forces nine of those
 * ten flags to false while flag d is set. Labels, tooltips and layout constraints come from a
 * string table filled by the static initializer.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class SettingsDialog extends JDialog
{
	private static final long serialVersionUID = 1L;

	/**
	 * Pushes stored values into the widgets, so every widget it touches must already exist; the
	 * constructor calls it last for that reason. setSelected does not fire ActionListeners, so
	 * neither the use-defaults listener nor the smooth-scroll listener runs from here.
	 * trimSpacesBox, readOnlyBox, spellCheckBox, maxHistorySpinner, useDefaultsBox and the
	 * alignment buttons are not set here, so they keep their current state.
	 */
	final void loadSettings()
	{
		ignoreCaseBox.setSelected( settings.f );
		wrapLinesBox.setSelected( settings.g );
		dateStampBox.setSelected( settings.h );
		prefixField.setText( settings.j );
		
		sortOrderBox.setSelected( settings.k );
		wordWrapBox.setSelected( settings.n );
		highlightBox.setSelected( settings.l );
		autoIndentBox.setSelected( settings.m );
		lineNumbersBox.setSelected( settings.o );
		showHiddenBox.setSelected( settings.p );
		fontSizeSpinner.setValue( settings.t );
		blockSizeSpinner.setValue( settings.v );
		
		logBox.setSelected( settings.c );
		tabBox.setSelected( settings.b );
		smoothScrollBox.setSelected( settings.q );
		
		debugBox.setSelected( settings.A );
		historySpinner.setValue( settings.u );
		verboseBox.setSelected( settings.w );
		compressBox.setSelected( settings.x );
		cacheSizeSpinner.setValue( settings.y );
		
		confirmExitBox.setSelected( settings.e );
	}
	
	/**
	 * Copies widget state into settings and then hides the dialog. Cancel and Escape skip this
	 * method, so only OK writes these fields.
	 */
	private void saveSettings()
	{
		// While d is set, the flag is stored as false whatever the checkbox shows. Example:
		// ignoreCaseBox is checked and d is true, so true && false stores false.
		settings.f = ignoreCaseBox.isSelected() && !settings.d;
		settings.g = wrapLinesBox.isSelected() && !settings.d;
		settings.h = dateStampBox.isSelected() && !settings.d;
		settings.j = prefixField.getText();
		
		settings.k = sortOrderBox.isSelected() && !settings.d;
		settings.n = wordWrapBox.isSelected() && !settings.d;
		settings.l = highlightBox.isSelected() && !settings.d;
		settings.m = autoIndentBox.isSelected() && !settings.d;
		// Unlike its neighbours, o takes the box state even while d is set.
		settings.o = lineNumbersBox.isSelected();
		settings.p = showHiddenBox.isSelected() && !settings.d;
		
		settings.c = logBox.isSelected();
		settings.b = tabBox.isSelected();
		settings.s = trimSpacesBox.isSelected();
		// The spinners read here were built with int arguments, so their models hold Integer
		// values and these casts succeed.
		settings.t = ( Integer ) fontSizeSpinner.getValue();
		settings.v = ( Integer ) blockSizeSpinner.getValue();
		
		settings.q = smoothScrollBox.isSelected() && !settings.d;
		settings.z = readOnlyBox.isSelected();
		settings.A = debugBox.isSelected();
		settings.B = ( Integer ) maxHistorySpinner.getValue();
		settings.u = ( Integer ) historySpinner.getValue();
		settings.r = spellCheckBox.isSelected();
		
		settings.w = verboseBox.isSelected();
		settings.x = compressBox.isSelected();
		settings.y = ( Integer ) cacheSizeSpinner.getValue();
		
		settings.e = confirmExitBox.isSelected();
		
		// Alignment is stored as an angle: 0 when centre is chosen, -PI/2 for left, PI/2 for right
		// and PI for justify. alignGroup lets at most one button be selected, so at most one
		// branch below runs; with centre selected none runs and 0 stays.
		settings.i = 0;
		
		if( leftAlignButton.isSelected() )
			settings.i = -Math.PI / 2;
		
		if( rightAlignButton.isSelected() )
			settings.i = Math.PI / 2;
		
		if( justifyButton.isSelected() )
			settings.i = Math.PI;
		
		// The dialog is modal, so hiding it lets the caller's setVisible(true) call return, after
		// which the caller can read getSettings.
		setVisible( false );
	}

	/**
	 * Hides without copying widget state, but anything the use-defaults listener already wrote
	 * into settings stays written.
	 */
	private void close()
	{
		setVisible( false );
	}

	/**
	 * Returns the dialog's own instance, not a copy, so later saves show up through this
	 * reference.
	 */
	public ComponentMemory getSettings()
	{
		return settings;
	}

	/**
	 * One instance per dialog, read by loadSettings and written by saveSettings and the
	 * use-defaults listener.
	 */
	private ComponentMemory settings = new ComponentMemory();
	
	/**
	 * Places the caller's text after 22 fixed table pieces and before 3 more, then returns the
	 * concatenation.
	 */
	private static String buildTooltip( final String forCheckbox )
	{
		String tip = strings[9];
		tip += strings[27];
		tip += strings[94];
		tip += strings[58];
		tip += strings[105];
		tip += strings[54];
		tip += strings[136];
		tip += strings[4];
		tip += strings[109];
		tip += strings[128];
		tip += strings[29];
		tip += strings[45];
		tip += strings[99];
		tip += strings[19];
		tip += strings[80];
		tip += strings[52];
		tip += strings[67];
		tip += strings[134];
		tip += strings[14];
		tip += strings[112];
		tip += strings[36];
		tip += strings[132];
		tip += forCheckbox;
		tip += strings[10];
		tip += strings[46];
		tip += strings[61];
		
		return tip;
	}

	public SettingsDialog( final Window parent )
	{
		// APPLICATION_MODAL blocks input to the application's other windows while the dialog is
		// shown.
		super( parent, ModalityType.APPLICATION_MODAL );
		
		addComponentListener( new ComponentResizeHandler( this ) );
			
		KeyStroke escape = KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 );
		// escAction is an instance field initializer, which runs before this constructor body, so
		// it is non-null here. WHEN_IN_FOCUSED_WINDOW fires the action whenever focus is anywhere
		// inside the dialog.
		rootPane.registerKeyboardAction( escAction, escape, JComponent.WHEN_IN_FOCUSED_WINDOW );
		
		// Places the window at (100, 100) with a size of 642 by 779 pixels.
		setBounds( 100, 100, 642, 779 );
		getContentPane().setLayout( new BorderLayout() );
		
		contentPanel.setBorder( new EmptyBorder( 5, 5, 5, 5 ) );
		getContentPane().add( contentPanel, strings[106] );
		contentPanel.setLayout( new MigLayout( strings[127], strings[43], strings[122] ) );
		
		optionsPanel = new JPanel();
		// The result is kept for the null check at the end of the constructor.
		Marker[] markers = Markers.current();
		optionsPanel.setBorder( new TitledBorder( UIManager.getBorder( strings[74] ), strings[83], TitledBorder.LEADING, TitledBorder.TOP, null, new Color( 0, 0, 0 ) ) );
		contentPanel.add( optionsPanel, strings[39] );
		optionsPanel.setLayout( new MigLayout( "", strings[53], strings[104] ) );
		
		useDefaultsBox = new JCheckBox( strings[20] );
		useDefaultsBox.setToolTipText( strings[110] );
		
		// Runs on each user toggle. It stores d and enables or disables ten boxes to match.
		useDefaultsBox.addActionListener( new ActionListener() 
		{
			public void actionPerformed( final ActionEvent e )
			{
				// This local is fetched anew on each click and shadows the constructor's markers.
				Marker[] markers = Markers.current();
				settings.d = useDefaultsBox.isSelected();
				
				ignoreCaseBox.setEnabled( !settings.d );
				wrapLinesBox.setEnabled( !settings.d );
				sortOrderBox.setEnabled( !settings.d );
				highlightBox.setEnabled( !settings.d );
				autoIndentBox.setEnabled( !settings.d );
				showHiddenBox.setEnabled( !settings.d );
				trimSpacesBox.setEnabled( !settings.d );
				smoothScrollBox.setEnabled( !settings.d );
				wordWrapBox.setEnabled( !settings.d );
				dateStampBox.setEnabled( !settings.d );
				
				// When d turns on, ten flags are cleared. If markers is non-null the listener
				// stops here; otherwise it falls through, and the block below copies the widget
				// states back over the values just cleared.
				if( settings.d )
				{
					settings.f = false;
					settings.g = false;
					settings.h = false;
					settings.k = false;
					settings.l = false;
					settings.m = false;
					settings.o = false;
					settings.p = false;
					settings.q = false;
					settings.n = false;
					
					if( markers != null )
						return;
				}
				
				// Reached when d is off, or when d is on and markers is null. It copies fourteen
				// checkbox states straight into settings.
				settings.f = ignoreCaseBox.isSelected();
				settings.g = wrapLinesBox.isSelected();
				settings.h = dateStampBox.isSelected();
				settings.k = sortOrderBox.isSelected();
				settings.n = wordWrapBox.isSelected();
				settings.l = highlightBox.isSelected();
				settings.m = autoIndentBox.isSelected();
				settings.o = lineNumbersBox.isSelected();
				settings.p = showHiddenBox.isSelected();
				settings.q = smoothScrollBox.isSelected();
				settings.r = spellCheckBox.isSelected();
				settings.e = confirmExitBox.isSelected();
				settings.c = logBox.isSelected();
				settings.b = tabBox.isSelected();
			}
		});
		
		optionsPanel.add( useDefaultsBox, strings[55] );

		confirmExitBox = new JCheckBox( strings[119] );
		confirmExitBox.setToolTipText( strings[7] );
		optionsPanel.add( confirmExitBox, strings[40] );
		
		highlightBox = new JCheckBox( strings[113] );
		optionsPanel.add( highlightBox, strings[130] );
		
		ignoreCaseBox = new JCheckBox( strings[6] );
		ignoreCaseBox.setForeground( new Color( 25, 25, 112 ) );
		ignoreCaseBox.setToolTipText( strings[129] );
		
		optionsPanel.add( ignoreCaseBox, strings[116] );
		
		wrapLinesBox = new JCheckBox( strings[47] );
		optionsPanel.add( wrapLinesBox, strings[86] );
		
		// loadSettings runs at the end of the constructor and overwrites this default, as it does
		// for the other boxes it sets.
		wrapLinesBox.setSelected( true );
		
		logBox = new JCheckBox( strings[76] );
		
		// The four table pieces form the variable part that buildTooltip wraps in its fixed text.
		StringBuilder toolTip = new StringBuilder();
	
		toolTip.append( strings[34] );
		toolTip.append( strings[97] );
		toolTip.append( strings[50] );
		toolTip.append( strings[133] );
		logBox.setToolTipText( buildTooltip( toolTip.toString() ) );
		
		logBox.setSelected( false );
		optionsPanel.add( logBox, strings[114] );
		
		tabBox = new JCheckBox( strings[87] );
		
		tabBox.setToolTipText( strings[62] );
		tabBox.setSelected( false );
		optionsPanel.add( tabBox, strings[12] );
		
		formatPanel = new JPanel();
		formatPanel.setBorder( new EtchedBorder( EtchedBorder.LOWERED, null, null ));
		optionsPanel.add( formatPanel, strings[71] );
		formatPanel.setLayout( new MigLayout( "", strings[107], strings[25] ) );
		
		dateStampBox = new JCheckBox( strings[17] );
		formatPanel.add( dateStampBox, strings[37] );
		
		dateStampBox.setSelected( true );
		
		prefixField = new JTextField();
		formatPanel.add( prefixField, strings[135] );
		prefixField.setHorizontalAlignment( SwingConstants.CENTER );
		prefixField.setText( strings[41] );
		prefixField.setColumns( 10 );
		
		alignLabel = new JLabel( strings[30] );
		formatPanel.add( alignLabel, strings[123] );
		
		leftAlignButton = new JRadioButton( strings[63] );
		alignGroup.add( leftAlignButton );
		formatPanel.add( leftAlignButton, strings[22] );
		
		centerAlignButton = new JRadioButton( strings[73] );
		alignGroup.add( centerAlignButton );
		// Centre starts selected, so with no other choice saveSettings stores alignment 0.
		centerAlignButton.setSelected( true );
		formatPanel.add( centerAlignButton, strings[96] );
		
		rightAlignButton = new JRadioButton( strings[89] );
		alignGroup.add( rightAlignButton );
		formatPanel.add( rightAlignButton, strings[102] );
		
		justifyButton = new JRadioButton( strings[0] );
		alignGroup.add( justifyButton );
		formatPanel.add( justifyButton, strings[108] );
		
		sortOrderBox = new JCheckBox( strings[57] );
		sortOrderBox.setSelected( true );
		optionsPanel.add( sortOrderBox, strings[124] );
		
		wordWrapBox = new JCheckBox( strings[15] );
		wordWrapBox.setForeground( Color.BLACK );
		optionsPanel.add( wordWrapBox, strings[51] );
		
		autoIndentBox = new JCheckBox( strings[21] );
		
		autoIndentBox.setToolTipText( strings[120] );
		autoIndentBox.setSelected( true );
		optionsPanel.add( autoIndentBox, strings[32] );
		
		lineNumbersBox = new JCheckBox( strings[75] );
		lineNumbersBox.setForeground( Color.BLACK );
		lineNumbersBox.setToolTipText( strings[81] );
		optionsPanel.add( lineNumbersBox, strings[111] );
		
		showHiddenBox = new JCheckBox( strings[1] );
		showHiddenBox.setToolTipText( strings[126] );
		optionsPanel.add( showHiddenBox, strings[16] );
		
		indentBox = new JCheckBox( strings[88] );
		indentBox.setEnabled( false );
		indentBox.setToolTipText( strings[2] );
		optionsPanel.add( indentBox, strings[11] );
		
		syncBox = new JCheckBox( strings[31] );
		syncBox.setToolTipText( strings[117] );
		syncBox.setEnabled( false );
		optionsPanel.add( syncBox, strings[91] );
		
		trimSpacesBox = new JCheckBox( strings[23] );
		trimSpacesBox.setToolTipText( strings[117] );
		optionsPanel.add( trimSpacesBox, strings[38] );
		
		fontSizeSpinner = new JSpinner();
		// Starts at 512 and steps by 512 up to 4096, so the allowed values are 512, 1024, ...
		// 4096.
		fontSizeSpinner.setModel( new SpinnerNumberModel( 512, 512, 4096, 512 ) );
		fontSizeSpinner.setToolTipText( strings[13] );
		optionsPanel.add( fontSizeSpinner, strings[24] );
		
		smoothScrollBox = new JCheckBox( strings[100] );
		smoothScrollBox.setForeground( new Color( 25, 25, 112 ) );
		
		// readOnlyBox is enabled only while smooth scroll is checked. setSelected(true) below
		// fires no ActionEvent, so readOnlyBox stays disabled until the user toggles this box.
		smoothScrollBox.addActionListener( new ActionListener()
		{
			public void actionPerformed( final ActionEvent e )
			{
				readOnlyBox.setEnabled( smoothScrollBox.isSelected() );
			}
		});
		
		smoothScrollBox.setToolTipText( strings[18] );
		smoothScrollBox.setSelected( true );
		optionsPanel.add( smoothScrollBox, strings[121] );
		
		readOnlyBox = new JCheckBox( strings[35] );
		readOnlyBox.setEnabled( false );
		readOnlyBox.setSelected( false );
		optionsPanel.add( readOnlyBox, strings[42] );
		
		spellCheckBox = new JCheckBox( strings[26] );
		spellCheckBox.setForeground( new Color( 25, 25, 112 ) );
		optionsPanel.add( spellCheckBox, strings[98] );
		
		prefixLabel = new JLabel( strings[56] );
		prefixLabel.setForeground( new Color( 25, 25, 112 ) );
		optionsPanel.add( prefixLabel, strings[85] );
		
		debugBox = new JCheckBox( strings[49] );
		debugBox.setToolTipText( strings[92] );
		optionsPanel.add( debugBox, strings[84] );
		
		maxHistorySpinner = new JSpinner();
		// A null maximum leaves the value unbounded above. It starts at 74 with a minimum of 0.
		maxHistorySpinner.setModel( new SpinnerNumberModel( 74, 0, null, 1 ) );
		maxHistorySpinner.setToolTipText( strings[101] );
		optionsPanel.add( maxHistorySpinner, strings[68] );
		
		maxLogSpinner = new JSpinner();
		maxLogSpinner.setEnabled( false );
		maxLogSpinner.setModel( new SpinnerNumberModel( 8192, 2048, null, 1024 ) );
		maxLogSpinner.setToolTipText( strings[101] );
		optionsPanel.add( maxLogSpinner, strings[137] );
		
		maxLogLabel = new JLabel( strings[44] );
		optionsPanel.add( maxLogLabel, strings[93] );
		
		historySpinner = new JSpinner();
		// Limited to 0 through 255, starting at the top value.
		historySpinner.setModel( new SpinnerNumberModel( 255, 0, 255, 1 ) );
		historySpinner.setToolTipText( strings[101] );
		optionsPanel.add( historySpinner, strings[82] );
		
		// The default JSpinner model holds Integer 0 with no bounds and a step of 1.
		tabSpinner = new JSpinner();
		tabSpinner.setToolTipText( strings[101] );
		optionsPanel.add( tabSpinner, strings[118] );
		
		advancedPanel = new JPanel();
		advancedPanel.setBorder( new TitledBorder( UIManager.getBorder( strings[79] ), strings[33], TitledBorder.LEADING, TitledBorder.TOP, null, new Color( 0, 0, 0 ) ) );
		contentPanel.add( advancedPanel, strings[131] );
		advancedPanel.setLayout( new MigLayout( "", strings[125], strings[70] ) );
		
		verboseBox = new JCheckBox( strings[69] );
		verboseBox.setSelected( true );
		advancedPanel.add( verboseBox, strings[65] );
		
		compressBox = new JCheckBox( strings[28] );
		compressBox.setSelected( true );
		advancedPanel.add( compressBox, strings[66] );
		
		cacheSizeSpinner = new JSpinner();
		cacheSizeSpinner.setToolTipText( strings[77] );
		// Starts at 4096 and moves in steps of 1024 between 1024 and 20480.
		cacheSizeSpinner.setModel( new SpinnerNumberModel( 4096, 1024, 20480, 1024 ) );
		advancedPanel.add( cacheSizeSpinner, strings[115] );
		
		backupBox = new JCheckBox( strings[5] );
		backupBox.setEnabled( false );
		backupBox.setSelected( true );
		advancedPanel.add( backupBox, strings[95] );
		
		backupSizeSpinner = new JSpinner();
		backupSizeSpinner.setEnabled( false );
		backupSizeSpinner.setModel( new SpinnerNumberModel( 1024, 512, 4096, 512 ) );
		backupSizeSpinner.setToolTipText( strings[101] );
		advancedPanel.add( backupSizeSpinner, strings[64] );
		
		indentLabel = new JLabel( strings[3] );
		advancedPanel.add( indentLabel, strings[72] );
		
		blockSizeSpinner = new JSpinner();
		// Starts at 8192 and moves in steps of 512 between 4096 and 16384.
		blockSizeSpinner.setModel( new SpinnerNumberModel( 8192, 4096, 16384, 512 ) );
		blockSizeSpinner.setToolTipText( strings[59] );
		advancedPanel.add( blockSizeSpinner, strings[103] );
		
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout( new FlowLayout( FlowLayout.RIGHT ) );
		getContentPane().add( buttonPane, strings[60] );

		JButton okButton = new JButton( strings[8] );
		
		okButton.addActionListener( new ActionListener()
		{
			public void actionPerformed( final ActionEvent e )
			{
				saveSettings();
				
			}
		} );
		
		okButton.setActionCommand( strings[78] );
		buttonPane.add( okButton );
		// Being the default button, OK also fires when Enter is pressed in the dialog.
		getRootPane().setDefaultButton( okButton );

		JButton cancelButton = new JButton( strings[90] );
		
		cancelButton.addActionListener( new ActionListener()
		{
			public void actionPerformed( final ActionEvent e )
			{
				close();
			}
		} );
		
		cancelButton.setActionCommand( strings[48] );
		buttonPane.add( cancelButton );
		
		// Runs after every widget is built, so the stored values replace the constructor's default
		// selections.
		loadSettings();
		
		// markers is the value read near the start of the constructor.
		if( markers == null )
			Marker.post( "" );
	}

	// Closes the dialog when Escape is pressed
	ActionListener escAction = new ActionListener()
	{
		public void actionPerformed( final ActionEvent e )
		{
			close();
		}
	};

	private final JPanel contentPanel = new JPanel();
	private JCheckBox ignoreCaseBox;
	private JCheckBox wrapLinesBox;
	private JCheckBox sortOrderBox;
	private JPanel optionsPanel;
	private JPanel advancedPanel;
	private JSpinner cacheSizeSpinner;
	private JCheckBox compressBox;
	private JCheckBox highlightBox;
	private JCheckBox autoIndentBox;
	private JCheckBox showHiddenBox;
	private JCheckBox trimSpacesBox;
	private JSpinner fontSizeSpinner;
	private JCheckBox backupBox;
	private JSpinner backupSizeSpinner;
	private JCheckBox verboseBox;
	private JCheckBox useDefaultsBox;
	private JCheckBox smoothScrollBox;
	private JCheckBox lineNumbersBox;
	private JCheckBox spellCheckBox;
	private JCheckBox wordWrapBox;
	private JCheckBox dateStampBox;
	private JTextField prefixField;
	private JLabel prefixLabel;
	private JCheckBox readOnlyBox;
	private JCheckBox confirmExitBox;
	private JPanel formatPanel;
	private JRadioButton leftAlignButton;
	private JRadioButton centerAlignButton;
	private JLabel alignLabel;
	private JRadioButton rightAlignButton;
	private JRadioButton justifyButton;
	/**
	 * Keeps the four alignment buttons mutually exclusive, which the if chain in saveSettings
	 * relies on.
	 */
	private final ButtonGroup alignGroup = new ButtonGroup();
	private JCheckBox debugBox;
	private JSpinner maxHistorySpinner;
	private JCheckBox indentBox;
	private JSpinner maxLogSpinner;
	private JLabel maxLogLabel;
	private JSpinner historySpinner;
	private JCheckBox logBox;
	private JLabel indentLabel;
	private JSpinner blockSizeSpinner;
	private JCheckBox tabBox;
	private JCheckBox syncBox;
	private JSpinner tabSpinner;
	
	/**
	 * Indexed throughout the class for labels, tooltips, MigLayout and BorderLayout constraints
	 * and a UIManager key.
	 */
	private static final String[] strings;
	
	// Unpacks the dialog texts at class load: each blob holds length-prefixed chunks
	// that are XOR-masked with a per-blob key and a 7-entry rotating mask
	static
	{
		// Sized for the indices the class uses, 0 through 137.
		String[] decoded = new String[ 138 ];
		int count = 0;
		String blob = "";
		int blobLength = blob.length();
		int chunkLength = 5;
		// Starting at -1 means the increment at the top of the loop puts the first chunk at index
		// 0 with no length prefix; its length comes from chunkLength instead.
		int position = -1;
		int key = 25;
		boolean lastBlob = false;
		
		while( true )
		{
			position++;
			char[] chars = blob.substring( position, position + chunkLength ).toCharArray();
			int at = 0;
			
			do
			{
				int mask;
				
				// The mask cycles with the character's position in the chunk, so positions 0 and 7
				// share one mask.
				switch( at % 7 )
				{
					case 0:
						mask = 104;
						break;
					case 1:
						mask = 33;
						break;
					case 2:
						mask = 97;
						break;
					case 3:
						mask = 66;
						break;
					case 4:
						mask = 27;
						break;
					case 5:
						mask = 76;
						break;
					default:
						mask = 39;
						break;
				}
				
				// Each character is XORed with key combined with the mask. Example: at position 0
				// of the first blob this is 25 ^ 104, which equals 113.
				chars[ at ] = ( char ) ( chars[ at ] ^ ( key ^ mask ) );
				at++;
			}
			while( at < chars.length );
			
			// Interning makes equal table entries share one String instance.
			decoded[ count++ ] = new String( chars ).intern();
			position += chunkLength;
			
			if( position < blobLength )
			{
				// After a chunk, position points at a prefix character whose code is the next
				// chunk's length. The increment at the top of the loop then steps past it.
				chunkLength = blob.charAt( position );
				continue;
			}
			
			// The second pass sets lastBlob, so the loop ends once that blob is used up.
			if( lastBlob )
				break;
			
			blob = "";
			blobLength = blob.length();
			// The second blob's first chunk is 136 characters long, and its characters use key 37.
			chunkLength = 136;
			position = -1;
			key = 37;
			lastBlob = true;
		}
		
		strings = decoded;
	}
}
