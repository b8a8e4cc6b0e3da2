/*
 * A modal utility dialog that asks for a short password in a large centred field and returns it as
 * a string. promptPassword centres the dialog on its owner, shows it, and blocks until closeDialog
 * hides and disposes it; only then is the field read. Escape and Cancel clear the field before
 * closing, so they yield an empty string, while Enter and OK keep what was typed. A change
 * listener trims input beyond maxLength characters. Every label, layout constraint and icon name
 * comes from a string table unpacked when the class loads.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;

import net.miginfocom.swing.MigLayout;

public class PasswordPromptDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	private final JPanel contentPanel = new JPanel();
	JPasswordField passwordField;

	private Component owner=null;
	/**
	 * The longest text kept in the field; for example, ten typed characters are cut to the first
	 * eight.
	 */
	private int maxLength = 8;
	private final char echoChar = (char)0x2022; // circle
	/**
	 * The Escape key uses this listener to clear the field and close the dialog.
	 */
	ActionListener escapeListener;
	
	/**
	 * Turns the field's char array into a String; an empty field gives an empty string.
	 */
	public String getPassword(){
		char[] passChars = passwordField.getPassword();		
		return String.valueOf(passChars);
	}
	
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		try {
			// Shows the dialog with no owner and reports the entered text in a message box, so the
			// dialog can be tried on its own.
			PasswordPromptDialog dialog = new PasswordPromptDialog(null);
			dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			String password = dialog.promptPassword();
			JOptionPane.showMessageDialog(null, strings[31]+password, strings[3], JOptionPane.INFORMATION_MESSAGE);
		} catch (Exception ex) {
			Log.logger.debug(Log.stackTrace(ex));
		}
	}

	/**
	 * Create the dialog.
	 */
	public PasswordPromptDialog(Window owner) {
		// APPLICATION_MODAL makes setVisible(true) in promptPassword block until the dialog is
		// hidden, which is what lets promptPassword return the typed text.
		super(owner, Dialog.ModalityType.APPLICATION_MODAL);
		setTitle(strings[13]);
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		this.owner = owner;
		setType(Type.UTILITY);

		escapeListener =  new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                passwordField.setText(""); // clear on escape
                closeDialog();
            }
        };
		
		// allow to close by hitting ESC key
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		// WHEN_IN_FOCUSED_WINDOW lets Escape work whichever child component has focus.
		getRootPane().registerKeyboardAction( escapeListener , stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);		
		addWindowListener(new PasswordDialogWindowListener(this));
		setResizable(false);
		
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, strings[22]);
		contentPanel.setLayout(new MigLayout("", strings[12], strings[4]));
		
		{
			JLabel label = new JLabel("");			
			label.setIcon( IconLoader.loadIconFromParts(strings[27], strings[24], 24)  );
			contentPanel.add(label, strings[9]);
		}
		{
			JLabel lblEnterPassword = new JLabel(strings[1]);
			lblEnterPassword.setFont(new Font(strings[14], Font.BOLD, 16));
			contentPanel.add(lblEnterPassword, strings[17]);
		}
		{
			JButton button = new JButton("");
			Platform3.getGuard();
			
			button.addMouseListener(new PasswordButtonMouseListener(this));
			contentPanel.add(button, strings[10]);
			button.setContentAreaFilled(false);
			button.setBorder(null);

			Icon icon = IconLoader.loadIconFromParts( strings[33], strings[5], 24 );
			button.setIcon(icon);			
			Icon pressedIcon =  IconLoader.loadIconFromParts( strings[33], strings[8], 24 );
			button.setPressedIcon(pressedIcon );
		}
		{
			JPanel panel = new JPanel();
			contentPanel.add(panel, strings[18]);
			panel.setLayout(new MigLayout(strings[32], strings[23], strings[26]));
			{
				passwordField = new JPasswordField();
				passwordField.setEchoChar(echoChar);
				passwordField.setText("");
				// Enter in the field closes the dialog and keeps the text, just as OK does.
				passwordField.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent arg0) {
						closeDialog();
					}
				});
				passwordField.setHorizontalAlignment(SwingConstants.CENTER);
				passwordField.setFont(new Font(strings[6], Font.BOLD, 40));
				passwordField.setText("");

				// Runs on every edit, so pasted or typed text longer than maxLength is trimmed at
				// once.
				ComponentUtil.addChangeListener(passwordField,
						this::enforceMaxLength  );
				
				panel.add(passwordField, strings[20]);
				passwordField.setColumns(10);				
			}
		}
		{
			JPanel buttonPane = new JPanel();
			getContentPane().add(buttonPane, strings[2]);
			buttonPane.setLayout(new MigLayout("", strings[16], strings[15]));
			{
				JButton cancelButton = new JButton(strings[11]);
				cancelButton.addActionListener( new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						passwordField.setText(""); // clear on cancel
						closeDialog();
					}
				});				
				cancelButton.setActionCommand(strings[0]);
				cancelButton.setIcon( IconLoader.loadIconFromParts( strings[33], strings[21], 16));
				buttonPane.add(cancelButton, strings[29]);
			}
			{
				JButton okButton = new JButton(strings[28]);
				okButton.addActionListener( new ActionListener(){
					@Override
					public void actionPerformed(ActionEvent arg0) {
						closeDialog();
					}
				});
				okButton.setFont(new Font(strings[19], Font.BOLD, 14));
				okButton.setActionCommand(strings[7]);
				okButton.setIcon( IconLoader.loadIconFromParts( strings[33], strings[30], 16) );
				buttonPane.add(okButton, strings[25]);
				// Makes OK the root pane's default button.
				getRootPane().setDefaultButton(okButton);
			}
		}

		// The field is cleared once more before pack, so the dialog always opens with it empty.
		passwordField.setText("");
		pack();
		
		if ( ObservableHolder.getDefaultKey() != null   ) {
			Platform3.setGuard(new int[3]);
		}
	}
	
	private void enforceMaxLength(ChangeEvent event) {
		// The event source is cast to JTextField, so this listener only suits text fields; text
		// longer than maxLength is cut to its first maxLength characters.
		JTextField field = (JTextField) event.getSource();
		if (field != null) {
			String text = field.getText();  
			if ( text.length()  > maxLength) { 
				field.setText(text.substring(0,maxLength)); 				
			}
		}
	}
	
	/** show modal dialog & wait */
	public String promptPassword(){		
		// With a null owner, setLocationRelativeTo centres the dialog on the screen.
		setLocationRelativeTo(owner);  
		setVisible(true);	
		// Runs only after the modal dialog has closed, so it reads the final text, which is empty
		// after Escape or Cancel.
		return getPassword();
	}
	
	/** close this dialog without waiting */
	final void closeDialog(){
		// Hiding the dialog ends the modal wait in promptPassword, and dispose releases the
		// window; the field keeps its text, so getPassword still works afterwards.
		this.setVisible(false);
		dispose();
	} 
	
	
	private static final String[] strings;
	static {
		// The 34 strings are unpacked from two packed blocks read one after the other. Each block
		// is split into chunks: the first chunk has a fixed length, and each later length is
		// stored in the character after the previous chunk. Every character is XOR-ed with the
		// block's key combined with one of seven masks, picked by the character's position modulo
		// 7.
		final String[] strlocalArray = new String[34];
    	int strlocalIdx = 0;
    	String strKey = "";
    	int strKeyLen = strKey.length();
    	int chunkLen = 6;
    	int key = 21;
    	boolean secondPass = false;
    	int i = -1;
    	while (true) {
    		i++;
    		char[] chars = strKey.substring(i, i + chunkLen).toCharArray();
    		int j = 0;
    		do {
    			int mask;
    			switch (j % 7) {
    				case 0:
    					mask = 13;
    					break;
    				case 1:
    					mask = 61;
    					break;
    				case 2:
    					mask = 30;
    					break;
    				case 3:
    					mask = 20;
    					break;
    				case 4:
    					mask = 5;
    					break;
    				case 5:
    					mask = 97;
    					break;
    				default:
    					mask = 93;
    					break;
    			}
    			chars[j] = (char) (chars[j] ^ (key ^ mask));
    			j++;
    		} while (j < chars.length);
    		strlocalArray[ strlocalIdx++ ] = new String(chars).intern();
    		// each chunk is followed by the length of the next one
    		if ((i += chunkLen) < strKeyLen) {
    			// The character after a chunk gives the next chunk's length, and the i++ at the
    			// top of the loop steps past it.
    			chunkLen = strKey.charAt(i);
    			continue;
    		}
    		// secondPass ends the loop once the second block is used up; strlocalIdx keeps
    		// counting, so the second block's strings follow the first block's in the table.
    		if (secondPass) {
    			break;
    		}
    		// the second block has its own key and first chunk length
    		strKey = "";
    		strKeyLen = strKey.length();
    		chunkLen = 5;
    		key = 92;
    		secondPass = true;
    		i = -1;
    	}
    	strings = strlocalArray;

    }
}
