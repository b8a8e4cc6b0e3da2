/*
 * Builds a settings panel of five labeled spinners, each seeded from a static field of
 * `Constants2`. An apply button copies every spinner's value back into those fields. The layout
 * constraints, the message keys and the button label key all come from the decoded `strings`
 * table.
 */
package unnamed;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

public class SettingsPanel3 extends JPanel {
	private static final long serialVersionUID = 1L;

	public SettingsPanel3(){
		super();
		// The MigLayout column and row constraints come from the table, and each `add` call below
		// also passes its cell constraint from it.
		setLayout(new MigLayout("", strings[4], strings[2]));
		
		JLabel info = new JLabel(Messages2.getString(strings[3]));
		// The range is 3 to 10 in steps of 1. The apply listener casts this model's value to
		// `Integer`.
		SpinnerModel m = new SpinnerNumberModel(Constants2.searchVolSize, 3, 10, 1);
		JSpinner s = new JSpinner();
		s.setModel(m);
		
		add(info, strings[9]);
		add(s, strings[17]);
		
		JLabel info2 = new JLabel(Messages2.getString(strings[14]));
		// The double bounds make this model yield `Double` values, from 0.05 to 1 in steps of
		// 0.05, which the apply listener relies on when it casts.
		SpinnerModel m2 = new SpinnerNumberModel(Constants2.searchHalfThickness, 0.05, 1, 0.05);
		JSpinner s2 = new JSpinner();
		s2.setModel(m2);
		
		add(info2, strings[16]);
		add(s2, strings[5]);
		
		JLabel info3 = new JLabel(Messages2.getString(strings[8]));
		JSpinner s3 = new JSpinner();
		s3.setModel(new SpinnerNumberModel(Constants2.fitRatio, 0.1, 1, 0.05));
		
		add(info3, strings[13]);
		add(s3, strings[6]);
		
		JLabel info4 = new JLabel(Messages2.getString(strings[7]));
		JSpinner s4 = new JSpinner();
		s4.setModel(new SpinnerNumberModel(Constants2.maxIterations, 1, 50, 1));
		
		add(info4, strings[10]);
		add(s4, strings[15]);
		
		JLabel info5 = new JLabel(Messages2.getString(strings[12]));
		JSpinner s5 = new JSpinner();
		// The step size is shown multiplied by 1000, so 0.002 appears as 2.0. The 0–10 range in
		// steps of 0.5 therefore covers stored values from 0 to 0.01.
		s5.setModel(new SpinnerNumberModel(Constants2.stepSize*1000.0,0.0,10.0,0.5));
		
		add(info5, strings[0]);
		add(s5, strings[18]);
		
		JButton apply = new JButton(Messages2.getString(strings[11]));
		// The spinner values reach `Constants2` only when the button is clicked, so editing a
		// spinner alone changes nothing. The double values are narrowed to `float` when they are
		// stored.
		apply.addActionListener(e -> {
			int searchNum = (Integer) s.getModel().getValue();
			double threshold =  (Double) s2.getModel().getValue();
			double fitRatio =  (Double) s3.getModel().getValue();
			int maxIterations = (Integer) s4.getModel().getValue();
			// This undoes the ×1000 display scale: a shown value of 2.0 is stored as 0.002.
			double stepSize = ((Double) s5.getModel().getValue())/1000.0;
			Constants2.searchVolSize = searchNum;
			Constants2.searchHalfThickness = (float) threshold;
			Constants2.fitRatio = (float) fitRatio;
			Constants2.maxIterations = maxIterations;
			Constants2.stepSize = (float) stepSize;
		});
		
		add(apply, strings[1]);
	}
	private static final String[] strings;
	static {
		// decodes the string table, stored as two blocks of length-prefixed chunks
		String[] decoded = new String[19];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\b';
		int position = -1;
		int key = 89;
		boolean secondBlock = false;
		// The table is decoded from two blocks. Once the first block is used up, the loop restarts
		// at position -1 with key 85 and a first chunk length of 8, and it stops after the second
		// block.
		while(true) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch(index % 7) {
					case 0:
						mask = 7;
						break;
					case 1:
						mask = 73;
						break;
					case 2:
						mask = 117;
						break;
					case 3:
						mask = 39;
						break;
					case 4:
						mask = 72;
						break;
					case 5:
						mask = 82;
						break;
					default:
						mask = 10;
						break;
				}
				// Applying the same XOR twice restores a char, so the same `key ^ mask` cycle both
				// encodes and decodes.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while(index < chars.length);
			decoded[count++] = new String(chars).intern();
			if((position += chunkLength) < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			if(secondBlock) {
				break;
			}
			data = "";
			dataLength = "".length();
			chunkLength = '\b';
			position = -1;
			key = 85;
			secondBlock = true;
		}
		strings = decoded;
	}
}
