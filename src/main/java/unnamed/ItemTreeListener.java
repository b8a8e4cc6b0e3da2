package unnamed;

import java.util.EventListener;

public interface ItemTreeListener extends EventListener {
	
	/**
	 * event handler on item removal
	 * involves removing a tree item
	 * @param e		subscribed tree event
	 */
	public void itemRemoved(ChangeEvent2 e);
	
	/**
	 * event handler on item removal completion
	 * @param e		subscribed tree event
	 */
	public void itemRemoveCompleted(ChangeEvent2 e);
	
	
	/**
	 * event handler on item added
	 * @param e		subscribed tree event
	 */
	public void itemAdded(ChangeEvent2 e);
	
	
	/**
	 * event handler on item changed
	 * @param e		subscribed tree event
	 */
	public void itemChanged(ChangeEvent2 e);
	
	
	/**
	 * event handler on item updated
	 * @param e		subscribed tree event
	 */
	public void itemUpdated(ChangeEvent2 e);
	
}
