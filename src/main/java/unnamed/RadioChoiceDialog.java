package unnamed;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

public class RadioChoiceDialog extends JDialog implements ActionListener, PropertyChangeListener, KeyHandler
{
	public JOptionPane getOptionPane()
	{
		return optionPane;
	}

	private static final String firstOption;
	private static final String secondOption;
	JOptionPane optionPane;
	private boolean confirmed = false;
	private Object[] options = {labels[2], labels[10]};
	private ButtonGroup buttonGroup = new ButtonGroup();
	private JRadioButtonMenuItem[] radioItems = null;

	/**
	 * Return state of the dialog
	 * @return true if the confirming option has been selected
	 */
	public boolean isConfirmed()
	{
		return confirmed;
	}
	
	public int getSelectedIndex()
	{
		int j = 0;
		for (Enumeration<AbstractButton> i = buttonGroup.getElements(); i.hasMoreElements(); )
		{
			AbstractButton button = i.nextElement();
			if(button.isSelected())
				return j;
			j++;
		}
		return -1;
	}
	
	public RadioChoiceDialog(Window parent, Component relativeTo, String title, String message, String[] options, int defaultIndex)
	{
		super(parent, Dialog.ModalityType.APPLICATION_MODAL);
		setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);

		setResizable(false);
		setTitle(title);
		Dimension relSize = (relativeTo==null) ? new Dimension(0,0) : relativeTo.getSize();
		if(relSize != null)
			setLocationRelativeTo(relativeTo);
		setBounds(relSize.width/2, relSize.height/2, 300, 300);

		
		JPanel inputPane = new JPanel(new GridLayout(0, 1));
		TitledBorder border = BorderFactory.createTitledBorder(message);
		inputPane.setBorder(border);
		
		for(int i = 0; i < options.length; i++)
		{
			JRadioButton item = new JRadioButton(options[i]);
			inputPane.add(item);
			buttonGroup.add(item);
			if(i == defaultIndex)
				item.setSelected(true);
		}

		BufferedImage icon = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		optionPane = new JOptionPane(new JScrollPane(inputPane), 
                JOptionPane.WARNING_MESSAGE,
                JOptionPane.CLOSED_OPTION,
                new ImageIcon(icon),
                this.options, this.options[0]);
		
		setContentPane(optionPane);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		this.addWindowListener(new DialogWindowListener2(this));
		this.addComponentListener(new DialogComponentListener2(this));
		optionPane.addPropertyChangeListener(this);
		if(parent != null)
			setLocationRelativeTo(parent);
	}

	@Override
	public void actionPerformed(ActionEvent e) 
	{
	}

	@Override
	public void propertyChange(PropertyChangeEvent e)
	{
		String prop = e.getPropertyName();
	
		if (isVisible()&& (e.getSource() == optionPane) && (labels[1].equals(prop) || labels[3].equals(prop)))
		{
			Object value = optionPane.getValue();
	    
			if (value instanceof String && labels[4].equals((String)value))
				confirmed = true;

			if(Workspace3.getInstance() != null)
				Workspace3.getInstance().unregisterKeyHandler(this);
			setVisible(false);
		}
	}
	

	@Override
	public boolean isKeyConsumed(KeyEvent e)
	{
		return isVisible();
	}
	
	@Override
	public void setVisible(boolean state)
	{
        if (state)
        {
    		if(Workspace3.getInstance() != null)
    			Workspace3.getInstance().registerKeyHandler(this);
        }			
		else if(Workspace3.getInstance() != null)
			Workspace3.getInstance().unregisterKeyHandler(this);
		super.setVisible(state);
	}
	
	public static void main(String[] args)
	{

		String title = labels[7];
		String message = labels[5];
		
		// Options to chose one from
		String[] options = {labels[8], labels[0], labels[11], labels[9]};		
		
		RadioChoiceDialog dialog = new RadioChoiceDialog(null, null, title, message, options, 0);
		dialog.setVisible(true);
		if(!dialog.isConfirmed())
			return;
		
		int selectedIndex = dialog.getSelectedIndex();
		System.out.println(new StringBuilder(labels[12]).append(selectedIndex).toString());
	}
	
	private static final String[] labels;
	
	static
	{
		String[] decoded = new String[13];
		int count = 0;
		// two encoded sources, each a run of length-prefixed chunks
		String[] sources = {"", ""};
		char[] firstLengths = {'\u0007', '\u0007'};
		int[] seeds = {78, 66};
		int[] mask = {94, 41, 42, 106, 36, 95, 115};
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
		labels = decoded;
		secondOption = labels[6];
		firstOption = labels[2];
	}

}
