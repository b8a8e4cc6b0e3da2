package unnamed;

/** An event of an item tree model: named values (the source, the project, the changed item...). */
public class ChangeEvent2 extends ListenerManager {
}
