package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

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
	/** whether the view an input was picked in is redrawn once it is taken */
	private boolean refresh = true;
	/** the view the inputs are picked in, null for none */
	private Object view;
	/** gives, for a picked object, what takes it in */
	private Function<Object, Callback> taker = this::prepare;

	/** A tool that offers itself nowhere: it is started by who makes it. */
	protected Task() {
		button = null;
	}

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

	/**
	 * @return whether the tool takes any number of inputs for its last parameter: then it runs when the taking
	 *         ends (see {@link #end()}), not at once
	 */
	protected boolean allowsMultiple() {
		return false;
	}

	protected void setRefresh(boolean refresh) {
		this.refresh = refresh;
	}

	/** @return whether the object may be taken as the input for the current parameter */
	public boolean accepts(Object o) {
		List<PluginBinding> parameters = getParameters();
		if (o == null || parameters.isEmpty() || (mode >= parameters.size() && !allowsMultiple()))
			return false;
		for (Class<? extends Element4> type : parameters.get(Math.min(mode, parameters.size() - 1)).getClasses()) {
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
			if (refresh && view instanceof java.awt.Component)
				((java.awt.Component) view).repaint();
			if (mode == getParameters().size() && !allowsMultiple()) {
				run();
				start();
			}
		};
	}

	/** @return whether the element may be taken as the next input */
	protected boolean acceptItem(Element4 item) {
		return accepts(item);
	}

	/** Takes the element in as the next input when it is accepted. @return whether it was taken */
	protected boolean addItem(Element4 item) {
		Callback take = acceptItem(item) ? taker.apply(item) : null;
		if (take == null)
			return false;
		take.call(view);
		return true;
	}

	/**
	 * Starts taking inputs picked in the target view.
	 *
	 * @param collect gives, for a picked object, what takes it in (see {@link #prepare})
	 */
	public void begin(Object target, Function<Object, Callback> collect) {
		view = target;
		taker = collect != null ? collect : this::prepare;
		start();
	}

	/** Takes what a pick hit in: collects it, else processes it. @return whether it was taken */
	public boolean pick(RouteItem hit) {
		return collect(hit) || process(hit);
	}

	/** Takes the hit in as the next input. @return whether it was taken */
	protected boolean process(RouteItem item) {
		return addItem(item);
	}

	/** Collects what the hit holds, for a tool that gathers points rather than inputs. @return whether it did */
	protected boolean collect(RouteItem item) {
		return false;
	}

	/** Ends taking inputs: a tool that takes several for its last parameter runs with those taken; then it starts over. */
	protected void end() {
		if (allowsMultiple() && mode >= getParameters().size())
			run();
		inputs.clear();
		mode = 0;
	}
}
