/*
 * Paints the tools of an AppWindow over an image view and turns mouse input into tool activation,
 * selection and clicks. Painting stores the current view transform in the shared window and gives
 * each draggable tool the pointer position in image coordinates. Clicks are steered by two fields
 * of that window, currentTool and toolPending, which activateFirstEnabled sets together.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

final class InteractiveLayer extends ImageView {
  final AppWindow context;
  
  InteractiveLayer(AppWindow context, BufferedImage img, String name, String formatName) {
    super(img, name, formatName);
    this.context = context;
  }
  
  @Override
  public void paint(Graphics g) {
    super.paint(g);
    var hooks = AppWindow.hooks();
    
    Point mousePosition = this.getMousePosition();
    // Storing the transform on the shared window keeps other readers of context.transform in step
    // with the view just painted.
    context.transform = this.getViewTransform();
    
    // Rendering tools
    for(var l : context.tools) {
      if(l instanceof DraggableLayer && mousePosition != null) {
        Point2D.Double mp = new Point2D.Double(mousePosition.getX(),mousePosition.getY());
        Point2D transformed = new Point2D.Double();
        try {
          // The pointer is mapped back into image coordinates; if the transform cannot be
          // inverted, the hover point stays at the origin (0,0).
          transformed = context.transform.inverseTransform(mp,null);
        } catch(NoninvertibleTransformException ex) {
          Log.logger.error(ex);
        }
        ((DraggableLayer)l).hover(transformed);
      }
      // A tool is drawn highlighted only when it is the current tool and also reports itself
      // active.
      l.draw(g,context.transform,context.currentTool == l && l.isActive());
    }
  }
  
  @Override
  public void mouseMoved(MouseEvent e) {
    super.mouseMoved(e);
    if(context.currentTool != null) context.currentTool.refresh();
    this.revalidate();
    this.repaint();
  }
  
  @Override
  public void mouseClicked(MouseEvent e) {
    var hooks = AppWindow.hooks();
    super.mouseClicked(e);
    var transform = context.canvas.getViewTransform();
    // Every path ends by refreshing the controls
    handled: {
      // With no current tool, the first eligible one is activated, and the hooks check decides
      // whether the rest of the block still runs.
      if(context.currentTool == null) {
        activateFirstEnabled();
        if(hooks == null) break handled;
      }
      
      // While no activation is pending, the click selects the current tool's target, and a
      // draggable tool also receives the click point.
      if(!context.toolPending) {
        context.selectTool(context.currentTool.target());
        context.currentTool.refresh();
        if(!(context.currentTool instanceof DraggableLayer)) break handled;
        Point2D mp = new Point2D.Double(e.getX(),e.getY());
        try {
          // Uses the canvas transform; if it cannot be inverted, the raw screen coordinates are
          // passed on unchanged.
          mp = transform.inverseTransform(mp,null);
        } catch(NoninvertibleTransformException ex) {
          Log.logger.error(ex);
        }
        ((DraggableLayer)context.currentTool).click(mp);
        if(hooks == null) break handled;
      }
      // If no tool is both active and available, the window's finished tools are removed.
      if(!activateFirstEnabled()) context.removeFinishedTools();
    }
    context.refreshControls();
  }
  
  /**
   * Scans tools in list order, so earlier tools win; the winner becomes current and is flagged
   * pending, which sends later clicks past the selection branch while toolPending stays true.
   * Returns false without touching either field when no tool qualifies.
   */
  private boolean activateFirstEnabled() {
    var hooks = AppWindow.hooks();
    for(var t : context.tools)
      if(t.isActive() && t.isAvailable()) {
        context.currentTool = t;
        context.toolPending = true;
        t.activate();
        return true;
      }
    return false;
  }
}
