/*
 * Application-modal dialog that asks for one line of text inside a JOptionPane with two buttons.
 * The constructor builds a MigLayout panel with a prompt and a prefilled text field and wraps it
 * in the option pane. When the pane's value changes while visible, propertyChange records whether
 * the confirming option was chosen and hides the dialog. Callers read isConfirmed and getText
 * after it closes. setVisible registers the dialog as a key handler with Workspace3 while it is
 * shown, and isKeyConsumed claims every key.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class InputDialog extends JDialog implements ActionListener, PropertyChangeListener, KeyHandler {

	public JOptionPane getOptionPane() {
		return this.optionPane;
	}
	
	public boolean isConfirmed() {
		return this.confirmed;
	}

	public String getText() {
		return textField.getText();
	}
	JTextField textField;
	JOptionPane optionPane;
	/**
	 * Ten entries read by index for button labels, layout constraints and the property names and
	 * value that propertyChange compares.
	 */
	private static final String strings[] = decodeStrings();
	private static final String okLabel = strings[9];
	private static final String cancelLabel = strings[5];
	private boolean confirmed = false;
	/**
	 * The first option, also the pane's initial value, is the OK label.
	 */
	private Object[] options = { InputDialog.okLabel, strings[0] };
	private JLabel label;
	
	public InputDialog(Window owner, Component parent, String defaultField, String title, String promptText) {
		super(owner, Dialog.ModalityType.APPLICATION_MODAL);

		this.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
		this.setResizable(false);
		this.setTitle(title);
		Dimension size;
		if (parent != null)
			size = parent.getSize();
		else
			size = new Dimension(0, 0);

		if (size != null)
			this.setLocationRelativeTo(parent);

		// Set after centering, so this position wins: the top-left corner goes to half the
		// parent's size, e.g. a 800x600 parent gives (400, 300), and the size is fixed at 300x150.
		this.setBounds(size.width / 2, size.height / 2, 300, 150);
		// now panel
		JPanel panel = new JPanel();

		MigLayout layout = new MigLayout("", strings[7], strings[8]);
		panel.setLayout(layout);
		label = new JLabel(promptText);
		panel.add(label, strings[6]);
		textField = new JTextField(15);
		// String.valueOf turns a null default into the text "null".
		textField.setText(String.valueOf(defaultField));
		// Selecting the default text means the first keystroke replaces it.
		textField.selectAll();

		panel.add(textField, strings[1]);
		// A fully transparent 1x1 image replaces the warning icon so none shows.
		final BufferedImage img = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		// create a JOptionPane out of the panel we created

		optionPane = new JOptionPane(panel, JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION,
				new ImageIcon(img), options, options[0]);

		this.setContentPane(optionPane);

		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		this.addWindowListener(new DialogWindowListener4(this));

		this.addComponentListener(new DialogResizeListener2(this));

		optionPane.addPropertyChangeListener(this);

		if (owner != null)
			this.setLocationRelativeTo(owner);
	}
	
	// decodes the length-prefixed, XOR-masked string table (two parts with different keys)
	private static String[] decodeStrings() {
	    // The second part restarts at position 0 with key 94 and a first segment of 17 chars; the
	    // loop ends when that part is used up.
	    String[] daStrings = new String[10];
	    int count = 0;
	    String data = "";
	    int segmentLength = 7;
	    int key = 127;
	    boolean lastPart = false;
	    int pos = -1;
	    while (true) {
	        pos++;
	        daStrings[count++] = decode(data.substring(pos, pos + segmentLength).toCharArray(), key);
	        if ((pos += segmentLength) < data.length()) {
	            segmentLength = data.charAt(pos);
	            continue;
	        }
	        if (lastPart)
	            break;
	        data = "";
	        segmentLength = 17;
	        key = 94;
	        pos = -1;
	        lastPart = true;
	    }
	    
	    return daStrings;
	}

	private static String decode(char[] chars, int key) {
	    int i = 0;
	    do {
	        chars[i] = (char) (chars[i] ^ (key ^ mask(i)));
	        i++;
	    } while (i < chars.length);
	    return new String(chars).intern();
	}

	private static int mask(int index) {
	    switch (index % 7) {
	        case 0:
	            return 15;
	        case 1:
	            return 21;
	        case 2:
	            return 10;
	        case 3:
	            return 113;
	        case 4:
	            return 36;
	        case 5:
	            return 64;
	        default:
	            return 15;
	    }
	}

	@Override
	public void actionPerformed(ActionEvent e) {

	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		String prop = e.getPropertyName();

		// Acts only on changes from this dialog's own pane while it is shown, and only for the two
		// property names in strings[4] and strings[2].
		if (this.isVisible() && (e.getSource() == optionPane)
				&& (strings[4].equals(prop) || strings[2].equals(prop)
		)) {
			Object value = optionPane.getValue();

			if (value instanceof String) {
				if (strings[3].equals((String) value)) {
					// Set only when the chosen value equals strings[3]; any other button or
					// closing leaves it false.
					confirmed = true;
				}
			}

			// Unregistered before hiding so Workspace3 stops sending keys to a closed dialog.
			Workspace3.getInstance().unregisterKeyHandler(this);

			this.setVisible(false);
		}
	}

	@Override
	public void setVisible(boolean b) {
		
		// Read before registering: when Workspace3 reports active, the registration just made is
		// undone, so no key handler stays in place.
		boolean modalState = Workspace3.getInstance().isActive();
		
		if(b) {
		     Workspace3.getInstance().registerKeyHandler(this);
		    
		    if(modalState)
		        Workspace3.getInstance().unregisterKeyHandler(this);
		} else
		    Workspace3.getInstance().unregisterKeyHandler(this);
		
		super.setVisible(b);
	}

	@Override
	public boolean isKeyConsumed(KeyEvent e) {
		// Claims every key event while registered.
		return true;
	}
	
	
}
