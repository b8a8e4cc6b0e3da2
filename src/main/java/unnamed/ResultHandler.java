package unnamed;

/** Takes each node that an import session has imported. */
public interface ResultHandler {

	void accept(SceneNode node);
}
