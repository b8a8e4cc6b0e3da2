package unnamed;

import org.jogamp.java3d.ShaderAttributeValue;

/** A shader uniform of an appearance that can be set later. */
public class PropertyHandle {

    private final ShaderAttributeValue attribute;

    PropertyHandle(ShaderAttributeValue attribute) {
        this.attribute = attribute;
    }

    /** Sets the uniform's value (a Float, Integer, Boolean or a vecmath tuple). */
    public void set(Object value) {
        attribute.setValue(ShaderFactory.toShaderValue(value));
    }

    /** Sets the uniform's value when one is given (not null). */
    public void update(Object value) {
        if (value != null)
            set(value);
    }
}
