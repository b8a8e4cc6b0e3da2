package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * An activity of the project: a link between two items of the model (its endpoints) with the nodes of the
 * components it shows (its children).
 */
public class ActivityNode extends ModelItem {

	private final String name;
	private final List<ModelItem> endpoints = new ArrayList<ModelItem>();
	private final List<DataNode> children = new ArrayList<DataNode>();

	public ActivityNode(String name, ModelItem from, ModelItem to) {
		super(name, null);
		this.name = name;
		endpoints.add(from);
		endpoints.add(to);
	}

	public String getName() {
		return name;
	}

	/** @return the two items the activity links: the first at 0, the second at 1 */
	public List<ModelItem> getEndpoints() {
		return endpoints;
	}

	/** @return the nodes of the components the activity shows */
	public List<DataNode> getChildren() {
		return children;
	}
}
