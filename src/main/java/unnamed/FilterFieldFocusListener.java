package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Clears the hint out of the search field of the {@link FilterPanel2} when the field gets the focus, and
 * resets the panel (the hint back in the field) when the field loses the focus empty.
 */
class FilterFieldFocusListener extends FocusAdapter {
	final FilterPanel2 owner;

	FilterFieldFocusListener(FilterPanel2 owner) {
		this.owner = owner;
	}

	@Override
	public void focusGained(FocusEvent e) {
		if (owner.searchField.getText().equals(owner.originalText))
			owner.searchField.setText("");
	}

	@Override
	public void focusLost(FocusEvent e) {
		if (owner.searchField.getText().trim().isEmpty())
			owner.reset();
	}
}
