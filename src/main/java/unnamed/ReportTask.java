/*
 * Counts the distinct edge depths found in the active document and writes a report to the window's
 * log area. run walks the document tree depth first, puts each edge depth it meets into the
 * caller's map, then appends the number of distinct depths, each depth, and a closing fragment,
 * each followed by the label. The map is filled in place, so any entries the caller left in it
 * stay in it and are reported too.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class ReportTask implements Runnable
{
    final ExportWindow window;
    private final HashMap counts;
    private final String label;
    /**
     * Three fixed message fragments that run appends to the log: index 2 before the depth count, 1
     * after it, 0 at the end.
     */
    private static final String[] strings;

    static
    {
        String[] array = new String[3];
        int n = 0;
        String s = "";
        int length = s.length();
        char c = ' ';
        int pos = -1;

        while (true)
        {
            pos++;
            char[] chars = s.substring(pos, pos + c).toCharArray();
            int k = 0;

            do
            {
                int mask;

                switch (k % 7)
                {
                    case 0:
                        mask = 94;
                        break;
                    case 1:
                        mask = 85;
                        break;
                    case 2:
                        mask = 93;
                        break;
                    case 3:
                        mask = 50;
                        break;
                    case 4:
                        mask = 36;
                        break;
                    case 5:
                        mask = 45;
                        break;
                    default:
                        mask = 82;
                        break;
                }

                chars[k] ^= (char) (21 ^ mask);
                k++;
            } while (k < chars.length);

            array[n++] = new String(chars).intern();

            if ((pos += c) < length)
            {
                c = s.charAt(pos);
                continue;
            }

            break;
        }

        strings = array;
    }

    /**
     * counts is the caller's map and is written to directly, not copied; label is appended after
     * each logged message.
     */
    ReportTask(ExportWindow window, HashMap counts, String label)
    {
        this.window = window;
        this.counts = counts;
        this.label = label;
    }

    @Override
    public void run()
    {
        Iterator it;
        Map.Entry pair;

        ObservableHolder[] holders = Handle.getHolders();
        
        try
        {

            Item4 root = window.document.root();

            // Alias for counts, so depths recorded during the walk are the same entries reported
            // below.
            HashMap depths = counts;

            root.walk(ColorMode2.DEPTH_FIRST, item ->
            {
                ObservableHolder[] itemHolders = Handle.getHolders();
                
                Item4 group = (Item4) item;

                Iterator members = group.iterator();

                // with holders present the first element is taken without checking
                boolean skipFirstCheck = itemHolders != null;

                while (skipFirstCheck || members.hasNext())
                {
                    skipFirstCheck = false;

                    Edge edge = (Edge) members.next();
                    
                    // Only the first occurrence of a depth is stored, with value 1 that is never
                    // raised, so edges at depths 0, 2, 2 leave keys {0, 2} and a size of 2.
                    if(!depths.containsKey(edge.getDepth()))
                        depths.put(edge.getDepth(), 1);
                }

                group.refresh();

                // The callback returns true for groups that have fewer than two members after
                // refresh, and false otherwise.
                return group.size() >= 2 ? false : true;

            }, new Range(), false);

        } catch (Exception e)
        {
            // A failure during the walk is only logged; the report below still runs with whatever
            // depths were collected.
            Log.logger.debug(Log.describe(e));
        }
        
        window.logArea.append(strings[2] + counts.size() + strings[1] + label);
        
        it = counts.entrySet().iterator();

        // with holders present the first entry is taken without checking
        boolean firstUnchecked = holders != null;
        
        while (firstUnchecked || it.hasNext())
        {
            firstUnchecked = false;

            pair = (Map.Entry) it.next();
            // Keys are cast to Integer, so the depths stored above must box to Integer; HashMap
            // iteration gives them in no particular order.
            window.logArea.append(((Integer) pair.getKey()).toString() + label);

        }
        
        window.logArea.append(strings[0] + label);

    }
    
}
