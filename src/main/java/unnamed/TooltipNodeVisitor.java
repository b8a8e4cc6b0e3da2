package unnamed;

/** Describes the schedule entries under the pointer of a calendar view, one after the other. */
class TooltipNodeVisitor implements NodeVisitor {
	final CalendarView owner;

	TooltipNodeVisitor(CalendarView owner) {
		this.owner = owner;
	}

	@Override
	public String describe() {
		StringBuilder text = new StringBuilder();
		Ledger selection = (Ledger) owner.getSelection();
		if (selection.items != null) {
			for (ScheduleEntry entry : selection.items) {
				text.append(entry.describe());
			}
		}
		return text.toString();
	}
}
