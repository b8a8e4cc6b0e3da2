/*
 * Shows a message in a window with a read-only, transparent text pane, a text area, and an OK
 * button whose handling is delegated to MainFrameActionListener. setMessage wraps the given text
 * between two table strings before it sets the text. All strings come from a seven-entry static
 * table filled at class initialization.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;

public class MessageFrame extends JFrame {

	private JPanel contentPanel;
	private JTextPane textPane;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new MainLauncher3());
	}

	/**
	 * Create the frame.
	 */
	public MessageFrame() {
		// Closing this window ends the whole application, unlike a dispose-only close.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 450, 300);
		contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPanel.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPanel);
		
		textPane = new JTextPane();
		// The content type is set here, before setMessage sets any text, so that text is read as
		// this type.
		textPane.setContentType(resourceStrings[3]);
		textPane.setEditable(false);
		textPane.setOpaque(false);
		
		contentPanel.add(textPane, resourceStrings[2]);
		
		JTextArea textArea = new JTextArea();
		contentPanel.add(textArea, resourceStrings[6]);
		
		JButton okButton = new JButton(resourceStrings[1]);
		okButton.addActionListener(new MainFrameActionListener(this));
		contentPanel.add(okButton, resourceStrings[4]);
	}

	public void setMessage(String message)
	{
		// Each call also caps the pane's maximum size at 100 by 50 pixels.
		textPane.setMaximumSize(new Dimension(100, 50));
		textPane.setText(new StringBuilder(resourceStrings[0]).append(message).append(resourceStrings[5]).toString());
	}
	
	private static final String[] resourceStrings;
	
	static {
		// Filled by the same segment-by-segment unmasking loop as in IntervalFrame, with its own
		// keys and mask values.
		String[] table = new String[7];
		int count = 0;
		// two segments of length-prefixed parts, each part XOR-masked with a segment key
		String data = "";
		int dataLength = "".length();
		int partLength = 12;
		int pos = -1;
		int key = 4;
		boolean lastSegment = false;
		while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + partLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
					case 0:
						mask = 23;
						break;
					case 1:
						mask = 2;
						break;
					case 2:
						mask = 124;
						break;
					case 3:
						mask = 11;
						break;
					case 4:
						mask = 85;
						break;
					case 5:
						mask = 1;
						break;
					default:
						mask = 51;
						break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			table[count++] = new String(chars).intern();
			pos += partLength;
			if (pos < dataLength) {
				partLength = data.charAt(pos);
				continue;
			}
			if (lastSegment) {
				break;
			}
			data = "";
			dataLength = "".length();
			partLength = 14;
			pos = -1;
			key = 83;
			lastSegment = true;
		}
		resourceStrings = table;
	}
}
