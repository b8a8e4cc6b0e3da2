/*
 * In manual mapping mode, rebuilds a view source's scene node. It detaches the node and applies
 * the components, then looks at the result frame's selection. When that selection has valid
 * bounds, the bounds are grown, turned into a Cuboid oriented by the item's matrix, and added to
 * the scene inside a new workspace. The worker's busy flag is cleared at the end.
 */
package unnamed;

import java.util.Set;

class TranslateTool extends WalkViewPanel
{
    Workspace2 workspace;
    final ResultFrame frame;
    private static final String TRANSLATE_LABEL;

    TranslateTool(ResultFrame mainFrame, Workspace3 workspace, MapMode mode, boolean active, String s)
    {
        super(workspace, mode, active, s);
        frame = mainFrame;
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
        ActiveComponent item = frame.getSelection();
        if(item != null)
        {
        	Box2 extent = item.getBounds();
            if(Box2.isValid(extent))
            {
                // Grows the bounds in place with expand(0.5D) before the cuboid is built, so the
                // box is larger than the item's own bounds.
                extent.expand(0.5D);
                Cuboid cuboid = Cuboid.fromExtent(extent, item.getMatrix());
                if(cuboid != null)
                {
                    workspace = new Workspace2(source.getRoot(), null, true, TRANSLATE_LABEL);
                    // The addShape result is not checked; the workspace is added whenever the
                    // cuboid is non-null.
                    workspace.addShape(cuboid, ModeFlag.ISOLATE);
                    worker.getScene().getNode(source).add(workspace, true);
                }
            }
        }
        // Reached in manual mode whether or not a selection or cuboid was found.
        worker.setBusy(false);
    }

    // Decodes the label string.
    static 
    {
		// Each character is XORed with 74 ^ n, where n cycles through seven constants by position
		// (i % 7).
		char[] cs = "".toCharArray();
		int i = 0;
		do
		{
			int n;
			switch (i % 7) {
			case 0:
				n = 79;
				break;
			case 1:
				n = 101;
				break;
			case 2:
				n = 47;
				break;
			case 3:
				n = 79;
				break;
			case 4:
				n = 89;
				break;
			case 5:
				n = 54;
				break;
			default:
				n = 127;
				break;
			}
			cs[i] = (char) (cs[i] ^ (74 ^ n));
			i++;
		} while (i < cs.length);
		
		TRANSLATE_LABEL = new String(cs).intern();
	}
}
