package unnamed;

/** The key an extension point of an element stands for. */
public class ExtensionMatch {
	public final Key key;

	public ExtensionMatch(Key key) {
		this.key = key;
	}
}
