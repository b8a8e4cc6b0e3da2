package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A node of the image pair tree: the root holds a node per pair, a pair node holds its two images. */
public class ContextBuilder {
	private final Object value;
	private final List<ContextBuilder> children = new ArrayList<>();

	public ContextBuilder(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	public List<ContextBuilder> getChildren() {
		return children;
	}

	public ContextBuilder add(Object childValue) {
		ContextBuilder child = new ContextBuilder(childValue);
		children.add(child);
		return child;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
