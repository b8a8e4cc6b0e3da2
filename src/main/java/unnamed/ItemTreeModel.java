package unnamed;

import java.util.ArrayList;

import javax.swing.event.EventListenerList;

public class ItemTreeModel implements ActivityModelListener {

	
	private ListenerManager store = new ListenerManager();

	public ListenerManager getStore() {
		return store;
	}
	
	
	/**
	 * holds a configuration of tree listeners
	 */
	private final EventListenerList listeners = new EventListenerList();
	/**
	 * root node of the tree
	 */
	protected ItemNode root = null;
	/**
	 * workspace this item model originated from
	 */
	protected Workspace3 context;

	
	public Workspace3 getContext() {
		return context;
	}	
	/**
	 * associated project
	 */
	protected Project2 project = null;
	
	private static final String[] labels;

	static {
		String[] decoded = new String[8];
		int count = unpack("", 9, 126, decoded, 0);
		unpack("", 8, 41, decoded, count);
		labels = decoded;
	}
	
	
	/**
	 * get current project
	 * @return current project object
	 */
	public Project2 getProject() {
		return project;
	}

	/**
	 * constructs a new tree model from the given items
	 * @param project		associated project
	 * @param context		associated workspace
	 * @param items		an array list of items
	 */
	public ItemTreeModel(Project2 project, Workspace3 context, ArrayList<Document3> items){
		this.project = project;
		this.context = context;
		
		loadItems(items);
		
	}
	
	
	
	/**
	 * assign a new tree listener
	 * @param listener		subscribed listener object
	 */
	public void addTreeListener(ItemTreeListener listener){
    	ItemTreeListener[] listen = listeners.getListeners(ItemTreeListener.class);
    	
    	for(int i = 0; i < listen.length; i++) {
    		// check if the new listener was added before
    		if(listen[i] == listener) return;
    	}
    	
		listeners.add(ItemTreeListener.class, listener);
	}

	
	/**
	 * remove a selected tree listener
	 * @param listener		listener object
	 */
	public void removeTreeListener(ItemTreeListener listener){
		listeners.remove(ItemTreeListener.class, listener);
	}
	
	
	/**
	 * accessor for assigned tree listeners
	 * @return array of tree listeners
	 */
	public ItemTreeListener[] getTreeListeners(){
		return listeners.getListeners(ItemTreeListener.class);
	}
	
	
	/**
	 * builds a context from the root of the loaded tree
	 * @return context of the tree root
	 */
	public ContextBuilder getTreeRoot(){
		return root.buildContext(true);
	}
	

