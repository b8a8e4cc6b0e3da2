package unnamed;

class FrameShower implements Runnable{

    final DockWorkspace me;

    FrameShower(DockWorkspace windom) {
        me = windom;
    }

    @Override
    public void run() {
        me.frame.setVisible(true);
        me.frame.toFront();
    }
}
