package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JLabel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Shows a hint over a text field or area while it holds only its empty text and does not have the focus.
 */
public class TextExtractor extends JLabel implements FocusListener, DocumentListener {

	private static final long serialVersionUID = 1L;

	private final JTextComponent component;
	private final String emptyText;

	/**
	 * @param component the field the hint is shown in
	 * @param hint the hint
	 * @param emptyText the text the field holds when it is empty
	 */
	public TextExtractor(JTextComponent component, String hint, String emptyText) {
		super(hint);
		this.component = component;
		this.emptyText = emptyText;
		setFont(component.getFont());
		setForeground(Color.GRAY);
		component.setLayout(new BorderLayout());
		component.add(this);
		component.addFocusListener(this);
		component.getDocument().addDocumentListener(this);
		update();
	}

	/**
	 * @return the plain text of a clipboard item: a point's coordinates, separated by spaces; else the item's
	 *         text; "" for none
	 */
	public static String extract(geom.ClipboardItem item) {
		if (item instanceof org.jogamp.vecmath.Tuple3d) {
			org.jogamp.vecmath.Tuple3d t = (org.jogamp.vecmath.Tuple3d) item;
			return t.x + " " + t.y + " " + t.z;
		}
		return item == null ? "" : item.toString();
	}

	private void update() {
		setVisible(!component.hasFocus() && emptyText.equals(component.getText()));
	}

	@Override
	public void focusGained(FocusEvent e) {
		update();
	}

	@Override
	public void focusLost(FocusEvent e) {
		update();
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		update();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		update();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
	}
}
