package unnamed;

/** An event that the job scheduler hands to its result listeners: the report of a job (of any phase). */
public class Event2 {

    private final AbstractProbe report;

    public Event2(AbstractProbe report) {
        this.report = report;
    }

    public AbstractProbe getReport() {
        return report;
    }
}
