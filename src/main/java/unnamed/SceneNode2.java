package unnamed;

import app.fs.CacheManager;
import app.fs.Condition;
import app.fs.ImageResource;
import app.fs.TextureSource;
import geom.Point2d;
import lombok.SneakyThrows;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import org.jogamp.java3d.Texture;

/**
 * A named node in a tree of scene elements, with an anchor point, an image
 * and child nodes.
 */
public class SceneNode2 implements SceneElement, ValueSource, TreeNode {
	private ListenerManager attributes = new ListenerManager();
	private static final String defaultTitle;
	private static final Condition<Texture> textureCache;
	private String name;
	private String kind = strings[4];
	private Point2d anchor = new Point2d(0.5, 0.5);
	private String tooltip;
	private ViewState2 model;
	private SceneNode2 parent;
	private List<SceneNode2> children = null;
	private TextureSource texture;
	private BufferedImage image;
	private static boolean verbose = false;
	private static final String[] strings;

	// decodes the packed string tables
	static {
		String[] decoded = new String[14];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0006';
		setVerbose(false);
		int pos = -1;
		outer: while (true) {
			int key = 53;
			pos++;
			String chunk = packed.substring(pos, pos + chunkLength);
			// -1 while reading the first table, 0 while reading the second
			int table = -1;
			while (true) {
				char[] chars = chunk.toCharArray();
				int index = 0;
				do {
					int mask;
					switch (index % 7) {
					case 0:
						mask = 61;
						break;
					case 1:
						mask = 86;
						break;
					case 2:
						mask = 11;
						break;
					case 3:
						mask = 57;
						break;
					case 4:
						mask = 48;
						break;
					case 5:
						mask = 65;
						break;
					default:
						mask = 126;
						break;
					}
					chars[index] = (char) (chars[index] ^ (key ^ mask));
					index++;
				} while (index < chars.length);
				decoded[count++] = new String(chars).intern();
				if (table == 0) {
					if ((pos += chunkLength) >= packedLength) {
						strings = decoded;
						defaultTitle = strings[12];
						textureCache = Condition.alwaysTrue();
						break outer;
					}
					chunkLength = packed.charAt(pos);
				} else {
					if ((pos += chunkLength) < packedLength) {
						chunkLength = packed.charAt(pos);
						continue outer;
					}
					packed = "";
					packedLength = "".length();
					chunkLength = '\u000e';
					pos = -1;
				}
				key = 45;
				pos++;
				chunk = packed.substring(pos, pos + chunkLength);
				table = 0;
			}
		}
	}

	public ListenerManager getAttributes() {
		return attributes;
	}

	public Object getAttribute(String name) {
		return attributes.get(name);
	}

	public String getAttributeText(String name) {
		return attributes.getText(name);
	}

	public void setAttribute(String name, Object value) {
		attributes.set(name, value);
	}

	public ViewState2 getModel() {
		return model;
	}

	public Object evaluate(String text) {
		return ScriptRunner.evaluate(text, this);
	}

	public String getTypeName() {
		return strings[9];
	}

	public String getName() {
		return name;
	}

	@Override
	public Object getValueOf(String name, String... options) {
		switch (name.hashCode()) {
		case 3355:
			if (name.equals(strings[2])) {
				return getName();
			}
			break;
		case 3373707:
			if (name.equals(strings[3])) {
				return getKind();
			}
			break;
		default:
			break;
		}
		return null;
	}

	public String getKind() {
		return kind;
	}

	public Path getPath() {
		if (getParent() == null) {
			return Paths.get("");
		}

		return getParent().getPath().resolve(getParent().getKind());
	}

	public TextureSource getSceneNode() {
		if (texture != null && !texture.isLoaded()) {
			texture.acquire(textureCache).load();
		}

		return texture;
	}

	public String getTooltip() {
		return tooltip;
	}

	public SceneNode2 getParent() {
		return parent;
	}

	public List<SceneNode2> getChildren() {
		return children;
	}

	public Icon getIcon() {
		if (image == null)
			return null;

		return new ImageIcon(image);
	}

	public Icon getScaledIcon(int maxSize) {
		if (image == null)
			return null;
		if (image.getHeight() <= maxSize)
			return getIcon();

		return new ImageIcon(image.getScaledInstance(maxSize, maxSize, Image.SCALE_SMOOTH));
	}

	public Point2d getAnchor() {
		return anchor;
	}

	public void setName(String newName) {
		name = newName;
	}

	public void setTooltip(String newTooltip) {
		tooltip = newTooltip;
	}

	public void setParent(SceneNode2 value) {
		final boolean quiet = isQuiet();

		parent = value;

		if (parent != null) {
			tooltip = parent.name;
			if (quiet) {
				return;
			}
		}
		tooltip = "";
	}

	public void setAnchor(double x, double y) {
		anchor.x = CollectionUtil.clamp(x, 0.0, 1.0);
		anchor.y = CollectionUtil.clamp(y, 0.0, 1.0);
	}

	public boolean hasChildren() {
		return CollectionUtil.isNotEmpty((Collection<?>) children);
	}

