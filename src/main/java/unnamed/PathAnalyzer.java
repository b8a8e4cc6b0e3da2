package unnamed;

/**
 * Owner of the path analysis log formatters.
 */
public class PathAnalyzer {
}
