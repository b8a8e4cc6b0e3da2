package unnamed;

import org.w3c.dom.Element;

/**
 * A typed number element of the page XML: its "type" attribute is Integer, ScaledInteger
 * (raw value times "scale" plus "offset") or Float; an empty element is 0.
 */
public class ValueElement {

    private final Element element;

    public ValueElement(Element element) {
        this.element = element;
    }

    public Number value() {
        String text = element.getTextContent().trim();
        String type = element.getAttribute("type");
        if (type.equals("Integer"))
            return text.isEmpty() ? 0L : Long.parseLong(text);
        if (type.equals("ScaledInteger")) {
            long raw = text.isEmpty() ? 0L : Long.parseLong(text);
            double scale = element.hasAttribute("scale") ? Double.parseDouble(element.getAttribute("scale")) : 1.0;
            double offset = element.hasAttribute("offset") ? Double.parseDouble(element.getAttribute("offset")) : 0.0;
            return raw * scale + offset;
        }
        return text.isEmpty() ? 0.0 : Double.parseDouble(text);
    }
}
