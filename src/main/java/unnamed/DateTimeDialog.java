package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXDatePicker;

public class DateTimeDialog extends JDialog {
	public static final int MODE_START = 0;
	public static final int MODE_END = 1;
	public static final int MODE_DURATION = 2;

	private boolean confirmed;
	private Calendar calendar;
	private JSpinner hourSpinner;
	private JSpinner minuteSpinner;
	private JSpinner secondSpinner;

	private static final String[] labels;

	// Decodes the string table.
	static {
		String[] table = new String[23];
		int index = 0;
		String encoded = "";
		int encodedLength = ""
				.length();
		char chunkLength = '\u0007';
		int offset = -1;
		decode: while (true) {
			int seed = 111;
			offset++;
			String chunk = encoded.substring(offset, offset + chunkLength);
			int round = -1;
			while (true) {
				int roundCopy = round;
				int roundAlias = round;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int pos = 0;
				int limit = charCount;
				char[] buffer = chars;
				int seedCopy = seed;
				int ready;
				if (charCount <= 1) {
					ready = 0;
				} else {
					ready = 1;
				}
				while (true) {
					if (ready != 0) {
						int limitCopy = limit;
						char[] bufferAlias = buffer;
						int seedAlias = seedCopy;
						limit = limitCopy;
						if (limitCopy <= pos) {
							String decodedChunk = new String(buffer).intern();
							int limitAlias = limit;
							switch (roundCopy) {
								case 0:
									table[index++] = decodedChunk;
									if ((offset += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(offset);
										break;
									}
									labels = table;
									break decode;
								default:
									table[index++] = decodedChunk;
									if ((offset += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(offset);
										continue decode;
									}
									encoded = "";
									encodedLength = "".length();
									chunkLength = '\u0005';
									offset = -1;
									break;
							}
							seed = 90;
							offset++;
							chunk = encoded.substring(offset, offset + chunkLength);
							round = 0;
							break;
						}
						ready = 0;
						continue;
					}
					int seedValue = seedCopy;
					char[] target = buffer;
					int targetIndex = pos;
					while (true) {
						char[] targetChars = target;
						int charIndex = targetIndex;
						int seedMix = seedValue;
						char original = target[targetIndex];
						int mask;
						switch (pos % 7) {
							case 0:
								mask = 115;
								break;
							case 1:
								mask = 125;
								break;
							case 2:
								mask = 56;
								break;
							case 3:
								mask = 37;
								break;
							case 4:
								mask = 44;
								break;
							case 5:
								mask = 29;
								break;
							default:
								mask = 11;
								break;
						}
						targetChars[charIndex] = (char) (original ^ (seedMix ^ mask));
						pos++;
						if (seedCopy != 0) {
							ready = 1;
							break;
						}
						seedValue = seedCopy;
						target = buffer;
						targetIndex = seedCopy;
					}
				}
			}
		}
	}
	
	
    public DateTimeDialog(int mode) {
        this(mode, new Date());
    }

    public DateTimeDialog(int mode, boolean visible) {
        this(mode, new Date(), visible);
    }

    public DateTimeDialog(int mode, Date date) {
        this(mode, date, true);
    }

    public DateTimeDialog(final int mode, Date date, boolean visible) {
    	ObservableHolder[] hooks = BaseEntryPanel.getHooks();
        titled: {
            if (mode == MODE_START) {
            	setTitle(labels[5]);
            	if (hooks == null) {
            		break titled;
            	}
            }
            if (mode == MODE_END) {
                setTitle(labels[2]);
                if (hooks != null) {
                	setTitle(labels[12]);
                }
            } else {
                setTitle(labels[12]);
            }
        }
        setModal(true);
        JPanel content=new JPanel();
        content.setLayout(new MigLayout("",labels[13],labels[19]));
        setContentPane(content);
        JPanel main=new JPanel();
        content.add(main, labels[9]);
        new JButton(labels[22]);
        main.setLayout(new MigLayout("",labels[8],labels[14]));
        main.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), labels[1], TitledBorder.CENTER, TitledBorder.TOP, null, null));
        calendar = Calendar.getInstance();
        calendar.setTime(date);
        JPanel datePanel = new JPanel();
        final JXDatePicker picker = new JXDatePicker();
        picker.setDate(calendar.getTime());
        picker.setFormats(new DateFormat[]{new SimpleDateFormat(labels[16])});
        datePanel.add(picker);
        if (mode != MODE_END) {
        main.add(datePanel, labels[15]);
        }
        JPanel timePanel = new JPanel();
        timePanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        timePanel.add(new JLabel(labels[21]));
        HourSpinnerModel hourModel = new HourSpinnerModel(this, calendar.get(Calendar.HOUR_OF_DAY));
        hourSpinner = new JSpinner(hourModel);
        timePanel.add(hourSpinner);
        timePanel.add(new JLabel(labels[0]));
        MinuteSpinnerModel minuteModel = new MinuteSpinnerModel(this, calendar.get(Calendar.MINUTE));
        minuteSpinner = new JSpinner(minuteModel);
        timePanel.add(minuteSpinner);
        timePanel.add(new JLabel(labels[4]));
        SecondSpinnerModel secondModel = new SecondSpinnerModel(this, calendar.get(Calendar.SECOND));
        secondSpinner = new JSpinner(secondModel);
        timePanel.add(secondSpinner);
        if (mode != MODE_START) {
        	main.add(timePanel, labels[7]);
        }
        JPanel buttonPanel = new JPanel();
        content.add(buttonPanel, labels[18]);
        JButton okButton=new JButton(labels[11]);
        buttonPanel.setLayout(new MigLayout("",labels[3],labels[10]));
        okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				confirmed = true;
				Calendar newCalendar = Calendar.getInstance();
				newCalendar.setTime(picker.getDate() != null ? picker.getDate() : calendar.getTime());
				calendar.set(newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH), ((Number)hourSpinner.getValue()).intValue(), ((Number)minuteSpinner.getValue()).intValue(),
                		((Number)secondSpinner.getValue()).intValue());
                	dispose();
			}});
        buttonPanel.add(okButton,labels[6]);
        JButton cancelButton = new JButton(labels[17]);
        cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				confirmed=false;
				DateTimeDialog.this.dispose();
			}
        });
        buttonPanel.add(cancelButton, labels[20]);
        pack();
        
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);
        setAlwaysOnTop(true);
        setVisible(visible);
        if (ObservableHolder.getDefaultKey()!=null)
        	BaseEntryPanel.setHooks(new ObservableHolder[4]);
    }

    public boolean isConfirmed() {
        return confirmed;
    }


    public Date getDate() {
        return calendar.getTime();
    }
}
