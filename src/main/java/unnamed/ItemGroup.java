package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** The components of the items that lie in one cell of a grid (see {@link GammaOptions}). */
public class ItemGroup {

	private final List<Constraint> members = new ArrayList<>();

	void add(Constraint member) {
		if (!members.contains(member))
			members.add(member);
	}

	/** Hands each member to the action. */
	public void forEachItem(Consumer<Constraint> action) {
		members.forEach(action);
	}
}
