package unnamed;

/** An element of the program whose details the views can show. */
public interface Element4 {
}
