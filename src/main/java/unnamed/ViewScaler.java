/*
 * Holds a projection, its context range and a view width divided by 2.5.
 */
package unnamed;

import geom.Vector3;

public class ViewScaler
{
    private static final boolean enabledFlag = true;
    private static final boolean disabledFlag = false;
    private static final double scaleDivisor = 2.5;
    
    public final Projection model;
    public final double scaledWidth;
    public final Range context;
    
    private Vector3 transform;
    
    public ViewScaler(Projection model, double viewWidth, Range context)
    {
        this.model = model;
        // A view width of 250 gives a scaledWidth of 100.
        this.scaledWidth = viewWidth / scaleDivisor;
        this.context = context;
        
        // The transform is read once here and is not updated if the model changes later.
        this.transform = model.getTransform();
    }
}
