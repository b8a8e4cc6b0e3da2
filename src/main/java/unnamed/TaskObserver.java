package unnamed;

/** Hears what the tasks handed to it do: stages starting and ending, tasks done or failed, a stop. */
public interface TaskObserver {

	void onStageStart(StageEvent event);

	void onStageEnd(StageEvent event);

	void onStageBegin(StageEvent event);

	void onTaskDone(StageEvent event);

	void onTaskFailed(StageEvent event);

	void onStageSkip(StageEvent event);

	void onStop(StageEvent event);
}
