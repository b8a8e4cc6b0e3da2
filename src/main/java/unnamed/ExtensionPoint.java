package unnamed;

import java.util.Arrays;
import java.util.List;

/** An extension point of an item: its kind and its arguments. */
public class ExtensionPoint implements ExtensionEvent {

	private final Item item;
	private final EventType2 type;
	private final List<Argument> arguments;

	public ExtensionPoint(Item item, EventType2 type, Argument... arguments) {
		this.item = item;
		this.type = type;
		this.arguments = Arrays.asList(arguments);
	}

	@Override
	public Item getItem() {
		return item;
	}

	public EventType2 getType() {
		return type;
	}

	public List<Argument> getArguments() {
		return arguments;
	}
}
