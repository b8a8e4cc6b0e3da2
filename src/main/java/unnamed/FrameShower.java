/*
 * Makes the workspace's frame visible and brings it to the front when run.
 */
package unnamed;

class FrameShower implements Runnable{

    final DockWorkspace workspace;

    FrameShower(DockWorkspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public void run() {
        workspace.frame.setVisible(true);
        workspace.frame.toFront();
    }
}
