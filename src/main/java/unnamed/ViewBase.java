package unnamed;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

/** A section of a view: a panel that shows its content (made by the section) for a list of items. */
public abstract class ViewBase extends JPanel {

	private static final long serialVersionUID = 1L;

	/** what the section shows; made by {@link #createContent()} */
	protected JComponent content;
	/** the items the section shows */
	protected List<Individual> items = new ArrayList<Individual>();

	protected ViewBase() {
		super(new BorderLayout());
	}

	/** @return the component that shows the section's items */
	protected abstract JComponent createContent();

	/** Shows the items that the event tells of as they are now. */
	protected abstract void update(ItemEvent2 e);

	/** Places the content in the section. */
	protected void layoutContent() {
		removeAll();
		if (content != null)
			add(content, BorderLayout.CENTER);
		revalidate();
	}

	/** Sets the items the section shows. */
	public void setItems(List<Individual> items) {
		this.items = new ArrayList<Individual>(items);
	}

	@Override
	public abstract String getName();

	public abstract String getDescription();

	public abstract String getLabel();

	/** @return the name the section is listed under: its label */
	public String getDisplayName() {
		return getLabel();
	}
}
