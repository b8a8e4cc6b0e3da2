package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import geom.Matrix2;
import geom.Matrix4;
import geom.Vector3;
import geom.Vector4;
import net.miginfocom.swing.MigLayout;

/**
 * Frame with transform and time sliders for a scene node.
 */
public class ViewControlFrame extends JFrame {

	private JPanel rootPanel;
	private JPanel mainPanel;
	private JPanel infoPanel = null;
	
	private JPanel rangePanel;
	private JPanel timePanel;
	SceneObject target = null;
	Project2 controller = null;
	Account sceneNode = null;
	
	Vector3 pivot = new Vector3();

	double rotationX = 0;
	double rotationY = 0;
	double rotationZ = 0;
	Vector3 center = GeometryUtil.zero();
	double angle = 0;
	double scaleX = 0;
	double scaleY = 0;
	double scaleZ = 0;
	private JSlider rotationXSlider;
	private JSlider rotationYSlider;
	private JSlider rotationZSlider;
	private JSlider translationXSlider;
	private JSlider translationYSlider;
	private JSlider translationZSlider;
	private JSlider timeSlider;

	public ViewControlFrame(MainFrame4 appFrame, Account sceneNode) {
		if (null == sceneNode) {
			return;
		}
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 700, 300);
		setPreferredSize(new Dimension(700, 700));
		rootPanel = new JPanel();
		rootPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(rootPanel);
		rootPanel.setLayout(new MigLayout("", strings[11], strings[23]));
	    setAlwaysOnTop(true);
		this.controller = appFrame.getController();
		this.sceneNode = sceneNode;
		
		target = sceneNode.getActor();
		if (null == target) {
			return;
		}
		if (null == this.sceneNode) {
			return;
		}

		mainPanel = new JPanel();
		mainPanel.setLayout(new MigLayout("", strings[19], strings[26]));
		rootPanel.add(mainPanel, strings[9]);
		
