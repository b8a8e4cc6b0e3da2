package app.fs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class FileKeysTest {

	@Test
	void imageHeldInMemoryIsFoundAgainUnderItsResource() {
		BufferedImage blank = new BufferedImage(3, 2, BufferedImage.TYPE_USHORT_GRAY);
		PackageResource source = FileKeys.of(blank).getSource();

		ImageResource again = FileKeys.of(source);
		assertEquals(3, again.getImage().getWidth());
		again.getImage().setRGB(1, 1, 0xffffff);
		assertSame(again.getImage(), FileKeys.of(source).getImage());
	}
}
