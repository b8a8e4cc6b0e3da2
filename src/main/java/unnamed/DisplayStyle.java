/*
 * Mutable holder for a named, colored, labelled style with pixel width, height and depth.
 */
package unnamed;

import java.awt.Color;

class DisplayStyle
{
	public String name = "";
	public Color color = null;
	public String label = "";
	public int widthPx, heightPx, depthPx;
}
