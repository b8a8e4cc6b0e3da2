package unnamed;

import java.io.FileNotFoundException;
import java.net.URL;
import java.util.Iterator;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.Geometry;
import org.jogamp.java3d.Node;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.loaders.IncorrectFormatException;
import org.jogamp.java3d.loaders.ParsingErrorException;
import org.jogamp.java3d.loaders.objectfile.ObjectFile;

/** Loads the shapes (Wavefront OBJ files shipped with the program) that the views draw as markers. */
public final class ShapeLoader {

	private ShapeLoader() {
	}

	/**
	 * @param name the resource name of the OBJ file, relative to the shapes folder
	 * @return the geometry of the first shape in the file; null when the file is missing or unreadable
	 */
	public static Geometry load(String name) {
		URL url = ShapeLoader.class.getResource("/shapes/" + name);
		if (url == null) {
			Log.logger.warn("No shape " + name);
			return null;
		}
		try {
			Iterator<Node> children = new ObjectFile().load(url).getSceneGroup().getAllChildren();
			while (children.hasNext()) {
				Node child = children.next();
				if (child instanceof Shape3D)
					return ((Shape3D) child).getGeometry();
			}
		} catch (FileNotFoundException | IncorrectFormatException | ParsingErrorException e) {
			Log.logger.warn("Can't read shape " + name + ": " + e.getMessage());
		}
		return null;
	}

	/** @return a shape of the geometry (none when null) with the appearance */
	public static Shape3D createShape(Geometry geometry, Appearance appearance) {
		return new Shape3D(geometry, appearance);
	}
}
