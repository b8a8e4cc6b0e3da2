package unnamed;

/** Builds the property editor of a kind of filter element; a filter panel keeps one per element class. */
public interface PropertyProvider {

	/** @return the editor of the element */
	javax.swing.JComponent createComponent(Element4 element);

	/** @return the sections of the element's editor */
	PanelNode[] buildSections(Element4 element);

	/** @return the structure of the element's editor as text */
	String describe(Element4 element);

	/** @return the editor's main section */
	CollapsibleGroup buildMainGroup(Element4 element);

	/** @return the nodes of the editor's section of the element's extensions */
	java.util.List<PanelNode> buildChildren(Element4 element);

	/** @return the editor's read-only row (creator, date...) */
	PanelNode buildReadOnlyRow(Element4 element);
}
