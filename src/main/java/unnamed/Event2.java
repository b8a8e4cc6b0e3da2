package unnamed;

/** An event that the job scheduler hands to its result listeners: the report of a job. */
public class Event2 {

    private final PropagReport report;

    public Event2(PropagReport report) {
        this.report = report;
    }

    public PropagReport getReport() {
        return report;
    }
}
