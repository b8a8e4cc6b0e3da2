package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeListener;

/**
 * A labelled spinner of whole numbers, or of named choices whose value is the index of the chosen name.
 * Value listeners hear of every change with this spinner as the event's source.
 */
public class NumberSpinner extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JSpinner spinner;
	private final List<String> names;
	private final List<ActionListener> listeners = new CopyOnWriteArrayList<>();

	public NumberSpinner(String label, int min, int max, int value) {
		this(label, new JSpinner(new SpinnerNumberModel(Math.max(min, Math.min(max, value)), min, max, 1)), null);
	}

	public NumberSpinner(String label, String[] names, int index) {
		this(label, new JSpinner(new SpinnerListModel(names)), Arrays.asList(names));
		setValue(index);
	}

	private NumberSpinner(String label, JSpinner spinner, List<String> names) {
		super(new BorderLayout(5, 0));
		this.spinner = spinner;
		this.names = names;
		add(new JLabel(label), BorderLayout.CENTER);
		add(spinner, BorderLayout.EAST);
		spinner.addChangeListener(e -> {
			ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "value");
			for (ActionListener l : listeners) {
				l.actionPerformed(event);
			}
		});
	}

	/** @return the number, or the index of the chosen name */
	public Integer getValue() {
		Object value = spinner.getValue();
		return names == null ? ((Number) value).intValue() : names.indexOf(value);
	}

	public int getIntValue() {
		return getValue();
	}

	/** Sets the number, or chooses the name of that index. */
	public void setValue(int value) {
		if (names == null) {
			SpinnerNumberModel model = (SpinnerNumberModel) spinner.getModel();
			int min = ((Number) model.getMinimum()).intValue();
			int max = ((Number) model.getMaximum()).intValue();
			spinner.setValue(Math.max(min, Math.min(max, value)));
		} else if (value >= 0 && value < names.size()) {
			spinner.setValue(names.get(value));
		}
	}

	/** Sets the largest number (the number is lowered to it when larger). */
	public void setMaximum(int max) {
		SpinnerNumberModel model = (SpinnerNumberModel) spinner.getModel();
		model.setMaximum(max);
		if (((Number) model.getValue()).intValue() > max)
			model.setValue(max);
	}

	public void setNumber(int value) {
		setValue(value);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		spinner.setEnabled(enabled);
	}

	public void addValueListener(ActionListener listener) {
		listeners.add(listener);
	}

	public void addListener(ActionListener listener) {
		addValueListener(listener);
	}

	public void addChangeListener(ChangeListener listener) {
		spinner.addChangeListener(listener);
	}
}
