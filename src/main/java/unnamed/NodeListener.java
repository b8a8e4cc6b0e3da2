package unnamed;

/** Hears the changes to the nodes of the site. */
public interface NodeListener {
    void onNodeAdded(NodeEvent e);
    void onNodeRemoved(NodeEvent e);
    void onNodeMoved(NodeEvent e);
    void onNodeSwapped(NodeEvent e);
    void onNodeUpdated(NodeEvent e);
    void onNodeLocked(NodeEvent e);
    void onNodeUnlocked(NodeEvent e);
    void onNodeHidden(NodeEvent e);
    void onNodeShown(NodeEvent e);
    void onNodeRenamed(NodeEvent e);
    void onNodeTagged(NodeEvent e);
    void onNodeUntagged(NodeEvent e);
    void onNodeFlagged(NodeEvent e);
    void onNodeCleared(NodeEvent e);
    void onNodeReset(NodeEvent e);
    void onNodeDeselected(NodeEvent e);
    void onNodeFocused(NodeEvent e);
    void onNodeBlurred(NodeEvent e);
    void onNodeDragged(NodeEvent e);
    void onNodeSelected(NodeEvent e);
    void onNodeChanged(NodeEvent e);
    void onNodeOpened(NodeEvent e);
    void onNodeExpanded(NodeEvent e);
    void onNodeCollapsed(NodeEvent e);
    void onNodeCopied(NodeEvent e);
    void onNodePasted(NodeEvent e);
    void onNodeSaved(NodeEvent e);
    void onNodeLoaded(NodeEvent e);
    void onNodeValidated(NodeEvent e);
    void onNodeRefreshed(NodeEvent e);
}
