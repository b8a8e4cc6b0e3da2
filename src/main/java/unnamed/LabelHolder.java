package unnamed;

/** Holds a profile: the labelled values by their names, in their order. */
public class LabelHolder {

	private final PropertyMap profile = new PropertyMap();

	public PropertyMap getProfile() {
		return profile;
	}
}
