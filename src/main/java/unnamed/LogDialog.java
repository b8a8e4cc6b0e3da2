/*
 * Provides a modeless popup window that shows log text in a text pane and also echoes each
 * appended message to standard output. The constructor lays out the pane and an OK button that
 * only hides the window, and registers three named styles exposed as public fields: a base, a
 * font-family style derived from it, and a red style derived from that. appendText puts the caret
 * at the end, inserts there and scrolls to it; clear empties the pane.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

import net.miginfocom.swing.MigLayout;

public class LogDialog extends JDialog
{
	private JPanel contentPanel;
	public JTextPane textPane;
	public Style defaultStyle;
	public Style fontStyle;
	public Style redStyle;
	
	private static final String[] strings;
	
	static {
		// Decodes the 18-entry table the same way: chunk lengths come from the character before
		// each chunk, characters are XORed with the pool key and a mask picked by position modulo
		// 7, and a second pool follows with its own key.
		String k = "";
		int i3 = k.length();
		String[] strings_ = new String[18];
		int char1 = 0;
		char c = 10;
		int key = 68;
		boolean secondPool = false;
		int i = -1;
		while (true) {
			i++;
			char[] imArr = k.substring(i,i+c).toCharArray();
			// Each character is XORed with the pool key and a rotating mask
			int j = 0;
			do {
				char c1 = imArr[j];
				
				switch (j%7) {
				case 0:
					c1 ^= key ^ 33;
					break;
				case 1:
					c1 ^= key ^ 35;
					break;
				case 2:
					c1 ^= key ^ 40;
					break;
				case 3:
					c1 ^= key ^ 122;
					break;
				case 4:
					c1 ^= key ^ 125;
					break;
				case 5:
					c1 ^= key ^ 101;
					break;
				default:
					c1 ^= key ^ 37;
					break;
				}
				imArr[j] = c1;
				j++;
			} while (j < imArr.length);
			
			strings_[char1++] = new String(imArr).intern();
			i+=c;
			if (i < i3) {
				c = k.charAt(i);
				continue;
			}
			if (secondPool) {
				break;
			}
			// Continue with the second pool
			secondPool = true;
			k = "";
			i3 = k.length();
			c = 5;
			i = -1;
			key = 126;
		}
		strings= strings_;
	}
	
	/**
	 * Create the dialog.
	 */
	public LogDialog(Window window)
	{		
		// MODELESS leaves the owner and other windows usable while the log is open.
		super(window,Dialog.ModalityType.MODELESS);

		setType(Type.POPUP);
		setTitle(strings[12]);
		// APPLICATION_EXCLUDE keeps this window usable while an application-modal dialog is shown.
		setModalExclusionType(ModalExclusionType.APPLICATION_EXCLUDE);
		setBounds(100, 100, 450, 300);
		contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPanel);
		contentPanel.setLayout(new MigLayout(strings[16], strings[15], strings[8]));

		JPanel panel = new JPanel();
		int[] flags = RuntimeFlags.getFlags();
		contentPanel.add(panel, strings[10]);
		panel.setLayout(new MigLayout(strings[3], strings[11], strings[11]));

		textPane = new JTextPane();
		panel.add(textPane, strings[5]);

		{
			JPanel buttonPane = new JPanel();
			contentPanel.add(buttonPane, strings[17]);
			buttonPane.setLayout(new MigLayout("", strings[6], strings[7]));
			{
				JButton okButton = new JButton(strings[1]);
				okButton.addActionListener(event -> {
					setVisible(false);
				});
				buttonPane.add(okButton, strings[4]);
			}
		}
		defaultStyle = textPane.getStyle(strings[13]);
		// A style with a parent inherits its attributes, so fontStyle only overrides the family
		// and redStyle keeps that family and adds the red foreground.
		fontStyle = textPane.addStyle(strings[9], defaultStyle);
		StyleConstants.setFontFamily(fontStyle, strings[14]);
		redStyle = textPane.addStyle(strings[0], fontStyle);
		StyleConstants.setForeground(redStyle, Color.RED);
		if (flags == null) {
			ObservableHolder.setDefaultKey("");
		}
	}

	public void appendText(String newText)
	{
		// The message is echoed to standard output before the pane is updated.
		System.out.println(newText);
		try {
			// Add the new text
			Document doc = textPane.getDocument();
			// Moving the caret to the end makes replaceSelection, with an empty selection, insert
			// there rather than where the user last clicked.
			textPane.setCaretPosition(doc.getLength());
			textPane.replaceSelection(newText);
			
			// Go to the end of the text
			Rectangle visibleRect = textPane.modelToView(doc.getLength());
			// modelToView can return null before the pane has been laid out, so scrolling is
			// skipped then.
			if (visibleRect != null) {
				textPane.scrollRectToVisible(visibleRect);
			}
		} catch (BadLocationException e) {
			System.out.println(strings[2] + e);
		}
	}

	public void clear() {
		textPane.setText("");
	}
}
