package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.jogamp.java3d.Canvas3D;
import org.jogamp.java3d.GLSLShaderProgram;
import org.jogamp.java3d.Shader;
import org.jogamp.java3d.ShaderAttribute;
import org.jogamp.java3d.ShaderAttributeSet;
import org.jogamp.java3d.ShaderAttributeValue;
import org.jogamp.java3d.ShaderAppearance;
import org.jogamp.java3d.SourceCodeShader;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Color3f;

/**
 * Makes shader appearances from the GLSL program of a name (resources {@code /shaders/NAME.vert} and
 * {@code /shaders/NAME.frag}; without them the appearance draws with the fixed pipeline) and sets their uniforms.
 */
public class ShaderFactory {

    private final String name;
    private final GLSLShaderProgram program;

    private ShaderFactory(String name, GLSLShaderProgram program) {
        this.name = name;
        this.program = program;
    }

    /** @return the factory of the shader program of the name */
    public static ShaderFactory create(String name) {
        String vertex = readSource("/shaders/" + name + ".vert");
        String fragment = readSource("/shaders/" + name + ".frag");
        GLSLShaderProgram program = null;
        if (vertex != null && fragment != null) {
            program = new GLSLShaderProgram();
            program.setShaders(new Shader[] {
                new SourceCodeShader(Shader.SHADING_LANGUAGE_GLSL, Shader.SHADER_TYPE_VERTEX, vertex),
                new SourceCodeShader(Shader.SHADING_LANGUAGE_GLSL, Shader.SHADER_TYPE_FRAGMENT, fragment) });
        }
        return new ShaderFactory(name, program);
    }

    private static String readSource(String resource) {
        try (InputStream in = ShaderFactory.class.getResourceAsStream(resource)) {
            return in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public String getName() {
        return name;
    }

    /** @return a new appearance drawing with the program, its uniforms writable (the canvas may be null) */
    public ShaderAppearance createAppearance(Canvas3D canvas) {
        ShaderAppearance appearance = new ShaderAppearance();
        appearance.setCapability(ShaderAppearance.ALLOW_SHADER_ATTRIBUTE_SET_READ);
        appearance.setCapability(ShaderAppearance.ALLOW_SHADER_ATTRIBUTE_SET_WRITE);
        appearance.setCapability(ShaderAppearance.ALLOW_POINT_ATTRIBUTES_WRITE);
        if (program != null)
            appearance.setShaderProgram(program);
        ShaderAttributeSet set = new ShaderAttributeSet();
        set.setCapability(ShaderAttributeSet.ALLOW_ATTRIBUTES_READ);
        set.setCapability(ShaderAttributeSet.ALLOW_ATTRIBUTES_WRITE);
        appearance.setShaderAttributeSet(set);
        return appearance;
    }

    /** @return the uniform of the name, added with the type's zero value when the appearance has none yet */
    public PropertyHandle createUniform(ShaderAppearance appearance, String uniform, Class<?> type) {
        return new PropertyHandle(attribute(appearance, uniform, zero(type)));
    }

    /** Sets the uniform of the name, adding it when the appearance has none yet. */
    public void setUniform(ShaderAppearance appearance, String uniform, Object value) {
        attribute(appearance, uniform, value).setValue(toShaderValue(value));
    }

    /** Puts the source's texture into the appearance's texture unit; none when the source is null or not made. */
    public void setTexture(ShaderAppearance appearance, int unit, app.fs.TextureSource source) {
        org.jogamp.java3d.TextureUnitState[] states = appearance.getTextureUnitState();
        if (states == null || states.length <= unit) {
            org.jogamp.java3d.TextureUnitState[] grown = new org.jogamp.java3d.TextureUnitState[unit + 1];
            if (states != null)
                System.arraycopy(states, 0, grown, 0, states.length);
            states = grown;
        }
        if (states[unit] == null)
            states[unit] = new org.jogamp.java3d.TextureUnitState();
        states[unit].setTexture(source == null || !source.isLoaded() ? null : source.get());
        appearance.setTextureUnitState(states);
    }

    /** Sets every uniform of the appearance back to its type's zero value. */
    public void reset(ShaderAppearance appearance) {
        List<ShaderAttributeValue> values = new ArrayList<>();
        for (ShaderAttribute attribute : appearance.getShaderAttributeSet().getAll())
            if (attribute instanceof ShaderAttributeValue)
                values.add((ShaderAttributeValue) attribute);
        for (ShaderAttributeValue value : values)
            value.setValue(toShaderValue(zero(value.getValue().getClass())));
    }

    private static ShaderAttributeValue attribute(ShaderAppearance appearance, String uniform, Object initial) {
        ShaderAttributeSet set = appearance.getShaderAttributeSet();
        ShaderAttribute existing = set.get(uniform);
        if (existing instanceof ShaderAttributeValue)
            return (ShaderAttributeValue) existing;
        ShaderAttributeValue value = new ShaderAttributeValue(uniform, toShaderValue(initial));
        value.setCapability(ShaderAttributeValue.ALLOW_VALUE_READ);
        value.setCapability(ShaderAttributeValue.ALLOW_VALUE_WRITE);
        set.put(value);
        return value;
    }

    /** @return the value in a type that shaders take: booleans as 0/1 integers, double tuples as float colours */
    static Object toShaderValue(Object value) {
        if (value instanceof Boolean)
            return ((Boolean) value) ? 1 : 0;
        if (value instanceof Double)
            return ((Double) value).floatValue();
        if (value instanceof Tuple3d) {
            Tuple3d t = (Tuple3d) value;
            return new Color3f((float) t.x, (float) t.y, (float) t.z);
        }
        if (value instanceof org.jogamp.vecmath.Tuple2i)
            return new org.jogamp.vecmath.Point2i((org.jogamp.vecmath.Tuple2i) value);
        if (value instanceof org.jogamp.vecmath.Tuple4f)
            return new org.jogamp.vecmath.Point4f((org.jogamp.vecmath.Tuple4f) value);
        return value;
    }

    private static Object zero(Class<?> type) {
        if (type == Integer.class || type == Boolean.class)
            return 0;
        if (type == Float.class || type == Double.class)
            return 0f;
        if (org.jogamp.vecmath.Tuple4f.class.isAssignableFrom(type))
            return new org.jogamp.vecmath.Point4f();
        if (org.jogamp.vecmath.Tuple2i.class.isAssignableFrom(type))
            return new org.jogamp.vecmath.Point2i();
        return new Color3f();
    }
}
