/*
 * Carries one job for JobScheduler.renderRequest; when origin is null while pixel and context are
 * set, origin and direction are filled in from a route lookup before processing.
 */
package unnamed;

import java.awt.Point;
import java.util.List;

public class RenderRequest {
    public static final int KIND_SINGLE = 1;
    public static final int KIND_MULTI = 2;
    public static final int KIND_BATCH = 3;
    /**
     * Values outside the three constants make renderRequest return null after the origin lookup.
     */
    public int kind;
    public geometry3.Vector32 origin;
    public geometry3.Vector3 direction;
    public DataSource settings;
    public Point pixel;
    public Record sampler;
    public String sourceName;
    public Layer2 renderer;
    public String displayName;
    public List<BaseIndex> objects;
    public int depth;
    public boolean cached;
    public Object fileName;
    public EventDispatcher context;
}
