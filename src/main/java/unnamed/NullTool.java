package unnamed;

import org.jogamp.java3d.BranchGroup;

class NullTool extends WalkViewPanel
{
    final ProjectInfo workspace;

    NullTool(ProjectInfo project, Workspace3 workspace, MapMode mode, boolean active, String s)
    {
        super(workspace, mode, active, s);
        this.workspace = project;
    }

    @Override
    public boolean accepts(DeviceInfo panel)
    {
        return false;
    }

    @Override
    public BranchGroup createBranch(DeviceInfo panel, BranchGroup node)
    {
        return null;
    }
}
