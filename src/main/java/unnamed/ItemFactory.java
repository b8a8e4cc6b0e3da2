package unnamed;

/**
 * Creates and checks outputs.
 *
 */
public interface ItemFactory {

  /** Creates an output.
   * @param registry the registry
   * @param default0 the arguments
   * @return the output
   */
  Output create(ServiceRegistry registry, Object... default0);

  /** Checks the arguments.
   * @param args the arguments
   * @return the result
   */
  boolean check(Object... args);

}
