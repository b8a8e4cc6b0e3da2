package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import org.junit.jupiter.api.Test;

class MetaDataItemTest {

	@Test
	void copyIsAnotherMetadataItemOverTheSameData() {
		MetaDataItem item = new MetaDataItem(new TagValue(SectionTag.META_DATA, 128, 40));
		MetaDataItem copy = item.copy();
		assertNotSame(item, copy);
		assertEquals(SectionTag.META_DATA, copy.getType());
		assertEquals(128, copy.start);
		assertEquals(40, copy.length);
	}
}
