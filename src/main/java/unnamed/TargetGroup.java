package unnamed;

/**
 * A group of action targets that an event hands to its listeners (see {@link SourceHolder}).
 */
public class TargetGroup {
}
