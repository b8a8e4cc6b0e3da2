package unnamed;

/** Hears the changes of the selected element: its state and the detection of its shape. */
public interface SelectionListener3 {

	void stateChanged(ChangeEvent3 event);

	void valueChanged(DetectionEvent event);
}
