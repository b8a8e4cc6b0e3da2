package unnamed;

import geom.Point3;

import java.awt.Color;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.Node;
import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.TransformGroup;
import org.jogamp.java3d.utils.geometry.Sphere;
import org.jogamp.vecmath.Vector3d;

/** Makes the small balls that mark a point of the scene, such as the point a view turns around. */
public class MarkerFactory {

	private final float radius;

	/** @param radius the radius of the markers, in scene units */
	public MarkerFactory(float radius) {
		this.radius = radius;
	}

	/**
	 * @param color the colour of the marker
	 * @param base the appearance the marker's one is copied from, null for a plain one
	 * @return a ball of the colour placed at the point
	 */
	public Node create(Color color, Appearance base, Point3 point) {
		Appearance appearance = base == null ? new Appearance() : (Appearance) base.cloneNodeComponent(true);
		appearance.setColoringAttributes(new ColoringAttributes(new geom.Rgb(color), ColoringAttributes.SHADE_FLAT));
		Transform3D placement = new Transform3D();
		placement.setTranslation(new Vector3d(point));
		TransformGroup group = new TransformGroup(placement);
		group.addChild(new Sphere(radius, appearance));
		return group;
	}
}
