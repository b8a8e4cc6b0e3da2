/*
 * A tool panel that accepts no device panel and builds no scene branch; it only keeps a
 * ProjectInfo reference.
 */
package unnamed;

import org.jogamp.java3d.BranchGroup;

class NullTool extends WalkViewPanel
{
    final ProjectInfo project;

    NullTool(ProjectInfo project, Workspace3 workspace, MapMode mode, boolean active, String title)
    {
        super(workspace, mode, active, title);
        this.project = project;
    }

    @Override
    public boolean accepts(DeviceInfo panel)
    {
        return false;
    }

    @Override
    public BranchGroup createBranch(DeviceInfo panel, BranchGroup node)
    {
        // Callers always receive null here instead of a branch.
        return null;
    }
}
