package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class ViewSettingTest {

	@Test
	void fromKeyFindsTheSettingOfTheSameNameOnly() {
		assertEquals(ViewSetting.PERF, ViewSetting.fromKey(ViewSetting.PERF));
		assertNull(ViewSetting.fromKey(ProfileValueFlag.ISOLATE));
		assertNull(ViewSetting.fromKey(null));
	}
}
