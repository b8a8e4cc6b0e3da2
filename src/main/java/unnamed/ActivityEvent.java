package unnamed;

/** An event of an activity model: named values (the source, the project, the changed node...). */
public class ActivityEvent extends PropertyMap {

	private static final long serialVersionUID = 1L;
}
