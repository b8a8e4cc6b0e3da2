package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

/**
 * A measuring session: the elements the user works on, the groups made of them and the element selected
 * among them. Adding, removing and grouping can be undone and done again. The session that the views share is
 * kept by {@link SessionHolder}.
 */
public class Session2 {

	private final List<Element3> elements = new ArrayList<>();
	private Element3 target;
	/** The edits that can be undone (last first) and done again: each holds what does it and what undoes it. */
	private final Deque<Runnable[]> undoable = new ArrayDeque<>(), redoable = new ArrayDeque<>();

	/** @return the elements of the session, groups included */
	public List<Element3> getElements() {
		return Collections.unmodifiableList(elements);
	}

	/** Takes the element into the session. */
	public void add(Element3 element) {
		if (element != null && !elements.contains(element))
			perform(() -> elements.add(element), () -> elements.remove(element));
		refresh();
	}

	/** Takes the element out of the session (and out of the selection). */
	public void remove(Element3 element) {
		int index = elements.indexOf(element);
		if (index < 0)
			return;
		if (target == element)
			select(null);
		perform(() -> elements.remove(element), () -> elements.add(Math.min(index, elements.size()), element));
		refresh();
	}

	/** Makes a new group of the elements and takes it into the session. @return the group */
	public Element3 addToGroup(List<Element3> list) {
		Element3 group = new Element3();
		for (Element3 element : list)
			group.addMember(element);
		perform(() -> elements.add(group), () -> elements.remove(group));
		refresh();
		return group;
	}

	private void perform(Runnable edit, Runnable undo) {
		edit.run();
		undoable.push(new Runnable[] { edit, undo });
		redoable.clear();
	}

	/** Undoes the last edit. @return whether there was one */
	public boolean undo() {
		if (undoable.isEmpty())
			return false;
		Runnable[] edit = undoable.pop();
		edit[1].run();
		redoable.push(edit);
		refresh();
		return true;
	}

	/** Does the edit again that was undone last. @return whether there was one */
	public boolean redo() {
		if (redoable.isEmpty())
			return false;
		Runnable[] edit = redoable.pop();
		edit[0].run();
		undoable.push(edit);
		refresh();
		return true;
	}

	/** Brings the element's shape and labels up to date, and the views with it. */
	public void update(Element3 element) {
		if (element != null)
			element.refresh();
		refresh();
	}

	/** Tells the views of the workspace that the session changed. */
	public void refresh() {
		Workspace3.getInstance().notifyChanged(this);
	}

	/** Selects the element (null: none) and tells the workspace's listeners. */
	public void select(Element3 element) {
		target = element;
		List<Element3> selection = element == null ? Collections.emptyList() : Collections.singletonList(element);
		Workspace3.getInstance().fireChange(new ChangeEvent4(EventType.SELECTION_CHANGED, selection));
	}

	/** @return the selected element, null for none */
	public Element3 getTarget() {
		return target;
	}
}
