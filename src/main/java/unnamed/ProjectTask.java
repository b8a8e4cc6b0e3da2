package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ProjectTask extends BackgroundTask
{
    private final Filter2 project;
    private final DataSource workspace;
    private final Item selection;

    ProjectTask(ProgressPanel panel, Filter2 project, DataSource workspace, Item selection)
    {
        super(panel);
        this.project = project;
        this.workspace = workspace;
        this.selection = selection;
    }

    @Override
    public Integer doInBackground()
    {
        super.doInBackground();
        ProgressPanel panel = getMonitor();

        ProgressPanel.restart(panel, Messages.format(messages[1], new Object[0]));
        if (panel != null)
        {
            panel.setIndeterminate(false);
        }
        int progress = 0;
        publishProgress(progress);
        Filter2 filter = project;

        Workspace2 ws = new Workspace2(
                filter, null, true, messages[4]);

        int i = 0;
        Path outputDir = Paths.get(workspace.getRootPath().toString(), messages[2]);
        AppPaths.ensureDirectory(outputDir, true);
        String dirPath = outputDir.toString();

        List<ActiveComponent> endPoints = new ArrayList<>();
        selection.forEachBranch(n -> {
            if(n instanceof CurveCandidate
            || n instanceof Branch)
            {
                endPoints.add(n);
            }
        });
        if(CollectionUtil.isEmpty(endPoints))
        {
            publishProgress(Math.min(progress, 100));
            ProgressPanel.hideControls(panel);
            return null;
        }

        double inc = 0.002d;
        double sinc = 0.02d;
        int segments = 5;

        // used to re-create a copy of the original branch
        // that will be bigger
        double scale = 1.2;

        Layer2 layer = workspace.getLayers()
                .getLayer(
                        messages[0],
                        selection.getName());

        for(ActiveComponent child : endPoints)
        {
            ActiveComponent offset = null;
            double offAmt = 0;
            if(child instanceof CurveCandidate)
            {
                offAmt = (scale - 1) * 0.5 * ((CurveCandidate) child)
                        .getLength(false);
                offset = ((CurveCandidate) child).offsetBy(offAmt);
            }
            else if(child instanceof Branch)
            {
                offAmt = (scale - 1) * ((Branch) child)
                        .getLength(false);
                offset = ((Branch) child).offsetBy(offAmt);
            }
            if(offset != null)
            {
                ws.apply(offset, workspace, ModeFlag.EXCLUDE, 0F);
            }
        }

        // capture the end points and their directions
        // for reference geometry creation
        int total = endPoints.size();
        int j = -1;
        for(ActiveComponent a : endPoints)
        {
            j++;
            publishProgress((int)(100 * (float)j / total));

            geometry3.Vector32 start = null, end = null;
            double length = 0;
            geometry3.Vector3 startDirection = null, endDirection = null;
            if(a instanceof CurveCandidate)
            {
                start = new geometry3.Vector32(((CurveCandidate)a).getPoint(0, false));
                end = new geometry3.Vector32(((CurveCandidate)a).getPoint(1, false));
                length = 0.5 * ((CurveCandidate) a)
                        .getLength(false);
                geometry3.Vector3 direction = new geometry3.Vector3(((CurveCandidate) a)
                        .getDirection(false));
                // reverse the direction for the first end
                startDirection = new geometry3.Vector3(-direction.x, -direction.y, -direction.z);
                endDirection = direction;
            }
            else if(a instanceof Branch)
            {
                start = new geometry3.Vector32(((Branch)a).getPointAt(0, false));
                end = new geometry3.Vector32(
                        ((Branch)a).getPointAt(((Branch)a).getCount()-1, false));
                length = ((Branch) a).getLength(false);
                geometry3.Vector32 second = new geometry3.Vector32(
                       ((Branch)a).getPointAt(1, false));
                geometry3.Vector32 secondLast =
                        new geometry3.Vector32(
                                ((Branch)a).getPointAt(
                                        ((Branch)a).getCount()-2,
                                        false));
                startDirection = GeometryUtil.vectorBetween(second, start);
                endDirection = GeometryUtil.vectorBetween(secondLast, end);
            }

            Map<ActiveComponent, Item4> lines = new HashMap<>();
            boolean deep = true;
            for(int l = 0; l<2; l++)
            {
                String lName = a.getName() + messages[3] + (l+1);
                geometry3.Vector32 lPoint = l == 0 ? start : end;
                geometry3.Vector3 lDir = l == 0 ? startDirection : endDirection;
                Branch out = BranchBuilder.build(
                        lPoint, lDir, length,
                        ws, segments,
                        dirPath, lName,
                        lines, deep,
                        layer.getSettings());
                if(out != null && !deep)
                    out.applySettings(
                            layer.getSettings(),
                            "",
                            true,
                            true,
                            false, true);
            }
            for(Map.Entry<ActiveComponent, Item4> line : lines.entrySet())
            {
                Item4 value = line.getValue();
                if(value != null)
                {
                    value.complete();
                }
            }
        }

        progress = Math.min(progress, 100);
        publishProgress(progress);
        ProgressPanel.hideControls(panel);
        return null;
    }
    private static final String[] messages;
    static
    {
        String[] a = new String[5];
        int i = 0;
        String s = "";
        int l = s.length();
        char w = '\u0006';
        int n = -1;
        l:for(;;)
        {
            int seed = 71;
            n++;
            String part = s.substring(n, n + w);
            int state = -1;
            for(;;)
            {
                char[] chars = part.toCharArray();
                int len = chars.length;
                int pos = 0;
                // a string of at most one character is decoded before the length check
                boolean checked = len > 1;
                while(!checked || pos < len)
                {
                    int mask;
                    switch (pos%7)
                    {
                    case 0:
                        mask = 75;
                        break;
                    case 1:
                        mask = 52;
                        break;
                    case 2:
                        mask = 20;
                        break;
                    case 3:
                        mask = 57;
                        break;
                    case 4:
                        mask = 107;
                        break;
                    case 5:
                        mask = 28;
                        break;
                    default:
                        mask = 57;
                        break;
                    }
                    chars[pos] = (char)(chars[pos]^(seed^mask));
                    pos++;
                    checked = true;
                }
                String str = new String(chars).intern();
                switch (state)
                {
                case 0:
                    a[i++] = str;
                    n += w;
                    if(n < l)
                    {
                        w = s.charAt(n);
                        break;
                    }
                    break l;
                default:
                    a[i++] = str;
                    n += w;
                    if(n < l)
                    {
                        w = s.charAt(n);
                        continue l;
                    }
                    s = "";
                    l = s.length();
                    w = '\u0006';
                    n = -1;
                    break;
                }
                seed = 124;
                n++;
                part = s.substring(n, n + w);
                state = 0;
            }
        }
        messages = a;
    }
}
