/*
 * A shape that is drawn fully transparent with no texture until its texture arrives from a
 * `TextureSource`. The constructor passes the shape itself as the request's `Condition`. When the
 * request's future completes, `applyTexture` sets clamping and filtering on the texture (only if
 * it is not yet live), removes the transparency and binds the source to texture unit 0. `test`
 * reports whether the shape's appearance is live.
 */
package unnamed;

import annotation.NonNull;

import java.util.Objects;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.Canvas3D;
import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.Texture;
import org.jogamp.java3d.TransparencyAttributes;

import app.fs.Condition;
import app.fs.ImageTask;
import app.fs.TextureSource;

class TexturedShape extends Shape3D implements Condition<Texture> {
	private final Appearance appearance;
	private final TextureSource textureSource;
	private static final String logPrefix;

	static {
		logPrefix = "".intern();
	}

	public TexturedShape(@NonNull GeometryArray array, @NonNull TextureSource textureSource,
						 @NonNull Canvas3D canvas) {
		super(array, RenderSupport.AppearanceUtil.fromCanvas(canvas));
		appearance = Objects.requireNonNull(getAppearance());
		// Both write capabilities are needed because the texture and the transparency are changed
		// later from the future's callback.
		appearance.setCapability(Appearance.ALLOW_TEXTURE_WRITE);
		appearance.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
		// Full transparency (1.0) hides the untextured shape until `applyTexture` clears it.
		appearance.setTransparencyAttributes(new TransparencyAttributes(TransparencyAttributes.FASTEST, 1.0f));
		this.textureSource = Objects.requireNonNull(textureSource);
		RenderSupport.AppearanceUtil.bind(appearance, 0, null);
		this.textureSource.requestTexture(this).future().thenAccept(this::applyTexture);
	}

	private void applyTexture(@NonNull Texture texture) {
		try {
			// Texture attributes can only be set on a texture that is not yet live, so a texture
			// already in use keeps its own settings.
			if (!texture.isLive()) {
				texture.setBoundaryModeS(Texture.CLAMP_TO_EDGE);
				texture.setBoundaryModeT(Texture.CLAMP_TO_EDGE);
				texture.setMagFilter(Texture.LINEAR_SHARPEN_RGB);
				texture.setMinFilter(Texture.BASE_LEVEL_LINEAR);
			}
			appearance.setTransparencyAttributes(null);
			RenderSupport.AppearanceUtil.bind(appearance, 0, textureSource);
		} catch (Exception e) {
			// Failures are only logged at debug level, so the shape can stay transparent and
			// untextured.
			Log.logger.debug(logPrefix + Log.stackTraceOf(e));
		}
	}

	@Override
	public boolean test(ImageTask<? extends Texture> task) {
		return getAppearance().isLive();
	}
}
