package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import geom.Matrix4;

/** Edits the placement of an account (its position x, y, z); OK takes the values over. */
public class TransformDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	private final Account account;
	private final JTextField xField = new JTextField(8);
	private final JTextField yField = new JTextField(8);
	private final JTextField zField = new JTextField(8);

	public TransformDialog(MainFrame4 owner, Account account) {
		super(owner, String.valueOf(account));
		this.account = account;
		Matrix4 matrix = account.getMatrix();
		xField.setText(String.valueOf(matrix.m03));
		yField.setText(String.valueOf(matrix.m13));
		zField.setText(String.valueOf(matrix.m23));
		JPanel fields = new JPanel(new GridLayout(3, 2, 5, 5));
		fields.add(new JLabel("x"));
		fields.add(xField);
		fields.add(new JLabel("y"));
		fields.add(yField);
		fields.add(new JLabel("z"));
		fields.add(zField);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton okButton = new JButton(Messages.get("OK"));
		okButton.addActionListener(e -> apply());
		JButton cancelButton = new JButton(Messages.get("Cancel"));
		cancelButton.addActionListener(e -> dispose());
		buttons.add(okButton);
		buttons.add(cancelButton);
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(okButton);
		pack();
		setLocationRelativeTo(owner);
	}

	/** Puts the position typed into the account's placement and closes; tells of a value that is no number. */
	private void apply() {
		float x, y, z;
		try {
			x = Float.parseFloat(xField.getText().trim());
			y = Float.parseFloat(yField.getText().trim());
			z = Float.parseFloat(zField.getText().trim());
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(this, e.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
			return;
		}
		Matrix4 matrix = account.getMatrix();
		matrix.m03 = x;
		matrix.m13 = y;
		matrix.m23 = z;
		dispose();
	}
}
