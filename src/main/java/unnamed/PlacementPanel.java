package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import geom.Matrix4;
import geom.Point3;

import net.miginfocom.swing.MigLayout;

/**
 * The preview of a keyframe of an editor dialog: the actor (a scene object of the project), the motion (an
 * entry document and a speed), the TV, image and final title chosen, and the position the dialog reports. It
 * writes that state into new keyframes.
 */
public class PlacementPanel extends JPanel implements ActivityListener, Refreshable {
	private static final long serialVersionUID = 1L;

	final EditorContext owner;
	private final Account target;
	private final Map<String, SceneObject> objects = new LinkedHashMap<String, SceneObject>();
	private final Map<String, Document3> groups = new LinkedHashMap<String, Document3>();
	private final JComboBox<String> objectBox = new JComboBox<String>();
	private final JComboBox<String> groupBox = new JComboBox<String>();
	private final JTextField speedField = new JTextField("1", 5);
	private final JTextField tvField = new JTextField(10);
	private final JTextField imageField = new JTextField(10);
	private final JTextField titleField = new JTextField(10);
	private final JLabel positionLabel = new JLabel();
	/** the fields of the keyframe, which the check box above them shows or hides */
	final JPanel formPanel = new JPanel(new MigLayout("", "[][grow]", "[][][][][][]"));
	private Point3 position = new Point3();

	/** @param target the keyframe whose state is shown first */
	public PlacementPanel(EditorContext owner, Account target) {
		super(new MigLayout("", "[grow]", "[][][]"));
		this.owner = owner;
		this.target = target;
		Matrix4 matrix = target.getMatrix();
		position = new Point3(matrix.m03, matrix.m13, matrix.m23);
		JCheckBox showForm = new JCheckBox(Messages.get("Keyframe"), true);
		showForm.addActionListener(new ComponentToggleListener(this));
		add(showForm, "cell 0 0");
		add(formPanel, "cell 0 1,grow");
		formPanel.add(new JLabel(Messages.get("Actor")), "cell 0 0");
		formPanel.add(objectBox, "cell 1 0,growx");
		formPanel.add(new JLabel(Messages.get("Path")), "cell 0 1");
		formPanel.add(groupBox, "cell 1 1,growx");
		formPanel.add(new JLabel(Messages.get("Speed")), "cell 0 2");
		formPanel.add(speedField, "cell 1 2,growx");
		formPanel.add(new JLabel(Messages.get("TV")), "cell 0 3");
		formPanel.add(tvField, "cell 1 3,growx");
		formPanel.add(new JLabel(Messages.get("Image")), "cell 0 4");
		formPanel.add(imageField, "cell 1 4,growx");
		formPanel.add(new JLabel(Messages.get("Final title")), "cell 0 5");
		formPanel.add(titleField, "cell 1 5,growx");
		add(positionLabel, "cell 0 2");
		tvField.setText(target.getTv());
		imageField.setText(target.getImage());
		titleField.setText(target.getFinalTitle() != null ? target.getFinalTitle() : "");
		refresh();
	}

	/** @return the scene objects of the project by the name they are listed under */
	public Map<String, SceneObject> getObjects() {
		return objects;
	}

	/** @return the entry documents of the project by their identifier */
	public Map<String, Document3> getGroups() {
		return groups;
	}

	/** Writes the state shown (position, actor, motion, TV, image, final title) into the keyframe. */
	public void writeTargetState(Account keyframe) {
		Matrix4 matrix = new Matrix4();
		matrix.setIdentity();
		matrix.m03 = (float) position.x;
		matrix.m13 = (float) position.y;
		matrix.m23 = (float) position.z;
		keyframe.setMatrix(matrix);
		keyframe.setActor(objects.get(objectBox.getSelectedItem()));
		double speed;
		try {
			speed = Double.parseDouble(speedField.getText().trim());
		} catch (NumberFormatException e) {
			speed = 0;
		}
		keyframe.setMotion(new Motion(groups.get(groupBox.getSelectedItem()), speed));
		keyframe.setTv(tvField.getText());
		keyframe.setImage(imageField.getText());
		keyframe.setFinalTitle(titleField.getText().isEmpty() ? null : titleField.getText());
	}

	/** Lists the project's scene objects and entry documents anew. */
	@Override
	public void refresh() {
		Object object = objectBox.getSelectedItem();
		Object group = groupBox.getSelectedItem();
		objects.clear();
		groups.clear();
		objectBox.removeAllItems();
		groupBox.removeAllItems();
		Project2 project = owner != null ? owner.project : null;
		if (project != null) {
			for (SceneObject each : project.getObjects()) {
				objects.put(each.getGroupName(), each);
				objectBox.addItem(each.getGroupName());
			}
			for (Document3 each : project.getEntries()) {
				groups.put(each.getIdentifier(), each);
				groupBox.addItem(each.getIdentifier());
			}
		}
		if (object == null && target.getActor() != null)
			object = target.getActor().getGroupName();
		if (group == null && target.getMotion() != null)
			group = target.getMotion().getReference();
		objectBox.setSelectedItem(object);
		groupBox.setSelectedItem(group);
		positionLabel.setText(AmountFormat.format(position.x) + ", " + AmountFormat.format(position.y) + ", "
				+ AmountFormat.format(position.z));
	}

	/** Takes over the position the event carries. */
	@Override
	public void onMoved(ActivityEvent event) {
		for (Object value : event.values()) {
			if (value instanceof Point3) {
				position = new Point3((Point3) value);
				refresh();
				return;
			}
		}
	}

	@Override
	public void onUpdated(ActivityEvent event) {
		refresh();
	}

	@Override
	public void onChanged(ActivityEvent event) {
		refresh();
	}

	@Override
	public void onRefreshed(ActivityEvent event) {
		refresh();
	}

	@Override
	public void onCreated(ActivityEvent event) {
	}

	@Override
	public void onRemoved(ActivityEvent event) {
	}
}
