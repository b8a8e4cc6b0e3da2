package unnamed;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Pixel size of a layer as given in the page XML: child elements "scaleX", "scaleY" and
 * "factor" (the factor multiplies both; 1 when absent). A missing element gives 0 scales.
 */
public class Geometry5 {

    public final float scaleX;
    public final float scaleY;
    public final double factor;

    public Geometry5(Element element) {
        scaleX = (float) number(element, "scaleX", 0);
        scaleY = (float) number(element, "scaleY", 0);
        factor = number(element, "factor", 1);
    }

    private static double number(Element element, String name, double fallback) {
        if (element == null)
            return fallback;
        NodeList nodes = element.getElementsByTagName(name);
        if (nodes.getLength() == 0)
            return fallback;
        try {
            return Double.parseDouble(nodes.item(0).getTextContent().trim());
        } catch (NumberFormatException e) {
            Log.logger.warn("Bad number in " + name + ": " + nodes.item(0).getTextContent());
            return fallback;
        }
    }
}
