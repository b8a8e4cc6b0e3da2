package unnamed;

/** A piece of work done on a part of the scene; entries that belong to it refer to it. */
public class Workspace2 {
}
