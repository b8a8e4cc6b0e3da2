package unnamed;

import org.jogamp.java3d.ShaderAppearance;
import org.jogamp.java3d.Texture;
import org.jogamp.java3d.TransformGroup;
import org.jogamp.vecmath.Tuple2i;

/**
 * STAND-IN: the base of the renderer's view tiles. The renderer is not rebuilt; this holds only what a tile
 * uses: its shader appearance (made by ShaderFactory under the tile's name), its scene branch, and its state.
 */
public abstract class TileBase {

    protected final ShaderFactory shaderProperties;
    protected final ShaderAppearance appearance;
    protected final TransformGroup root = new TransformGroup();
    protected final PropertyHandle alpha;
    protected DisplayState state = DisplayState.HIDDEN;
    protected boolean disposed;
    protected boolean hasTexture;
    protected long timestamp;
    private CacheLimits limits;

    protected TileBase(String name, CacheLimits limits) {
        this.limits = limits;
        shaderProperties = ShaderFactory.create(name);
        appearance = shaderProperties.createAppearance(null);
        alpha = shaderProperties.createUniform(appearance, "alpha", Float.class);
        root.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    }

    public void setParameters(Float scaleDepth, Float scaleTexture, Float patchScale, Float colorScale,
            Tuple2i textureOffset, Float lightScale) {
    }

    public abstract void setState(DisplayState state);

    public abstract void dispose();

    public abstract void setUniforms(float primaryBlend, float blendChannel, float l, float mix, float brightness);

    protected void applyLimits(CacheLimits limits) {
        this.limits = limits;
    }

    /** Shows the texture at full opacity. */
    protected void setTexture(Texture texture) {
        timestamp = System.currentTimeMillis();
        alpha.set(texture == null ? 0f : 1f);
    }

    protected void refresh() {
    }
}
