/*
 * Pairs a node with a bounded weight for ordering, and carries a settable index, inclusion mode
 * and workspace handle. Ordering uses the weight and the node id, while equality and hash use the
 * node and the handle.
 */
package unnamed;

public class WeightedEntry implements Comparable<WeightedEntry> {
	 final Item4 node;

	public Item4 getNode() {
		return node;
	}
	 final double weight;
    private int index;
    private InclusionState mode;
    Workspace2 handle;
    
    public Workspace2 getData() {
		return handle;
	}

	public InclusionState getMode() {
		return mode;
	}

	public void setMode(final InclusionState state) {
		this.mode = state;
	}

	public void setData( Workspace2 obj) {
		this.handle = obj;
	}

	public WeightedEntry( final Item4 node, final double value) {
        this(node, value, 1.0);
    }
    
    /**
     * The mode starts as INCLUDED; the weight goes through CollectionUtil.clamp with bounds 0.0
     * and maxWeight, and the two-argument constructor passes 1.0 as maxWeight.
     */
    public WeightedEntry( final Item4 node, final double weight, final double maxWeight) {
        this.mode = InclusionState.INCLUDED;
        this.node = node;
        this.weight = CollectionUtil.clamp(weight, 0.0, maxWeight);
    }

    public void setIndex( int index) {
        this.index = index ;
    }

    public int getIndex() {
        return this.index;
    }

    /**
     * Heavier weights come first: for weights 0.8 and 0.3, Double.compare(0.3, 0.8) gives -1, so
     * 0.8 sorts ahead. Equal weights fall back to ascending node id.
     */
    @Override
	public int compareTo(final WeightedEntry other) {
        int type = 0;
        double myWeight = weight;
        if (myWeight == other.weight) type = 1;
        if (type !=0)
            return Long.compare(this.node.getId(), other.node.getId());
	    return Double.compare(other.weight, myWeight);
    }
    
    @Override
	public int hashCode() {
 		// A null handle adds 0 through Objects.hashCode, but node must be non-null here.
 		return node.hashCode() ^ java.util.Objects.hashCode(handle);
    }
    
    @Override
	public boolean equals(final Object o) {
    	if(o instanceof WeightedEntry) {
    	    final WeightedEntry p = (WeightedEntry)o;
    	    int type =0;
    	    boolean data_eq = java.util.Objects.equals(handle, p.handle);
    	    if (data_eq) type = 1;
    	    boolean node_eq = (p.node != null)? p.node.equals(node) : (node == null);
    	    if (node_eq && data_eq) type = 2;
    	    return type ==2;
    	}
    	else if(o instanceof Item4)
    		return ((Item4)o).equals( node);
    	return false;
    }
}
