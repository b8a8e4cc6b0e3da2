package unnamed;

/** What a saving job reports to: its notes and warnings. */
public interface SaveTask2 {

	void info(String message);

	void warn(String message);
}
