/*
 * A change event carrying two FileOpener values, with first holding the new opener and second the
 * old one.
 */
package unnamed;

import javax.swing.event.ChangeEvent;

public class ValuePairChangeEvent extends ChangeEvent {
   
	private static final long serialVersionUID = 6335272121504158369L;
	public final FileOpener first;
	public final FileOpener second;
	
	public ValuePairChangeEvent(Object obj, FileOpener oldOpener, FileOpener newOpener){
		super(obj);
		// The constructor takes the old opener before the new one, but first stores the new one.
		first = newOpener;
		second = oldOpener;
	}	
}
