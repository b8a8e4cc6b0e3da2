/*
 * Swing card that shows a bold title, a word-wrapped message, a close button and an action button,
 * placed with MigLayout using constraint strings taken from the static texts table. It acts as an
 * Output for a Registry presenter: the presenter supplies the close listener, has its layout
 * refreshed whenever the title or message changes, and drops the panel on close. It also keeps a
 * list of string items and a selected index for callers.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class MessagePanel extends JPanel
		implements Output {


	private static final long serialVersionUID = -6785104035489165107L;
	private  Registry presenter;
	
	/**
	 * Negative means nothing is selected; getSelectedIndex reports any negative value as -1.
	 */
	private int selectedIndex = -1;
	private JLabel titleLabel;
	private JTextArea messageArea;
	private static final ItemKind messageType = ItemKind.MESSAGEWITHACTION;
	
	private JButton actionButton;
	private MessagePanel self;
	private JButton closeButton;
	private List<String> items =  new ArrayList<String>();
	private static final String[] texts;
	private JPanel innerPanel;
	
	/**
	 * Builds texts by walking each source in chunks: the first chunk length comes from
	 * firstLengths, and each later length is the char just after the previous chunk. Each char at
	 * position i within a chunk is XORed with seeds[part] ^ mask[i % 7], and decoded strings are
	 * stored in order across both sources.
	 */
	static
	{
		String[] decoded = new String[19];
		int count = 0;
		// two encoded sources, each a run of length-prefixed chunks
		String[] sources = {"", ""};
		char[] firstLengths = {'\r', '\f'};
		int[] seeds = {3, 23};
		int[] mask = {90, 80, 15, 92, 96, 35, 26};
		for (int part = 0; part < sources.length; part++)
		{
			String source = sources[part];
			int length = source.length();
			int chunkLength = firstLengths[part];
			int pos = 0;
			while (true)
			{
				char[] chars = source.substring(pos, pos + chunkLength).toCharArray();
				int index = 0;
				do
				{
					chars[index] = (char) (chars[index] ^ (seeds[part] ^ mask[index % 7]));
					index++;
				}
				while (index < chars.length);
				decoded[count++] = new String(chars).intern();
				pos += chunkLength;
				if (pos >= length)
					break;
				chunkLength = source.charAt(pos);
				pos++;
			}
		}
		texts = decoded;
	}
	
	public MessagePanel(Registry presenter)
	{
		super();
		setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
		this.presenter = presenter;
		self = this;
		
		// The item list starts with these two entries before any caller adds items.
		items.add(texts[3]);
		items.add(texts[4]);
		this.setLayout(new MigLayout("", texts[18], texts[1]));

		innerPanel = new JPanel();
		innerPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		innerPanel.setOpaque(false);
		add(innerPanel, texts[10]);
		innerPanel.setLayout(new MigLayout(texts[14], texts[5], texts[15]));

		titleLabel = new JLabel(texts[8]);
		titleLabel.setFont(new Font(texts[12], Font.BOLD, 11));
		innerPanel.add(titleLabel, texts[11]);
		
		closeButton = new JButton("");
		add(closeButton, texts[0]);
		closeButton.addActionListener(presenter.createCloseListener(this));
		
		messageArea = new JTextArea();
		// The width floor is 150; the height comes from the panel's current size, which is zero
		// here because the panel has not been laid out yet.
		messageArea.setMinimumSize(new Dimension(150, (int)self.getSize().getHeight()));
		messageArea.setWrapStyleWord(true);
		messageArea.setLineWrap(true);
		messageArea.setText(texts[2]);
		messageArea.setOpaque(false);
		add(messageArea, texts[13]);
		
		
		actionButton = new JButton("");
		actionButton.addActionListener(e -> {
			
			
			
		});
		actionButton.setIcon(new ImageIcon(MessagePanel.class.getResource(texts[7])));
	    actionButton.setSelectedIcon(new ImageIcon(MessagePanel.class.getResource(texts[6])));

		add(actionButton, texts[9]);
		
		if(ObservableHolder.getDefaultKey() != null)
			ServiceRegistry.setAll(new ObservableHolder[1]);
	}

	@Override
	public void setSelectedIndex(int index)
	{
		selectedIndex = index;
	}
	
	@Override
	public int getSelectedIndex() 
	{
		// For example, an index of -5 is returned as -1.
		if(selectedIndex < 0)
			return -1;
		return selectedIndex;
	}
	
	@Override
	public ItemKind getMessageType() 
	{
		return messageType;
	}

	@Override
	public void setMessage(String message) 
	{
		messageArea.setText(message);
		refreshView();
	}
	
	@Override
	public void setTitle(String title)
	{
		// Titles longer than 25 chars keep their first 24 chars, so a 30-char title shows 24 and a
		// 25-char title stays whole; the result is then uppercased.
		if(title.length() > 25)
		{
			title = title.substring(0, 24);
		}
		titleLabel.setText(title.toUpperCase());
		refreshView();
	}

	@Override
	public String getTitle() 
	{
		return titleLabel.getText();
	}
	public void addActionListener(ActionListener listener)
	{
		// The wrapper resets the event source to this panel, so listeners see the card rather than
		// the inner button.
		ActionListener finalListener = new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent event)
			{
				event.setSource(MessagePanel.this);
				listener.actionPerformed(event);
			}
		};
		actionButton.addActionListener(finalListener);
	}
	
	@Override
	public JPanel updateForState(ComponentSpec state)
	{
		
		// Every branch returns the same panel; only the close button's look changes: LIST gives it
		// an icon built from two texts entries at size 16, HOVER removes the icon, and other
		// states leave it as it is.
		switch(state)
		{
			case LIST:
				getCloseButton().setText("");
				getCloseButton().setIcon(IconLoader.loadIconFromParts(texts[16], texts[17], 16));
				getPreferredSize();
				return self;
				
			case HOVER:
				getCloseButton().setText("");
				getCloseButton().setIcon(null);
				getPreferredSize();
				return self;
				
			default:
				getPreferredSize();
				return self;
		}
		
	}
	
	@Override
	public void refreshView()
	{
		// Repaints the message area first, then asks the presenter to refresh its layout, so the
		// new text size is known before the layout changes.
		messageArea.revalidate();
		messageArea.repaint();
		presenter.refreshLayout();
		
		this.repaint();
	}
	@Override
	public AbstractButton getCloseButton() 
	{
		return closeButton;
	}

	public AbstractButton getActionButton() 
	{
		return actionButton;
	}
	
	public void setActionToolTip(String tip)
	{
		actionButton.setToolTipText(tip);
	}
	
	public void setActionText(String text)
	{
		actionButton.setText(text);
	}
	
	public void setActionIcon(String text, Icon icon)
	{
		actionButton.setText(text);
		actionButton.setIcon(icon);
	}
	
	/** Shows the message as the card's text. */
	@Override
	public void write(String message)
	{
		setMessage(message);
	}

	@Override
	public List<String> getItems() 
	{
		return items;
	}
	@Override
	public void addItem(String item) 
	{
		items.add(item);
	}
	@Override
	public void addItems(String[] items) 
	{
		for(String item : items)
		{
			this.items.add(item);
		}
	}
	@Override
	public void removeItem(String item) 
	{
		// List.remove drops only the first equal entry, so duplicates survive one call.
		items.remove(item);
	}
	@Override
	public void removeItems(String[] items) 
	{
		for(String item : items)
		{
			this.items.remove(item);
		}
	}


	@Override
	public void doLayout()
	{
		super.doLayout();
		// Pins the preferred size to the value computed after this layout pass.
		self.setPreferredSize(self.getPreferredSize());
	}

	@Override
	public void onClose() {
		// Closing hands the panel back to the presenter for removal.
		presenter.removePanel(this);		
	}

	@Override
	public Listener getHeader() {
		return null;
	}

	@Override
	public void setLink(String name, String path) {
	}

}
