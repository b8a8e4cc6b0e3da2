package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * A construction tool: it takes its inputs one after the other as the user picks them (each must be of one of
 * the classes of the parameter it stands for) and, once it has them all, runs and starts over. Its button starts
 * it; the tool offers itself in a list of program items, a tool bar or a list of tool buttons.
 */
public abstract class Task implements Node2 {

	/** the index of the parameter that the next input is taken for */
	protected int mode;
	/** the inputs taken so far, in the order of the parameters */
	protected final List<Object> inputs = new ArrayList<Object>();
	private final ButtonFactory button;

	/** Offers the tool in the list of program items; its button's icon is of the size. */
	protected Task(List<Node2> list, int iconSize) {
		button = createButton(iconSize);
		list.add(this);
	}

	/** Puts the tool's button (its icon of the size) on the tool bar. */
	protected Task(JToolBar bar, int iconSize) {
		button = createButton(iconSize);
		bar.add(button.getComponent());
	}

	/** Adds the tool's button (its icon of the size) to the list of tool buttons. */
	protected Task(int iconSize, List<ButtonFactory> list) {
		button = createButton(iconSize);
		list.add(button);
	}

	private ButtonFactory createButton(int iconSize) {
		return new ButtonFactory(getDescriptor(), new Messages(getHelpText(), getHelpText()), null, iconSize,
				Availability.ENABLED, false, JButton.class, this::start);
	}

	/** @return the parameters: for each input, the classes it may be of and its message */
	public abstract List<PluginBinding> getParameters();

	/** @return the name of the tool */
	public abstract Messages getDescriptor();

	/** @return what the tool does and what to pick */
	public abstract String getHelpText();

	/** Works on the inputs once they are all taken. @return the result, null for none */
	public abstract Object run();

	/** Starts over: drops the inputs taken and shows what to pick. */
	public void start() {
		inputs.clear();
		mode = 0;
		AppContext.showStatus(getHelpText());
	}

	/** @return whether the object may be taken as the input for the current parameter */
	public boolean accepts(Object o) {
		List<PluginBinding> parameters = getParameters();
		if (o == null || mode >= parameters.size())
			return false;
		for (Class<? extends Element4> type : parameters.get(mode).getClasses()) {
			if (type.isInstance(o))
				return true;
		}
		return false;
	}

	/**
	 * @return what, when called (with the view the object was picked in, or null), takes the picked object in as
	 *         the current parameter's input (and, with the last one, runs the tool and starts over); null when the
	 *         object is not accepted
	 */
	protected Callback<Object> prepare(Object o) {
		if (!accepts(o))
			return null;
		return view -> {
			inputs.add(o);
			mode++;
			if (mode == getParameters().size()) {
				run();
				start();
			}
		};
	}
}
