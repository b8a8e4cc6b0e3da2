package unnamed;

/** The extra options dialog of the account history panel: an account editor opened with options chosen. */
class OptionDialog extends BaseEntryPanel {
	private static final long serialVersionUID = 1L;

	final HistoryPanel owner;
	/** the options the dialog was opened with */
	final boolean[] options;

	OptionDialog(HistoryPanel owner, String title, MainFrame4 manager, Account account, boolean first, boolean second,
			boolean third, boolean fourth, boolean fifth, boolean sixth) {
		super(title, manager, account);
		this.owner = owner;
		this.options = new boolean[] { first, second, third, fourth, fifth, sixth };
	}
}
