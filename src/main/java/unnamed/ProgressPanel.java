package unnamed;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class ProgressPanel extends JPanel implements ActionListener, PropertyChangeListener {

  private JLabel label;
  private JProgressBar progressBar;
  private JButton cancelButton;
  boolean cancelled = false;

  private BackgroundTask callback;

  public void setCloseOnFinish(boolean b) {
    closeOnFinish = b;
  }

  private boolean closeOnFinish = false;
  private float progress = 0;
  private static int[] state;

  public JProgressBar getProgressBar() {
    return progressBar;
  }

  public JButton getCancelButton() {
    return cancelButton;
  }

  public JLabel getLabel() {
    return label;
  }

  public boolean isCancelled() {
    return cancelled;
  }

  public void setCancelAction(Action action) {
    if (cancelButton == null) {
      return;
    }
    cancelButton.getText();
    cancelButton.getToolTipText();
    // setAction replaces the icon, so the previous one is put back afterwards
    Icon oldIcon = cancelButton.getIcon();
    cancelButton.setAction(action);
    if (oldIcon != null) {
      cancelButton.setIcon(oldIcon);
    }
  }

  public void setControlsVisible(boolean newValue) {
    if (progressBar != null) {
      progressBar.setVisible(newValue);
    }
    if (cancelButton != null) {
      cancelButton.setVisible(newValue);
    }
    if (label != null) {
      label.setVisible(newValue);
    }
    validate();
  }

  public void updateAll(boolean showProgress, boolean showCancelButton, boolean showText,
      String text, int newValue) {
    progress = newValue;
    if (progressBar != null) {
      progressBar.setVisible(showProgress);
      progressBar.setValue(newValue);
    }

    if (cancelButton != null) {
      cancelButton.setVisible(showCancelButton);
    }

    if (label != null) {
      label.setText(text);
      label.setVisible(showText);
    }
    validate();
  }

  public void setLabelText(String s) {
    label.setText(s);
  }

  public void setLabelVisible(boolean newValue) {
    label.setVisible(newValue);
  }

  public ProgressPanel() {
    this(true);
  }

  public ProgressPanel(boolean asJobView) {
    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    label = new JLabel(_s[5], SwingConstants.RIGHT);
    add(label);
    label.setVisible(false);

    progressBar = new JProgressBar(0, 100);
    setProgressValue(0);
    progressBar.setStringPainted(true);
    progressBar.setForeground(Palette.accentColor);
    UIManager.put(_s[1], Color.BLACK);
    UIManager.put(_s[6], Color.BLACK);
    progressBar.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
        BorderFactory.createEmptyBorder(0, 0, 0, 5)));
    add(progressBar);

    cancelButton = new JButton();

    ImageIcon cancelIcon = IconLoader.loadIconFromParts(_s[2], _s[3], 12);

    cancelButton.setIcon(cancelIcon);

    cancelButton.setVisible(false);
    add(cancelButton);

    setCancelAction(new SetFlagAction(this, ""));

    this.setOpaque(true);
    this.validate();
  }

  public void setCallback(BackgroundTask callback) {
    this.callback = callback;
  }

  public void dismiss() {
    this.setCursor(null);
    if (this.closeOnFinish) {
      Window ancestor = ComponentUtil.getWindowAncestor(this);
      ancestor.dispose();
    }
  }

  public void addProgress(float factor) {
      synchronized (this) {
        progress += factor;
        progressBar.setValue((int) progress);
      }
  }

  public void setProgressFloat(float value) {
    synchronized (this) {
      this.progress = value;
      progressBar.setValue((int) this.progress);
    }
  }

  public void setProgressValue(int newValue) {
      synchronized (this) {
        this.progress = newValue;
        progressBar.setValue((int) this.progress);
      }
  }

  public void setProgressRatio(long numerator, long denominator) {
    int newValue = (int) (100.0 * numerator / denominator);
      synchronized (this) {
        this.progress = newValue;
        progressBar.setValue((int) this.progress);
      }
  }

  public float getProgress() {
    return progress;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
  }

  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    String propertyName = evt.getPropertyName();
    if (_s[0] == propertyName) {
      setProgressValue(((Integer) evt.getNewValue()).intValue());
    }
  }

  public void setIndeterminate(boolean newValue) {
    progressBar.setIndeterminate(newValue);
  }

  @Override
  public void setVisible(boolean state) {
    super.setVisible(state);
    progressBar.setVisible(state);
    this.validate();
  }

  public void setVisibleParts(boolean showProgressBar, boolean showCancelButton, boolean showLabel) {

    super.setVisible(showProgressBar || showCancelButton || showLabel);

    if (progressBar != null) {
      progressBar.setVisible(showProgressBar);
    }

    if (cancelButton != null) {
      cancelButton.setVisible(showCancelButton);
    }

    if (label != null) {
      label.setVisible(showLabel);
    }
    validate();
  }

  public static boolean checkCancelled(ProgressPanel progressPanel) {
    if (progressPanel != null) {
      if (progressPanel.isCancelled()) {
        return true;
      }
    }
    return false;
  }

  public static void restart(ProgressPanel progressPanel, String message) {
    if (progressPanel != null) {
      progressPanel.cancelled = false;
      progressPanel.updateAll(true, true, true, message, 0);
      progressPanel.setProgressValue(0);
    }
  }

  public static void hideControls(ProgressPanel progressPanel) {
    if (progressPanel != null) {
      progressPanel.setControlsVisible(false);
    }
  }

  public static void advance(ProgressPanel progressPanel, double factor) {
    if (progressPanel != null) {
      progressPanel.addProgress((float) factor);
    }
  }

  public static void setProgressTo(ProgressPanel progressPanel, double newValue) {
    if (progressPanel != null) {
      progressPanel.setProgressValue((int) newValue);
    }
  }

  public static double getProgressOf(ProgressPanel progressPanel) {
    return progressPanel != null ? progressPanel.progress : 0;
  }

  private static final String[] _s;
  static {
    String[] decoded = new String[7];
    int[] initialState = new int[3];
    int position = 0;
    String encoded = "";
    int length = "".length();
    setState(initialState);
    char chunk = (char) (8);
    int index = -1;
    int key = 5;
    boolean lastPart = false;
    while (true) {
      index++;
      char[] chars = encoded.substring(index, index + chunk).toCharArray();
      int j = 0;
      do {
        chars[j] = (char) (chars[j] ^ (key ^ (j % 7 == 0 ? 'd' : j % 7 == 1 ? '2' : j % 7 == 2 ? '4' : j % 7 == 3 ? '8' : j % 7 == 4 ? '+' : j % 7 == 5 ? '>' : '\u000e')));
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
      chunk = (char) (11);
      index = -1;
      key = 6;
      lastPart = true;
    }
    _s = decoded;
  }

  public static void setState(int[] state) {
    ProgressPanel.state = state;
  }

  public static int[] getState() {
    return state;
  }
}
