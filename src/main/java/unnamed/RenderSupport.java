package unnamed;

import java.util.Objects;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.Canvas3D;
import org.jogamp.java3d.Texture;
import org.jogamp.java3d.TextureUnitState;

import app.fs.TextureSource;

/** Helpers for the 3D rendering of shapes. */
public final class RenderSupport {

	private RenderSupport() {
	}

	/** Appearances of textured shapes. */
	public static final class AppearanceUtil {

		private AppearanceUtil() {
		}

		/**
		 * @return a new appearance for a shape drawn on the canvas, whose textures can be set while it is shown
		 */
		public static Appearance fromCanvas(Canvas3D canvas) {
			Objects.requireNonNull(canvas);
			Appearance appearance = new Appearance();
			appearance.setCapability(Appearance.ALLOW_TEXTURE_READ);
			appearance.setCapability(Appearance.ALLOW_TEXTURE_WRITE);
			appearance.setCapability(Appearance.ALLOW_TEXTURE_UNIT_STATE_READ);
			appearance.setCapability(Appearance.ALLOW_TEXTURE_UNIT_STATE_WRITE);
			return appearance;
		}

		/**
		 * Puts the texture of the source on the appearance's texture unit; a null source takes the texture off.
		 */
		public static void bind(Appearance appearance, int unit, TextureSource source) {
			Texture texture = source == null ? null : source.get();
			if (unit == 0 && appearance.getTextureUnitCount() == 0) {
				appearance.setTexture(texture);
				return;
			}
			appearance.setTextureUnitState(unit, new TextureUnitState(texture, null, null));
		}
	}
}
