package unnamed;

import javax.swing.JCheckBox;

/** A check box of an option, whose font shows whether it is selected. */
class OptionCheckBox extends JCheckBox {
	private static final long serialVersionUID = 1L;

	OptionCheckBox(String text) {
		super(text);
		setFont(ColorPalette.normalFont);
		addItemListener(e -> setFont(isSelected() ? ColorPalette.selectedFont : ColorPalette.normalFont));
	}
}
