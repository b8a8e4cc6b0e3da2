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
