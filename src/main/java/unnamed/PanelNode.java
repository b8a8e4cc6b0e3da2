package unnamed;

import java.util.List;

import javax.swing.JComponent;

/** A node of a panel tree (a group, a field...): builds its component and describes itself. */
public interface PanelNode {

	/** @return where the node goes among its siblings, -1 for in the order given */
	int getPosition();

	/** @return how the node's component lays out its children and is added to its parent, null for its parent's */
	PropertyDescriptor getLayout();

	/** @return the node's component */
	JComponent createComponent();

	NodeStyle getStyle();

	/** @return the element the node edits, null for none */
	Element4 getMode();

	/**
	 * Adds the lines that describe the node's structure.
	 *
	 * @param depth how far the lines are indented
	 * @return whether the node described itself
	 */
	boolean describe(List<String> lines, int depth);
}
