package unnamed;

import geom.Point3;

/** Shows a node in a web page view, around a pivot; run by the workspace as an action. The scale and the
 * image alignment are taken for the map views that use them. */
public class ApplyNodeTask implements Runnable {

    private final WebPageView view;
    private final ItemList node;
    private final Point3 pivot;
    private final ProjectInfo project;

    public ApplyNodeTask(WebPageView view, ItemList node, double scale, boolean alignImages, Point3 pivot,
            ProjectInfo project) {
        this.view = view;
        this.node = node;
        this.pivot = pivot;
        this.project = project;
    }

    @Override
    public void run() {
        ProjectInfo target = project != null ? project : AppContext.projectOf(node);
        view.setContent(target, node, pivot);
        view.repaintView();
    }
}
