/*
 * Builds an always-on-top window for choosing a timer interval: a value spinner, a unit spinner, a
 * toolbar of unit action buttons, a status label, and OK and Cancel buttons. Each spinner change
 * is passed straight to the IntervalListener, if one is set. Each change also rebuilds the status
 * label from table strings and describeInterval(). All display text and layout constraints come
 * from the static resourceStrings table, which is filled once at class initialization, before any
 * constructor runs.
 */
package unnamed;

import java.awt.EventQueue;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class IntervalFrame extends JFrame {
	IntervalListener listener = null;
	MainFrame4 resources = null;
	private final JPanel contentPanel = new JPanel();
	private final JPanel toolBarPanel = new JPanel();
	JButton millisecondsButton = null;
	JButton secondsButton = null;
	private JButton minutesButton = null;
	JButton hoursButton = null;
	JButton daysButton = null;
	private JButton spareButton1 = null;
	private JButton spareButton2 = null;
	private JButton resetButton = null;
	/**
	 * Set from the same table entries that the value spinner's status text uses as its prefix and
	 * suffix; the unit spinner's status text uses different entries.
	 */
	final String valuePrefix;
	final String valueSuffix;
	private JLabel statusLabel;
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		
		// Startup is handed to the Swing event thread through MainLauncher2 rather than run on the
		// main thread.
		EventQueue
				.invokeLater(new MainLauncher2());
	}

	/**
	 * Create the frame.
	 */
	public IntervalFrame(final IntervalListener listener,
						 MainFrame4 resources, String initialStatus) {
		valuePrefix = resourceStrings[34];
		valueSuffix = resourceStrings[23];
		this.listener = listener;
		this.resources = resources;
		setAlwaysOnTop(true);
		setTitle(initialStatus);
		// Closing disposes only this window, not the whole application.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 450, 300);
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPanel);
		contentPanel.setLayout(new MigLayout("", resourceStrings[0], resourceStrings[43]));
		{
			JPanel panel = new JPanel();
			contentPanel.add(panel, resourceStrings[44]);
			panel.setLayout(new MigLayout("", resourceStrings[22], resourceStrings[16]));
		}
		{
			JToolBar toolBar = buildToolBar();
			toolBarPanel.add(toolBar);
		}

		contentPanel.add(toolBarPanel, resourceStrings[20]);
		{
			// The unit spinner is filled from the unit names in enum order, so a spinner index
			// equals the matching constant's ordinal and indexes units directly in the unit
			// listener.
			Unit[] units = Unit.values();
			String[] unitStrings = new String[units.length];
			for (int i = 0; i < units.length; i++) {
				unitStrings[i] = units[i].name();
			}
			valueSpinner = new NumberSpinner(resourceStrings[21], 1, 60, 1);
			// Runs only on change events after construction, when unitSpinner and statusLabel,
			// which are assigned further down, already exist. A unit index of 0 shows the value
			// divided by 1000, so 500 appears as 0.5.
			valueSpinner.addValueListener(ev -> {
				final int value = valueSpinner.getValue();
				if (this.listener != null)
					this.listener.setInterval(value);
				String statusTemplate =
						new StringBuilder(resourceStrings[34]).append(unitSpinner.getValue() == 0 ? value / 1000. : value).append(" ")
								.append(describeInterval()).append(" ").append(resourceStrings[23]).toString();
				statusLabel.setText(statusTemplate);
			});
			contentPanel.add(valueSpinner, resourceStrings[35]);

			// Starts on SECONDS, and the listener is told that unit at once so both sides agree
			// before any change event.
			unitSpinner = new NumberSpinner(resourceStrings[18], unitStrings, Unit.SECONDS.ordinal());
			if (this.listener != null)
				this.listener.setUnit(Unit.SECONDS);
			unitSpinner.addValueListener(ev -> {
				final int selectedUnit = unitSpinner.getValue();
				final Unit unit = units[selectedUnit];
				// Resetting to 1 before the maximum changes stops a leftover value, such as 45
				// from minutes, from carrying over into hours, whose maximum is 24.
				valueSpinner.setValue(1);
				if (unit == Unit.MILLISECONDS)
					valueSpinner.setMaximum(1000);
				if (unit == Unit.SECONDS || unit == Unit.MINUTES)
					valueSpinner.setMaximum(60);
				if (unit == Unit.HOURS)
					valueSpinner.setMaximum(24);
				if (unit == Unit.DAY)
					valueSpinner.setMaximum(31);
				if (this.listener != null)
					this.listener.setUnit(unit);
				String statusTemplate =
						new StringBuilder(resourceStrings[41]).append(unitSpinner.getValue() == 0 ? valueSpinner.getValue() / 1000. : valueSpinner.getValue()).append(" ")
								.append(describeInterval()).append(" ").append(resourceStrings[12]).toString();
				statusLabel.setText(statusTemplate);
			});
			contentPanel.add(unitSpinner, resourceStrings[9]);

			String statusTemplate = resourceStrings[25];
			statusLabel = new JLabel(statusTemplate);
			contentPanel.add(statusLabel, resourceStrings[45]);
		}
		{
			JPanel panel = new JPanel();
			panel.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(panel, resourceStrings[5]);
			JButton okButton = new JButton(resourceStrings[11]);
			okButton.setActionCommand(resourceStrings[13]);
			// OK and Cancel both only hide the window and undo nothing, because every spinner
			// change has already reached the listener.
			okButton.addActionListener(e->{
				setVisible(false);
			});
			panel.add(okButton);
			// Pressing Enter in the window activates OK.
			getRootPane().setDefaultButton(okButton);
			JButton cancelButton = new JButton(resourceStrings[33]);
			cancelButton.setActionCommand(resourceStrings[24]);
			cancelButton.addActionListener(e->{
				setVisible(false);
			});
			panel.add(cancelButton);
		}

	}

	/**
	 * Creates six toolbar buttons with one repeated pattern: icon and text are looked up through
	 * resources, plus a Messages key and an action bound to this frame. The same icon serves all
	 * four button states, and only the days button starts selected.
	 */
	private JToolBar buildToolBar() {
		JToolBar toolBar = new JToolBar(JToolBar.HORIZONTAL);
		toolBar.setFloatable(false);

		{
			String icon = resources.getIcon(resourceStrings[40]);
			String text = resources.getText(resourceStrings[6]);
			Messages key = new Messages(resourceStrings[38]);
			millisecondsButton = ButtonFactory.createButton(null,
					icon, icon, icon, icon,
					text, null, new MillisecondsAction(this, ""), key, 32);
			millisecondsButton.setSelected(false);
			toolBar.add(millisecondsButton);
		}
		{
			String icon = resources.getIcon(resourceStrings[14]);
			String text = resources.getText(resourceStrings[47]);
			Messages key = new Messages(resourceStrings[8]);
			secondsButton = ButtonFactory.createButton(null,
					icon, icon, icon, icon,
					text, null, new SecondsAction(this, ""), key, 32);
			secondsButton.setSelected(false);
			toolBar.add(secondsButton);
		}
		{
			String icon = resources.getIcon(resourceStrings[4]);
			String text = resources.getText(resourceStrings[15]);
			Messages key = new Messages(resourceStrings[31]);
			minutesButton = ButtonFactory.createButton(null,
					icon, icon, icon, icon,
					text, null, new MinutesAction(this, ""), key, 32);
			minutesButton.setSelected(false);
			toolBar.add(minutesButton);
		}
		{
			String icon = resources.getIcon(resourceStrings[32]);
			String text = resources.getText(resourceStrings[19]);
			Messages key = new Messages(resourceStrings[7]);
			hoursButton = ButtonFactory.createButton(null,
					icon, icon, icon, icon,
					text, null, new HoursAction(this, ""), key, 32);
			hoursButton.setSelected(false);
			toolBar.add(hoursButton);
		}
		{
			String icon = resources.getIcon(resourceStrings[3]);
			String text = resources.getText(resourceStrings[17]);
			Messages key = new Messages(resourceStrings[10]);
			daysButton = ButtonFactory.createButton(null,
					icon, icon, icon, icon,
					text, null, new DaysAction(this, ""), key, 32);
			daysButton.setSelected(true);
			toolBar.add(daysButton);
		}
		{
			String icon = resources.getIcon(resourceStrings[28]);
			String text = resources.getText(resourceStrings[48]);
			Messages key = new Messages(resourceStrings[2]);
			resetButton = ButtonFactory.createButton(null, icon, icon, icon, icon
					, text, null, new ResetAction2(this, ""), key, 32);
			resetButton.setSelected(false);
			toolBar.add(resetButton);
		}
		return toolBar;
	}

	/**
	 * Picks the unit word by unit index 0 to 4, using one table entry when the value is exactly 1
	 * and another otherwise, so values 1 and 2 in the same unit get different words. Any other
	 * index gives the empty string. Both spinners must exist, so this must not be called before
	 * the constructor finishes.
	 */
	public String describeInterval() {
		String descriptor = "";
		if (unitSpinner.getValue() == 0) {
			descriptor = valueSpinner.getValue() == 1 ? resourceStrings[30] : resourceStrings[36];
		}
		if (unitSpinner.getValue() == 1) {
			descriptor = valueSpinner.getValue() == 1 ? resourceStrings[27] : resourceStrings[39];
		}
		if (unitSpinner.getValue() == 2) {
			descriptor = valueSpinner.getValue() == 1 ? resourceStrings[1] : resourceStrings[42];
		}
		if (unitSpinner.getValue() == 3) {
			descriptor = valueSpinner.getValue() == 1 ? resourceStrings[29] : resourceStrings[46];
		}
		if (unitSpinner.getValue() == 4) {
			descriptor = valueSpinner.getValue() == 1 ? resourceStrings[26] : resourceStrings[37];
		}
		return descriptor;
	}

	private NumberSpinner unitSpinner;
	private NumberSpinner valueSpinner;

	/**
	 * Holds every string the frame shows or passes to its layouts, looked up by position; filled
	 * by the static block below.
	 */
	private static final String[] resourceStrings;
	static
	{
		// Sized to the total number of parts in both segments; one more part would run past the
		// end of the array.
		String[] table = new String[49];
		int count = 0;
		// two segments of length-prefixed parts, each part XOR-masked with a segment key
		String data = "";
		int dataLength = "".length();
		int partLength = 6;
		// Starts at -1 because each loop pass first steps over one character, the length prefix of
		// the part that follows.
		int pos = -1;
		int key = 63;
		boolean lastSegment = false;
		while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + partLength).toCharArray();
			int j = 0;
			do {
				int mask;
				// The mask cycles through seven values by position within the part and is combined
				// with the segment key, so the same character is unmasked differently at different
				// positions.
				switch (j % 7) {
					case 0:
						mask = 81;
						break;
					case 1:
						mask = 117;
						break;
					case 2:
						mask = 70;
						break;
					case 3:
						mask = 110;
						break;
					case 4:
						mask = 45;
						break;
					case 5:
						mask = 116;
						break;
					default:
						mask = 77;
						break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			// Interning makes equal table entries share one String instance.
			table[count++] = new String(chars).intern();
			pos += partLength;
			// A remaining character is read as the next part's length; otherwise the current
			// segment is finished.
			if (pos < dataLength) {
				partLength = data.charAt(pos);
				continue;
			}
			if (lastSegment) {
				break;
			}
			// Switches to the second segment, which has its own first length and key; the flag
			// ends the loop once that segment is done.
			data = "";
			dataLength = "".length();
			partLength = 10;
			pos = -1;
			key = 16;
			lastSegment = true;
		}
		resourceStrings = table;
	}
}
