package unnamed;

/** An event of an item tree model: named values (the source, the project, the changed item...). */
public class ChangeEvent2 extends ListenerManager {

	public ChangeEvent2() {
	}

	/** An event of the source about the value (null for none): they are kept as "source" and "value". */
	public ChangeEvent2(Object source, Object value) {
		set("source", source);
		set("value", value);
	}
}
