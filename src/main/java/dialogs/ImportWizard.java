package dialogs;

import java.awt.Window;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import geometry3.Vector3;
import net.miginfocom.swing.MigLayout;
import unnamed.AppContext3;
import unnamed.LengthUnit;
import unnamed.ListItem;
import unnamed.ProjectInfo;

/**
 * Asks how imported models are placed: the offset they are moved by, a second vector (the point they are scaled
 * about), the type their items get and the unit their lengths are given in. Modal; {@link #getStatus()} tells
 * whether the user confirmed ({@link JOptionPane#OK_OPTION}) or cancelled ({@link JOptionPane#CANCEL_OPTION}).
 */
public class ImportWizard extends JDialog {
	private static final long serialVersionUID = 1L;

	private final JSpinner[] offset = spinners();
	private final JSpinner[] scaleOrigin = spinners();
	private final JComboBox<ListItem> typeBox = new JComboBox<>(new DefaultComboBoxModel<>(AppContext3.getItems(true)));
	private final JComboBox<LengthUnit> unitBox = new JComboBox<>(LengthUnit.values());
	private int status = JOptionPane.CANCEL_OPTION;

	/**
	 * @param title   the title; null for the default one
	 * @param project the project the models go into (its title is shown); may be null
	 * @param mode    what the wizard is opened for
	 */
	public ImportWizard(Window owner, String title, ProjectInfo project, ImportMode mode) {
		super(owner, ModalityType.APPLICATION_MODAL);
		setTitle(title != null ? title : "Placement of the imported models"
				+ (project != null && project.getTitle() != null ? " - " + project.getTitle() : ""));
		JPanel panel = new JPanel(new MigLayout("", "[][grow][grow][grow]", ""));
		panel.add(new JLabel("Offset"));
		for (JSpinner s : offset)
			panel.add(s, "growx");
		panel.add(new JLabel(""), "newline");
		panel.add(new JLabel("Scale origin"), "newline");
		for (JSpinner s : scaleOrigin)
			panel.add(s, "growx");
		panel.add(new JLabel("Type"), "newline");
		panel.add(typeBox, "span 3, growx");
		panel.add(new JLabel("Unit"), "newline");
		panel.add(unitBox, "span 3, growx");
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> close(JOptionPane.OK_OPTION));
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> close(JOptionPane.CANCEL_OPTION));
		panel.add(ok, "newline, skip 2, tag ok");
		panel.add(cancel, "tag cancel");
		setContentPane(panel);
		getRootPane().setDefaultButton(ok);
		pack();
		setLocationRelativeTo(owner);
	}

	private static JSpinner[] spinners() {
		JSpinner[] spinners = new JSpinner[3];
		for (int i = 0; i < 3; i++)
			spinners[i] = new JSpinner(new SpinnerNumberModel(0.0, -1e9, 1e9, 1.0));
		return spinners;
	}

	private void close(int status) {
		this.status = status;
		setVisible(false);
	}

	/** @return how the dialog was closed: {@link JOptionPane#OK_OPTION}, or {@link JOptionPane#CANCEL_OPTION} */
	public int getStatus() {
		return status;
	}

	public void setResultVector(Vector3 v) {
		set(offset, v);
	}

	public Vector3 readResult() {
		return read(offset);
	}

	public void setSource(Vector3 v) {
		set(scaleOrigin, v);
	}

	public Vector3 readSource() {
		return read(scaleOrigin);
	}

	public void setPrimaryUnit(ListItem type) {
		typeBox.setSelectedItem(type);
	}

	public ListItem getPrimaryUnit() {
		return (ListItem) typeBox.getSelectedItem();
	}

	public void setFromUnit(LengthUnit unit) {
		unitBox.setSelectedItem(unit);
	}

	public LengthUnit getFromUnit() {
		return (LengthUnit) unitBox.getSelectedItem();
	}

	private static void set(JSpinner[] spinners, Vector3 v) {
		if (v == null)
			return;
		spinners[0].setValue(v.x);
		spinners[1].setValue(v.y);
		spinners[2].setValue(v.z);
	}

	private static Vector3 read(JSpinner[] spinners) {
		return new Vector3(((Number) spinners[0].getValue()).doubleValue(),
				((Number) spinners[1].getValue()).doubleValue(), ((Number) spinners[2].getValue()).doubleValue());
	}
}
