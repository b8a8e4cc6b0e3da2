/*
 * A combo box model that keeps its items sorted. The constructors sort the given items, add them
 * and select the first one. Each later addition is placed before the first item that is greater
 * and does not start with "<", while items whose text starts with "<" go to the front and are
 * skipped when comparing.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

public class SortedComboBoxModel<E extends Comparable<? super E>> extends DefaultComboBoxModel<E> {
	public SortedComboBoxModel() {}

	public SortedComboBoxModel(E[] items) {
		BaseFrame.isActiveFlag();
		// The caller's array is sorted in place, and it must hold at least one item, because
		// items[0] is selected.
		Arrays.sort(items);
		for(int i = 0, n = items.length; i < n; i++) {
			super.addElement(items[i]);
		}
		setSelectedItem(items[0]);
	}

	public SortedComboBoxModel(Vector<E> items) {
		BaseFrame.isActiveFlag();
		// The caller's Vector is sorted in place, and it must hold at least one element, because
		// element 0 is selected.
		Collections.sort(items);
		for(int i = 0, n = items.size(); i < n; i++) {
			super.addElement(items.elementAt(i));
		}
		setSelectedItem(items.elementAt(0));
	}

	@Override
	public void addElement(E item) {
		// Routes through insertElementAt, so an added item is placed in sort order rather than
		// appended.
		insertElementAt(item, 0);
	}

	@Override
	public void insertElementAt(E newItem, int index) {
		boolean activeFlag = BaseFrame.isActiveFlag();
		// the position follows the sort order; the requested index is not used
		int position = 0;
		if(!newItem.toString().startsWith("<") || (!activeFlag)) {
			int size = getSize();
			boolean checked = activeFlag;
			while(!checked || position < size) {
				checked = true;
				Comparable<E> currentItem = (Comparable<E>)getElementAt(position);
				// Example: with [<All>, apple, pear] and a new item kiwi, <All> is skipped, apple
				// is not greater, and pear is, so kiwi goes in at position 2.
				if(!currentItem.toString().startsWith("<") && (currentItem.compareTo(newItem) > 0) && activeFlag) break;
				position++;
			}
		}
		super.insertElementAt(newItem, position);
	}
}
