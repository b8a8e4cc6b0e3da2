package unnamed;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

@SuppressWarnings("serial")
public class RecorderDialog extends JDialog
{
	private static final String EMPTY = "";
	
	protected static final String extension, dottedExtension;
	
	protected static final String title;
	
	private final JPanel contentPanel;
	
	private PathSelectorPanel outputPathField;
	
	private JComboBox<String> deviceCombo;
	
	private DeviceRecorder recorder;
	
	private final ButtonGroup modeGroup;
	
	private AbstractButton stopButton;
	
	private AbstractButton pauseButton;
	
	private AbstractButton recordButton;
	
	private RecordingState state;
	
	private Map<String, DeviceInfo> devicesByName;
	
	private ProgressPanel levelMeter;
	
	private static final String[] strings;
	
	/**
	 * Create the dialog.
	 */
	public RecorderDialog(Window owner)
	{
		super(owner);
		contentPanel = new JPanel();
		this.modeGroup = new ButtonGroup();
		this.stopButton = new JButton();
		this.pauseButton = new JToggleButton();
		this.recordButton = new JToggleButton();
		this.state = RecordingState.READY;
		this.devicesByName = new HashMap<>();
		this.levelMeter = new ProgressPanel();
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setSize(new Dimension(650, 530));
		if(owner != null)
		{
			setLocationRelativeTo(owner);
		}
		getContentPane().setLayout(new MigLayout(
				EMPTY, strings[9], strings[34]));
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, strings[13]);
		contentPanel.setLayout(new MigLayout(
				EMPTY, strings[3], strings[38]));
		addWindowFocusListener(new WindowFocusHandler(this));
		
		{
			JPanel panel = new JPanel();
			panel.setBorder(new TitledBorder(
					null, strings[39],
					TitledBorder.LEADING,
					TitledBorder.TOP, null, null));
			contentPanel.add(panel, strings[40]);
			panel.setLayout(new MigLayout(
					EMPTY, strings[11], strings[22]));
			{
				JLabel label = new JLabel(strings[45]);
				panel.add(label, strings[4]);
			}
			
			for(DeviceInfo device: AppContext2.getInstance().getDevices())
			{
				this.devicesByName.put(device.getName(), device);
			}
			
			DefaultComboBoxModel model = new DefaultComboBoxModel<>(
					devicesByName.keySet().toArray(new String[0]));
			deviceCombo = new JComboBox(model);
			deviceCombo.addActionListener(
					event -> selectDevice(
							devicesByName.get(deviceCombo.getSelectedItem())));
			panel.add(deviceCombo, strings[23]);
		}
		
		ProjectInfo project = AppContext.getInstance().getProject();
		Path defaultDir = PathResolver.getInstance().getProjectPath(project).resolve(strings[42]);
		
		outputPathField = new PathSelectorPanel(
				this, null, null, 
				strings[7],
				defaultDir.toString(),
				strings[1], false, false, true);
		outputPathField.setTitle(strings[35]);
		outputPathField.setPathFromString(defaultDir.toString());
		contentPanel.add(outputPathField, strings[12]);
		
		JPanel meterBox = new JPanel();
		meterBox.setLayout(new MigLayout(
				EMPTY, strings[26], strings[25]));
		levelMeter.setLabelText(strings[37]);
		levelMeter.setControlsVisible(false);
		levelMeter.setProgressValue(0);
		meterBox.add(levelMeter, strings[40]);
		contentPanel.add(meterBox, strings[43]);
		
		JPanel recButtonsPanel = new JPanel();
		FlowLayout recButtonsLayout = 
				(FlowLayout) recButtonsPanel.getLayout();
		recButtonsLayout.setVgap(0);
		recButtonsLayout.setHgap(0);
		contentPanel.add(recButtonsPanel, strings[10]);
		
		JPanel modePanel = new JPanel();
		modePanel.setBorder(new TitledBorder(
				null, strings[33],
				TitledBorder.LEADING,
				TitledBorder.TOP, null, null));
		recButtonsPanel.add(modePanel);
		{
			modeGroup.add(this.recordButton);
			this.recordButton.setBounds(new Rectangle(2, 2, 2, 2));
			modePanel.add(this.recordButton);
			this.recordButton.setPreferredSize(new Dimension(100, 100));
			this.recordButton.setToolTipText(strings[0]);
			this.recordButton.setIcon(IconLoader.loadIconFromParts(strings[46], strings[47], 100));
			this.recordButton.setSelectedIcon(IconLoader.loadIconFromParts(strings[19], strings[18], 100));
			this.recordButton.addActionListener(
					event -> startRecording());
		}
		
