package unnamed;

/** What a change of the project's model carries to its listeners: named values (the project, the changed data...). */
public class ChangeContext extends PropertyMap {

	private static final long serialVersionUID = 1L;
}
