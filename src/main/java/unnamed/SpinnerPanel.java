/*
 * Edits a 3D point as three number spinners for x, y and z inside a titled panel, with an optional
 * lock toggle button. Each spinner model reports its changes to the panel, which rebuilds the
 * whole point from all three spinners and passes it to every registered listener. setValue writes
 * the spinners one after another, so listeners can see a point where only some coordinates have
 * changed yet. The step size is a static field set by the class initializer, so all panels share
 * it.
 */
package unnamed;

import java.awt.Insets;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

import geom.Point3;
import net.miginfocom.swing.MigLayout;

public class SpinnerPanel extends JPanel {

  private static final long serialVersionUID = 1L;

  private String title = "";

  private EmptyBorder padding = new EmptyBorder(0, 5, 0, 0);
  private TitledBorder border = new TitledBorder(null, _s[5], TitledBorder.LEADING, TitledBorder.TOP,
      null, null);

  private JSpinner xSpinner, ySpinner, zSpinner;
  private JToggleButton lockButton;

  private static float step;
  private JPanel panel;

  /**
   * A copy-on-write list lets a listener add or remove listeners while being notified without
   * disturbing the loop in progress.
   */
  private final List<Consumer<Point3>> listeners = new CopyOnWriteArrayList<>();

  public boolean addListener(Consumer<Point3> listener) {
    return this.listeners.add(listener);
  }

  public boolean removeListener(Consumer<Point3> listener) {
    return this.listeners.remove(listener);
  }

  /**
   * Runs on each change of any one spinner model; every listener gets its own new point, read from
   * all three spinners at that moment.
   */
  private void onSpinnerChanged(ChangeEvent e) {
    for (Consumer<Point3> l : listeners) {
      l.accept(getValue());
    }
  }

  public SpinnerPanel(String title, boolean addLockButton ) {
    this.applyTitle(title);
    this.setLayout(new MigLayout(_s[3], _s[17], ""));

    panel = new JPanel();
    panel.setLayout(new MigLayout(_s[7], _s[16], _s[2]));
    this.add(panel, _s[14]);

    JLabel lblX = new JLabel("");
    panel.add(lblX, _s[9]);
    lblX.setBorder(new CompoundBorder(lblX.getBorder(), padding));

    xSpinner = new JSpinner();
    panel.add(xSpinner, _s[11]);
    xSpinner.setModel(createModel());

    JLabel lblY = new JLabel("");
    lblY.setBorder(new CompoundBorder(lblY.getBorder(), padding));
    panel.add(lblY, _s[1]);

    ySpinner = new JSpinner();
    panel.add(ySpinner, _s[15]);
    ySpinner.setModel(createModel());

    JLabel lblZ = new JLabel("");
    lblZ.setBorder(new CompoundBorder(lblZ.getBorder(), padding));
    panel.add(lblZ, _s[8]);

    zSpinner = new JSpinner();
    panel.add(zSpinner, _s[18]);
    zSpinner.setModel(createModel());

    lockButton = new JToggleButton("");
    // The button is always created, but it only gets a tooltip and icons and is only placed in the
    // panel when requested.
    if (addLockButton) {
      lockButton.setToolTipText(_s[4]);

      String pref = _s[10];
      URL off = ResourceLocator.getPrefixedUrl(pref + _s[12]);
      lockButton.setIcon(IconLoader2.loadIcon(off, 16));
      URL on = ResourceLocator.getPrefixedUrl(pref + _s[6]);
      lockButton.setSelectedIcon(IconLoader2.loadIcon(on, 16));
      URL roll = ResourceLocator.getPrefixedUrl(pref + _s[13]);
      lockButton.setRolloverIcon(IconLoader2.loadIcon(roll, 16));
      // Negative top and bottom margins make the button shorter than its default height.
      lockButton.setMargin(new Insets(-2, 0, -2, 0));
      panel.add(lockButton, _s[0]);
    }
  }

  public SpinnerPanel(String title) {
    this(title, true);
  }

  private SpinnerNumberModel createModel() {
    // The model starts at 0 and has no bounds; each arrow press moves by step, which is 0.5 once
    // the class is initialized, so 1.0 goes to 1.5 or 0.5.
    SpinnerNumberModel model = new SpinnerNumberModel(0.0f, null, null, step);
    // Because the listener is on the model, calls to setValue notify listeners just as user edits
    // do.
    model.addChangeListener(this::onSpinnerChanged);
    return model;
  }

  /**
   * A null or empty title removes the border entirely instead of showing an empty titled border;
   * revalidate lets the layout take the border change into account.
   */
  private void applyTitle(String title) {
    this.title = (title == null) ? "" : title;
    if (this.title.equals("")) {
      setBorder(null);
    } else {
      border.setTitle(this.title);
      setBorder(border);
    }
    this.revalidate();
  }

  /**
   * Reading through Number accepts whatever numeric type the model holds, and a spinner not yet
   * created reads as 0.
   */
  private float readSpinner(JSpinner spinner) {
    if (spinner == null) {
      return 0;
    }
    return ((Number) spinner.getValue()).floatValue();
  }

  public Point3 getValue() {
    return new Point3(readSpinner(xSpinner), readSpinner(ySpinner), readSpinner(zSpinner));
  }

  /**
   * A null point resets all three spinners to zero. Each spinner fires on its own, so moving from
   * (0,0,0) to (1,2,3) can notify listeners with (1,0,0), then (1,2,0), then (1,2,3).
   */
  public void setValue(Point3 v) {
    if (v == null) {
      v = new Point3(0.0, 0.0, 0.0);
    }

    xSpinner.setValue(v.getX());
    ySpinner.setValue(v.getY());
    zSpinner.setValue(v.getZ());
  }

  private static final String[] _s;
  static {
    String[] decoded = new String[19];
    int position = 0;
    String encoded = "";
    int length = "".length();
    char chunk = (char) (14);
    int index = -1;
    int key = 89;
    boolean lastPart = false;
    while (true) {
      index++;
      char[] chars = encoded.substring(index, index + chunk).toCharArray();
      int j = 0;
      do {
        chars[j] = (char) (chars[j] ^ (key ^ (j % 7 == 0 ? 'C' : j % 7 == 1 ? '\u0012' : j % 7 == 2 ? '\"' : j % 7 == 3 ? 'V' : j % 7 == 4 ? '\u0012' : j % 7 == 5 ? 'n' : '_')));
        j++;
      } while (j < chars.length);
      decoded[position++] = String.valueOf(chars).intern();
      index += chunk;
      if (index < length) {
        // each chunk is preceded by its length
        chunk = encoded.charAt(index);
        continue;
      }
      if (lastPart) {
        break;
      }
      // the second encoded block has its own first chunk length and key
      encoded = "";
      length = "".length();
      chunk = (char) (12);
      index = -1;
      key = 103;
      lastPart = true;
    }
    _s = decoded;
    // The class initializer finishes before any constructor runs, so every model built by
    // createModel gets this increment.
    step = 0.5f;
  }

}
