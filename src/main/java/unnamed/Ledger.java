/*
 * Holds a ledger's entries, header, footer and layout together with numeric settings; reset puts
 * each field back to its declared starting value but leaves layout as it is.
 */
package unnamed;

import java.util.ArrayList;

public class Ledger implements Resettable {
	public ArrayList<ScheduleEntry> items = null;
	public LabelNode header = null;
	public ActivityNode footer = null;
	public ModelItem layout = null;
	public int capacity = 0x1f7;
	public int version = 1;
	public int count = 0;

	@Override
	public void reset() {
		this.items = null;
		this.header = null;
		this.footer = null;
		this.capacity = 0x1f7;
		this.version = 1;
		this.count = 0;
	}
}
