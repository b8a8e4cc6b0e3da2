/*
 * Keeps a tree of TreeNodeWrapper nodes, one child per AccountGroup, under a root whose group is
 * null, and turns model notifications into ActivityEvent dispatches to registered ActivityListener
 * instances. setNodes builds the tree, both from the constructor and when modelLoaded is called.
 * objectAdded and objectRemoved edit the tree before they notify anyone. Most other handlers only
 * forward the Project2 from the context, and sometimes one more context value, under keys from the
 * static strings table. The empty handlers neither change the tree nor send an event.
 * createContext walks the current tree to fill a ContextBuilder.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.event.EventListenerList;

public class ActivityEventSource implements ActivityModelListener {

	public ListenerManager getNodes() {
		return nodes;
	}

	private ListenerManager nodes = new ListenerManager();
	/**
	 * EventListenerList.getListeners returns a fresh array on each call, so every dispatch loop
	 * below iterates over a snapshot, and a listener added or removed during dispatch only takes
	 * part in later events.
	 */
	private final EventListenerList listenerList = new EventListenerList();
	/**
	 * setNodes replaces this reference wholesale, so the constructor and modelLoaded throw away
	 * any earlier tree and its children.
	 */
	protected TreeNodeWrapper root = null;
	protected Workspace3 delegate
	          = null;

	public Workspace3 getDelegate() {
		return delegate;
	}

	protected Project2 controller = null;

	/**
	 * setNodes runs here, so root is already set once construction ends; a null list gives a root
	 * with no children.
	 */
	public ActivityEventSource(
			final Project2 controller,
			final Workspace3 delegate,
			final ArrayList<AccountGroup> nodes) {
		this.controller = controller;
		this.delegate = delegate;
		this.setNodes(nodes);
	}

	public Project2 getController() {
		return this.controller;
	}

	public void addListener(ActivityListener listener) {
		ActivityListener[] listeners = this.listenerList.getListeners(
				ActivityListener.class);
		// The check compares by identity (==) and stops a second registration of the same
		// instance, which would otherwise receive every event twice.
		for(int i = 0; i < listeners.length; i++) {
			if(listeners[i] == listener) return;
		}
		this.listenerList.add(ActivityListener.class, listener);
	}

	public void removeListener(ActivityListener listener) {
		this.listenerList.remove(ActivityListener.class, listener);
	}

	public ActivityListener[] getListeners() {
		return this.listenerList.getListeners(
				ActivityListener.class);
	}

    public ContextBuilder createContext() {
    	// The ContextItem(null) entry always comes first, even when root is null, and the tree's
    	// own items follow it.
    	ContextBuilder c = new ContextBuilder();
    	c.addItem(new ContextItem(null));
    	if(this.root != null) {
    		this.root.fill(c);
    	}
    	return c;
    }

	public void setNodes(final ArrayList<AccountGroup> nodes) {
		// The root carries a null group; each list element gets its own child in list order, so a
		// group listed twice gives two children.
		this.root = new TreeNodeWrapper(this);
		this.root.setGroup(null);
		if(nodes != null) {
			Iterator<AccountGroup> iterator =
					nodes.iterator();
			while(iterator.hasNext()) {
				AccountGroup group = iterator.next();

				final TreeNodeWrapper node =
						new TreeNodeWrapper(
								this);

				node.setGroup(group);
				this.root.addChild(node);
			}

		}
	}

	// Events
	@Override
    public void timeReset(ChangeContext context) {
    	// Most handlers follow this pattern: read the Project2 under strings[10], and only when at
    	// least one listener is registered build a single event holding this source under
    	// strings[8] and the project under strings[10], then pass that same event to each
    	// listener.
    	Project2 p =
    			(Project2) context.get(
    					ActivityEventSource.strings[10]);
		if(this.getListeners() != null && this.getListeners().length > 0) {
			ActivityEvent event = new ActivityEvent();
			event.put(ActivityEventSource.strings[8], this);
			event.put(
					ActivityEventSource.strings[10], p);
			for(ActivityListener listener : this.getListeners()) {
				listener.onChanged(event);
			}
		}

    }
	/**
	 * The callbacks from here through reportAdded take no action: the tree stays as it is and
	 * listeners are not notified.
	 */
	@Override
    public void activityAdded(ChangeContext context) {

    }
	@Override
	public void activityRemoved(ChangeContext context) {

	}
	@Override
	public void activityUpdated(ChangeContext context) {

	}
	@Override
	public void timeChanged(ChangeContext context) {

	}
	@Override
    public void reportRemoved(ChangeContext context) {

    }
	@Override
	public void linkUpdated(ChangeContext context) {

	}
	@Override
	public void reportUpdated(ChangeContext context) {

	}
	@Override
	public void stateRemoved(ChangeContext context) {

	}
	@Override
	public void stateAdded(ChangeContext context) {

	}
	@Override
	public void stateUpdated(ChangeContext context) {

	}
	@Override
    public void linkAdded(ChangeContext context) {

    }
	@Override
	public void linkRemoved(ChangeContext context) {

	}
	@Override
	public void reportAdded(ChangeContext context) {

	}

	@Override
    public void modelCleared(ChangeContext context) {
    	// The tree is left as it was; only modelLoaded rebuilds it.
    	Project2 p =
    			(Project2) context.get(
    					ActivityEventSource.strings[10]);
		if(this.getListeners() != null && this.getListeners().length > 0) {
			ActivityEvent event = new ActivityEvent();
			event.put(ActivityEventSource.strings[8], this);
			event.put(
					ActivityEventSource.strings[10], p);
			for(ActivityListener listener : this.getListeners()) {
				listener.onChanged(event);
			}
		}

    }

	@Override
	public void objectUpdated(ChangeContext context) {

		// Dispatch
    	Project2 p =
    			(Project2) context.get(
    					ActivityEventSource.strings[10]);
		if(this.getListeners() != null && this.getListeners().length > 0) {
			ActivityEvent event = new ActivityEvent();
			event.put(ActivityEventSource.strings[8], this);
			event.put(
					ActivityEventSource.strings[10], p);
			// The context value under strings[1] is forwarded under strings[3], so listeners must
			// read a different key than the model wrote.
			event.put(ActivityEventSource.strings[3], context.get(ActivityEventSource.strings[1]));
			for(ActivityListener listener : this.getListeners()) {
				listener.onChanged(event);
			}
		}
	}

	@Override
	public void resourceAdded(ChangeContext context) {

		// Dispatch
    	Project2 p =
    			(Project2) context.get(
    					ActivityEventSource.strings[10]);
		if(this.getListeners() != null && this.getListeners().length > 0) {
			ActivityEvent event = new ActivityEvent();
			event.put(ActivityEventSource.strings[8], this);
			event.put(
					ActivityEventSource.strings[10], p);
			// As in objectUpdated, the context value moves to another key: from strings[7] to
			// strings[5].
			event.put(ActivityEventSource.strings[5], context.get(ActivityEventSource.strings[7]));
			for(ActivityListener listener : this.getListeners()) {
				listener.onChanged(event);
			}
		}
	}

	@Override
	public void objectAdded(ChangeContext context) {

    	// Here the project is read under strings[4] rather than strings[10], this source goes
    	// under strings[9], and listeners get onCreated.
    	Project2 p =
    			(Project2) context.get(
    					ActivityEventSource.strings[4]);
		AccountGroup group = (AccountGroup) context.get(
				ActivityEventSource.strings[0]);
		// A missing group ends the call before the tree changes, so no event is sent.
		if(group == null) return;
		// The tree is updated before dispatch, so a listener that reads it already sees the new
		// group.
		this.root.addGroup(
				group);
		if(this.getListeners() != null && this.getListeners().length > 0) {
			ActivityEvent event = new ActivityEvent();
			event.put(ActivityEventSource.strings[9], this);
			event.put(
					ActivityEventSource.strings[10], p);
			event.put(ActivityEventSource.strings[11], context.get(ActivityEventSource.strings[11]));
			for(ActivityListener listener : this.getListeners()) {
				listener.onCreated(event);
			}
		}
	}

	@Override
	public void resourceRemoved(ChangeContext context) {

    	// The tree is not touched here; listeners get onRemoved together with the context value
    	// under strings[11].
    	Project2 p =
    			(Project2) context.get(
    					ActivityEventSource.strings[10]);
		if(this.getListeners() != null && this.getListeners().length > 0) {
			ActivityEvent event = new ActivityEvent();
			event.put(ActivityEventSource.strings[8], this);
			event.put(
					ActivityEventSource.strings[10], p);
			event.put(ActivityEventSource.strings[11], context.get(ActivityEventSource.strings[11]));
			for(ActivityListener listener : this.getListeners()) {
				listener.onRemoved(event);
			}
		}
	}

	@Override
	public void resourceUpdated(ChangeContext context) {

    	Project2 p =
    			(Project2) context.get(
    					ActivityEventSource.strings[10]);
		// The group may be null; it is forwarded under strings[6] without a check.
		AccountGroup group = (AccountGroup) context.get(
				ActivityEventSource.strings[11]);
		if(this.getListeners() != null && this.getListeners().length > 0) {
			ActivityEvent event = new ActivityEvent();
			event.put(ActivityEventSource.strings[8], this);
			event.put(
					ActivityEventSource.strings[10], p);
			event.put(ActivityEventSource.strings[6], group);
			for(ActivityListener listener : this.getListeners()) {
				listener.onUpdated(event);
			}
		}

	}

	@Override
	public void objectRemoved(ChangeContext context) {

    	Project2 p =
    			(Project2) context.get(
    					ActivityEventSource.strings[10]);
		AccountGroup group = (AccountGroup) context.get(
				ActivityEventSource.strings[11]);
		// A null group returns before the tree changes and before any event is sent.
		if(group == null) return;
		this.root.removeGroup(
				group);
		if(this.getListeners() != null && this.getListeners().length > 0) {
			ActivityEvent event = new ActivityEvent();
			event.put(ActivityEventSource.strings[8], this);
			event.put(
					ActivityEventSource.strings[10], p);
			event.put(ActivityEventSource.strings[11], context.get(ActivityEventSource.strings[11]));
			for(ActivityListener listener : this.getListeners()) {
				// Listeners receive onUpdated for this removal, not onRemoved.
				listener.onUpdated(event);
			}
		}

	}

	@Override
	public void selectionChanged(ChangeContext context) {

    	Project2 p =
    			(Project2) context.get(
    					ActivityEventSource.strings[10]);
		if(this.getListeners() != null && this.getListeners().length > 0) {
			ActivityEvent event = new ActivityEvent();
			event.put(ActivityEventSource.strings[8], this);
			event.put(
					ActivityEventSource.strings[10], p);
			for(ActivityListener listener : this.getListeners()) {
				// A selection change reaches listeners as onRefreshed, with no extra payload.
				listener.onRefreshed(event);
			}
		}

	}

	@Override
	@SuppressWarnings("unchecked")
	public void modelLoaded(ChangeContext context) {

    	Project2 p =
    			(Project2) context.get(
    					ActivityEventSource.strings[10]);
		// The tree is rebuilt before dispatch, so listeners see the loaded groups; a null value
		// under strings[2] gives an empty root, and a value that is not an ArrayList throws
		// ClassCastException at this cast.
		this.setNodes((ArrayList<AccountGroup>) context.get(ActivityEventSource.strings[2]));
		if(this.getListeners() != null && this.getListeners().length > 0) {
			ActivityEvent event = new ActivityEvent();
			event.put(ActivityEventSource.strings[8], this);
			event.put(
					ActivityEventSource.strings[10], p);
			for(ActivityListener listener : this.getListeners()) {
				listener.onChanged(event);
			}
		}

	}

	/**
	 * Holds 12 entries that the static block fills once, at class initialization; the handlers use
	 * them as context and event keys.
	 */
	private static final String[] strings;
	// decodes the packed string table; the second block uses another mask
	static {
		final String[] decoded = new String[12];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char partLength = '\b';
		int offset = -1;
		int mask = 29;
		boolean secondBlock = false;
		while (true) {
			offset++;
			// The pre-increment skips the length character, or on the first pass moves from -1 to
			// 0, so each part is the partLength characters that follow it.
			final char[] chars = packed.substring(offset, offset + partLength).toCharArray();
			int pos = 0;
			do {
				int key;
				switch (pos % 7) {
				case 0:
					key = 9;
					break;
				case 1:
					key = 2;
					break;
				case 2:
					key = 114;
					break;
				case 3:
					key = 29;
					break;
				case 4:
					key = 6;
					break;
				case 5:
					key = 94;
					break;
				default:
					key = 65;
					break;
				}
				// The key repeats every 7 positions and each character is XORed with mask ^ key;
				// for example, in the first block mask 29 with key 9 gives 20.
				chars[pos] = (char) (chars[pos] ^ (mask ^ key));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			// After a part, the character at the new offset holds the next part's length; once a
			// block runs out, the loop restarts on the second block with mask 111 and stops after
			// that block.
			if ((offset += partLength) < packedLength) {
				partLength = packed.charAt(offset);
				continue;
			}
			if (secondBlock) {
				break;
			}
			packed = "";
			packedLength = "".length();
			partLength = '\b';
			offset = -1;
			mask = 111;
			secondBlock = true;
		}
		strings = decoded;
	}
}
