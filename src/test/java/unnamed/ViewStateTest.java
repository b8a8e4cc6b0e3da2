package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ViewStateTest {

	@Test
	void keepsYawAndPitchInRadiansAndConvertsDegrees() {
		ViewState state = new ViewState(null);

		state.setYawDegrees(180.0);
		state.setPitch(Math.PI / 2);

		assertEquals(Math.PI, state.getYaw(), 1e-12);
		assertEquals(90.0, state.getPitchDegrees(), 1e-12);
	}
}
