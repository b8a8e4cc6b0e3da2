package unnamed;

import javax.swing.SpinnerNumberModel;

/** The hour (0 to 23) of the date dialog; stepping past either end goes round to the other. */
class HourSpinnerModel extends SpinnerNumberModel {
	private static final long serialVersionUID = 1L;

	final DateTimeDialog owner;

	HourSpinnerModel(DateTimeDialog owner, int value) {
		super(value, 0, 23, 1);
		this.owner = owner;
	}

	@Override
	public Object getNextValue() {
		int value = getNumber().intValue();
		return value >= 23 ? 0 : value + 1;
	}

	@Override
	public Object getPreviousValue() {
		int value = getNumber().intValue();
		return value <= 0 ? 23 : value - 1;
	}
}
