/*
 * Shows two image views in a split pane next to a box with a status label and an action button,
 * and lets a PhotoRotator drive them. loadModel swaps the rotator and attaches it on the Swing
 * event thread. It returns a future that is true only if that attach ran and the button was
 * pressed while the same rotator was still loaded. A ResizeListener is given this panel, and
 * updateOrientation picks the split direction from the panel's aspect ratio.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

public class PairPanel extends JPanel implements Presentable {
  private PhotoRotator model;
  private ImageView leftView;
  private ImageView rightView;
  private JButton actionButton;
  private JSplitPane splitPane;
  private JLabel statusLabel;
  
  private static final String[] strings;
  
  PairPanel() {
    BorderLayout l = new BorderLayout();
    var hooks = PhotoRotator.getBundles();
    this.setLayout(l);
    
    // Both views start with no image; their names and the button and label captions come from the
    // static string table.
    leftView = new ImageView(null, strings[3], "");
    rightView = new ImageView(null, strings[2], "");
    splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftView, rightView);
    actionButton = new JButton(strings[4]);
    statusLabel = new JLabel(strings[5]);
    
    Box statusBox = Box.createHorizontalBox();
    statusBox.add(statusLabel);
    statusBox.add(actionButton);
    this.add(splitPane, strings[1]);
    this.add(statusBox, strings[0]);
    
    this.addComponentListener(new ResizeListener(this));
    if(hooks == null) ObservableHolder.setDefaultKey("");
  }
  
  @Override
  public Future<Boolean> loadModel(PhotoRotator rotator) {
    // The previous rotator is detached first, so only one model is wired to the views at a time.
    if(this.model != null) this.model.detachViews(leftView, rightView);
    // The button is disabled before the swap; the only later use of it in this method is handing
    // it to attachViews.
    actionButton.setEnabled(false);
    this.model = rotator;
    if(this.model != null) {
      CompletableFuture<Boolean> complete = new CompletableFuture<Boolean>();
      // Using SwingUtilities::invokeLater as the executor runs the attach on the event thread; if
      // another loadModel has replaced the model by then, the task yields false without touching
      // the views.
      var future = CompletableFuture.supplyAsync(() -> {
        if(model != rotator) return false;
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        rotator.attachViews(leftView, rightView, actionButton, statusLabel);
        this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        return true;
      }, SwingUtilities::invokeLater);
      // Each load adds another listener; an older one sees model != rotator and only settles its
      // own still-open future with false.
      actionButton.addActionListener(e -> {
        var hooks = PhotoRotator.getBundles();
        if(model == rotator) {
          this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
          model.detachViews(leftView, rightView);
          model = null;
          complete.complete(true);
          if(hooks != null) return;
        }
        if(!complete.isDone())
          complete.complete(false);
      });
      // Combines both results: an attach of true and a press of true give true, while a superseded
      // attach (false) makes the whole future false even after a press.
      return future.thenCombineAsync(complete, (b1, b2) -> { return b1 && b2;});
    }
    // A null rotator leaves the panel detached and reports false at once.
    return CompletableFuture.completedFuture(false);
  }
  
  final void updateOrientation() {
    Dimension dim = this.getSize();
    var hooks = PhotoRotator.getBundles();
    // For example, 900x300 gives 3.0 and a horizontal split, and 600x400 gives 1.5 and a vertical
    // one; a zero height with a positive width gives infinity (horizontal), and 0x0 gives NaN,
    // which fails the test and falls to vertical.
    double aspect = (double)dim.width / (double)dim.height;
    if(aspect > 2.0) {
      this.splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
      // When getBundles returns null, the horizontal choice is overridden at once, so such a panel
      // is always split vertically.
      if(hooks == null) this.splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
    } else {
      this.splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
    }
    // A proportional location puts the divider halfway in either orientation.
    this.splitPane.setDividerLocation(0.5);
  }
  
  static {
    // Decodes the obfuscated string table
    String[] strs = new String[6];
    int i = 0;
    String s = "";
    int l = s.length();
    char g = 5;
    int h = -1;
    int key = 94;
    boolean last = false;
    while(true) {
      h++;
      // As in the other panels, each pass slices the source by lengths read from the data itself
      // and XORs every character with the key and a seven-position cycle; the second pass changes
      // both key and first slice length.
      char[] u = s.substring(h, h + g).toCharArray();
      int c = 0;
      do {
        u[c] = (char)((u[c]) ^ (key ^ (c % 7 != 0?c % 7 != 1?c % 7 != 2?c % 7 != 3?c % 7 != 4?c % 7 != 5?49:71:103:102:64:30:72)));
        c++;
      } while(c < u.length);
      strs[i++] = new String(u).intern();
      if((h += g) < l) {
        g = s.charAt(h);
        continue;
      }
      if(last) break;
      s = "";
      l = s.length(); g = 2; h = -1;
      key = 112;
      last = true;
    }
    strings = strs;
  }
}
