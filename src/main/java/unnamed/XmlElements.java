package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** Helpers for DOM elements. */
public final class XmlElements {

	private XmlElements() {
	}

	/** The elements of a node list, in order. */
	public static List<Element> toList(NodeList nodes) {
		List<Element> list = new ArrayList<>(nodes.getLength());
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node instanceof Element) {
				list.add((Element) node);
			}
		}
		return list;
	}

	/** @return the value of the element's attribute of the name, "" when it has none */
	public static String getAttribute(Element element, String name) {
		return element.getAttribute(name);
	}

	/** @return the text of the parent's first child element with the name, or null when it has none */
	public static String getText(Element parent, String name) {
		for (Element child : toList(parent.getChildNodes())) {
			if (child.getTagName().equals(name))
				return child.getTextContent();
		}
		return null;
	}

	/** Appends a new child element with the given name and text to the parent; returns the child. */
	public static Element addChild(Element parent, String name, String text) {
		Element child = parent.getOwnerDocument().createElement(name);
		if (text != null && !text.isEmpty()) {
			child.setTextContent(text);
		}
		parent.appendChild(child);
		return child;
	}

	/** @return the number in the text of the parent's child element with the name; 0 when it has none or it is no number */
	public static int readInt(Element parent, String name) {
		String text = getText(parent, name);
		if (text == null)
			return 0;
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** @return the number in the text of the parent's child element with the name; the fallback when it has none or it is no number */
	public static double readDouble(Element parent, String name, double fallback) {
		String text = getText(parent, name);
		if (text == null)
			return fallback;
		try {
			return Double.parseDouble(text.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
}
