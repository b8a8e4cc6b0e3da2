package unnamed;

import java.awt.Component;
import java.util.List;
import java.util.function.BiConsumer;

import javax.swing.AbstractButton;

/**
 * A reporter for one step of a job (see {@link ProgressReporter#scoped}): its progress and messages go to a sink
 * (which maps them into the job's range), all else to the reporter of the job.
 */
class ScopedReporter implements ProgressReporter {

	private final ProgressReporter parent;
	private final BiConsumer<Float, String> sink;

	ScopedReporter(ProgressReporter parent, BiConsumer<Float, String> sink) {
		this.parent = parent;
		this.sink = sink;
	}

	@Override
	public void accept(Float fraction, String message) {
		sink.accept(fraction, message);
	}

	@Override
	public void printInfo(String message) {
		sink.accept(null, message);
	}

	@Override
	public void printProgress(Float fraction) {
		sink.accept(fraction, null);
	}

	@Override
	public void setSessionValue(String key, String value) {
		parent.setSessionValue(key, value);
	}

	@Override
	public void setLevel(int level) {
		parent.setLevel(level);
	}

	@Override
	public int getDepth() {
		return parent.getDepth();
	}

	@Override
	public Object getFactory() {
		return parent.getFactory();
	}

	@Override
	public String getLabel() {
		return parent.getLabel();
	}

	@Override
	public void logLine(String line) {
		parent.logLine(line);
	}

	@Override
	public List<String> getNames() {
		return parent.getNames();
	}

	@Override
	public void setTitle(String title) {
		parent.setTitle(title);
	}

	@Override
	public void setArgs(String[] args) {
		parent.setArgs(args);
	}

	@Override
	public void setPrefix(String prefix) {
		parent.setPrefix(prefix);
	}

	@Override
	public void setOptions(String[] options) {
		parent.setOptions(options);
	}

	@Override
	public Component createComponent(ComponentSpec spec) {
		return parent.createComponent(spec);
	}

	@Override
	public void reset() {
		parent.reset();
	}

	@Override
	public AbstractButton createButton() {
		return parent.createButton();
	}

	@Override
	public void printSummary() {
		parent.printSummary();
	}

	@Override
	public void clearSession() {
		parent.clearSession();
	}

	@Override
	public Object getSession() {
		return parent.getSession();
	}

	@Override
	public void resetStartTime() {
		parent.resetStartTime();
	}

	@Override
	public long getStartTime() {
		return parent.getStartTime();
	}

	@Override
	public long getElapsedTime() {
		return parent.getElapsedTime();
	}
}
