/*
 * Reacts to space-bar presses anywhere in the application. It logs the controller's current item,
 * marks that item highlighted and sends one DockEvent, built from the item's source, to each
 * listener of the tree section. It always returns false, so the key still reaches the focused
 * component.
 */
package unnamed;

import java.awt.KeyEventDispatcher;
import java.awt.event.KeyEvent;

class SpaceBarDispatcher implements KeyEventDispatcher {
	final SpaceKeyInstaller owner;
	private static final String logPrefix;
	static {
		// The prefix is unmasked once by XORing each char with key 21 and a seven-constant cycle.
		String s = "";
		int key = 21;
		char[] ch = s.toCharArray();
		int i = 0, n = ch.length, k;
		do {
			switch (i % 7) {
				case 0:
					k = 0x61;
					break;
				case 1:
					k = 0x04;
					break;
				case 2:
					k = 0x2f;
					break;
				case 3:
					k = 0x02;
					break;
				case 4:
					k = 0x43;
					break;
				case 5:
					k = 0x28;
					break;
				default:
					k = 0x29;
			}
			ch[i] = (char) (ch[i] ^ (k ^ key));
			i++;
		} while (i < n);
		logPrefix = new String(ch).intern();
	}
		
	SpaceBarDispatcher(SpaceKeyInstaller owner) {
		this.owner = owner;
	}		
	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {
		boolean returnValue = false;
		if(e.getID() == KeyEvent.KEY_PRESSED) {
			switch(e.getKeyCode()) {
			case KeyEvent.VK_SPACE:
				AngleMath leaf = owner.state.currentItem;
				if(leaf != null) {
					System.out.println(logPrefix + leaf.title);
					leaf.highlighted = true;
					ItemSource implementation = owner.state.treeSection.findItemSource(leaf.source);
					DockEvent event = null;
					for(DockListener listener : owner.state.treeSection.getListeners()) {
						// Created only for the first listener, so all listeners share one event
						// and none is built when there are no listeners.
						if(event == null)
							event = new DockEvent(implementation, null);
						listener.dispatch(event);
					}
				}

				returnValue = false;
			}
		}
		return returnValue;
	}

}
