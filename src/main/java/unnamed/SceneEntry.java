/*
 * Ties one scene node to the workspace handler, point data, Java 3D branch group and dispatcher
 * that place it in a scene, and holds a settable inclusion state and a flag value. attach and
 * detach pass the point data and branch to the handler, and do nothing when no handler is set.
 */
package unnamed;

import org.jogamp.java3d.BranchGroup;

public class SceneEntry {
    public final Workspace2 handler;
    public final PointCloud lookup;
    SceneConfig config;
    public final BranchGroup branch;
    public final Item4 node;
	public final EventDispatcher context;
    public final DataSource parent;
    private InclusionState state;
    short flags;
    
	/**
	 * @return the state
	 */
	public InclusionState getState() {
		return state;
	}

	/**
	 * @param state the state to set
	 */
	public void setState(InclusionState state) {
		this.state = state;
	}

	/**
	 * @return the flags
	 */
	public short getFlags() {
		return flags;
	}

	public SceneEntry( Item4 nd, EventDispatcher ctx, Workspace2 hdlr, SceneConfig cfg, PointCloud data,
                      final BranchGroup branch,  InclusionState nodeState,  short entryFlags) {
        this.node = nd;
        this.context = ctx;
        this.handler = hdlr;
        this.branch = branch;
        this.lookup = data;
        // Taken from the node's data source; null when no node is given.
        this.parent = (nd != null) ? nd.getDataSource() : null;
        this.config = cfg;
        this.state = nodeState;
        this.flags = entryFlags;
    }
    
    public void attach( SceneSpace space) {
        if (handler != null) {
            handler.attach(this.lookup, branch, space);
        }
    }
    
    public void detach( SceneSpace space) {
        if (handler != null) {
            handler.detach(this.lookup, branch, space);
        }
    }
    
    /**
     * True only when the flags are equal and Item4.statesMatch accepts this entry's state together
     * with the given one.
     */
    public boolean matches(final InclusionState itemState, final short otherFlags) {
        return this.flags == otherFlags && Item4.statesMatch(this.getState(), itemState);
    }
}
