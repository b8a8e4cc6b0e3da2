/*
 * Carries an Outline owner, a list of Workspace2 entries and an int status code from one
 * operation, exposed through getters only.
 */
package unnamed;

import java.util.List;

public class StatusResult
{
  public static final int    CODE_OK = 0;
  public static final int    CODE_ERROR = -1;
  public static final int    CODE_ABORTED = -2;

  private Outline owner;
  private List<Workspace2> entries;
  private int               code;

  /**
   * The list is stored and later returned as given, without copying, and code is not checked
   * against the CODE_ constants.
   */
  StatusResult(Outline owner, List<Workspace2> unresolved, int code)
  {
    super();
    this.owner = owner;
    this.entries = unresolved;
    this.code = code;
  }

  public Outline getOwner()
  {
    return owner;
  }

  public List<Workspace2> getEntries()
  {
    return entries;
  }

  public int getCode()
  {
    return code;
  }
}
