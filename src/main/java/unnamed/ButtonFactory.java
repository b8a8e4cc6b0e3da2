package unnamed;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;

/**
 * Describes a button (text, tooltip, icon, size, availability, class) and builds
 * the button and its menu item.
 */
public class ButtonFactory {

	private final Messages text;
	private final Messages tooltip;
	private final String iconPath;
	private final int size;
	private final Availability availability;
	private final boolean showText;
	private final Class<? extends AbstractButton> buttonClass;
	private final Action action;
	private AbstractButton component;
	private java.util.List<String> states = java.util.Collections.emptyList();
	private String name;
	private String command;

	public ButtonFactory(Messages text, Messages tooltip, String iconPath, int size,
			Availability availability, boolean showText, Class<? extends AbstractButton> buttonClass) {
		this.text = text;
		this.tooltip = tooltip;
		this.iconPath = iconPath;
		this.size = size;
		this.availability = availability;
		this.showText = showText;
		this.buttonClass = buttonClass;
		this.action = createAction(() -> {
		});
	}

	/** A button that runs the code when pressed. */
	public ButtonFactory(Messages text, Messages tooltip, String iconPath, int size,
			Availability availability, boolean showText, Class<? extends AbstractButton> buttonClass, Runnable code) {
		this.text = text;
		this.tooltip = tooltip;
		this.iconPath = iconPath;
		this.size = size;
		this.availability = availability;
		this.showText = showText;
		this.buttonClass = buttonClass;
		this.action = createAction(code);
	}

	/** A button showing the icons of its states (normal, selected, pressed; see {@link #stateList}). */
	public ButtonFactory(Messages text, Messages tooltip, java.util.List<String> states, Integer size,
			Availability availability, Boolean showText, Class<? extends AbstractButton> buttonClass) {
		this(text, tooltip, null, states, size, availability, showText, buttonClass, null, null, null);
	}

	/** A button with the icons of its states, a component name and action command, that runs the action. */
	public ButtonFactory(Messages text, Messages tooltip, java.util.List<String> states, Integer size,
			Availability availability, Boolean showText, Class<? extends AbstractButton> buttonClass, String name,
			String command, Action action) {
		this(text, tooltip, null, states, size, availability, showText, buttonClass, name, command, action);
	}

	/**
	 * A button with the icons of its states, a component name and action command (each may be null), that runs
	 * the action (null: nothing).
	 */
	public ButtonFactory(Messages text, Messages tooltip, String iconPath, java.util.List<String> states,
			Integer size, Availability availability, Boolean showText, Class<? extends AbstractButton> buttonClass,
			String name, String command, Action action) {
		this.text = text;
		this.tooltip = tooltip;
		this.iconPath = iconPath;
		this.size = size;
		this.availability = availability;
		this.showText = showText;
		this.buttonClass = buttonClass;
		this.action = action != null ? action : createAction(() -> {
		});
		if (states != null)
			this.states = states;
		this.name = name;
		this.command = command;
	}

	/** @return a list of the strings, in order */
	public static java.util.List<String> listOf(String... values) {
		return java.util.Arrays.asList(values);
	}

	/**
	 * @return the action the button runs
	 */
	public Action getAction() {
		return action;
	}

