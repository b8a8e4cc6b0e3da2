package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;
import option.OptionGroup;

/** A titled section of option settings: a line per option, with a list of its choices. */
public class ChoicePanel2 extends JPanel {

	private static final long serialVersionUID = 1L;

	private final List<OptionGroup> groups;
	private final List<JComboBox<String>> boxes = new ArrayList<>();

	/** @param onChange run when a choice is changed; may be null */
	public ChoicePanel2(List<OptionGroup> groups, String header, Runnable onChange) {
		this.groups = groups;
		setBorder(BorderFactory.createTitledBorder(header));
		setLayout(new MigLayout("", "[][grow]", ""));
		for (OptionGroup group : groups) {
			JComboBox<String> box = new JComboBox<>(group.getChoices().toArray(new String[0]));
			if (onChange != null)
				box.addActionListener(e -> onChange.run());
			boxes.add(box);
			add(new JLabel(group.getName()));
			add(box, "growx, wrap");
		}
	}

	/** @return the number of options that have no choice */
	public int resolvePairs() {
		int missing = 0;
		for (JComboBox<String> box : boxes)
			if (box.getSelectedIndex() < 0)
				missing++;
		return missing;
	}

	/**
	 * Shows the choice in force of each option.
	 *
	 * @return whether each option has a choice among its list
	 */
	public boolean isFilled() {
		for (int i = 0; i < groups.size(); i++) {
			int choice = groups.get(i).getChoice();
			if (choice < 0 || choice >= boxes.get(i).getItemCount())
				return false;
			boxes.get(i).setSelectedIndex(choice);
		}
		return true;
	}

	/**
	 * Keeps the choices shown, unless an option has none.
	 *
	 * @return whether each option has a choice (and they were kept)
	 */
	public boolean isClean() {
		if (resolvePairs() > 0)
			return false;
		for (int i = 0; i < groups.size(); i++)
			groups.get(i).setChoice(boxes.get(i).getSelectedIndex());
		return true;
	}
}
