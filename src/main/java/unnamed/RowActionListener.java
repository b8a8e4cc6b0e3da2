/*
 * Handles mouse presses on an entry editor's table of balances. A press in the delete column asks
 * for confirmation, removes the row and the balance, and then renumbers the remaining balances and
 * first-column cells from zero. A press in the amount column opens a small always-on-top window
 * where a value and unit are entered and an operation is chosen. Its button converts the value to
 * base units and sets, adds to or subtracts from the balance, then refreshes the cell. Column
 * positions are looked up by name in the owner's column map, and all texts and layout constraints
 * come from a static table.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import geom.Point2;
import net.miginfocom.swing.MigLayout;

class RowActionListener implements MouseListener {
	final EntryEditorFrame owner;

	/**
	 * Filled by two decoding calls that share one running index, so the second call continues
	 * where the first stopped.
	 */
	private static final String[] strings;

	static {
		String[] temp = new String[27];
		int index = decodeChunks(temp, 0, "", (char) 6, 72);
		decodeChunks(temp, index, "", (char) 25, 71);
		strings = temp;
	}

	// Decodes chunks of source into target from index on; each following chunk is preceded by its length.
	private static int decodeChunks(String[] target, int index, String source, char length, int key) {
		int pos = -1;
		while (true) {
			pos++;
			char[] chars = source.substring(pos, pos + length).toCharArray();
			for (int i = 0; i < chars.length; i++)
				chars[i] = (char) (chars[i] ^ (key ^ mask(i)));
			target[index++] = new String(chars).intern();
			if ((pos += length) >= source.length())
				return index;
			length = source.charAt(pos);
		}
	}

	/**
	 * Cycles through seven key parts by position within a chunk.
	 */
	private static int mask(int position) {
		switch (position % 7) {
		case 0:
			return 27;
		case 1:
			return 112;
		case 2:
			return 36;
		case 3:
			return 71;
		case 4:
			return 95;
		case 5:
			return 99;
		default:
			return 69;
		}
	}

	RowActionListener(final EntryEditorFrame owner) {
		this.owner = owner;
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// Left presses are ignored while this flag is set, right presses always continue, and all
		// other buttons return.
		boolean b = PointTrackFrame.isFlag();
		new Point2(e.getX(), e.getY());
		
		switch (e.getButton()) {
		case MouseEvent.BUTTON1:
			if (b) return;
			break;
		case MouseEvent.BUTTON3:
			break;
		default:
			return;
		}

		// The selected row index also picks the balance from entry.resources, so table rows must
		// stay in the same order as that list.
		int row = owner.table.getSelectedRow();
		int column = owner.table.getSelectedColumn();
		Balance balance = owner.entry.resources.get(row);
		// The column map must hold this name; its Integer value is unboxed for the comparison.
		if (column == owner.columnIndexByName.get(strings[10])) {
			int option = JOptionPane.showConfirmDialog(owner,
					strings[1],
					strings[12],
					JOptionPane.YES_NO_OPTION);
			if (option != JOptionPane.YES_OPTION)
				return;
			owner.tableModel.removeRow(row);
			owner.entry.removeResource(balance);
			// Renumbers from zero in list order, e.g. after deleting the middle one of three rows,
			// the two left get indexes 0 and 1 and column 0 shows 0 and 1.
			int num = 0;
			for (Balance balance2 : owner.entry.getBalances()) {
				balance2.setIndex(num);
				owner.tableModel.setValueAt(num, num, 0);
				num++;
			}
		} else if (column == owner.columnIndexByName.get(strings[26])) {
			JFrame importFrame = new JFrame(strings[5]);
			JPanel importPanel = new JPanel();

			JPanel mainPanel = new JPanel();
			importPanel.add(mainPanel, strings[18]);

			mainPanel.setLayout(new MigLayout("", strings[0], strings[6]));
			mainPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[23], TitledBorder.CENTER, TitledBorder.TOP, null, null));

			JLabel lblAmount = new JLabel(strings[8]);
			mainPanel.add(lblAmount, strings[4]);

			long amount = balance.getAmount();

			// The field shows the amount divided by the base value of one chosen unit, and the
			// combo box starts on that unit.
			Unit bestUnit = AmountFormat.chooseUnit(amount);
			double convertedAmount = amount / Unit.toBase(1, bestUnit);

			JTextField textField = new JTextField();
			textField.setText(Double.toString(convertedAmount));
			mainPanel.add(textField, strings[22]);
			textField.setColumns(10);

			JComboBox<Unit> comboBox = new JComboBox<>(Unit.values());
			comboBox.setSelectedItem(bestUnit);
			mainPanel.add(comboBox, strings[14]);

			JComboBox<String> comboBox2 = new JComboBox<>(new String[] {strings[20], strings[7], strings[21]});
			mainPanel.add(comboBox2, strings[2]);

			JPanel subPanel = new JPanel();
			importPanel.add(subPanel, strings[17]);

			JButton btnImport = new JButton(strings[24]);
			btnImport.addActionListener(innerE -> {
				// Text that is not a number makes parseDouble throw NumberFormatException, and the
				// window stays open.
				double value = Double.parseDouble(textField.getText());
				boolean b2 = PointTrackFrame.isFlagCleared();
				Unit selectedUnit = (Unit) comboBox.getSelectedItem();
				// The typed value is converted back to base units and cast to long, which drops
				// any fraction.
				long longValue = (long) Unit.toBase(value, selectedUnit);

				String selectedItem = (String) comboBox2.getSelectedItem();
				long newAmount = 0L;
				// The three branches set the amount, add to it and subtract from it.
				if (selectedItem.equals(strings[15])) {
					newAmount = longValue;
					// When b2 is false, a matching branch applies its amount and closes at once;
					// when it is true, control falls through to the shared update below.
					if (!b2) {
						balance.setAmount(newAmount);
						owner.tableModel.setValueAt(AmountFormat.format(newAmount), row, column);
						importFrame.setVisible(false);
						return;
					}
				}

				if (selectedItem.equals(strings[13])) {
					newAmount = balance.getAmount() + longValue;
					if (!b2) {
						balance.setAmount(newAmount);
						owner.tableModel.setValueAt(AmountFormat.format(newAmount), row, column);
						importFrame.setVisible(false);
						return;
					}
				}

				if (selectedItem.equals(strings[16])) {
					newAmount = balance.getAmount() - longValue;
				}

				// If the selected text matches none of the three options, newAmount is still 0
				// when it is written here.
				balance.setAmount(newAmount);
				owner.tableModel.setValueAt(AmountFormat.format(newAmount), row, column);
				importFrame.setVisible(false);
			});

			subPanel.setLayout(new MigLayout("", strings[11], strings[19]));
			subPanel.add(btnImport, strings[3]);

			JButton btnClose = new JButton(strings[9]);
			// Close only hides the window, while the window's own close button disposes it.
			btnClose.addActionListener(e1 -> importFrame.setVisible(false));

			subPanel.add(btnClose, strings[25]);

			importFrame.setAlwaysOnTop(true);
			importFrame.setBounds(100, 100, 450, 200);
			importFrame.add(importPanel);
			// Called after setBounds, this centres the 450 by 200 window on the screen in place of
			// the 100,100 position.
			importFrame.setLocationRelativeTo(null);
			importFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			importFrame.setVisible(true);
		}
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}
}