	/**
	 * @return the button, built on first use
	 */
	public AbstractButton getComponent() {
		if (component == null) {
			try {
				component = buttonClass.getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
			component.setAction(action);
			if (showText)
				component.setText(text.toString());
			String tip = tooltip.toString();
			if (!tip.isEmpty())
				component.setToolTipText(tip);
			Icon icon = loadIcon(iconPath, size);
			if (icon != null)
				component.setIcon(icon);
			if (states.size() > 0)
				component.setIcon(loadIcon(states.get(0), size));
			if (states.size() > 1)
				component.setSelectedIcon(loadIcon(states.get(1), size));
			if (states.size() > 2)
				component.setPressedIcon(loadIcon(states.get(2), size));
			if (name != null)
				component.setName(name);
			if (command != null)
				component.setActionCommand(command);
			component.setEnabled(availability == Availability.ENABLED);
		}
		return component;
	}

	/**
	 * @return a menu item running the given action, with this button's text and icon
	 */
	public JMenuItem createMenuItem(Action menuAction) {
		JMenuItem item = new JMenuItem(menuAction);
		item.setText(text.toString());
		Icon icon = loadIcon(iconPath, size);
		if (icon != null)
			item.setIcon(icon);
		item.setEnabled(availability == Availability.ENABLED);
		return item;
	}

	/**
	 * @return an action that runs the given code
	 */
	public static Action createAction(Runnable code) {
		return new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				code.run();
			}
		};
	}

	/**
	 * Creates a button running the action.
	 * @param bundle texts the button belongs to, may be null
	 * @param name component name
	 * @param text text shown when messages is null
	 * @param key client property key
	 * @param value client property value
	 * @param tooltip tooltip text
	 * @param iconPath icon resource, may be null
	 * @param action action to run
	 * @param messages text shown, may be null
	 * @param size icon size in pixels
	 */
	public static JButton createButton(Messages bundle, String name, String text, String key, String value,
			String tooltip, String iconPath, Action action, Messages messages, int size) {
		JButton button = new JButton(action);
		button.setName(name);
		button.setText(messages != null ? messages.toString() : text);
		if (key != null)
			button.putClientProperty(key, value);
		button.setToolTipText(tooltip);
		Icon icon = loadIcon(iconPath, size);
		if (icon != null)
			button.setIcon(icon);
		return button;
	}

	/** Creates a button running the action, named and labelled by the name; the other arguments are those of {@link #createButton}. */
	public static JButton createButton(Messages bundle, String name, String tooltip, String iconPath, Action action,
			Messages messages, int size) {
		return createButton(bundle, name, name, null, null, tooltip, iconPath, action, messages, size);
	}

	/**
	 * Creates an icon button.
	 * @param text text shown, may be null
	 * @param states icon paths of the states (normal, then pressed), see {@link #stateList}
	 * @param name component name
	 * @param command action command
	 * @param action action to run, may be null
	 * @param tooltip tooltip text
	 * @param size icon size in pixels
	 */
	public static JButton createButton(Messages text, java.util.List<String> states, String name, String command,
			Action action, Messages tooltip, int size) {
		JButton button = action != null ? new JButton(action) : new JButton();
		setUp(button, text, states, name, command, tooltip, size);
		if (states.size() > 1)
			button.setPressedIcon(loadIcon(states.get(1), size));
		return button;
	}

	/** Gives the button its text, name, command, tooltip and first state's icon. */
	private static void setUp(javax.swing.AbstractButton button, Messages text, java.util.List<String> states,
			String name, String command, Messages tooltip, int size) {
		if (text != null)
			button.setText(text.toString());
		button.setName(name);
		button.setActionCommand(command);
		String tip = tooltip.toString();
		if (!tip.isEmpty())
			button.setToolTipText(tip);
		if (states.size() > 0)
			button.setIcon(loadIcon(states.get(0), size));
	}

	/** @return the parts joined into one text */
	public static String combine(String[] parts) {
		return String.join("", parts);
	}

	/** Creates a radio button running the action; the arguments are those of {@link #createButton}. */
	public static javax.swing.JRadioButton createRadioButton(Messages bundle, String name, String text, String key,
			String value, String tooltip, String iconPath, Action action, Messages messages, int size) {
		javax.swing.JRadioButton button = new javax.swing.JRadioButton(action);
		button.setName(name);
		button.setText(messages != null ? messages.toString() : text);
		if (key != null)
			button.putClientProperty(key, value);
		button.setToolTipText(tooltip);
		Icon icon = loadIcon(iconPath, size);
		if (icon != null)
			button.setIcon(icon);
		return button;
	}

	/**
	 * Creates an icon radio button.
	 * @param bundle texts the button belongs to, may be null
	 * @param states icon names of the states (normal, selected, pressed), see {@link #stateList}
	 * @param prefix the folder the icons lie in, put before their names
	 * @param name component name, may be null
	 * @param command action command, may be null (then the name)
	 * @param tooltip tooltip text
	 * @param size icon size in pixels
	 */
	public static javax.swing.JRadioButton createRadioButton(Messages bundle, java.util.List<String> states,
			String prefix, String name, String command, Messages tooltip, int size) {
		javax.swing.JRadioButton button = new javax.swing.JRadioButton();
		button.setName(name);
		button.setActionCommand(command != null ? command : name);
		String tip = tooltip.toString();
		if (!tip.isEmpty())
			button.setToolTipText(tip);
		String folder = prefix == null ? "" : prefix;
		if (states.size() > 0)
			button.setIcon(loadIcon(folder + states.get(0), size));
		if (states.size() > 1)
			button.setSelectedIcon(loadIcon(folder + states.get(1), size));
		if (states.size() > 2)
			button.setPressedIcon(loadIcon(folder + states.get(2), size));
		return button;
	}

	/** @return a radio button as the other form makes it (icons from their own paths), one of the group */
	public static javax.swing.JRadioButton createRadioButton(Messages bundle, java.util.List<String> states,
			javax.swing.ButtonGroup group, String name, String command, Messages tooltip, int size) {
		javax.swing.JRadioButton button = createRadioButton(bundle, states, (String) null, name, command, tooltip, size);
		group.add(button);
		return button;
	}

	/**
	 * @return a button showing the text, with the tooltip, that calls the listener
	 */
	public static JButton create(Messages text, Messages tooltip, java.awt.event.ActionListener listener) {
		JButton button = new JButton(text.toString());
		String tip = tooltip.toString();
		if (!tip.isEmpty())
			button.setToolTipText(tip);
		button.addActionListener(listener);
		return button;
	}

	/**
	 * @return the icon paths of a button's states, in order: normal, pressed
	 */
	public static java.util.List<String> stateList(String... iconPaths) {
		return java.util.Arrays.asList(iconPaths);
	}

	/**
	 * Creates an icon toggle button.
	 * @param bundle texts the button belongs to, may be null
	 * @param states icon paths of the states (normal, then selected), see {@link #stateList}
	 * @param name component name
	 * @param tooltip tooltip text
	 * @param size icon size in pixels
	 * @param replace the second state's icon replaces the first while the button is selected (else only while
	 *            it is pressed)
	 */
	public static javax.swing.JToggleButton createToggleButton(Messages bundle, java.util.List<String> states,
			String name, Messages tooltip, int size, boolean replace) {
		javax.swing.JToggleButton button = new javax.swing.JToggleButton();
		button.setName(name);
		String tip = tooltip.toString();
		if (!tip.isEmpty())
			button.setToolTipText(tip);
		if (states.size() > 0)
			button.setIcon(loadIcon(states.get(0), size));
		if (states.size() > 1) {
			Icon second = loadIcon(states.get(1), size);
			if (replace)
				button.setSelectedIcon(second);
			else
				button.setPressedIcon(second);
		}
		return button;
	}

	/**
	 * Creates an icon toggle button.
	 * @param text text shown, may be null
	 * @param states icon paths of the states (normal, then selected), see {@link #stateList}
	 * @param name component name
	 * @param command action command
	 * @param action action to run, may be null
	 * @param tooltip tooltip text
	 * @param size icon size in pixels
	 */
	public static javax.swing.JToggleButton createToggleButton(Messages text, java.util.List<String> states, String name,
			String command, Action action, Messages tooltip, int size) {
		javax.swing.JToggleButton button = action != null ? new javax.swing.JToggleButton(action) : new javax.swing.JToggleButton();
		setUp(button, text, states, name, command, tooltip, size);
		if (states.size() > 1)
			button.setSelectedIcon(loadIcon(states.get(1), size));
		return button;
	}

	/**
	 * Creates an icon button.
	 * @param text text shown
	 * @param states icon paths of the states (normal, then pressed), see {@link #stateList}
	 * @param name component name
	 * @param command action command
	 * @param action action to run, may be null
	 * @param tooltip tooltip text
	 * @param size icon size in pixels
	 */
	public static JButton create(Messages text, java.util.List<String> states, String name, String command,
			Action action, Messages tooltip, int size) {
		JButton button = action != null ? new JButton(action) : new JButton();
		button.setText(text.toString());
		button.setName(name);
		button.setActionCommand(command);
		String tip = tooltip.toString();
		if (!tip.isEmpty())
			button.setToolTipText(tip);
		if (states.size() > 0)
			button.setIcon(loadIcon(states.get(0), size));
		if (states.size() > 1)
			button.setPressedIcon(loadIcon(states.get(1), size));
		return button;
	}

	private static Icon loadIcon(String path, int size) {
		if (path == null)
			return null;
		URL url = ButtonFactory.class.getResource(path);
		if (url == null)
			return null;
		Image image = new ImageIcon(url).getImage();
		return new ImageIcon(image.getScaledInstance(size, size, Image.SCALE_SMOOTH));
	}
}
