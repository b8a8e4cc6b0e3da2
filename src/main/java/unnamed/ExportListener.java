package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.table.TableModel;

/**
 * Writes the rows of the account history panel's table to a text file the user chooses: a header line with the
 * column names, then a line per row, the values separated by ';'.
 */
class ExportListener implements ActionListener {
	final HistoryPanel owner;

	ExportListener(HistoryPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JFileChooser chooser = new JFileChooser();
		if (chooser.showSaveDialog(owner) != JFileChooser.APPROVE_OPTION)
			return;
		File file = chooser.getSelectedFile();
		try {
			write(owner.table.getModel(), file);
		} catch (IOException ex) {
			Log.logger.error(Log.describe(ex));
			JOptionPane.showMessageDialog(owner, ex.getMessage(), Messages.ERROR_TITLE.toString(),
					JOptionPane.ERROR_MESSAGE);
		}
	}

	static void write(TableModel model, File file) throws IOException {
		try (PrintWriter out = new PrintWriter(file, StandardCharsets.UTF_8)) {
			StringBuilder line = new StringBuilder();
			for (int c = 0; c < model.getColumnCount(); c++)
				line.append(c > 0 ? ";" : "").append(model.getColumnName(c));
			out.println(line);
			for (int r = 0; r < model.getRowCount(); r++) {
				line.setLength(0);
				for (int c = 0; c < model.getColumnCount(); c++) {
					Object value = model.getValueAt(r, c);
					line.append(c > 0 ? ";" : "").append(value != null ? value : "");
				}
				out.println(line);
			}
		}
	}
}
