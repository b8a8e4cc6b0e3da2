package unnamed;

/**
 * Creates and checks outputs.
 *
 */
public interface ItemFactory {

  /** Creates an output.
   * @param registry the registry
   * @param args the arguments
   * @return the output
   */
  Output create(ServiceRegistry registry, Object... args);

  /** Checks the arguments.
   * @param args the arguments
   * @return the result
   */
  boolean check(Object... args);

}