		{
			modeGroup.add(this.pauseButton);
			this.pauseButton.setBounds(new Rectangle(2, 2, 2, 2));
			modePanel.add(this.pauseButton);
			this.pauseButton.setPreferredSize(new Dimension(100, 100));
			this.pauseButton.setToolTipText(strings[20]);
			this.pauseButton.setIcon(IconLoader.loadIconFromParts(strings[19], strings[44], 100));
			this.pauseButton.setSelectedIcon(IconLoader.loadIconFromParts(strings[19], strings[31], 100));
			this.pauseButton.addActionListener(
					event -> pauseRecording());
		}
		
		{
			modeGroup.add(this.stopButton);
			this.stopButton.setBounds(new Rectangle(2, 2, 2, 2));
			modePanel.add(this.stopButton);
			this.stopButton.setPreferredSize(new Dimension(100, 100));
			this.stopButton.setToolTipText(strings[21]);
			this.stopButton.setIcon(IconLoader.loadIconFromParts(strings[19], strings[2], 100));
			this.stopButton.setPressedIcon(IconLoader.loadIconFromParts(strings[19], strings[36], 100));
			this.stopButton.addActionListener(
					event -> stopRecording());
		}
		
		JPanel closePanel = new JPanel();
		getContentPane().add(closePanel, strings[6]);
		closePanel.setLayout(new MigLayout(
				EMPTY, strings[29], strings[15]));
		{
			JButton button = new JButton(strings[24]);
			button.setActionCommand(strings[41]);
			button.addActionListener(
					event -> closeAndReset());
			closePanel.add(button, strings[8]);
		}
		
