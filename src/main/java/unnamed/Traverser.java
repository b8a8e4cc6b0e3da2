package unnamed;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Hands the extension points of an item to a handler: ASSEMBLY when items are placed in it, ADD_META_IMPORT
 * for each of its meta imports (the "metaImports" property: "OBJECT=MATERIAL" options). Traversals may nest
 * (a handler may start one); the traverser knows how deep and which item is traversed now.
 */
public class Traverser {

	/** the property of an item that holds its meta imports */
	public static final String META_IMPORTS = "metaImports";

	private static final Traverser instance = new Traverser();

	private int debugLevel;

	private final ThreadLocal<Deque<Item>> running = ThreadLocal.withInitial(ArrayDeque::new);

	public static Traverser getInstance() {
		return instance;
	}

	/** @return how many traversals run now (nested) on this thread */
	public int depth() {
		return running.get().size();
	}

	/** @return the item traversed now on this thread, or null */
	public Item getCurrent() {
		return running.get().peek();
	}

	/** @return whether the item had an extension point for the handler */
	public boolean traverse(Consumer<ExtensionEvent> handler, Item item) {
		if (item == null)
			return false;
		Deque<Item> stack = running.get();
		stack.push(item);
		try {
			boolean any = false;
			if (item.isAssembly()) {
				handler.accept(new ExtensionPoint(item, EventType2.ASSEMBLY));
				any = true;
			}
			Object metaImports = item.getProperties().get(META_IMPORTS);
			if (metaImports != null) {
				for (Map.Entry<String, Object> entry : ConfigParser.parseMap(metaImports.toString()).entrySet()) {
					handler.accept(new ExtensionPoint(item, EventType2.ADD_META_IMPORT, new Argument(entry.getKey()),
							new Argument(String.valueOf(entry.getValue()))));
					any = true;
				}
			}
			return any;
		} finally {
			stack.pop();
		}
	}

	/** @return how much the traversals log: above 1 they name each element traversed */
	public int getDebugLevel() {
		return debugLevel;
	}

	/** @return whether the element, an item, had an extension point for the handler */
	public boolean traverse(Consumer<ExtensionEvent> handler, Element4 element) {
		return element instanceof Item && traverse(handler, (Item) element);
	}

	/**
	 * @return the key that the extension point names for the element (an argument that is a key's name), or null
	 *         when it names none
	 */
	public static ExtensionMatch findMatch(ExtensionPoint point, Element4 element) {
		for (Argument argument : point.getArguments())
			for (ProfileValueFlag flag : ProfileValueFlag.values())
				if (flag.name().equals(argument.getValue()))
					return new ExtensionMatch(flag);
		return null;
	}
}
