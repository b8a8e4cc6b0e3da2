/*
 * Scene access: selected handles, the two grids, label creation, view state and title.
 */
package unnamed;

import geom.Vector3;
import geom.Vector32;

import java.util.Set;

public interface Scene2
{
    Set<Handle> getSelection();
    
    Box2 getPrimaryGrid();

    Box2 getSecondaryGrid();
    
    Label createLabel(Vector32 p1, Vector3 p2, 
            double scaleFactor);

    ViewState getViewState();
    
    String getTitle();
}
