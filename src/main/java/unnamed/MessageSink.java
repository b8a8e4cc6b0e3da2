package unnamed;

import annotation.Nullable;

/**
 * An output that writes messages.
 *
 */
public interface MessageSink extends Output {

  /** Writes the message.
   *
   * @param message the message
   */
  @Override
  public void write(@Nullable String message);

}
