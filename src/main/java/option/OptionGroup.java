package option;

import java.util.List;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

/** A setting chosen among a list of choices: its name, the choices, and where its choice is read and kept. */
public class OptionGroup {

	private final String name;
	private final List<String> choices;
	private final IntSupplier reader;
	private final IntConsumer writer;

	/**
	 * @param reader gives the index of the choice in force
	 * @param writer keeps the index of a new choice
	 */
	public OptionGroup(String name, List<String> choices, IntSupplier reader, IntConsumer writer) {
		this.name = name;
		this.choices = List.copyOf(choices);
		this.reader = reader;
		this.writer = writer;
	}

	public String getName() {
		return name;
	}

	public List<String> getChoices() {
		return choices;
	}

	/** @return the index of the choice in force */
	public int getChoice() {
		return reader.getAsInt();
	}

	/** Keeps the choice of the given index. */
	public void setChoice(int index) {
		writer.accept(index);
	}
}
