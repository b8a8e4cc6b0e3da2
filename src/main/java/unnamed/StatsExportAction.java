package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

class StatsExportAction extends AbstractAction {
	final ResultFrame owner;

	StatsExportAction(ResultFrame owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(java.awt.event.ActionEvent event) {
		ObservableHolder[] field = ResultFrame.getHooks();
		Path path=null;
		if((owner.controller==null)) return;
		path = AppFileChooser.choosePath(Messages.getMessage(_s[4]),
										  null,  _s[0], Workspace3.getInstance().getFrame(), 0, null, true);
		if((path!=null)) {
			if(!AppPaths.isUsableDirectory(path.getParent()))
				path=null;
		}
		if((path==null)) return;
		String basePath = path.toFile().getAbsolutePath();
		String suffix=_s[8];
		if(basePath.endsWith(suffix))
			basePath=basePath.substring(0,basePath.length()-suffix.length());

		Map<String,String> entries=new LinkedHashMap<>();
		entries.put(_s[12],_s[1]);
		entries.put(_s[6],_s[9]);
		entries.put(_s[5],_s[16]);
		entries.put(_s[14], _s[7]);
		entries.put(_s[17], _s[2]);
        File file = new File(basePath + suffix);
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
			writer.write(String.join("", entries.values()) + "\n");
			List<ActiveComponent> items = owner.controller.getItems();
			if(!CollectionUtil.isEmpty(items)){
				Iterator<ActiveComponent> iterator=items.iterator();
				// While field is null, the first element is taken without a hasNext() check.
				boolean checkNext = field != null;
				while (!checkNext || iterator.hasNext()) {
					ActiveComponent entry = iterator.next();
					List<String> row=new ArrayList<>();
					String value=entry.getName();
					row.add((value != null) ? value : "");
					value=String.format(_s[18],100.0 * entry.getRatioFirst());
					row.add((value != null) ? value : "");
					value=String.format(_s[19],100.0 * entry.getRatioSecond());
					row.add((value != null) ? value : "");
					value=String.format(_s[19],100.0 * entry.getRatioThird());
					row.add((value != null) ? value : "");
					value=entry.getDescription(false);
					row.add((value != null) ? value : "");
					writer.write(String.join("", row) + "\n");
					checkNext = true;
				}
			}
        } catch (final IOException e) {
			Log.logger.error(_s[11] + Log.stackTraceOf(e));
			return;
        }
		Log.logger.info(_s[3] + file);
		Path parentPath=file.toPath().getParent();
		String message=Messages.getMessage(_s[10])+parentPath+"\n"+Messages.getMessage(_s[13]);
		int confirm=JOptionPane.showConfirmDialog(owner, message, _s[15], JOptionPane.YES_NO_OPTION);
		if((confirm==JOptionPane.YES_OPTION))
			FileOpener.open(parentPath);
	}
	private static final String[] _s;
	static {
		String[] result=new String[20]; int _i=0;
		String data = "";
		int dataLength = data.length();
		char chunkLength = '\n';
		int key = 95;
		boolean lastBlock = false;
		int position = -1;
		// Decodes the XOR-encoded strings chunk by chunk, reading two encoded blocks in turn.
		for (;;) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 10;
						break;
					case 1:
						mask = 61;
						break;
					case 2:
						mask = 28;
						break;
					case 3:
						mask = 71;
						break;
					case 4:
						mask = 63;
						break;
					case 5:
						mask = 31;
						break;
					default:
						mask = 16;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			result[_i++] = new String(chars).intern();
			if ((position += chunkLength) < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (lastBlock) {
				break;
			}
			data = "";
			dataLength = data.length();
			chunkLength = '\u0004';
			position = -1;
			key = 96;
			lastBlock = true;
		}
		_s = result;
	}
}
