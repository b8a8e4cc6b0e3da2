package unnamed;

/** Listens to the choices made on a choice or transform panel. */
public interface ChoiceListener {
}
