package unnamed;

import annotation.NonNull;

/**
 * Creates progress reporters.
 *
 */
public class ReporterFactory {

  /** Creates a reporter.
   *
   * @param message the message
   * @return the reporter
   */
  @NonNull
  public static ProgressReporter create(@NonNull String message) {
    return createWithArgs(message, "", 0);}

  /** Creates a reporter.
   *
   *
   * @param message The starting message
   * @param content the content passed to the services
   * @param span the span passed to the services
   * @return The reporter
   */
  @NonNull
  public static ProgressReporter createWithArgs(@NonNull String message, String content, float span) {
    // Use the default reporter if there is no workspace.
    if (Workspace3.current() == null) {
      return new NullReporter();
    }
    ServiceRegistry session = Workspace3.getInstance().getServices();
    if ((session == null)) {
      return null;
    }
    // Create the reporter and log the message.
    ProgressReporter reporter = session.createReporter(content, span);
    if ((message != null)) {
      reporter.logLine(message);
    }	return reporter;
}}
