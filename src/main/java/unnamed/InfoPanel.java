package unnamed;

import java.awt.Component;
import java.awt.Font;
import java.util.Iterator;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class InfoPanel extends JPanel {
	private JLabel valueLabel;
	private JTextArea textArea;

	public InfoPanel(LineCheckState heuristicType) {
		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		JPanel containerPanel = new JPanel();
		containerPanel.setBorder(new EtchedBorder(EtchedBorder.RAISED, null, null));
		containerPanel.setAlignmentX(Component.RIGHT_ALIGNMENT);
		add(containerPanel);
		containerPanel.setLayout(new MigLayout("", strings[1], strings[10]));

		final JLabel heuristicLabel = new JLabel(strings[6]);
		heuristicLabel.setFont(new Font(strings[12], Font.PLAIN, 15));
		containerPanel.add(heuristicLabel, strings[2]);

		valueLabel = new JLabel();
		valueLabel.setFont(new Font(strings[11], Font.BOLD, 15));
		valueLabel.setText((heuristicType != null) ? heuristicType.getName() : strings[9]);
		containerPanel.add(valueLabel, strings[13]);

		JPanel infoPanel = new JPanel();
		containerPanel.add(infoPanel, strings[8]);

		textArea = new JTextArea(strings[5]);
		textArea.setOpaque(false);
		textArea.setEditable(false);
		infoPanel.add(textArea);

		JPanel buttonPanel = new JPanel();
		containerPanel.add(buttonPanel, strings[4]);
		buttonPanel.setVisible(false);
		addButtons(buttonPanel, 0);

		this.setVisible(true);
	}

	private void addButtons(JPanel panel, int count) {
		// without a current entry the first button is added before the count is checked
		String current = MainWindow5.getCurrent();
		for (int added = 0; (current == null && added == 0) || added < count; ++added)
			panel.add(new JButton(strings[7]));
	}

	public void appendText(String text) {
		appendLines(new String[] { text });
	}

	public void appendLines(final String[] line) {
		String current = MainWindow5.getCurrent();
		StringBuilder info = new StringBuilder("");
		// without a current entry the first line is read before the length is checked
		for (int i = 0; (current == null && i == 0) || i < line.length; ++i)
			info.append(line[i] + "\n");
		textArea.setText(info.toString());
		textArea.repaint();
	}

	public String getText() {
		return textArea.getText();
	}

	public static String formatItem(Extension item) {
		return strings[3] + item.getKey() + "\n";
	}

	public static String formatText(String text) {
		return strings[16] + text + "\n";
	}

	public static String formatNumber(int number) {
		return strings[15] + number + "\n";
	}

	public static String formatList(List<Integer> lst) {
		StringBuilder result = new StringBuilder();
		String current = MainWindow5.getCurrent();
		int index = 0;
		final int size = lst.size();
		Iterator<Integer> iterator = lst.iterator();
		// without a current entry the first element is read before hasNext is checked
		while ((current == null && index == 0) || iterator.hasNext()) {
			int h = iterator.next();
			if (index < size - 1)
				result.append(h + strings[0]);
			if (index >= size - 1 || current == null)
				result.append(h + "");
			++index;
		}
		return strings[14] + result.toString() + "\n";
	}

    private static final String[] strings;

    // decodes length-prefixed segments of two encoded blocks, each char XORed with the block key and a rotating mask
    static {
        String[] result = new String[17];
        int count = 0;
        String data = "";
        int length = data.length();
        int segmentLength = '\u0002';
        int key = 108;
        boolean secondBlock = false;
        int position = -1;

        while (true) {
            position++;
            char[] chars = data.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 48;
                        break;
                    case 1:
                        mask = 7;
                        break;
                    case 2:
                        mask = 25;
                        break;
                    case 3:
                        mask = 22;
                        break;
                    case 4:
                        mask = 37;
                        break;
                    case 5:
                        mask = 47;
                        break;
                    default:
                        mask = 57;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);

            result[count++] = new String(chars).intern();

            position += segmentLength;
            if (position < length) {
                segmentLength = data.charAt(position);
                continue;
            }
            if (secondBlock)
                break;

            data = "";
            length = data.length();
            segmentLength = '!';
            key = 127;
            secondBlock = true;
            position = -1;
        }

        strings = result;
    }
}
