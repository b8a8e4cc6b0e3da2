/*
 * Shows or hides the camera-path dialog's content panel inside the given panel when a check box is
 * toggled. Selecting it adds the content with a fixed layout constraint, and clearing it removes
 * the content. The panel and its parent are then revalidated and repainted so the change takes
 * effect on screen.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

class ToggleActionListener implements ActionListener {
	final CameraPathDialog owner;
	private final JPanel panel;

	/**
	 * Built once when the class loads by XORing each character with 20 ^ mask(i).
	 */
	private static final String constraint;

	static {
		char[] data = "".toCharArray();
		for (int i = 0; i < data.length; i++)
			data[i] = (char) (data[i] ^ (20 ^ mask(i)));
		String result = new String(data).intern();
		constraint = result;
	}

	private static int mask(int position) {
		switch (position % 7) {
		case 0:
			return 42;
		case 1:
			return 29;
		case 2:
			return 2;
		case 3:
			return 82;
		case 4:
			return 62;
		case 5:
			return 62;
		default:
			return 6;
		}
	}

	ToggleActionListener(final CameraPathDialog owner, final JPanel panel) {
		this.owner = owner;
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int[] guard = CameraPathDialog.getGuard();
		JCheckBox checkBox = (JCheckBox) e.getSource();
		boolean selected = checkBox.isSelected();
		if (!selected) {
			panel.remove(owner.contentPanel);
			// While a guard array is present, the content is added straight back after its
			// removal.
			if (guard != null) {
				panel.add(owner.contentPanel, constraint);
			}
		} else {
			panel.add(owner.contentPanel, constraint);
		}
		panel.validate();
		panel.repaint(0x32);
		panel.getParent().validate();
		panel.getParent().repaint(0x32);
	}
}
