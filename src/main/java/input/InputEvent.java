package input;

/** An input the user gave: a key stroke, a click or a move of the pointer. */
public interface InputEvent {
}
