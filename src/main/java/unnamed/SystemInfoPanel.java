package unnamed;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/** Shows the system the program runs on: the operating system, the Java runtime, the processors and the memory. */
public class SystemInfoPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public SystemInfoPanel() {
		setLayout(new MigLayout("", "[][grow]", ""));
		Runtime runtime = Runtime.getRuntime();
		addRow("Operating system", System.getProperty("os.name") + " " + System.getProperty("os.version") + " ("
				+ System.getProperty("os.arch") + ")");
		addRow("Java", System.getProperty("java.version") + " (" + System.getProperty("java.vendor") + ")");
		addRow("Processors", String.valueOf(runtime.availableProcessors()));
		addRow("Memory (MB)", String.valueOf(runtime.maxMemory() / (1024 * 1024)));
	}

	private void addRow(String name, String value) {
		add(new JLabel(name));
		add(new JLabel(value), "wrap");
	}
}
