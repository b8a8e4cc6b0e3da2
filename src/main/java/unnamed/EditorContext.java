package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import net.miginfocom.swing.MigLayout;

/**
 * An editor dialog of the main window's project: a tab with the editor panel (laid out by the subclass in a
 * position part, a properties part with a table, and a preview part) and help, OK and cancel buttons. After OK
 * the targets of the dialog hear that it changed.
 */
public abstract class EditorContext extends JDialog {
	private static final long serialVersionUID = 1L;

	private static int[] guard;

	/** the project edited */
	protected final Project2 project;
	/** the kind of editor */
	protected final byte kind;
	protected final JTabbedPane tabs = new JTabbedPane();
	protected EditorPanel editorPanel;
	protected final JButton okButton = new JButton(Messages.get("OK"));
	private final List<ActivityListener> targets = new ArrayList<ActivityListener>();

	public EditorContext(String title, MainFrame4 root, byte kind) {
		super(root, title);
		this.project = root != null ? root.getController() : null;
		this.kind = kind;
	}

	/** Builds the dialog: the editor panel in its tab, and the buttons. */
	protected void init() {
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(tabs, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton helpButton = new JButton(Messages.get("Help"));
		helpButton.addActionListener(e -> JOptionPane.showMessageDialog(this, getHelpText(), getTitle(),
				JOptionPane.INFORMATION_MESSAGE));
		okButton.addActionListener(e -> {
			onOk();
			if (!isVisible())
				fireUpdated();
		});
		JButton cancelButton = new JButton(Messages.get("Cancel"));
		cancelButton.addActionListener(e -> onCancel());
		buttons.add(helpButton);
		buttons.add(okButton);
		buttons.add(cancelButton);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(okButton);
		buildEditorPanel();
		pack();
		setLocationRelativeTo(getOwner());
	}

	/** Makes the editor panel and adds it to the tabs. */
	protected abstract void buildEditorPanel();

	/** Takes over the values edited (and closes the dialog when they are taken). */
	protected abstract void onOk();

	protected abstract void onCancel();

	/** @return the text the help button shows */
	public abstract String getHelpText();

	public abstract void buildPositionPanel(JPanel positionPanel);

	public abstract void buildTablePanel(JPanel propertiesPanel, JPanel tablePanel);

	public abstract void buildPreviewPanel(JPanel previewPanel, JPanel personPanel);

	/** Lays out the editor panel: the position part on top, the properties with their table and the preview. */
	protected void layoutPanels() {
		editorPanel.setLayout(new MigLayout("", "[grow]", "[][grow][]"));
		JPanel positionPanel = new JPanel();
		editorPanel.add(positionPanel, "cell 0 0,grow");
		JPanel propertiesPanel = new JPanel(new MigLayout("", "[grow]", "[grow]"));
		editorPanel.add(propertiesPanel, "cell 0 1,grow");
		buildPositionPanel(positionPanel);
		buildTablePanel(propertiesPanel, new JPanel());
		JPanel previewPanel = new JPanel(new MigLayout("", "[grow]", "[]"));
		editorPanel.add(previewPanel, "cell 0 2,grow");
		buildPreviewPanel(previewPanel, new JPanel());
	}

	/** Adds a target that hears when the values of the dialog were taken over. */
	public void addListener(ActivityListener target) {
		if (!targets.contains(target))
			targets.add(target);
	}

	/** @return the targets of the dialog */
	public ActivityListener[] getTargets() {
		return targets.toArray(new ActivityListener[0]);
	}

	private void fireUpdated() {
		ActivityEvent event = new ActivityEvent();
		event.put("source", this);
		for (ActivityListener target : getTargets())
			target.onUpdated(event);
	}

	public static int[] getGuard() {
		return guard;
	}
}
