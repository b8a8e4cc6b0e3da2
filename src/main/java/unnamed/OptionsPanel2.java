/*
 * Builds a Swing options panel with up to three titled sections: a compute-device chooser,
 * demo-mode launchers and, when the COLLISION check is on, collision settings for the simulation
 * engine. The constructor takes the shared workspace, device context and simulation engine
 * instances, then builds the sections in a fixed order. The device section fills the devices list,
 * and the other two sections read that list to decide whether to disable themselves. Labels and
 * layout constraints come from a string table that a static initializer decodes once when the
 * class loads. Device selection and the collision buttons call straight into the device context
 * and the simulation engine.
 */
package unnamed;

import app.bench.ClContext;

import com.jogamp.opencl.CLDevice;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class OptionsPanel2 extends JPanel
{
	private static final long serialVersionUID = 1L;

	ClContext deviceManager;
	Workspace settings;

	/**
	 * Filled by buildDeviceSelector and read by the later builders and by the combo box listener;
	 * it is transient, so it is left out when the panel is serialized.
	 */
	private transient List<CLDevice> devices;

	SimulationEngine simulation;

	public OptionsPanel2()
    {
	    setLayout(new MigLayout(strings[32], strings[12], strings[28]));
	    settings = Workspace.getInstance();
	    deviceManager = ClContext.getInstance();
	    simulation = SimulationEngine.getInstance();

	    // The order matters: buildDeviceSelector must run first because it assigns devices, which
	    // buildDemoPanel and buildCollisionPanel dereference; building those sections earlier
	    // would throw a NullPointerException.
	    buildDeviceSelector();
	    buildDemoPanel();
	    buildCollisionPanel();

    }

	private void buildDeviceSelector() {
    	int flag = Flags.getFlag();
	        // Stays -1 when the selected device is not in the list, and setSelectedIndex(-1) then
	        // leaves the combo box with no selection.
	        int selected = -1;

        // Grab currently available devices
        if (deviceManager.isAvailable()) {
            devices = deviceManager.getDevices();
        }
        else {
            // If computing is not available, offer empty list
            devices = new ArrayList<CLDevice>();
        }
        
        // Populate list; with a zero flag the first device is added before the size check
        Vector<String> deviceNames = new Vector<String>();

        int i = 0;
        boolean checkEnd = flag != 0;
        // With a nonzero flag the bound is checked before each name, so a list of two devices adds
        // indices 0 and 1 and the loop stops when i reaches 2.
        while (true) {
            if (checkEnd) {
                if (i >= devices.size()) {
                    break;
                }
                checkEnd = false;
                continue;
            }
            deviceNames.add(devices.get(i).getName());

            // Check if this is the currently selected device
            if (devices.get(i) == deviceManager.getSelectedDevice()) {
                selected = i;
            }

            i++;
            checkEnd = true;
        }

        JPanel panel = new JPanel();
        panel.setBorder(new TitledBorder(null, strings[45], TitledBorder.LEADING, TitledBorder.TOP, null, null));

        panel.setLayout(new MigLayout("", strings[41], strings[28]));

        add(panel, strings[36]);

        // Label for the device list
        panel.add(new JLabel(Messages.getMessage(strings[1]) + ""), strings[36]);

        final JComboBox deviceList = new JComboBox(deviceNames);
        panel.add(deviceList, strings[8]);
        deviceList.setSelectedIndex(selected);

        // The listener checks availability again on every event and ignores any index outside the
        // devices list, such as -1 when nothing is selected. The warning dialog is reached when
        // selectDevice returns false, and also after a successful switch if the flag read at event
        // time is zero.
        deviceList.addActionListener(e -> {
            int currentFlag = Flags.getFlag();
            if (!deviceManager.isAvailable()) {
                return;
            }

            int selectedIndex = deviceList.getSelectedIndex();
            if ((selectedIndex >= 0) && (selectedIndex < devices.size())) {
                AppContext2 appContext = AppContext2.current();
                if (deviceManager.selectDevice(devices.get(selectedIndex))) {
                    // Only the active engine is refreshed for the new device
                    appContext.getMainWindow().getActiveView().refreshContent();
                    if (currentFlag != 0) {
                        return;
                    }
                }
                JOptionPane.showMessageDialog(appContext.getMainWindow().getFrame(),
                                              strings[7],
                                              strings[27],
                                              JOptionPane.WARNING_MESSAGE);
            }
        });

        // With no devices the whole section, label and combo box included, is passed to
        // ComponentUtil to be disabled.
        if (devices.isEmpty()) {
            ComponentUtil.setPanelEnabled(panel, false);
        }
    }

	private void buildDemoPanel() {
    	JPanel panel = new JPanel();
        panel.setBorder(new TitledBorder(null, Messages.getMessage(strings[39]),
                TitledBorder.LEADING, TitledBorder.TOP, null, null));
        add(panel, strings[22]);

        panel.setLayout(new MigLayout("", strings[15], strings[11]));

        // Add demo label
        panel.add(new JLabel(Messages.getMessage(strings[43]) + ""), strings[17]);

        // Add demo buttons
        final JButton btnDemo = new JButton(Messages.getMessage(strings[42]) + strings[21]);
        panel.add(btnDemo, strings[37]);
        btnDemo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Open the patch dialog in demo patch mode
                PatchDialog.openPatchDialog(SwingUtilities.getWindowAncestor(OptionsPanel2.this), DemoMode.DEMO_PATCH, true);
            }
        });

        final JButton btnHQDemo = new JButton(Messages.getMessage(strings[38]) + strings[5]);
        panel.add(btnHQDemo, strings[19]);
        // Opens the same patch dialog as the first button, differing only in the mode passed.
        btnHQDemo.addActionListener(e -> PatchDialog.openPatchDialog(SwingUtilities.getWindowAncestor(OptionsPanel2.this), DemoMode.DEMO_HQ_FLATTEN, true));

        // these buttons depend on the DEMOL_EDIT check
        boolean edit = CheckType.DEMOL_EDIT.isOn();
        btnDemo.setEnabled(edit);
        btnHQDemo.setEnabled(edit);

        // Add virtual mode label
        panel.add(new JLabel(Messages.getMessage(strings[18]) + ""), strings[23]);

        final JButton btnVirtWindtunnel = new JButton(Messages.getMessage(strings[46]) + strings[5]);
        btnVirtWindtunnel.setEnabled(edit);
        panel.add(btnVirtWindtunnel, strings[31]);
        // Unlike the two demo buttons, this one passes false as the last argument to
        // openPatchDialog.
        btnVirtWindtunnel.addActionListener(e -> PatchDialog.openPatchDialog(SwingUtilities.getWindowAncestor(OptionsPanel2.this), DemoMode.VIRTUAL, false));

        // Add augment mode label
        JLabel lblAugmentReality = new JLabel(Messages.getMessage(strings[0]) + "");
        panel.add(lblAugmentReality,strings[44]);

        // Add augment mode button
        final JButton btnAugmentReality = new JButton(Messages.getMessage(strings[10]) + strings[5]);
        panel.add(btnAugmentReality,strings[2]);
        btnAugmentReality.addActionListener(e -> PatchDialog.openPatchDialog(SwingUtilities.getWindowAncestor(OptionsPanel2.this), DemoMode.AUGMENT, false));
        // The augment label and button are disabled unconditionally, regardless of DEMOL_EDIT or
        // the device list.
        lblAugmentReality.setEnabled(false);
        btnAugmentReality.setEnabled(false);


        // Runs after the individual setEnabled calls, so an empty device list is applied on top of
        // the DEMOL_EDIT setting.
        if (devices.isEmpty()) {
            ComponentUtil.setPanelEnabled(panel, false);
        }
    }

	private void buildCollisionPanel() {
    	

    	// Only add if COLLISION is on
        if (!CheckType.COLLISION.isOn()) {
            return;
        }

        
        JPanel panel = new JPanel();
        panel.setBorder(new TitledBorder(null, Messages.getMessage(strings[14]),
                TitledBorder.LEADING, TitledBorder.TOP, null, null));
        add(panel, strings[26]);

        panel.setLayout(new MigLayout("", strings[34], strings[47]));

        // Add COLLISION options
        // always-on, disabled check box
        JCheckBox activeCheckBox = new JCheckBox(Messages.getMessage(strings[33]));
        // Selected and disabled, the box only shows that collision handling is active and cannot
        // be toggled.
        activeCheckBox.setSelected(true);
        activeCheckBox.setEnabled(false);
        panel.add(activeCheckBox, strings[20]);

        // default object

        final JButton btnDefaultObject = new JButton(
                Messages.getMessage(strings[35])
                        + strings[40]);
        panel.add(btnDefaultObject, strings[6]);

        // diameter and height
        final NumberSpinner diameterspinner = new NumberSpinner(
                Messages.getMessage(strings[3])
                        + strings[29], 0, 150, 30);
        panel.add(diameterspinner, strings[16]);

        final NumberSpinner heightspinner = new NumberSpinner(
                Messages.getMessage(strings[9])
                        + strings[4], 0, 150, 30);
        panel.add(heightspinner, strings[30]);

        // reload simulation
        final JButton btnReload = new JButton(
                Messages.getMessage(strings[13]));
        panel.add(btnReload, strings[24]);

        // set button
        final JButton btnSet = new JButton(Messages.getMessage(strings[25]));
        panel.add(btnSet, strings[24]);
        // Set starts disabled and is enabled by either spinner's change listener.
        btnSet.setEnabled(false);

        if (devices.isEmpty()) {
            ComponentUtil.setPanelEnabled(panel, false);
        }

        // EVENT HANDLERS
        // if simulation engine is not yet available return at this point
        if (simulation == null) {
            return;
        }

        // set simulation changes
        btnSet.addActionListener(e -> {
            // The diameter spinner is read as centimetres and converted to metres; for example, 30
            // becomes 0.3 before it is passed to setLength.
            int length = diameterspinner.getIntValue();

            float diameter = new Quantity<>(
                    LengthUnit.CENTIMETER, length).convertTo(
                    LengthUnit.METRE).floatValue();

            simulation.setLength(diameter, false);
            // The height spinner is read as millimetres instead, so the same value 30 becomes 0.03
            // metres.
            length = heightspinner.getIntValue();
            float height = new Quantity<>(
                    LengthUnit.MILLIMETER, length).convertTo(
                    LengthUnit.METRE).floatValue();

            simulation.setLength(height, null, true);

            // Disabled again after applying, so Set stays off until a spinner changes and is
            // therefore enabled only while there are unapplied edits.
            btnSet.setEnabled(false);

        });

        // reload simulation engine
        btnReload.addActionListener(e -> {
            simulation.reload();

        });

        // default object button
        btnDefaultObject.addActionListener(e -> {
            // The default object button only calls setRunning(true) on the engine.
            simulation.setRunning(true);

        });

        diameterspinner.addChangeListener(e -> btnSet.setEnabled(true));

        heightspinner.addChangeListener(e -> btnSet.setEnabled(true));
    }

    /**
     * Filled once by the static initializer; the builders use indices 0 to 47, matching the 48
     * slots the initializer allocates.
     */
    private static final String[] strings;

    // Decodes the string table
    static {
        // The table is built from two character blocks, each read as a series of chunks. The
        // current chunkLength gives the size of a chunk, and the character right after that chunk
        // gives the size of the next one.
        String[] decoded = new String[48];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u001d';
        int pos = -1;
        nextChunk: while (true) {
            // Chunks from the first block use key 88 and mode -1. When that block runs out, the
            // default branch switches data and resets pos and the length, and the code after the
            // switch sets key 115 and mode 0 for the second block.
            int key = 88;
            pos++;
            String chunk = data.substring(pos, pos + chunkLength);
            int mode = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int size = chars.length;
                int index = 0;
                // a single character is decoded before the end check
                boolean checkEnd = size > 1;
                while (true) {
                    if (checkEnd) {
                        if (size <= index) {
                            // Each finished chunk is interned and stored in the next decoded slot;
                            // count grows by one per chunk.
                            String result = new String(chars).intern();
                            switch (mode) {
                                case 0:
                                    decoded[count++] = result;
                                    if ((pos += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(pos);
                                        break;
                                    }
                                    // strings is assigned only here, once the second block runs
                                    // out, and leaving the labelled loop ends the initializer.
                                    strings = decoded;
                                    break nextChunk;
                                default:
                                    decoded[count++] = result;
                                    if ((pos += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(pos);
                                        continue nextChunk;
                                    }
                                    // switch to the second data block
                                    data = "";
                                    dataLength = "".length();
                                    chunkLength = '\r';
                                    pos = -1;
                                    break;
                            }
                            key = 115;
                            pos++;
                            chunk = data.substring(pos, pos + chunkLength);
                            mode = 0;
                            break;
                        }
                        checkEnd = false;
                        continue;
                    }
                    int target = index;
                    while (true) {
                        int mask;
                        // Each character is XORed with key ^ mask, where mask depends on the
                        // character's position modulo 7, so under one key positions 0, 7, 14 and
                        // so on share the same mask.
                        switch (index % 7) {
                            case 0:
                                mask = 87;
                                break;
                            case 1:
                                mask = 20;
                                break;
                            case 2:
                                mask = 72;
                                break;
                            case 3:
                                mask = 31;
                                break;
                            case 4:
                                mask = 80;
                                break;
                            case 5:
                                mask = 99;
                                break;
                            default:
                                mask = 89;
                                break;
                        }
                        chars[target] = (char) (chars[target] ^ (key ^ mask));
                        index++;
                        if (key != 0) {
                            checkEnd = true;
                            break;
                        }
                        target = key;
                    }
                }
            }
        }
    }
}
