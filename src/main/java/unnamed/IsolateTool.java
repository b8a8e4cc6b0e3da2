/*
 * In manual mapping mode, rebuilds a view source's scene node. It detaches the node, applies the
 * component set through the worker, and, when the session has a target element, adds an isolation
 * workspace built from that element's shape. It then clears the worker's busy flag.
 */
package unnamed;

import java.util.Set;

class IsolateTool extends WalkViewPanel
{
    /**
     * Replaced on each manual applyToSet call that finds a target.
     */
    Workspace2 workspace;
    final Session2 frame;
    private static final String ISOLATE_LABEL;

    IsolateTool(Session2 session, Workspace3 workspace, MapMode mode, boolean active, String s)
    {
        super(workspace, mode, active, s);
        frame = session;
    }

    @Override
    public void applyToSet(Set<ActiveComponent> components, ViewSource source, boolean active)
    {
        // Non-manual modes return before the busy flag is cleared.
        if(mapMode != MapMode.MANUAL)
        {
            return;
        }
        worker.getScene().getNode(source).detach();
        worker.applySet(components, source, active);
        Element3 cuboidInfo = frame.getTarget();
        if(cuboidInfo != null)
        {
            workspace = new Workspace2(source.getRoot(), null, true, ISOLATE_LABEL);
            if(workspace.addShape(cuboidInfo.getShape(), ModeFlag.ISOLATE))
            {
                // The workspace joins the scene only when addShape reports success.
                worker.getScene().getNode(source).add(workspace, true);
            }
        }
        // Reached in manual mode whether or not a target exists.
        worker.setBusy(false);
    }

    // Decodes the label string.
    static 
    {
    	// Each character is XORed with 31 ^ n, where n cycles through seven constants by position
    	// (i % 7).
    	char[] cs = "".toCharArray();
		int i = 0;
		do
		{
			int n;
			switch (i % 7) {
			case 0:
				n = 81;
				break;
			case 1:
				n = 91;
				break;
			case 2:
				n = 74;
				break;
			case 3:
				n = 7;
				break;
			case 4:
				n = 16;
				break;
			case 5:
				n = 89;
				break;
			default:
				n = 80;
				break;
			}
			cs[i] = (char) (cs[i] ^ (31 ^ n));
			i++;
		} while (i < cs.length);
		
		ISOLATE_LABEL = new String(cs).intern(); 
    }
}
