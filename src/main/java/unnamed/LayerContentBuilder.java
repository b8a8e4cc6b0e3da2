package unnamed;

import java.io.File;

/** Puts the components read for a document onto its layers, to be shown: in the layer's item, in their colour. */
public class LayerContentBuilder {

	/**
	 * @param filter which parts of the component are taken; null for all
	 * @param linked the component stays linked to the file it was read from
	 * @param color the colour of the component, as RGB
	 * @param file the file the component was read from; may be null
	 */
	public void build(ActiveComponent component, Layer2 layer, Filter3 filter, boolean linked, int color, File file) {
		component.setColorValue(color);
		layer.getRecords().add(component);
		Item item = layer.getItem();
		if (item != null)
			item.addComponent(component);
	}
}
