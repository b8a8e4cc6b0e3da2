package unnamed;

import java.util.Collection;
import java.util.Date;

/**
 * A node of the project tree: it builds its part of the tree table, offers its context menu entries and the
 * values its columns show, and says what may be done with it.
 */
public abstract class Module {

	/**
	 * @param subTree the node's children are shown expanded
	 * @return the tree of the node and its children
	 */
	public abstract ContextBuilder buildTree(boolean subTree);

	/**
	 * @param host the view the context menu is opened in
	 * @return the entries of the node's context menu
	 */
	public abstract Collection<Node2> createItems(Object host);

	/**
	 * @param id the column or key asked for
	 * @return the value the node shows for it
	 */
	public abstract Object lookupValue(String id, String... tags);

	public abstract String getName();

	/** @return whether the node may take the name (given by typing or by dragging) */
	protected abstract boolean validateName(String name, boolean byDrag);

	public abstract String getSubtitle();

	public abstract String getKind();

	public abstract boolean isReadOnly();

	public abstract String getDescription();

	public abstract boolean isHidden(String rangeAdress, boolean column);

	protected abstract boolean isExpired(Date targetDate, boolean orAfter);

	protected abstract ListenerManager createRenderer();

	public abstract long getDuration();

	public abstract boolean isSelectable();

	public abstract boolean canMove(boolean d, boolean curve);

	public abstract String getHelpText();

	protected abstract FileOpener createListener();

	public abstract void setFlag(String flag, boolean camelCase);

	public abstract void onStateChanged(boolean overwrittenMode, boolean resize);

	public abstract Object getProperty(String key);

	public abstract void setProperty(String key, Object value, boolean byDrag);

	/** @return what the node's info column shows: its description, else its name */
	public String getInfo() {
		String description = getDescription();
		return description != null ? description : getName();
	}
}
