package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/** The band at the top of a window: the window's title in bold on white, above a line. */
public class HeaderPanel2 extends JPanel {
	private static final long serialVersionUID = 1L;

	private final JLabel titleLabel = new JLabel();

	public HeaderPanel2() {
		super(new BorderLayout());
		setBackground(Color.WHITE);
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.GRAY),
				BorderFactory.createEmptyBorder(8, 10, 8, 10)));
		titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, 14f));
		add(titleLabel, BorderLayout.CENTER);
	}

	@Override
	public void addNotify() {
		super.addNotify();
		Window window = SwingUtilities.getWindowAncestor(this);
		if (window instanceof Frame)
			titleLabel.setText(((Frame) window).getTitle());
		else if (window instanceof Dialog)
			titleLabel.setText(((Dialog) window).getTitle());
	}
}
