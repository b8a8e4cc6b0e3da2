/*
 * Public, mutable schedule state; reset restores the defaults but leaves items and owner as they
 * are.
 */
package unnamed;

import java.util.ArrayList;

public class ScheduleState implements Resettable {

	public ArrayList<Item5> items = null;
	public AccountGroup selected = null;
	public Account selection = null;
	public AccountBase owner = null;
	public int limit = 503;
	public int version = 1;
	public int count = 0;

	public ScheduleState() {

	}

	@Override
	public void reset() {
		this.selected = null;
		this.selection = null;
		this.limit = 503;
		this.version = 1;
		this.count = 0;
	}
}