		applyState(null);
		setVisible(true);
	}
	
	private void selectDevice(DeviceInfo device)
	{
		if(recorder != null 
				&& !recorder.getDevice().equals(device))
		{
			recorder.setDevice(device);
		}
	}
	
	private void applyState(RecordingState newState)
	{
		if(newState != null)
		{
			this.state = newState;
		}
		
		pauseButton.setVisible(false);
		
		switch(this.state)
		{
		case READY: 
			deviceCombo.setEnabled(true);
			outputPathField.setEnabled(true);
			recordButton.setEnabled(true);
			pauseButton.setEnabled(false);
			stopButton.setEnabled(false);
			
			recordButton.setSelected(false);
			pauseButton.setSelected(false);
			stopButton.setSelected(false);
			
			break;
		case PAUSED:
			recordButton.setEnabled(true);
			pauseButton.setEnabled(false);
			stopButton.setEnabled(true);
			
			recordButton.setSelected(false);
			pauseButton.setSelected(true);
			stopButton.setSelected(false);
			
			break;
			
		case RECORDING: 
			recordButton.setEnabled(true);
			recordButton.setDisabledIcon(recordButton.getSelectedIcon());
			pauseButton.setEnabled(true);
			stopButton.setEnabled(true);
			
			recordButton.setSelected(true);
			pauseButton.setSelected(false);
			stopButton.setSelected(false);
			
			outputPathField.setEnabled(false);
			break;
		case REINITIALIZING: levelMeter.setProgressValue(0);
			levelMeter.setControlsVisible(false);
			
			this.recordButton.setEnabled(false);
			this.pauseButton.setEnabled(false);
			this.stopButton.setEnabled(false);
			this.recordButton.setSelected(false);
			this.pauseButton.setSelected(false);
			this.stopButton.setSelected(false);
			applyState(RecordingState.READY);
			break;
		case FINALIZING: levelMeter.setVisible(true);
			levelMeter.setLabelVisible(true);
			setControlsEnabled(false);
			
			recordButton.setDisabledIcon(recordButton.getIcon());
			recordButton.setSelected(false);
			pauseButton.setSelected(false);
			stopButton.setSelected(false);
			break;
		default: Log.logger.error(strings[16]);
		}
		revalidate();
		repaint();
	}
	
	private void startRecording()
	{
		if(resolveOutputFile())
		{
			applyState(RecordingState.RECORDING);
		}
		else
		{
			modeGroup.clearSelection();
		}
	}
	
	private boolean resolveOutputFile()
	{
		File output;
		
		Path outputPath = outputPathField.getSelectedPath();
		
		if(outputPath.toFile().isDirectory())
		{
			int counter = 0;
			String counterStr = EMPTY;
			do
			{
				output = new File(outputPath.toString() + EMPTY
						+ strings[14]
						+ counterStr
						+ EMPTY
						+ strings[17].toLowerCase());
				counterStr = ++counter + EMPTY;
			}
			while(output.exists());
			
			outputPath = Paths.get(output.toString());

		}
		else if(outputPath.toFile().exists())
		{
			int counter = 0;
			
			String counterStr = EMPTY;
			
			do
			{
				String dirpath = FilenameUtils.getFullPath(outputPath.toString());
				output = new File(dirpath 
						+ EMPTY
						+ FilenameUtils.getBaseName(outputPath.toString())
						+ counterStr
						+ strings[30]);

				counterStr = (++counter) + EMPTY;
			}
			while(output.exists());
			
			outputPath = Paths.get(output.toString());
		}
		else if(!extension.equalsIgnoreCase(
				FilenameUtils.getExtension(outputPath.toString())))
		{
			if(!EMPTY.equals(
					FilenameUtils.getExtension(outputPath.toString())))
			{
				String str = FilenameUtils.getBaseName(outputPath.toString());
				
				outputPath = Paths.get(
						FilenameUtils.getFullPath(outputPath.toString())
							+ str + dottedExtension);
			}
			else
			{
				JOptionPane.showMessageDialog(
						this,
						strings[32],
						strings[28],
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		
		Consumer<Float> levelConsumer = level -> 
		{
			levelMeter.setProgressFloat(level);
			if(level >= 100)
			{
				applyState(RecordingState.REINITIALIZING);
			}
		};
		
		if(recorder == null)
		{
			recorder = new DeviceRecorder(
					devicesByName.get(
						deviceCombo.getSelectedItem().toString()),
					levelConsumer);
			if(recorder.start(outputPath))
			{
				return true;
			}
			recorder = null;
		}
		return false;
	}
	
	private void stopRecording()
	{
		modeGroup.clearSelection();
		
		if(finishRecorder())
		{
			applyState(RecordingState.FINALIZING);
		}		
	}
	
	private boolean finishRecorder()
	{		
		if(recorder.stop())
		{	
			recorder = null;
			return true;
		}
		return false;
	}
	
	private void pauseRecording()
	{
		applyState(RecordingState.PAUSED);
		
		canResume();
	}
	
	private boolean canResume()
	{
		return false;
	}
	
	private void closeAndReset()
	{
		state = RecordingState.READY;
		if(recorder != null)
		{
			recorder.stop();
		}
		setVisible(false);
	}
	
	private void setControlsEnabled(boolean isEnabled)
	{
		for(Enumeration<AbstractButton> buttons = modeGroup.getElements();
				buttons.hasMoreElements();
				buttons.nextElement().setEnabled(isEnabled));
		deviceCombo.setEnabled(isEnabled);
	}
	
	static
	{
		// Decode the string table: two blocks of length-prefixed chunks, each XOR-ed with its block key
		String[] decoded = new String[49];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		int chunkLength = '\u0012';
		int offset = -1;
		int key = 71;
		boolean lastBlock = false;
		while(true)
		{
			offset++;
			char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do
			{
				int mask;
				switch(index % 7)
				{
				case 0: mask = 80; break;
				case 1: mask = 125; break;
				case 2: mask = 58; break;
				case 3: mask = 70; break;
				case 4: mask = 70; break;
				case 5: mask = 89; break;
				default: mask = 80; break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			}
			while(index < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if(offset < encodedLength)
			{
				chunkLength = encoded.charAt(offset);
				continue;
			}
			if(lastBlock)
			{
				break;
			}
			encoded = "";
			encodedLength = "".length();
			chunkLength = '\u000e';
			offset = -1;
			key = 100;
			lastBlock = true;
		}
		strings = decoded;
		title = strings[48];
		dottedExtension = strings[27];
		extension = strings[5];
	}
}
