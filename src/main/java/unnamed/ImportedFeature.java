package unnamed;

import java.util.Map;

/**
 * A feature read from an XML file (see {@link XmlImporter}): its layer, transform, thickness, colour and
 * attributes, which it gives the component it makes.
 */
public abstract class ImportedFeature extends Feature {

	public double thickness;
	public double red;
	public double green;
	public double blue;
	/** what controls the feature once imported */
	public Controller controller;

	private String layerName;
	private geometry3.RotationProvider transform;

	protected ImportedFeature(String kind) {
		super(kind, null);
	}

	public void setLayerName(String layerName) {
		this.layerName = layerName;
	}

	public void setTransform(geometry3.RotationProvider transform) {
		this.transform = transform;
	}

	/** @return the component of the feature: named after its layer, placed by its transform, with its values */
	@Override
	public ActiveComponent createComponent(Workspace3 workspace, DataSource source, boolean active, boolean flag) {
		ActiveComponent component = new ActiveComponent(workspace, source);
		component.setName(layerName, false);
		if (transform != null)
			component.setTransform(new geom.Matrix4(transform));
		component.setAttribute("kind", getName(), false);
		component.setAttribute("thickness", String.valueOf(thickness), false);
		component.setAttribute("red", String.valueOf(red), false);
		component.setAttribute("green", String.valueOf(green), false);
		component.setAttribute("blue", String.valueOf(blue), false);
		for (Map.Entry<String, Object> entry : properties.entrySet())
			component.setAttribute(entry.getKey(), String.valueOf(entry.getValue()), false);
		component.setActive(active);
		return component;
	}

	@Override
	protected ActiveComponent buildNode(Settings2 settings, DataSource source, boolean active, boolean flag) {
		return createComponent(null, source, active, flag);
	}
}
