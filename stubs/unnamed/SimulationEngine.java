/* Stand-in (a physics engine that is not rebuilt here): see the class comment below. */
package unnamed;

/**
 * STAND-IN for the collision simulation engine (the physics engine that moves a collision object through the
 * scene). It keeps the size of the collision object (diameter and height, in metres), whether it runs and how
 * often it was reloaded, and simulates nothing.
 */
public class SimulationEngine implements IntervalListener.Listener {

    private static SimulationEngine instance;

    private float diameter = 0.3f;
    private float height = 0.03f;
    private boolean running;
    private int reloads;

    /** @return the engine; made at the first call */
    public static synchronized SimulationEngine getInstance() {
        if (instance == null)
            instance = new SimulationEngine();
        return instance;
    }

    /** The time of the main window's clock; the stand-in moves nothing by it. */
    @Override
    public void setValue(java.util.Date time) {
    }

    /** @return whether the simulation stands still */
    public boolean isPaused() {
        return !running;
    }

    /** Starts or stops the simulation of the (default) collision object. */
    public void setRunning(boolean running) {
        this.running = running;
    }

    /** Sets the collision object's height when height is true, else its diameter; in metres. */
    public void setLength(float metres, boolean height) {
        setLength(metres, null, height);
    }

    /**
     * Sets the collision object's height when height is true, else its diameter; in metres.
     *
     * @param done run once the size is taken over, null for nothing
     */
    public void setLength(float metres, Runnable done, boolean height) {
        if (height)
            this.height = metres;
        else
            this.diameter = metres;
        if (done != null)
            done.run();
    }

    /** Starts the simulation anew from the scene. */
    public void reload() {
        reloads++;
    }
}
