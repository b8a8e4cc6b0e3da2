package unnamed;

import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class ProgressStageTest {

	@Test
	void eachMessageStartsTheNextStageUntilAllHaveRun() {
		ProgressRange whole = new ProgressRange(0F, 100F);
		ProgressRange[] parts = { new ProgressRange(0F, 40F), new ProgressRange(40F, 100F, 10) };
		ProgressStage stage = new ProgressStage(whole, parts);
		assertSame(whole, stage.getRange());
		stage.setMessage(new LocalizedText("read"));
		assertSame(parts[0], stage.getRange());
		stage.setMessage(new LocalizedText("save"));
		assertSame(parts[1], stage.getRange());
		assertSame(parts[1], stage.getRange().getSubProgress().getRange());
		stage.setMessage(new LocalizedText("done"));
		stage.setMessage(new LocalizedText("again"));
		assertSame(whole, stage.getRange());
	}
}
