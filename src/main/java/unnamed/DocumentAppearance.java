package unnamed;

import org.jogamp.java3d.Appearance;

/** The look a document's scene is drawn with: its 3D appearance (material, texture...). */
public class DocumentAppearance {

	private final Appearance appearance;

	public DocumentAppearance(Appearance appearance) {
		this.appearance = appearance;
	}

	public Appearance getAppearance() {
		return appearance;
	}

	/** @return a copy of the look; {@code deep} copies the parts of the appearance too, else shares them */
	public DocumentAppearance copy(boolean deep) {
		return new DocumentAppearance((Appearance) appearance.cloneNodeComponent(deep));
	}
}
