package geom;

import java.awt.Color;

import org.jogamp.vecmath.Color3f;

/** A colour as red, green and blue parts from 0 to 1, as the 3D scene takes it. */
public class Rgb extends Color3f {

    private static final long serialVersionUID = 1L;

    /** Black. */
    public Rgb() {
        super();
    }

    public Rgb(float red, float green, float blue) {
        super(red, green, blue);
    }

    /** The colour's red, green and blue parts; its alpha is dropped. */
    public Rgb(Color color) {
        this(color.getRed() / 255f, color.getGreen() / 255f, color.getBlue() / 255f);
    }
}
