package unnamed;

import java.awt.Font;

import javax.swing.JLabel;

/** A line of text in a context menu, that can't be chosen; as the menu's header it is shown in bold. */
public class LabelItem extends JLabel implements Node2 {
	private static final long serialVersionUID = 1L;

	public LabelItem(LocalizedText text) {
		super(text.toString());
	}

	@Override
	public void markAsHeader() {
		setFont(getFont().deriveFont(Font.BOLD));
	}
}
