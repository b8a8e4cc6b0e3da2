package unnamed;

/** An area read from an XML file, of a type (e.g. a surface or a hatch). */
public class AreaFeature extends ImportedFeature {

	/** the type the file gives the area */
	public String type;

	public AreaFeature() {
		super("area");
	}

	/** @return the component of the area, which keeps the area's type */
	@Override
	public ActiveComponent createComponent(Workspace3 workspace, DataSource source, boolean active, boolean flag) {
		ActiveComponent component = super.createComponent(workspace, source, active, flag);
		component.setAttribute("type", type, false);
		return component;
	}
}
