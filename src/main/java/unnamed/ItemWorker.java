/*
 * Imports a list of items strictly one after another, each on its own background loader whose
 * completion callback re-enters onDone. doInBackground starts the first loader. onDone shows any
 * error for the finished item, marks it done, advances index and starts the next. After the last
 * item it logs a summary and notifies the owning dialog. The fields index, current and worker are
 * shared between these steps, so doInBackground must run before any onDone.
 */
package unnamed;

import annotation.Handler2;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class ItemWorker extends BackgroundTask
{
    /**
     * Item being loaded; replaced each time index advances.
     */
    private ImportItem current;
    /**
     * Never null, since the constructor substitutes an empty list, but doInBackground reads
     * element 0, so at least one item is required.
     */
    private final List<ImportItem> items;

    public List<ImportItem> getItems() { return this.items; }

    /**
     * Position of current in items; onDone increments it before the bounds check.
     */
    private int index;
    /**
     * Loader for current; onDone reads its result to tell a failed item.
     */
    private TrackLoader worker;
    /**
     * Created once and passed unchanged to every onDone call.
     */
    private PropertyMap progress;
    private JLabel statusLabel;
    /**
     * Parent for error dialogs and receiver of the final completion call.
     */
    private ImportDialog owner = null;

    public ItemWorker(List<ImportItem> newItems,
                      ImportDialog optionsDialog,
                      ProgressPanel progressPanel,
                      JLabel statusLabel)
    {
        super(progressPanel);
        if(newItems != null)
        {
            this.items = newItems;
        }
        else
        {
            this.items = new ArrayList<>();
        }
        this.index = 0;
        this.progressPanel = progressPanel;
        this.statusLabel = statusLabel;
        this.progress = new PropertyMap();
        this.owner = optionsDialog;
    }

    @Override
    public Integer doInBackground()
    {
        // Returns at once; later items are started from the loader callbacks, not from this
        // method.
        this.index = 0;
        this.current = this.getItems().get(this.index);
        this.statusLabel.setText(messages[0]
                                + this.current.getFile().getName());
        this.worker = new TrackLoader(this.current,
                                      this.current.getOptions());
        // Chaining through the callback keeps at most one loader running at a time.
        Runnable callback = () -> onDone(this.progress);
        this.worker.setCallback(callback);
        this.worker.execute();
        return null;
    }

    @Handler2
    public void onDone(PropertyMap progress)
    {
        // A dialog appears only when the loader has no result, the item holds an error and its
        // message is non-empty.
        if(this.worker.getResult() == null
           && this.current.getError() != null)
        {
            String msg = this.current.getError().getText(AttributeKey.KEY_MESSAGE);
            if(msg != null && !msg.equals(""))
            {
                // Parenting the message box to the visible progress dialog keeps it in front of
                // that dialog; otherwise the owner is used.
                if(this.owner.progressDialog != null
                   && this.owner.progressDialog.isVisible())
                {
                    JOptionPane.showMessageDialog(this.owner.progressDialog,
                                                  msg);
                }
                else
                {
                    JOptionPane.showMessageDialog(this.owner, msg);
                }
            }
        }

        // Set even for failed items, so every processed item ends at 100.
        this.current.setProgress(100);
        // run the next one
        this.index++;
        // With three items, the third onDone raises index to 3, which fails this test and leads to
        // the summary and owner notification.
        if(this.index < this.getItems().size())
        {
            this.current = this.getItems().get(this.index);
            // A null entry is logged and ends the chain; the owner is then never notified.
            if(this.current != null)
            {
                this.statusLabel.setText(messages[4]
                                        + this.current.getFile().getName());
                this.worker = new TrackLoader(this.current,
                                              this.current.getOptions());
                Runnable callback = () -> onDone(this.progress);
                this.worker.setCallback(callback);
                this.worker.execute();
                return;
            }
            Log.logger.error(messages[3]);
            return;
        }
        Log.logger.info(messages[1]
                        + this.getItems().size()
                        + messages[2]);
        this.owner.onDone((PropertyMap) null);
    }
    /**
     * Five strings filled once at class load; entries 0 and 4 prefix the status text, the others
     * feed the log.
     */
    private static final String[] messages;
    static
    {
        String[] a = new String[5];
        int i = 0;
        String s = "";
        int l = s.length();
        char w = '\n';
        int n = -1;
        // Each pass reads a segment whose length comes from the character before it in s, decodes
        // it and stores it in the next slot of a.
        l:for(;;)
        {
            int seed = 63;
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
                    // The mask cycles through seven values by character position and is combined
                    // with the current seed.
                    switch (pos%7)
                    {
                    case 0:
                        mask = 84;
                        break;
                    case 1:
                        mask = 95;
                        break;
                    case 2:
                        mask = 64;
                        break;
                    case 3:
                        mask = 67;
                        break;
                    case 4:
                        mask = 116;
                        break;
                    case 5:
                        mask = 29;
                        break;
                    default:
                        mask = 54;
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
                    w = '\u001c';
                    n = -1;
                    break;
                }
                seed = 32;
                n++;
                part = s.substring(n, n + w);
                state = 0;
            }
        }
        messages = a;
    }
}
