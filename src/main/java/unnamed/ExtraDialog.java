package unnamed;

/** The extra account editor of the account history panel, shown by its panel button. */
class ExtraDialog extends BaseEntryPanel {
	private static final long serialVersionUID = 1L;

	final HistoryPanel owner;

	ExtraDialog(HistoryPanel owner, String title, MainFrame4 manager, Account account) {
		super(title, manager, account);
		this.owner = owner;
	}
}