	/**
	 * loads model from items list
	 * @param docs		collection of items
	 */
	public void loadItems(ArrayList<Document3> docs){
		
		root = new ItemNode(this);
		root.setDocument((Document3) null);
		
		if(docs == null) return;
		
		for(Document3 doc: docs){
			// create a tree node
			ItemNode node = new ItemNode(this);
			node.setDocument(doc);

			// add to tree
			root.addChild(node);
		}
	}
	
	
@Override
public void modelLoaded(ChangeContext context) {
	
	Project2 project = (Project2)context.get(labels[7]);
	
	ArrayList<Document3> items = null;
	items = (ArrayList<Document3>)context.get(labels[1]);

	// if empty return
	if(items == null) return;
	
	// otherwise load and inform tree listeners
	loadItems(items);
	
	if(getTreeListeners() == null || getTreeListeners().length <= 0) return;
	
	
	//item tree event allocation
	ChangeEvent2 args = new ChangeEvent2();
	args.set(labels[2], this);
	args.set(labels[6], project);
	
	// invoke event handlers
    for(ItemTreeListener listener: getTreeListeners())
          listener.itemChanged(args);
	
}


@Override
public void timeReset(ChangeContext context) {
	Project2 project = (Project2)context.get(labels[6]);
}


@Override
public void activityAdded(ChangeContext context) {
	
	
}


@Override
public void activityRemoved(ChangeContext context) {
	
	
}


@Override
public void timeChanged(ChangeContext context) {
	
}


@Override
public void modelCleared(ChangeContext context) {
	
}


@Override
public void stateAdded(ChangeContext context) {
	
}


@Override
public void stateRemoved(ChangeContext context) {
	
}


@Override
public void activityUpdated(ChangeContext context) {

	
	Project2 project = (Project2)context.get(labels[6]);
	
	
}


@Override
public void stateUpdated(ChangeContext context) {
	

	
Project2 project = (Project2)context.get(labels[6]);
	
	
	if(getTreeListeners() == null || getTreeListeners().length <= 0) return;
	
	
	//item tree event allocation
	ChangeEvent2 args = new ChangeEvent2();
	args.set(labels[3], this);
	args.set(labels[6], project);

	// invoke event handlers
	for(ItemTreeListener listener: getTreeListeners())
	     listener.itemChanged(args);
	
	
}


@Override
public void selectionChanged(ChangeContext context) {

}


@Override
public void reportUpdated(ChangeContext context) {

Project2 project = (Project2)context.get(labels[6]);
	
	
if(getTreeListeners() == null || getTreeListeners().length <= 0) return;


//item tree event allocation
ChangeEvent2 args = new ChangeEvent2();
args.set(labels[3], this);
args.set(labels[6], project);

// invoke event handlers
for(ItemTreeListener listener: getTreeListeners())
     listener.itemUpdated(args);
	
}


@Override
public void linkRemoved(ChangeContext context) {
	
	Project2 project = (Project2)context.get(labels[6]);

	ArrayList<Document3> items = null;
	items = (ArrayList<Document3>)context.get(labels[4]);

	// if empty return
	if(items == null) return;
	
	// otherwise load and inform tree listeners
	loadItems(items);
	
	if(getTreeListeners() == null || getTreeListeners().length <= 0) return;
	
	
	//item tree event allocation
	ChangeEvent2 args = new ChangeEvent2();
	args.set(labels[3], this);
	args.set(labels[6], project);
	
	// invoke event handlers
	for(ItemTreeListener listener: getTreeListeners())
	      listener.itemChanged(args);
	
}


@Override
public void reportRemoved(ChangeContext context) {

	Project2 project = (Project2)context.get(labels[6]);

	Document3 doc = (Document3)context.get(labels[0]);

	// if empty return
	if(doc == null) return;
	
	// otherwise remove and inform tree listeners
	root.removeDocument(doc);
	
	
	if(getTreeListeners() == null || getTreeListeners().length <= 0) return;
	
	
	//item tree event allocation
	ChangeEvent2 args = new ChangeEvent2();
	args.set(labels[3], this);
	args.set(labels[6], project);
	args.set(labels[5], context.get(labels[5]));
	
	// invoke event handlers
	for(ItemTreeListener listener: getTreeListeners())
	      listener.itemRemoved(args);
	
	
}


@Override
public void linkUpdated(ChangeContext context) {

	
	Project2 project = (Project2)context.get(labels[6]);


		
		if(getTreeListeners() == null || getTreeListeners().length <= 0) return;
		
		
		//item tree event allocation
		ChangeEvent2 args = new ChangeEvent2();
		args.set(labels[3], this);
		args.set(labels[6], project);
		args.set(labels[5], context.get(labels[5]));
		
		// invoke event handlers
		for(ItemTreeListener listener: getTreeListeners())
		      listener.itemRemoveCompleted(args);
	
}


@Override
public void reportAdded(ChangeContext context) {
	
	Project2 project = (Project2)context.get(labels[6]);

	Document3 doc = (Document3)context.get(labels[5]);

	// if empty return
	if(doc == null) return;
	
	// otherwise inform tree listeners that item is added
	root.addDocument(doc);
	
	
	if(getTreeListeners() == null || getTreeListeners().length <= 0) return;
	
	
	//item tree event allocation
	ChangeEvent2 args = new ChangeEvent2();
	args.set(labels[3], this);
	args.set(labels[6], project);
	args.set(labels[5], context.get(labels[5]));
	
	// invoke event handlers
	for(ItemTreeListener listener: getTreeListeners())
	      listener.itemAdded(args);
	
}


@Override
public void objectUpdated(ChangeContext context) {
	
}


@Override
public void objectAdded(ChangeContext context) {
	
}


@Override
public void resourceUpdated(ChangeContext context) {
	
}


@Override
public void resourceAdded(ChangeContext context) {
	
}


@Override
public void linkAdded(ChangeContext context) {
	
}


@Override
public void resourceRemoved(ChangeContext context) {
	
}


@Override
public void objectRemoved(ChangeContext context) {
	
}
	
	// decodes the chunks of the packed string table, each chunk after the first prefixed by its length
	private static int unpack(String data, int chunkLength, int seed, String[] target, int count) {
		int position = -1;
		while (true) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				chars[index] = (char) (chars[index] ^ (seed ^ mask(index)));
				index++;
			} while (index < chars.length);
			target[count++] = new String(chars).intern();
			position += chunkLength;
			if (position >= data.length()) {
				return count;
			}
			chunkLength = data.charAt(position);
		}
	}
	
	private static int mask(int index) {
		switch (index % 7) {
			case 0:
				return 24;
			case 1:
				return 60;
			case 2:
				return 12;
			case 3:
				return 112;
			case 4:
				return 46;
			case 5:
				return 58;
			default:
				return 41;
		}
	}
	
}
