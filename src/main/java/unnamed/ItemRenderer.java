/*
 * Renders list cells by reusing a single panel that holds a centered text field. For an `Item`
 * value it shows the item's name and can draw a matte border in the item's color.
 */
package unnamed;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

class ItemRenderer extends JPanel implements ListCellRenderer {
	private static final long serialVersionUID = 1L;
	private JTextField textField;
	final RendererOwner owner;
	private boolean showBorder;
	public ItemRenderer(RendererOwner owner, boolean showBorder){
		super();
		this.owner = owner;
		this.showBorder = showBorder;
		textField = new JTextField();
		textField.setHorizontalAlignment(SwingConstants.CENTER);
		
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.add(textField);
	}
	@Override
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		Item item;
		if(value instanceof Item) {
			item = (Item) value;
			if(item!=null) {
				// The border is 2 px on every side, but a selected cell widens the left and right
				// edges to 10 px.
				if(showBorder) textField.setBorder(BorderFactory.createMatteBorder(2, isSelected? 10: 2, 2, isSelected? 10: 2, item.getColor()));
				textField.setText(item.getName());
			} 
		}
		
		// The same panel is returned for every cell, so a value that is not an `Item` shows
		// whatever text the previous `Item` left in the field.
		return this;
	}
}
