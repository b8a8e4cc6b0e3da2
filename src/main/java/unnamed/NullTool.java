package unnamed;

import org.jogamp.java3d.BranchGroup;

class NullTool extends WalkViewPanel
{
    final ProjectInfo workspace;

    NullTool(ProjectInfo project, Workspace3 workspace, MapMode mode, boolean active, String s)
    {
        this.workspace = project;
        super(workspace, mode, active, s);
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
