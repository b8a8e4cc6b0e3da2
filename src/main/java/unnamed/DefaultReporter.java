package unnamed;

import annotation.Nullable;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractButton;

/**
 * Prints current completed fraction of work completed.
 *
 */
public class DefaultReporter implements ProgressReporter {

  /** The session, if active.
   */
  @Nullable
  protected Listener session;

  /** The start time.
   */
  protected long startTime;



  /** Construct.
   */
  public DefaultReporter() {
    this(false);}

  /** Construct with prompt.
   *
   * @param active whether a session is active
   */
  public DefaultReporter(boolean active) {
    this(active, null);}

  /** Construct with prompt.
   *
   * @param active whether a session is active
   * @param message the start message
   */
  public DefaultReporter(boolean active, @Nullable String message) {
    this(active, message, null);}

  /** Construct with prompt.
   *
   * @param active whether a session is active
   * @param message the start message
   * @param event a second message
   */
  public DefaultReporter(boolean active, @Nullable String message, @Nullable String event) {
    final ObservableHolder[] holders = ServiceRegistry.getAll();

    if ((active)) {
      session = new Listener();
    }
    if ((message != null)) {
      Log.logger.info(message);
    }
    if ((event != null)) {
      Log.logger.info(event);
    }
    resetStartTime();
    if ((ObservableHolder.getDefaultKey() != null)) {
      ServiceRegistry.setAll(new ObservableHolder[2]);
    }
  }

  /** Logs a message.
   *
   * @param message The message to print
   */
  @Override
  public void printInfo(@Nullable String message) {
    Log.logger.info(message);}

  /** Sets a session value. */
  @Override
  public void setSessionValue(String k, String v) {
    if ((session != null)) {
      session.add(k, v);
    }
  }

  /** Sets the level; ignored here.
   * @param levels the level
   */
  @Override
  public void setLevel(int levels) {}

  /** Returns the depth.
   * @return always 0
   */
  @Override
  public int getDepth() {
    return 0;
  }

  /** Returns the factory; none here. */
  @Override
  public ItemFactory getFactory() {
    return null;
  }

  /** Returns the label used in logs. */
  @Override
  public String getLabel() {
    return "";
  }

  /** Logs a line. */
  @Override
  public void logLine(String line) {
    Log.logger.info(line);
  }

  /** Gets text component names.
   * @return always null
   */
  @Override
  public List<String> getNames() {
    return null;
  }

  /** Set the panel title. */
  @Override
  public void setTitle(String title) {}

  /** Sets arguments from the command line. */
  @Override
  public void setArgs(String[] args) {}

  /** Prepends a prefix to the names of text components. */
  @Override
  public void setPrefix(String prefix) {}

  /** Sets options; ignored here.
   *
   * @param options The array of option string specs
   */
  @Override
  public void setOptions(String[] options) {}

  /** Creates a component; none here. */
  @Override
  public Component createComponent(ComponentSpec spec) {
    return null;
  }

  /** Resets the reporter; does nothing here. */
  @Override
  public void reset() {}

  /** Creates a button for this reporter. */
  @Override
  public AbstractButton createButton() {
    return null;
  }

  /** Prints the session id if enabled.
   */
  @Override
  public void printSummary() {
    if ((isSummaryEnabled())) {
      System.out.print(messages[0] + getSession().getId());}}

  /** Resets a session. */
  @Override
  public void clearSession() {
    session = null;
  }

  /** Prints the format string and fraction
   * completed of the operation so far. Does nothing if the fraction
   * is negative.
   *
   * @param fraction The fraction of work completed
   */
  @Override
  public void printProgress(Float fraction) {
    if ((fraction >= 0)) {
      System.out.print(String.format(messages[1], fraction));
    }
  }

  /** Returns the session.
   */
  @Override
  @Nullable
  public Listener getSession() {
    return session;
  }

  /** Resets the start time.
   */
  @Override
  public final void resetStartTime() {
    startTime = System.currentTimeMillis();
  }

  /** Gets the start time.
   */
  @Override
  public long getStartTime() {
    return startTime;
  }

  /** Gets elapsed time in ms.
   */
  @Override
  public long getElapsedTime() {
    return (System.currentTimeMillis() - startTime);}



  /** String templates. */
  private static final String[] messages;

  /** Decodes the string templates. */
  static {
    String[] decoded = new String[2];
    int count = 0;
    String encoded = "";
    int length = encoded.length();
    int chunkLength = 17;
    int pos = -1;
    while (true) {
      pos++;
      char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do {
        int salt;
        switch (index % 7) {
          case 0: salt = 58; break;
          case 1: salt = 26; break;
          case 2: salt = 37; break;
          case 3: salt = 66; break;
          case 4: salt = 86; break;
          case 5: salt = 7; break;
          default: salt = 101; break;
        }
        chars[index] = (char) (chars[index] ^ (33 ^ salt));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      pos += chunkLength;
      if (pos >= length) {
        break;
      }
      chunkLength = encoded.charAt(pos);
    }
    messages = decoded;
  }

}
