package unnamed;

/** A reporter of progress that reports nowhere: for jobs whose progress nobody watches. */
public class NullReporter implements ProgressReporter, SaveTask2 {

    public static final NullReporter INSTANCE = new NullReporter();

    private long startTime = System.currentTimeMillis();

    public NullReporter() {
    }

    @Override
    public void printInfo(String message) {
    }

    @Override
    public void setSessionValue(String key, String value) {
    }

    @Override
    public void setLevel(int level) {
    }

    @Override
    public int getDepth() {
        return 0;
    }

    @Override
    public Object getFactory() {
        return null;
    }

    @Override
    public String getLabel() {
        return "";
    }

    @Override
    public void logLine(String line) {
    }

    @Override
    public java.util.List<String> getNames() {
        return null;
    }

    @Override
    public void setTitle(String title) {
    }

    @Override
    public void setArgs(String[] args) {
    }

    @Override
    public void setPrefix(String prefix) {
    }

    @Override
    public void setOptions(String[] options) {
    }

    @Override
    public java.awt.Component createComponent(ComponentSpec spec) {
        return null;
    }

    @Override
    public void reset() {
    }

    @Override
    public javax.swing.AbstractButton createButton() {
        return null;
    }

    @Override
    public void printSummary() {
    }

    @Override
    public void clearSession() {
    }

    @Override
    public void printProgress(Float fraction) {
    }

    @Override
    public Object getSession() {
        return null;
    }

    @Override
    public void resetStartTime() {
        startTime = System.currentTimeMillis();
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public long getElapsedTime() {
        return System.currentTimeMillis() - startTime;
    }

    @Override
    public void info(String message) {
    }

    @Override
    public void warn(String message) {
    }
}
