/*
 * Builds a Swing report window listing a lookup's extensions grouped by category. The constructor
 * lays out a title row, a scrolling column of groups and an OK button, taking label and layout
 * strings from the decoded string table. addCategories walks every LineCheckState value, keeps the
 * extensions that are not hidden and passes each non-empty category to addGroup, which adds one
 * InfoPanel per category. show raises the frame, and get returns it to Supplier callers.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.logging.log4j.util.Strings;

public class ReportFrame implements Supplier<JFrame> {

    /**
     * Created once in the constructor; the OK button hides this frame rather than disposing it, so
     * show can display the same window again.
     */
    final JFrame frame;

	private JLabel textLabel;
	private JLabel pathLabel;

	/**
	 * Filled once by the static block below; the constructor reads its entries by index for
	 * titles, labels and MigLayout constraints.
	 */
	private static final String[] strings;

	// Decodes the string table: two blocks of length-prefixed entries, each XOR-masked with its own key.
	static {
		String[] decoded = new String[19];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0013';
		int position = -1;
		int key = 63;
		boolean lastBlock = false;

		while (true) {
			position++;
			// Each entry's length comes from the character just before it, so position skips that
			// prefix character before the substring is taken.
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 49;
						break;
					case 1:
						mask = 12;
						break;
					case 2:
						mask = 88;
						break;
					case 3:
						mask = 38;
						break;
					case 4:
						mask = 79;
						break;
					case 5:
						mask = 70;
						break;
					default:
						mask = 114;
						break;
				}
				// The effective mask is the block key XOR a value chosen by the character's index
				// modulo 7, so the mask pattern repeats every seven characters.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);

			decoded[count++] = new String(chars).intern();
			// After this, position sits on the next entry's length prefix; when position reaches
			// the block's end, the second block is loaded once, with its own key and first length,
			// and lastBlock stops the loop after it.
			position += chunkLength;
			if (position < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (lastBlock) {
				break;
			}
			data = "";
			dataLength = "".length();
			chunkLength = '$';
			position = -1;
			key = 28;
			lastBlock = true;
		}
		strings = decoded;
	}
    
    private JPanel panel;
    
    public ReportFrame(final Component parent, LocatorLookup lookup)
    {
    	String current = MainWindow5.getCurrent();
    	frame = new JFrame(new StringBuilder(strings[6]).append(lookup.getName()).append(strings[10]).toString());
    	panel = new JPanel();
    	
    	frame.setContentPane(panel);
    	panel.setBorder(new EmptyBorder(5, 5, 5, 5));
    	
    	panel.setLayout(new MigLayout("", 
    			strings[7], 
    			strings[0]));
    	
    	Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
    	
        JPanel titlePanel = new JPanel();
        titlePanel.setLayout(new MigLayout("", 
    			strings[1], 
    			strings[4]));
        // Title row: textLabel shows the message set below, and pathLabel shows the lookup's file
        // name with its full path as tooltip and a mouse listener attached.
        panel.add(titlePanel, strings[5]);
        
        textLabel = new JLabel(strings[2]);
        titlePanel.add(textLabel, strings[12]);
        Path fileName = lookup.getPath().getFileName();
        pathLabel = new JLabel(new StringBuilder(strings[15]).append(fileName).append(strings[9]).append(strings[16])
        		.toString());
        pathLabel.setToolTipText(lookup.getPath().toString());
        titlePanel.add(pathLabel, strings[18]);
        pathLabel.addMouseListener(new PathLabelListener(this, lookup));
        
		
		JPanel innerPane = new JPanel();
		JScrollPane scroll = new JScrollPane(innerPane);
		scroll.setViewportBorder(new LineBorder(new Color(0, 0, 0)));
		scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		
		JScrollBar bar = scroll.getVerticalScrollBar();
		// Multiplies the vertical unit increment tenfold so that the wheel and arrow steps move a
		// useful distance through long group lists.
		bar.setUnitIncrement(bar.getUnitIncrement() * 10);
		innerPane.setLayout(new BoxLayout(innerPane, BoxLayout.Y_AXIS));
		
		setMessage(new StringBuilder(strings[3]).append(lookup.getName()).toString());
    
    	
    	addCategories(lookup.getSource(), innerPane);
    	
    	// Vertical glue after the groups keeps them packed at the top of the BoxLayout column when
    	// they do not fill the viewport.
    	innerPane.add(Box.createVerticalGlue());
    	panel.add(scroll, strings[8]);
    	JLabel label = new JLabel(strings[14]);
    	label.setHorizontalAlignment(SwingConstants.CENTER);
    	scroll.setColumnHeaderView(label);
    	
        JPanel buttonPanel = new JPanel();
        panel.add(buttonPanel, strings[11]);
    	
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));

        buttonPanel.add(Box.createHorizontalGlue());

        JButton okBtn = new JButton(Messages.get(strings[17], new Object[0]));
        
        okBtn.addActionListener((ActionEvent event) -> {
            frame.setVisible(false);
        });
        
        buttonPanel.add(okBtn);
    	
    	frame.pack();
    	frame.setLocationRelativeTo(parent);	    	
    	// pack runs first so that setLocationRelativeTo works on a real size; setSize then sets a
    	// third of the screen width and two thirds of its height, e.g. 640 by 720 on a 1920 by
    	// 1080 screen.
    	frame.setSize(new Dimension(size.width / 3, 2 * size.height / 3));

        if (ObservableHolder.getDefaultKey() != null) {
            // When a default key is set, the shared current value is reset to an empty string
            // after the window is built.
            MainWindow5.setCurrent("");
        }
    }
    
    public void show()
    {
    	frame.setVisible(true);
    	frame.toFront();
    	frame.repaint();
    	frame.requestFocus();
    }
    
	private void addCategories(BaseCheck source, JPanel panel)
    {
		String x = MainWindow5.getCurrent();
		List<Extension> items = new ArrayList<>();
		LineCheckState[] types = LineCheckState.values();

		// without a current value the first entry is taken before any bounds check
		boolean checkBounds = x != null;
		for (int i = 0; !checkBounds || i < types.length; i++) {
			checkBounds = true;
			LineCheckState type = types[i];
			// A missing source is logged; the method returns only when a current value is set.
			if (source == null) {
				Log.LOGGER.error(strings[13]);
				if (x != null) return;
			}

			List<Extension> typeHighlights = source.getExtensions(type);
			int count = 0;
			// items is reused for each category, so it is cleared before collecting; count equals
			// items.size() and gates addGroup.
			items.clear();

			Iterator<Extension> iterator = typeHighlights.iterator();
			boolean checkNext = x != null;
			// As in the outer loop, without a current value the first next() is called before any
			// hasNext() check.
			while (!checkNext || iterator.hasNext()) {
				checkNext = true;
				Extension highlight = iterator.next();
				if (!highlight.isHidden()) {
					count++;
					items.add(highlight);
				}
			}
			if (count != 0) {
				addGroup(panel, type, count, items);
			}
		}
    }
	
	/**
	 * Builds one category's text: the count, then each key with the numbers of consecutive items
	 * sharing it. For keys A, A, B with numbers 1, 2, 5, A and [1, 2] are appended when B arrives,
	 * then B and [5] after the loop.
	 */
	private void addGroup(JPanel panel, LineCheckState kind, int count, List<Extension> items) {
		String x = MainWindow5.getCurrent();
		var group = new InfoPanel(kind);
		var lines = new ArrayList<Integer>();
		var builder = new StringBuilder();
		builder.append(InfoPanel.formatNumber(count));
		String prevKey = Strings.EMPTY;

		Iterator<Extension> iterator = items.iterator();
		boolean checkNext = x != null;
		while (!checkNext || iterator.hasNext()) {
			checkNext = true;
			Extension item = iterator.next();
			// An empty prevKey marks the first item, so its number starts the list without
			// flushing anything.
			if (Strings.isEmpty(prevKey) || prevKey.equals(item.getKey())) {
				lines.add(item.getNumber());
			} else {
				if (Strings.isNotEmpty(prevKey)) {
					builder.append(InfoPanel.formatText(prevKey));
					builder.append(InfoPanel.formatList(lines));
				}
				lines.clear();

				lines.add(item.getNumber());
			}
			prevKey = item.getKey();
		}

		// The last run of keys is never flushed inside the loop, so it is appended here.
		builder.append(InfoPanel.formatText(prevKey));
		builder.append(InfoPanel.formatList(lines));
		group.appendText(builder.toString());
		panel.add(group);
	}
	
	/**
	 * Convenience wrapper that shows a single message through setMessages.
	 */
	public void setMessage(String message)
	{
		setMessages(new String[] { message });
	}
	
	public String getText()
	{
		return textLabel.getText();
	}
	
	public void setMessages(String[] messages) {
		String x = MainWindow5.getCurrent();
		StringBuilder builder = new StringBuilder("");
		// without a current value the first entry is taken before any bounds check
		boolean checkBounds = x != null;
		for (int i = 0; !checkBounds || i < messages.length; i++) {
			String s = messages[i];
			// Each message is followed by a newline; String.valueOf turns a null entry into the
			// text "null".
			builder.append(new StringBuilder(String.valueOf(s)).append("\n").toString());
			checkBounds = true;
		}
		textLabel.setText(builder.toString());
	    textLabel.repaint();
	}

	@Override
	public JFrame get() {
		return frame;
	}
}
