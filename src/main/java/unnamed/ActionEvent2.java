package unnamed;

/** A drawing action on a map at a point. */
public class ActionEvent2 {
}