		infoPanel = new JPanel();
		infoPanel.setLayout(new MigLayout("", strings[19], strings[10]));
		infoPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED,
				Color.DARK_GRAY, null), strings[4], TitledBorder.CENTER, TitledBorder.TOP,
				null, null));
		mainPanel.add(infoPanel, strings[9]);

		JLabel nameLabel = new JLabel(strings[29]);
		infoPanel.add(nameLabel, strings[0]);

		JLabel nameValue = new JLabel(target.getName());
		infoPanel.add(nameValue, strings[13]);

		JButton btnUpdate = new JButton(strings[14]);
		btnUpdate.addActionListener(event -> {
			Matrix2 transformer = new Matrix2();
			transformer.setIdentity();
			target.applyTransform(transformer, target.getProperties(),
					true, true, true, true);
			
			if (target instanceof ActiveComponent) {
				// Remove constraint
				controller.getScene().removeConstraint((Constraint)target);
				SceneObject active = controller.getScene().getActive();
				if (null == active) {
					return;
				}
				controller.getScene().attachActive((ActiveComponent)target, 
						controller.getScene().getActive(), null);
				return;
			}

			if (target instanceof Item) {
				SceneObject active = controller.getScene().getActive();
				if (null == active) {
					return;
				}
				controller.getScene().attachItem((Item)target, 
						controller.getScene().getActive());
			}
		});
		infoPanel.add(btnUpdate, strings[18]);
		
		JButton btnReset = new JButton(strings[3]);
		btnReset.addActionListener(event -> resetSliders());
		infoPanel.add(btnReset, strings[7]);
		
		this.rangePanel = new JPanel();
		rangePanel.setLayout(new MigLayout("", strings[19], strings[10]));
		rangePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED,
				Color.DARK_GRAY, null), strings[15], TitledBorder.CENTER, TitledBorder.TOP,
				null, null));
		mainPanel.add(rangePanel, strings[5]);

		ChannelValue rotationX = sceneNode.getChannels().rotationX;
		ChannelValue rotationY = sceneNode.getChannels().rotationY;
		ChannelValue rotationZ = sceneNode.getChannels().rotationZ;
		ChannelValue translationX = sceneNode.getChannels().translationX;
		ChannelValue translationY = sceneNode.getChannels().translationY;
		ChannelValue translationZ = sceneNode.getChannels().translationZ;
		
		Counter counter = new Counter(0);
		this.rotationXSlider = createSlider(rotationX, counter);
		this.rotationYSlider = createSlider(rotationY, counter);
		this.rotationZSlider = createSlider(rotationZ, counter);
		this.translationXSlider = createSlider(translationX, counter);
		this.translationYSlider = createSlider(translationY, counter);
		this.translationZSlider = createSlider(translationZ, counter);
		
		this.timePanel = new JPanel();
		timePanel.setLayout(new MigLayout("", strings[19], strings[10]));
		timePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED,
				Color.DARK_GRAY, null), strings[30], TitledBorder.CENTER, TitledBorder.TOP,
				null, null));
		mainPanel.add(timePanel, strings[32]);

		if (null != this.sceneNode.getMotion()) {
			PropertyMap map = this.sceneNode.getAttributes();
			this.sceneNode.setAttributes(map);
			this.timeSlider = createTimeSlider();
		}
		
		sceneNode.update();
		if (null != this.sceneNode.getMotion()) {
			this.sceneNode.refreshView();
		}
		resetSliders();
	}
	
	private void resetSliders() {
		
		pivot.set(0.0F, 0.0F, 0.0F);
		angle = 0;
		
		if (null != this.rotationXSlider) {
			this.rotationXSlider.setValue((this.rotationXSlider.getMaximum()
					+ this.rotationXSlider.getMinimum()) / 2);
		}
		if (null != this.rotationYSlider) {
			this.rotationYSlider.setValue((this.rotationYSlider.getMaximum()
					+ this.rotationYSlider.getMinimum()) / 2);
		}
		if (null != this.rotationZSlider) {
			this.rotationZSlider.setValue((this.rotationZSlider.getMaximum()
					+ this.rotationZSlider.getMinimum()) / 2);
		}
		
		if (null != this.translationXSlider) {
			this.translationXSlider.setValue((this.translationXSlider.getMaximum()
					+ this.translationXSlider.getMinimum()) / 2);
		}
		if (null != this.translationYSlider) {
			this.translationYSlider.setValue((this.translationYSlider.getMaximum()
					+ this.translationYSlider.getMinimum()) / 2);
		}
		if (null != this.translationZSlider) {
			this.translationZSlider.setValue((this.translationZSlider.getMaximum()
					+ this.translationZSlider.getMinimum()) / 2);
		}
		
		if (null != this.timeSlider) {
			this.timeSlider.setValue(0);
		}
		updateView(true, true);
	}

	private JSlider createTimeSlider() {
		JSlider slider = null;
		
		JLabel label = new JLabel(strings[20]);
		timePanel.add(label, strings[22]);

		long start = sceneNode.getCalendar().getTimeInMillis();
		long end = sceneNode.getEnd().getTimeInMillis();
		
		// range in seconds
		int range = (int)((end - start)/1000);
		
		slider = new JSlider(JSlider.HORIZONTAL, 0, range, 0);
		slider.addChangeListener(new SliderValueListener(this, start));
		
		int tick = range / 10;
		slider.setMajorTickSpacing(tick);
		slider.setPaintTicks(true);
		slider.setPaintLabels(true);
		timePanel.add(slider, strings[2]);

		return slider;
	}
	
	private JSlider createSlider(ChannelValue value, Counter row) {
		
		JSlider slider = null;
		if (!value.enabled) {
			return slider;
		}
		if (!value.active) {
			return slider;
		}

		JLabel label = new JLabel(value.label);
		rangePanel.add(label, new StringBuilder(strings[21]).append(row.get()).append(strings[25]).toString());

		int v = (int) (value.minimum + value.maximum) / 2;

		slider = new JSlider(JSlider.HORIZONTAL, (int) value.minimum, (int) value.maximum, v);
		if (value.label.equals(strings[1])) {
			this.rotationX = v;
		} else if (value.label.equals(strings[31])) {
			this.rotationY = v;
		} else if (value.label.equals(strings[12])) {
			this.rotationZ = v;
		} else if (value.label.equals(strings[17])) {
			this.scaleX = v;
		} else if (value.label.equals(strings[8])) {
			this.scaleY = v;
		} else if (value.label.equals(strings[27])) {
			this.scaleZ = v;
		}
		slider.addChangeListener(new RangeValueListener(this, v, value));
		slider.setMajorTickSpacing((int) value.step);
		slider.setPaintTicks(true);
		slider.setPaintLabels(true);
		rangePanel.add(slider, new StringBuilder(strings[24]).append(row.get()).append(strings[28]).toString());
		row.set(row.get() + 1);

		return slider;
	}

	void updateView(boolean transposeConstraints, boolean processReferences) {
		ProjectInfo projectInfo = AppContext3.instance().getProject();
		Vector3 pivot = projectInfo.transform(this.pivot, true);
		Vector3 scale = projectInfo.transform(new Vector3(1.0, 1.0, 1.0), true);
		
		scale.x = Math.abs(scale.x);
		scale.y = Math.abs(scale.y);
		scale.z = Math.abs(scale.z);

		Matrix2 transformer = null;
		Matrix4 matrix = new Matrix4();
		matrix.setIdentity();

		transformer = Angles.solve(pivot.x, pivot.y, pivot.z, 
				angle, center.x, center.y, center.z, 
				matrix.m03,
				matrix.m13,
				matrix.m23,
				scale.x, scale.y, scale.z);

		PropertyMap map = null;
		if (processReferences) {
			
			map = this.sceneNode.getAttributes();
			
		} else {
			
			map = this.target.getProperties();
			
		}
		this.target.applyTransform(transformer, map,
				true, true, transposeConstraints, true);
		
		Matrix2 t1 = null;
		t1 = new Matrix2(AmountFormat.format(map, this.target));

		applyToChildren(this.sceneNode, transformer, t1, transposeConstraints);
	}
	
	private void applyToChildren(final Account account, 
			final Matrix2 transformer,
			final Matrix2 invTransformer,
			boolean transposeConstraints) {
		final ArrayList children = account.getChildren();
		if (null == children) {
			return;
		}
		ArrayList result = children;
		if (!(result.size() > 0)) {
			
			return;
		}
		final Box2 bounds = account.getActor().getBounds();
		final Matrix2 t = new Matrix2();
		Iterator<Account> iter = result.iterator();
		while (iter.hasNext()) {
			final Account child = iter.next();
			final HistoryRecord h = child.getHistory().get(0);
			final SceneObject childActor = child.getActor();
			if (h.isConfirmed()) {
				final Vector4 v = childActor.getBounds().getSize();
				if (bounds.distance(v.x, v.y, v.z) > 0.1) {
					continue;
				}
				if (h.isConfirmed()) {
					String message = strings[16];
					final int mode = JOptionPane.showConfirmDialog(
							this, message, strings[6], JOptionPane.YES_NO_OPTION);
					if (mode == JOptionPane.YES_OPTION) {
						h.setConfirmed(false);
					}
				}
			}
			t.setIdentity();
			final PropertyMap attributes = childActor.getProperties();
			Matrix2 t1 = new Matrix2(AmountFormat.format(attributes, childActor));
			t.mul(invTransformer);
			t.mul(transformer);
			Matrix2 inverse = new Matrix2(invTransformer);
			inverse.invert();
			if (null != inverse) {
				t.mul(inverse);
			}
			applyToChildren(child, t, invTransformer, transposeConstraints);
			t.mul(t1);
			childActor.applyTransform(t, attributes, false, true,
					transposeConstraints, true);
		}

	}

	private static final String[] strings;

	// Decodes the string table.
	static {
		final String[] decoded = new String[33];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u000e';
		int position = -1;
		int key = 29;
		boolean secondPart = false;
		while (true) {
			final String chunk = data.substring(++position, position + chunkLength);
			char[] chars = chunk.toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 48;
						break;
					case 1:
						mask = 126;
						break;
					case 2:
						mask = 75;
						break;
					case 3:
						mask = 3;
						break;
					case 4:
						mask = 69;
						break;
					case 5:
						mask = 40;
						break;
					default:
						mask = 54;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (secondPart) {
				break;
			}
			data = "";
			dataLength = "".length();
			chunkLength = '\r';
			position = -1;
			key = 106;
			secondPart = true;
		}
		strings = decoded;
	}

}
