package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class HistoryPanel extends BaseEntryPanel implements KeyHandler, MouseListener {
    HashMap<String, Account> profiles = new HashMap();
    private HashMap<String, Document3> typesByName = new HashMap();
    Action2 importAction;
    JComboBox nameCombo = null;
    private JComboBox typeCombo;
    Action2 loadAction;
    JTextField nameField;
    Action2 deleteAction;
    JComboBox sortCombo;
    JComboBox filterCombo;
    private String[] names;
    JButton actionButton = null;
    private JTextField pathField;
    Action2 saveAction;
    HashMap<String, Item3> itemsByName = new HashMap();
    HashMap<String, Item3> secondItemsByName = new HashMap();
    private JComboBox groupCombo;
    EditorPanel targetPane = null;
    EditorPanel sourcePane = null;
    EditorPanel targetEditor = null;
    EditorPanel sourceEditor = null;
    JRadioButton altRadio = null;
    JLabel statusLabel;
    JComboBox itemCombo;
    JComboBox profileCombo;
    private ArrayList<SceneObject> sessionList;
    JLabel detailLabel;
    JButton addButton;
    JComboBox secondItemCombo;
    JCheckBox autoCheck;
    JPanel mainPanel;
    JPanel extraPanel;
    Action2 exportAction;
    private JCheckBox extraCheck;
    JComboBox modeCombo = null;
    JCheckBox previewCheck;
    JCheckBox enableCheck;
    private BaseEntryPanel sidePanel = null;
    JTextField filterField2 = null;
    JButton editButton;
    Action2 resetAction;
    BaseEntryPanel extraDialog;

    private void showExtraDialog() {
        this.openDialog(true, true, true, true, true, true);
    }

    public static void main(String[] args) {
        EventQueue.invokeLater(new IdleRunnable());
    }

    @Override
    public HashMap<String, Account> getRecords() {
        return this.profiles;
    }

    public HashMap<String, Document3> getTypesByName() {
        return this.typesByName;
    }

    @Override
    public ArrayList<AccountGroup> getEntries() {
        return this.session.getAccountGroups();
    }

    public HistoryPanel(String title, MainFrame4 manager, Account account) {
        super(title, manager, account);
        this.inputGroup.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings4[25], TitledBorder.CENTER, TitledBorder.TOP, null, null));
        this.detailGroup.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings4[45], TitledBorder.CENTER, TitledBorder.TOP, null, null));
        this.buildUi();
    }

    final void openDialog(boolean firstOption, boolean secondOption, boolean thirdOption, boolean fourthOption, boolean fifthOption, boolean sixthOption) {
        BaseEntryPanel dialog = new OptionDialog(this, strings4[56], this.manager, this.account,
                firstOption, secondOption, thirdOption, fourthOption, fifthOption, sixthOption);
        dialog.detailGroup.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings4[6], TitledBorder.CENTER, TitledBorder.TOP, null, null));
        dialog.formPanel.remove(dialog.tableGroup);
        dialog.buildUi();
        dialog.setVisible(true);
    }

    @Override
    protected void buildDetailsInput() {
        this.mainPanel = new JPanel();
        this.mainPanel.setLayout(new MigLayout("", strings4[71], strings4[46]));
        this.detailGroup.add(this.mainPanel, strings4[64]);
        this.extraCheck = new JCheckBox(strings4[4]);
        this.detailGroup.add(this.extraCheck, strings4[39]);
        this.extraPanel = new ExtraPanel(this);
        this.extraCheck.addActionListener(new AutoToggleListener(this));
        this.extraPanel.setLayout(new MigLayout("", strings4[30], strings4[10]));
        this.populateProfiles();
        this.addExtraControls(true);
        this.addOpenButton();
    }

    private void addOpenButton() {
        JButton jButton = new JButton(strings4[26]);
        jButton.addActionListener(new OpenActionListener(this));
        this.detailGroup.add(jButton, strings4[49]);
    }

    private void populateProfiles() {
        this.sessionList = null;
        if (this.session != null) {
            this.sessionList = this.session.getObjects();
        }
        this.names = null;
        if (this.ledger.getAccounts().size() > 0) {
            // every account except the current one
            this.names = new String[this.ledger.getAccounts().size() - 1];
        }
        int row = 0;
        Iterator iterator = this.ledger.getAccounts().iterator();
        while (iterator.hasNext()) {
            Account itemToAdd = (Account) iterator.next();
            if (itemToAdd != this.account) {
                itemToAdd.getActor();
                this.names[row] = itemToAdd.getName();
                this.profiles.put(itemToAdd.getName(), itemToAdd);
                row = row + 1;
            }
        }
        this.nameCombo = this.names != null && this.names.length > 0 ? new JComboBox(this.names) : new JComboBox();

        JLabel jLabel = new JLabel(strings4[70]);
        this.mainPanel.add(jLabel, strings4[18]);
        this.nameField = new JTextField();
        this.nameField.setText("");
        this.nameField.setColumns(10);
        this.mainPanel.add(this.nameField, strings4[43]);
        JLabel jLabel2 = new JLabel(strings4[61]);
        this.mainPanel.add(jLabel2, strings4[34]);
        this.profileCombo = this.names != null && this.names.length > 0 ? new JComboBox(this.names) : new JComboBox();

        this.profileCombo.addActionListener(new ProfileSelectListener(this));
        this.mainPanel.add(this.profileCombo, strings4[67]);
        JPanel jPanel = new JPanel();
        jPanel.setLayout(new MigLayout("", strings4[30], strings4[10]));
        JLabel jLabel3 = new JLabel(strings4[15]);
        this.mainPanel.add(jLabel3, strings4[28]);
        this.autoCheck = new JCheckBox(strings4[73], true);
        this.mainPanel.add(this.autoCheck, strings4[38]);
        this.autoCheck.addActionListener(new AutoCheckListener(this, jPanel));
        JButton jButton = new JButton(strings4[51]);
        jButton.addActionListener(new AddListener(this));
        jPanel.add(jButton, strings4[43]);
        JButton jButton2 = new JButton(strings4[31]);
        jButton2.addActionListener(new RemoveListener(this));
        jPanel.add(jButton2, strings4[22]);
    }

    private void addExtraControls(boolean enabled) {
        this.previewCheck = new JCheckBox(strings4[11]);
        if (!CheckType.MY4D_EXTENDED.isEnabled()) {
            return;
        }
        JLabel jLabel = new JLabel(strings4[47]);
        jLabel.setEnabled(enabled);
        this.extraPanel.add(jLabel, strings4[8]);
        JButton jButton = new JButton(strings4[55]);
        jButton.addActionListener(e -> this.showExtraDialog());
        jButton.setEnabled(enabled);
        this.extraPanel.add(jButton, strings4[1]);
        JRadioButton jRadioButton = new JRadioButton(strings4[53]);
        jRadioButton.setMnemonic(KeyEvent.VK_B);
        jRadioButton.setActionCommand(strings4[42]);
        jRadioButton.setSelected(true);
        jRadioButton.addActionListener(new RadioEnableListener(this));
        jRadioButton.setEnabled(enabled);
        this.extraPanel.add(jRadioButton, strings4[2]);
        this.altRadio = new JRadioButton(strings4[68]);
        this.altRadio.setMnemonic(KeyEvent.VK_C);
        this.altRadio.setActionCommand(strings4[29]);
        this.altRadio.addActionListener(new RadioDisableListener(this));
        this.altRadio.setEnabled(enabled);
        this.extraPanel.add(this.altRadio, strings4[69]);
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(jRadioButton);
        buttonGroup.add(this.altRadio);
        String[] stringArray = new String[]{strings4[44]};
        this.modeCombo = stringArray != null && stringArray.length > 0 ? new JComboBox(stringArray) : new JComboBox();

        this.modeCombo.setEnabled(false);
        this.modeCombo.addActionListener(new NoOpActionListener(this));
        this.extraPanel.add(this.modeCombo, strings4[58]);
        this.extraDialog = new ExtraDialog(this, strings4[33], this.manager, this.account);
        this.extraDialog.detailGroup.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings4[63], TitledBorder.CENTER, TitledBorder.TOP, null, null));
        this.extraDialog.formPanel.remove(this.extraDialog.tableGroup);
        this.extraDialog.buildUi();
        this.extraDialog.setVisible(false);
        this.actionButton = new JButton(strings4[60]);
        this.actionButton.setEnabled(false);
        this.actionButton.addActionListener(new ShowPanelListener(this));
        this.extraPanel.add(this.actionButton, strings4[24]);
        this.previewCheck = new JCheckBox(strings4[65]);
        this.previewCheck.addActionListener(new ToggleControlsListener(this));
        this.previewCheck.setEnabled(enabled);
        this.extraPanel.add(this.previewCheck, strings4[12]);
        this.statusLabel = new JLabel(strings4[23]);
        this.statusLabel.setVisible(false);
        this.statusLabel.setEnabled(false);
        this.statusLabel.setEnabled(enabled);
        this.extraPanel.add(this.statusLabel, strings4[66]);
        SceneObject actor = this.account.getActor();
        ActiveComponent component = FormatUtils.findActiveComponent(actor);
        List documents = component != null ? component.getEntries() : null;
        String[] stringArray2 = null;
        if (documents != null) {
            stringArray2 = new String[documents.size()];
            for (int tmp = 0; tmp < documents.size(); tmp++) {
                Item3 s = (Item3) documents.get(tmp);
                stringArray2[tmp] = s.getName();
                this.itemsByName.put(s.getName(), s);
            }
        }
        this.itemCombo = stringArray2 != null && stringArray2.length > 0 ? new JComboBox(stringArray2) : new JComboBox();

        this.itemCombo.setVisible(false);
        this.itemCombo.setEnabled(false);
        this.itemCombo.setEnabled(enabled);
        this.extraPanel.add(this.itemCombo, strings4[48]);
        this.editButton = new JButton(strings4[41]);
        this.editButton.addActionListener(new DispatchWithOwnerListener(this));
        this.editButton.setVisible(false);
        this.editButton.setEnabled(false);
        this.editButton.setEnabled(enabled);
        this.extraPanel.add(this.editButton, strings4[50]);
        this.detailLabel = new JLabel(strings4[5]);
        this.detailLabel.setVisible(false);
        this.detailLabel.setEnabled(false);
        this.detailLabel.setEnabled(enabled);
        this.extraPanel.add(this.detailLabel, strings4[17]);
        String profileName = (String) this.profileCombo.getSelectedItem();
        Account profile = this.profiles.get(profileName);
        SceneObject profileActor = null;
        if (profile != null) {
            profileActor = profile.getActor();
        }
        ActiveComponent profileComponent = null;
        if (profileActor != null) {
            profileComponent = FormatUtils.findActiveComponent(profileActor);
        }
        List documents2 = profileComponent != null ? profileComponent.getEntries() : null;
        String[] stringArray3 = null;
        if (documents2 != null) {
            stringArray3 = new String[documents2.size()];
            for (int tmp2 = 0; tmp2 < documents2.size(); tmp2++) {
                Item3 s2 = (Item3) documents2.get(tmp2);
                stringArray3[tmp2] = s2.getName();
                this.secondItemsByName.put(s2.getName(), s2);
            }
        }
        this.secondItemCombo = stringArray3 != null && stringArray3.length > 0 ? new JComboBox(stringArray3) : new JComboBox();

        this.secondItemCombo.setVisible(false);
        this.secondItemCombo.setEnabled(false);
        this.secondItemCombo.setEnabled(enabled);
        this.extraPanel.add(this.secondItemCombo, strings4[9]);
        this.addButton = new JButton(strings4[35]);
        this.addButton.setVisible(false);
        this.addButton.setEnabled(false);
        this.addButton.addActionListener(new SelectionDispatchListener(this));
        this.addButton.setEnabled(enabled);
        this.extraPanel.add(this.addButton, strings4[19]);
    }

    @Override
    protected Object[] getColumnNames() {
        Object[] objectArray = new Object[]{strings4[72], strings4[52], strings4[3], strings4[27], strings4[16], strings4[54], strings4[32], strings4[0], strings4[7]};
        return objectArray;
    }

    @Override
    protected void loadRows() {
        if (this.account.getHistory().size() > 0) {
            Iterator iterator2 = this.account.getHistory().iterator();
            while (iterator2.hasNext()) {
                HistoryRecord object = (HistoryRecord) iterator2.next();
                Object[] objectArray = new Object[]{object.getTitle(), object.getKind(), object.getAccount() != null ? object.getAccount().getName() : "", strings4[13], strings4[59], strings4[59], AmountFormat.format(object.getAmount()), TimeUtils.formatDateWith(new Date(object.getStartMillis()), strings4[14]), TimeUtils.formatDateWith(new Date(object.getEndMillis()), strings4[21])};
                this.tableModel.addRow(objectArray);
            }
        }
    }

    @Override
    protected void attachListeners() {
        this.table.addMouseListener(new TableMouseListener3(this));
    }

    @Override
    protected void buildBottomButtons() {
        JButton jButton = new JButton(strings4[36]);
        jButton.addActionListener(new OpenButtonListener(this));
        this.buttonPanel.setLayout(new MigLayout("", strings4[37], strings4[62]));
        this.buttonPanel.add(jButton, strings4[20]);
        JButton jButton2 = new JButton(strings4[40]);
        jButton2.addActionListener(new ExportListener(this));
        this.buttonPanel.add(jButton2, strings4[57]);
    }

    private static final String[] strings4;

    // Decodes the label and layout strings from two length-prefixed, XOR-masked blocks.
    static {
        int[] mask = {118, 110, 41, 127, 92, 121, 20};
        String[] stringArray = new String[74];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int chunkLength = 13;
        int position = -1;
        int key = 48;
        boolean secondBlock = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
            }
            stringArray[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (secondBlock) {
                break;
            }
            secondBlock = true;
            data = "";
            dataLength = data.length();
            chunkLength = 2;
            position = -1;
            key = 108;
        }
        strings4 = stringArray;
    }
}