	/**
	 * @param type
	 *            The category.
	 */
	public void setKindAndApply(String type, boolean fireEvents) {
		kind = type;

		if (!fireEvents) {
			return;
		}

		ChangeEvent2 event = null;

		for (NodeChangeListener m : model.getListeners()) {
			if (event == null) {
				event = new ChangeEvent2(this, null);
			}

			m.kindChanged(event);
		}
	}

	public void applyModel(ImageResource newImage, boolean fireEvents) {
		image = newImage.getImage();

		if (texture != null) {
			texture.release(textureCache);
		}

		texture = CacheManager.registry.textureFor(newImage).acquire(textureCache);
		texture.refresh();

		if (!fireEvents) {
			return;
		}

		ChangeEvent2 event = null;

		for (NodeChangeListener m : model.getListeners()) {
			if (event == null) {
				event = new ChangeEvent2(this, null);
			}
			m.imageChanged(event);
		}
	}

	public SceneNode2(ViewState2 model2) {
		final boolean quiet = isQuiet();

		model = model2;

		if (ObservableHolder.getDefaultKey() == null) {
			return;
		}

		setVerbose(!quiet);
	}

	public void addChild(SceneNode2 stage) {
		if (children == null) {
			children = new ArrayList<SceneNode2>();
		}

		children.add(stage);
		stage.setParent(this);
	}

	@Override
	public boolean addChild(TreeNode child) {
		if (!(child instanceof SceneNode2))
			return false;
		addChild((SceneNode2) child);
		return true;
	}

	@Override
	public boolean removeChild(TreeNode child) {
		return children != null && children.remove(child);
	}

	@Override
	public boolean containsChild(TreeNode child) {
		return children != null && children.contains(child);
	}

	@Override
	public void forEachDescendant(java.util.function.Consumer consumer) {
		if (children == null)
			return;
		for (SceneNode2 child : children) {
			consumer.accept(child);
			child.forEachDescendant(consumer);
		}
	}

	public boolean matchesName(String name2) {
		if (CollectionUtil.isEmpty(name)) {
			return CollectionUtil.isEmpty(name2);
		}

		return name.equals(name2);
	}

	public SceneNode2 findChild(String name2) {
		final boolean verbose = isVerbose();

		if (children == null) {
			return null;
		}
		if (children.isEmpty()) {
			return null;
		}

		for (SceneNode2 child : children) {
			if (verbose) {
				break;
			}
			if (child.matchesName(name2)) {
				return child;
			}

			SceneNode2 grandChild = child.findChild(name2);

			if (grandChild != null) {
				return grandChild;
			}
		}

		return null;
	}

	public static JPanel buildEditorPanel(PropertyMap params, AbstractFilterPanel control) {
		final ScriptRunner script = new ScriptRunner(strings[11], control);
		JPanel panel = (JPanel) script.run(params);

		if (panel != null)
			return panel;

		panel = new JPanel();

		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		panel.setOpaque(true);
		panel.setPreferredSize(new Dimension(300, 100));

		JPanel panel2 = new JPanel(new GridBagLayout());
		panel2.setOpaque(true);

		panel.add(panel2);

		final Border outerBorder = BorderFactory.createTitledBorder(strings[7]);
		final Border margin = BorderFactory.createEmptyBorder(5, 5, 5, 5);

		panel2.setBorder(
				BorderFactory.createCompoundBorder(
						outerBorder,
						margin
						));

		GridBagConstraints c = ComponentUtil.constraints(0, 0);

		panel2.add(
				new JLabel(strings[8], SwingConstants.LEFT),
				c);

		c = ComponentUtil.constraints(1, 0);

		JTextField box = new JTextField(15);

		panel2.add(box, c);

		params.put(strings[1], box);

		return panel;
	}

	public void editProperties(PropertyMap properties) {
		final boolean verbose = isVerbose();
		final PropertyMap params = new PropertyMap();

		params.put(strings[0], properties);
		params.put(strings[10], this);

		AbstractFilterPanel owner = (AbstractFilterPanel) properties.get(strings[6]);
		ScriptRunner script = new ScriptRunner(strings[5], owner);

		if (script.lookup(owner, params) != null) {
			script.run(params);
			return;
		}

		((JTextField) properties.get(strings[3])).setText(getKind());

		if (verbose) {
			ObservableHolder.setDefaultKey("");
		}
	}

	@Override
	@SneakyThrows
	public ContextBuilder buildTree(boolean top) {
		final boolean verbose = isVerbose();
		ContextBuilder tree = new ContextBuilder();

		tree.addItem(
				new ContextItem(this));

		if (children != null) {
			for (SceneNode2 child : children) {
				if (verbose) {
					break;
				}

				try {
					tree.addTree(child.buildTree(false));
				} catch (Exception x) {
					Log.logger.error(strings[13]);
					Log.logger.error(Log.stackTrace(x));
				}
			}
		}

		if (top) {
			tree.finish();
		}

		return tree;
	}

	@Override
	public boolean accepts(TreeNode node) {
		return (node instanceof SceneNode2);
	}

	@Override
	public boolean acceptsAsChild(TreeNode node) {
		return (node instanceof SceneNode2);
	}

	public static void setVerbose(boolean verbose) {
		SceneNode2.verbose = verbose;
	}

	public static boolean isVerbose() {
		return verbose;
	}

	public static boolean isQuiet() {
		if (!isVerbose())
			return true;

		return false;
	}
}
