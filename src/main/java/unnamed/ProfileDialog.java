package unnamed;

import annotation.Tracked;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.Vector;

import javafx.stage.FileChooser;

import javax.swing.ButtonGroup;
import javax.swing.ComboBoxEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import net.miginfocom.swing.MigLayout;

public class ProfileDialog extends JDialog implements PathListener {
   private final Settings settings;
   private final ProfileRegistry profileStore;
   private Installation currentProfile = null;
   private String selectedName = "";
   private String statusText = "";
   private String selectedPath;
   public boolean confirmed = false;
   private UUID sessionId = null;
   private boolean updatesEnabled = false;
   private final JPanel contentPanel = new JPanel();
   private JButton confirmButton;
   private JButton cancelButton;
   private JComboBox<ProjectRecord> pathCombo;
   private JTextField nameField;
   private JTextField defaultPathField;
   private JTextField customPathField;
   private JRadioButton defaultRadio;
   private JRadioButton customRadio;
   private JLabel statusLabel;
   private JLabel stateIconLabel;
   private JLabel pathIconLabel;
   private JLabel defaultIconLabel;
   private JLabel customIconLabel;
   private JLabel helpLabel;
   private JLabel infoLabel;
   private JLabel nameLabel;
   private JButton browseButton;
   private LanguageComboBox languageSelector;
   private String language = "";
   public String localeCode = "";
   ActionListener escapeListener = (event) -> this.setVisible(false);
   private final ButtonGroup radioGroup = new ButtonGroup();
   private JPanel defaultPanel;
   private JPanel customPanel;
   private JPanel centerPanel;
   private JLabel titleLabel;
   private JButton chooseButton;
   private JButton importButton;
   private boolean newEntryMode;
   private boolean extendedMode;
   private static final String sentinelValue;
   private static final String sentinelKey;
   private static final long serialVersionUID = 1L;
   private static final String[] strings;

   public Installation getProfile() {
      return this.currentProfile;
   }

   public String getSelectedName() {
      return this.selectedName;
   }

   public UUID getSessionId() {
      return this.sessionId;
   }

   public ProfileDialog(Settings settings, ProfileRegistry profileStore, Installation profile) {
      super(null, ModalityType.TOOLKIT_MODAL);
      this.settings = settings;
      this.profileStore = profileStore;
      this.extendedMode = Settings2.get(Settings2::isExtended, false);
      if (profile != null) {
         this.currentProfile = profile;
         this.newEntryMode = false;
      } else {
         this.newEntryMode = true;
      }

      KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
      this.rootPane.registerKeyboardAction(this.escapeListener, escapeKeyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
      this.setResizable(false);
      Toolkit toolkit = Toolkit.getDefaultToolkit();
      String iconKey;
      if (this.extendedMode) {
         iconKey = strings[59];
      } else {
         iconKey = strings[2];
      }

      this.setIconImage(toolkit.getImage(ResourceLocator.locateFile(iconKey)));
      if (this.newEntryMode) {
         List profiles = profileStore.getSortedProfiles();
         ProjectInfo activeProject = AppContext.getInstance().getProject();
         if (activeProject != null) {
            this.statusText = activeProject.getTitle() + strings[34] + activeProject.getVersion();
         } else if (!CollectionUtil.isEmpty(profiles)) {
            ProjectRecord file = (ProjectRecord)profiles.get(0);
            this.statusText = file.getName() + strings[57] + file.getVersion();
         } else {
            this.statusText = Messages2.get(strings[89]);
         }
      } else {
         this.statusText = this.currentProfile.getName(true) + strings[57] + this.currentProfile.getVersion();
      }

      this.sessionId = UUID.randomUUID();
      this.setModalityType(ModalityType.APPLICATION_MODAL);
      String title;
      if (this.extendedMode) {
         title = Messages2.get(strings[71]);
      } else {
         title = Messages2.get(strings[101]);
      }

      this.setTitle(title);
      this.setBounds(100, 100, 747, 439);
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      this.setLocation((screenSize.width - this.getWidth()) / 2, (screenSize.height - this.getHeight()) / 2);
      this.getContentPane().setLayout(new BorderLayout());
      this.contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
      this.getContentPane().add(this.contentPanel, strings[10]);
      this.contentPanel.setLayout(new MigLayout("", strings[85], strings[100]));
      this.buildHeaderPanel();
      this.buildCenterPanel();
      this.buildOptionsPanel();
      this.buildButtonPanel();
      this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      this.updatesEnabled = true;
      this.updateControlVisibility();
      this.updateLanguage();
      this.languageSelector.selectCode(this.language);
      this.setVisible(true);
   }

   public ProfileDialog(Settings settings, ProfileRegistry profileStore) {
      this(settings, profileStore, (Installation)null);
   }

   private void buildHeaderPanel() {
      JPanel headerPanel = new JPanel();
      this.contentPanel.add(headerPanel, strings[109]);
      headerPanel.setLayout(new MigLayout(Messages2.get(strings[45]), strings[114], strings[78]));
      JLabel iconLabel = new JLabel("");
      iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
      iconLabel.setIcon(ResourceLocator.getThemeIcon(true));
      headerPanel.add(iconLabel, strings[87]);
      this.titleLabel = new JLabel("");
      titleLabel.setFont(new Font(strings[23], Font.ITALIC, 9));
      titleLabel.setHorizontalAlignment(SwingConstants.LEFT);
      headerPanel.add(titleLabel, strings[66]);
      this.infoLabel = new JLabel("");
      infoLabel.setText(strings[12] + BuildInfo.getTitle() + " " + BuildInfo.getVersionText() + " ");
      infoLabel.setToolTipText(String.valueOf(new StringBuilder().append(Messages2.get(strings[99])).append(settings.getProfilesDirectory())));
      infoLabel.setFont(new Font(strings[23], Font.ITALIC, 9));
      infoLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      headerPanel.add(infoLabel, strings[51]);
   }

   private void buildCenterPanel() {
      this.centerPanel = new JPanel();
      this.contentPanel.add(this.centerPanel, strings[32]);
      this.centerPanel.setLayout(new MigLayout("", strings[28], strings[1]));
      this.helpLabel = new JLabel("");
      this.centerPanel.add(this.helpLabel, strings[88]);
      this.helpLabel.addMouseListener(new HelpLabelMouseListener(this));
      this.helpLabel.setIcon(IconLoader.load(strings[52], strings[98], 16));
      this.statusLabel = new JLabel(new StringBuilder().append(strings[68]).append(this.statusText).toString());
      this.centerPanel.add(this.statusLabel, strings[38]);
      this.statusLabel.setAlignmentX(4.0F);
      this.statusLabel.setHorizontalTextPosition(SwingConstants.LEADING);
      this.statusLabel.setFont(new Font(strings[23], Font.BOLD, 12));
      this.stateIconLabel = new JLabel("");
      this.centerPanel.add(this.stateIconLabel, strings[36]);
      this.stateIconLabel.setIcon(IconLoader.load(strings[52], strings[47], 12));
      this.buildProfileCombo();
      this.chooseButton = new JButton("", IconLoader.load(strings[52], strings[82], 16));
      this.chooseButton.addActionListener((e) -> {
         this.chooseExistingFile();
      });
      this.centerPanel.add(this.chooseButton, strings[3]);
      this.chooseButton.setEnabled(this.newEntryMode);
      if (this.extendedMode) {
         this.importButton = new JButton("", IconLoader.load(strings[52], strings[83], 16));
         this.importButton.addActionListener((e) -> {
            if (!this.importProfile()) {
               this.showError();
            }

         });
         this.importButton.setEnabled(this.newEntryMode);
         if (CheckType.MSCREATOR.isEnabled()) {
            this.centerPanel.add(this.importButton, strings[84]);
         }
      }

   }

   private void showError() {
      String report = Messages2.get(strings[21]);
      Log.LOGGER.error(report);
      JOptionPane.showMessageDialog(this, report, strings[103], JOptionPane.ERROR_MESSAGE);
   }

   private void buildOptionsPanel() {
      JPanel optionsPanel = new JPanel();
      optionsPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, (Color)null, (Color)null));
      this.contentPanel.add(optionsPanel, strings[81]);
      optionsPanel.setLayout(new MigLayout("", strings[91], strings[33]));
      this.buildNamePanel(optionsPanel);
      this.buildLanguagePanel(optionsPanel);
      this.defaultPanel = new JPanel();
      optionsPanel.add(this.defaultPanel, strings[108]);
      this.defaultPanel.setLayout(new MigLayout(strings[79], strings[25], strings[37]));
      this.defaultRadio = new JRadioButton(Messages2.get(strings[39]));
      this.defaultPanel.add(this.defaultRadio, strings[22]);
      this.radioGroup.add(this.defaultRadio);
      this.defaultRadio.addActionListener((e) -> {
         this.defaultPathField.setEnabled(this.defaultRadio.isSelected());
         this.updateRadioState(true);
      });
      this.defaultRadio.setFont(new Font(strings[61], Font.ITALIC, 11));
      this.defaultRadio.setVerticalAlignment(SwingConstants.TOP);
      this.defaultRadio.setText(Messages2.get(strings[70]));
      this.defaultIconLabel = new JLabel("");
      this.defaultPanel.add(this.defaultIconLabel, strings[64]);
      this.defaultIconLabel.setIcon(IconLoader.load(strings[16], strings[26], 12));
      this.defaultPathField = new JTextField("");
      this.styleField(this.defaultPathField, strings[42]);
      this.defaultPanel.add(this.defaultPathField, strings[119]);
      this.customPanel = new JPanel();
      optionsPanel.add(this.customPanel, strings[11]);
      this.customPanel.setLayout(new MigLayout(strings[27], strings[112], strings[6]));
      this.customRadio = new JRadioButton(Messages2.get(strings[20]));
      this.customPanel.add(this.customRadio, strings[63]);
      this.customRadio.addActionListener((e) -> {
         this.customPathField.setEnabled(this.customRadio.isSelected());
         this.updateRadioState(true);
      });
      this.customRadio.setSelected(true);
      this.radioGroup.add(this.customRadio);
      this.customRadio.setFont(new Font(strings[23], Font.ITALIC, 11));
      this.customRadio.setVerticalAlignment(SwingConstants.TOP);
      this.customIconLabel = new JLabel("");
      this.customIconLabel.setIcon(IconLoader.load(strings[52], strings[47], 12));
      this.customPanel.add(this.customIconLabel, strings[36]);
      this.customPathField = new JTextField("");
      this.styleField(this.customPathField, strings[95]);
      this.customPanel.add(this.customPathField, strings[29]);
      this.browseButton = new JButton("");
      this.browseButton.setIcon(IconLoader.load(strings[52], strings[90], 16));
      this.customPanel.add(this.browseButton, strings[5]);
      this.browseButton.setToolTipText(Messages2.get(strings[93]));
      this.browseButton.addActionListener((e) -> {
         this.browsePath();
      });
      this.pathIconLabel = new JLabel("");
      this.pathIconLabel.setIcon(IconLoader.load(strings[52], strings[47], 12));
      optionsPanel.add(this.pathIconLabel, strings[43]);
   }

   private void browsePath() {
      String currentPath = this.customPathField.getText();
      File currentDir = new File(currentPath);
      AppFileChooser chooser = new AppFileChooser(currentDir);
      chooser.setDialogTitle(Messages2.get(strings[102]));
      chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
      chooser.setAcceptAllFileFilterUsed(false);
      int result = chooser.showOpenDialog(this);
      File selected = null;
      if (result == JFileChooser.APPROVE_OPTION) {
         selected = chooser.getSelectedFile();
      }

      if (selected != null) {
         this.selectedPath = selected.getAbsolutePath();
         this.syncPathFields();
         this.updateRadioState(true);
      }

   }

   private void buildNamePanel(JPanel optionsPanel) {
      this.nameField = new JTextField("");
      this.nameField.setHorizontalAlignment(SwingConstants.CENTER);
      this.nameField.setToolTipText(Messages2.get(strings[44]));
      this.nameField.addKeyListener(new NameFieldKeyListener(this));
      this.nameLabel = new JLabel(Messages2.get(strings[14]));
      this.nameLabel.setFont(new Font(strings[23], Font.BOLD, 12));
      optionsPanel.add(this.nameLabel, strings[113]);
      if (!this.profileStore.getFixedName().equals("")) {
         this.nameField.setText(this.profileStore.getFixedName());
         this.nameField.setEditable(false);
      } else {
         this.nameField.setText(this.settings.getProfileName());
         this.nameField.setEditable(true);
      }

      this.nameField.setFont(new Font(strings[23], Font.BOLD, 14));
      this.nameField.setColumns(10);
      optionsPanel.add(this.nameField, strings[58]);
   }

   private void buildLanguagePanel(JPanel optionsPanel) {
      this.languageSelector = new LanguageComboBox();
      this.languageSelector.setVisible(true);
      this.languageSelector.addActionListener((event) -> {
         if (this.updatesEnabled) {
            this.localeCode = this.languageSelector.getSelectedCode();
            Locale newLocale = new Locale(this.localeCode);
            Messages2.setLocale(newLocale);
            LocaleApplier.applyFormat(newLocale);
            this.updateLanguage();
         }

      });
      optionsPanel.add(this.languageSelector, strings[7]);
   }

   private void styleField(JTextField field, String tipKey) {
      field.setEditable(false);
      field.setBorder(null);
      field.setBackground((Color)null);
      field.setOpaque(false);
      field.setFont(new Font(strings[23], Font.PLAIN, 11));
      field.setColumns(10);
      field.setToolTipText(Messages2.get(tipKey));
   }

   private void buildButtonPanel() {
      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
      this.getContentPane().add(buttonPanel, strings[110]);
      String cancelText = Messages2.get(strings[65]);
      this.cancelButton = new JButton(cancelText, IconLoader.load(strings[52], strings[104], 12));
      this.cancelButton.addActionListener((e) -> {
         this.selectedName = "";
         this.currentProfile = null;
         this.confirmed = false;
         this.setVisible(false);
         this.dispose();
      });
      this.cancelButton.setFont(new Font(strings[23], Font.PLAIN, 14));
      this.cancelButton.setActionCommand(strings[67]);
      buttonPanel.add(this.cancelButton);
      String okText;
      if (this.extendedMode) {
         okText = Messages2.get(strings[96]);
      } else {
         okText = Messages2.get(strings[105]);
      }

      this.confirmButton = new JButton(okText, IconLoader.load(strings[52], strings[47], 12));
      this.confirmButton.addActionListener((e) -> {
         this.saveProfile();
      });
      this.confirmButton.setFont(new Font(strings[23], Font.BOLD, 14));
      this.confirmButton.setEnabled(false);
      this.confirmButton.setActionCommand(strings[73]);
      buttonPanel.add(this.confirmButton);
      this.getRootPane().setDefaultButton(this.confirmButton);
   }

   private void buildProfileCombo() {
      this.pathCombo = new JComboBox();
      this.pathCombo.setEditable(this.newEntryMode);
      this.pathCombo.setEnabled(this.newEntryMode);
      this.centerPanel.add(this.pathCombo, strings[97]);
      this.populateProfiles();
   }

   private void populateProfiles() {
      Vector<ProjectRecord> profiles = new Vector();
      if (this.newEntryMode) {
         this.pathCombo.setRenderer(new BasicComboBoxRenderer());
         this.pathCombo.setEditor(new PathComboEditor());
         this.pathCombo.addActionListener((e) -> {
            this.updateEnabledState();
         });
         new DropPanel(this.centerPanel, files -> this.applyPathText(files[0].getPath()));
         new DropPanel(this.pathCombo, files -> this.applyPathText(files[0].getPath()));
         List projects = this.profileStore.getSortedProfiles();
         if (projects != null) {
            Iterator iterator = projects.iterator();

            while(iterator.hasNext()) {
               ProjectRecord record = (ProjectRecord)iterator.next();
               profiles.add(record);
            }
         }
      } else {
         ProjectRecord record = this.profileStore.getRecord(this.settings, this.currentProfile);
         if (record != null) {
            profiles.add(record);
         }
      }

      DefaultComboBoxModel<ProjectRecord> model = new DefaultComboBoxModel(profiles);
      this.pathCombo.setModel(model);
      if (!profiles.isEmpty()) {
         this.pathCombo.setSelectedIndex(0);
      }

   }

   private void applyPathText(String text) {
      if (!CollectionUtil.isBlank(text)) {
         Path path = Paths.get(text);
         this.selectProfile(path);
      }

   }

   private void selectProfile(Path path) {
      this.currentProfile = Installation.open(path, false);
      boolean isNew = this.profileStore.findRecord(this.settings.getProfileId(), this.currentProfile) == null;
      ProjectRecord selected = this.profileStore.getRecord(this.settings, this.currentProfile);
      selected.setDefaultFolder(this.currentProfile.getDefaultFolder());
      if (!isNew) {
         this.selectedPath = selected.getCustomPath();
         this.defaultRadio.setSelected(selected.isDefaultLocation());
         this.customRadio.setSelected(!selected.isDefaultLocation());
      }

      this.updatesEnabled = false;

      try {
         this.pathCombo.removeItem(selected);
         this.pathCombo.insertItemAt(selected, 0);
      } finally {
         this.updatesEnabled = true;
      }

      this.pathCombo.setSelectedIndex(0);
   }

   private boolean importProfile() {
      Path path = this.resolveSelectedPath();
      File zipFile = FileDialogs.show(DialogRequest.OPEN_ONE, path.toFile(), "", null, null, new Messages(strings[117])).getFile();
      if (zipFile == null) {
         return false;
      } else if (FileLoader.load(zipFile.toPath(), Installation.class, Installation.FORMAT) == null) {
         return false;
      } else {
         File profileDir = ResourceLocator.findProfileFile(zipFile, false);
         this.selectFile(profileDir);
         return true;
      }
   }

   private void selectFile(File file) {
      if (file != null) {
         this.currentProfile = Installation.open(file.toPath(), true);
         Path resolved = file.toPath().getParent();
         ComboBoxEditor editor = this.pathCombo.getEditor();
         editor.setItem(resolved.toString());
         this.selectProfile(resolved);
         this.currentProfile.ensureInfo();
         this.syncPathFields();
      }
   }

   private boolean chooseExistingFile() {
      Path basePath = this.resolveSelectedPath();
      List extensionFilters = new ArrayList();
      extensionFilters.add(new FileChooser.ExtensionFilter(Messages2.get(strings[31]), new String[]{strings[4]}));
      DialogResult cr = FileDialogs.show(DialogRequest.OPEN_ONE, basePath.toFile(), "", extensionFilters, null, new Messages(strings[30]));
      if (!cr.isApproved()) {
         return false;
      } else {
         File chosenFile = cr.getFile();
         if (chosenFile.isDirectory()) {
            chosenFile = ResourceLocator.findProfileFile(chosenFile, false);
         }

         this.selectFile(chosenFile);
         return true;
      }
   }

   private boolean isValidDirectory(Path path) {
      if (!CollectionUtil.isEmpty(path)) {
         File dir = path.toFile();
         if (dir.isDirectory()) {
            File profileFile = ResourceLocator.findProfileFile(dir, false);
            return profileFile != null && profileFile.exists();
         }
      }

      return false;
   }

   private boolean validateAndApply() {
      Path path = this.resolveSelectedPath();
      if (this.isValidDirectory(path)) {
         this.selectProfile(path);
         this.currentProfile.ensureInfo();
         this.syncPathFields();
         return true;
      } else {
         return false;
      }
   }

   @Tracked
   private Path resolveSelectedPath() {
      ProjectRecord selected = this.getSelectedProfile();
      Object value = this.pathCombo.getEditor().getItem();
      Path candidate = Paths.get(value.toString());
      if (!CollectionUtil.isEmpty(candidate)) {
         return candidate;
      } else {
         return selected != null ? selected.getPath() : AppPaths.EMPTY;
      }
   }

   private ProjectRecord getSelectedProfile() {
      ProjectRecord selectedProfile = null;
      Object selected = this.pathCombo.getSelectedItem();
      if (selected instanceof ProjectRecord) {
         selectedProfile = (ProjectRecord)selected;
      }

      return selectedProfile;
   }

   private void updateStatus(boolean valid) {
      String status;
      Color color;
      if (valid) {
         status = Messages2.get(strings[107]);
         color = Color.BLACK;
         this.stateIconLabel.setIcon(IconLoader.load(strings[52], strings[47], 12));
         this.statusText = this.currentProfile.getName(true) + strings[57] + this.currentProfile.getVersion();
         this.helpLabel.setVisible(true);
         this.helpLabel.setToolTipText(ComponentToolTip.describe(this.currentProfile));
      } else {
         status = Messages2.get(strings[74]);
         color = Color.RED;
         this.stateIconLabel.setIcon(IconLoader.load(strings[52], strings[46], 12));
         this.statusText = Messages2.get(strings[116]);
         this.helpLabel.setVisible(false);
      }

      this.stateIconLabel.setToolTipText(status);
      this.statusLabel.setForeground(color);
      this.statusLabel.setText(this.statusText);
      this.statusLabel.setToolTipText(status);
      this.pathCombo.setForeground(color);
      this.pathCombo.setToolTipText(status);
   }

   private void updateControlVisibility() {
      if (!this.updatesEnabled) {
         return;
      }

      this.nameField.setEditable(!this.settings.isNameLocked());
      boolean defaultMode = this.settings.usesDefaultLocation(this.currentProfile);
      this.defaultRadio.setSelected(defaultMode);
      if (defaultMode) {
         this.customPanel.setVisible(!this.settings.isLocationChoiceHidden());
      } else {
         this.defaultPanel.setVisible(!this.settings.isLocationChoiceHidden());
      }

   }

   private void updateEnabledState() {
      if (this.updatesEnabled) {
         this.defaultPathField.setEnabled(this.defaultRadio.isSelected());
         this.customPathField.setEnabled(this.customRadio.isSelected());
         this.browseButton.setEnabled(this.customRadio.isSelected());
         boolean valid = this.validateAndApply();
         this.updateStatus(valid);
         this.syncPathFields();
         boolean nameValid = this.validateName();
         boolean pathsValid = this.updateRadioState(valid && nameValid);
         this.confirmButton.setEnabled(valid && nameValid && pathsValid);
      }
   }

   final void checkAndUpdate() {
      boolean nameValid = this.validateName();
      boolean pathValid = false;
      if (nameValid) {
         pathValid = this.isValidDirectory(this.resolveSelectedPath());
      }

      this.updateRadioState(pathValid);
   }

   private boolean updateRadioState(boolean pathValid) {
      if (this.updatesEnabled) {
         this.defaultPathField.setEnabled(this.defaultRadio.isSelected());
         this.customPathField.setEnabled(this.customRadio.isSelected());
         this.browseButton.setEnabled(this.customRadio.isSelected());
         boolean pathsValid;
         if (pathValid) {
            this.defaultRadio.setEnabled(true);
            this.customRadio.setEnabled(true);
            boolean isDefault = this.defaultRadio.isSelected();
            this.defaultIconLabel.setVisible(isDefault);
            this.customIconLabel.setVisible(!isDefault);
            pathsValid = !isDefault;
            this.updateCustomState(pathsValid);
            if (isDefault) {
               pathsValid = this.updatePathStatus(isDefault, this.defaultIconLabel);
               this.confirmButton.setEnabled(pathsValid);
               return pathsValid;
            } else {
               pathsValid = this.updatePathStatus(isDefault, this.customIconLabel);
               this.confirmButton.setEnabled(pathsValid);
               return pathsValid;
            }
         } else {
            pathsValid = false;
            this.defaultRadio.setEnabled(false);
            this.defaultPathField.setEnabled(false);
            this.defaultIconLabel.setVisible(false);
            this.customRadio.setEnabled(false);
            this.customPathField.setEnabled(false);
            this.browseButton.setEnabled(false);
            this.customIconLabel.setVisible(false);
            this.confirmButton.setEnabled(pathsValid);
            return pathsValid;
         }
      } else {
         return false;
      }
   }

   private void updateCustomState(boolean isCustom) {
      if (isCustom) {
         this.defaultPathField.setEnabled(false);
         this.defaultIconLabel.setVisible(false);
      } else {
         this.customPathField.setEnabled(false);
         this.browseButton.setEnabled(false);
         this.customIconLabel.setVisible(false);
      }

   }

   private boolean updatePathStatus(boolean isDefault, JLabel icon) {
      boolean writable = false;
      File dir;
      if (isDefault) {
         dir = this.getDefaultPath().toFile();
      } else {
         dir = this.getCustomPath().toFile();
      }

      if (dir != null) {
         this.confirmButton.setText(this.extendedMode ? Messages2.get(strings[15]) : Messages2.get(strings[49]));
         if (dir.exists()) {
            icon.setIcon(IconLoader.load(strings[52], strings[47], 12));
            icon.setToolTipText(Messages2.get(strings[92]));
            this.confirmButton.setIcon(IconLoader.load(strings[52], strings[47], 12));
            writable = dir.canWrite();
         } else {
            icon.setIcon(IconLoader.load(strings[52], strings[35], 12));
            icon.setToolTipText(Messages2.get(strings[17]));
            this.confirmButton.setIcon(IconLoader.load(strings[52], strings[72], 12));
            writable = true;
         }
      }

      if (!writable) {
         icon.setIcon(IconLoader.load(strings[52], strings[50], 12));
         icon.setToolTipText(Messages2.get(strings[80]));
      }

      return writable;
   }

   private boolean validateName() {
      String name = this.nameField.getText();
      if (name.trim().equals("")) {
         this.pathIconLabel.setIcon(IconLoader.load(strings[52], strings[46], 12));
         this.pathIconLabel.setToolTipText(Messages2.get(strings[86]));
         return false;
      } else {
         this.selectedName = PathResolver.normalizeName(name);
         this.settings.setCurrentName(this.selectedName);
         this.nameField.setText(this.selectedName);
         if (this.currentProfile == null || !ProfileRegistry.containsProfile(this.settings.getBaseDirectory(), this.settings.getCurrentName(), this.currentProfile)) {
            this.pathIconLabel.setIcon(IconLoader.load(strings[52], strings[72], 12));
            this.pathIconLabel.setToolTipText(String.valueOf(new StringBuilder().append(Messages2.get(strings[54])).append(this.selectedName).append(Messages2.get(strings[75]))));
         } else {
            this.pathIconLabel.setIcon(IconLoader.load(strings[52], strings[47], 12));
            this.pathIconLabel.setToolTipText(String.valueOf(new StringBuilder().append(Messages2.get(strings[55])).append(this.selectedName).append(Messages2.get(strings[106]))));
         }

         this.syncPathFields();
         return true;
      }
   }

   private void syncPathFields() {
      this.customPathField.setText(this.getCustomPath().toString());
      this.defaultPathField.setText(this.getDefaultPath().toString());
   }

   private Path getDefaultPath() {
      return this.currentProfile == null ? AppPaths.EMPTY : this.settings.resolvePath(this.currentProfile, false, this.currentProfile.getDefaultFolder().toString());
   }

   private Path getCustomPath() {
      String currentAppPath = this.getCustomPathText();
      return this.settings.resolvePath(this.currentProfile, false, currentAppPath);
   }

   private String getCustomPathText() {
      return !CollectionUtil.isBlank(this.selectedPath) ? this.selectedPath : this.settings.getDefaultCustomPath();
   }

   private void updateLanguage() {
      this.language = this.getLocale().getLanguage();
      if (this.language.equals("")) {
         this.language = strings[77];
      }

      this.localeCode = this.language;
      String title;
      if (this.extendedMode) {
         title = Messages2.get(strings[9]);
      } else {
         title = Messages2.get(strings[69]);
      }

      this.setTitle(title);
      String infoText = Messages2.get(strings[18]);
      Platform3 project = this.settings.getPlatform();
      if (project != null) {
         EdfMode product = project.getMode();
         infoText = String.format(infoText, Messages.format(product.getLabel(), new Object[0]) + " ");
      } else {
         infoText = String.format(infoText, Messages.format(strings[8], new Object[0]) + " ");
      }

      this.titleLabel.setText(infoText);
      this.infoLabel.setToolTipText(String.valueOf(new StringBuilder().append(Messages2.get(strings[62])).append(this.settings.getProfilesDirectory())));
      this.chooseButton.setToolTipText(Messages2.get(strings[41]));
      if (this.importButton != null) {
         this.importButton.setToolTipText(Messages2.get(strings[94]));
      }

      this.nameField.setToolTipText(Messages2.get(strings[40]));
      this.nameLabel.setText(Messages2.get(strings[48]));
      this.defaultPathField.setToolTipText(Messages2.get(strings[56]));
      this.browseButton.setToolTipText(Messages2.get(strings[76]));
      this.customPathField.setToolTipText(Messages2.get(strings[19]));
      this.cancelButton.setText(Messages2.get(strings[60]));
      this.confirmButton.setText(Messages2.get(strings[111]));
      this.defaultRadio.setText(Messages2.get(strings[13]));
      this.customRadio.setText(Messages2.get(strings[115]));
      this.updateEnabledState();
   }

   private void saveProfile() {
      try {
         if (!this.localeCode.equals("")) {
            Settings.setLanguage(this.localeCode);
         }

         this.settings.initialize();
         this.selectedName = this.nameField.getText().trim();
         this.profileStore.setName(this.selectedName);
         Path selectedPathAbs;
         if (this.defaultRadio.isSelected()) {
            selectedPathAbs = this.getDefaultPath();
         } else {
            selectedPathAbs = this.getCustomPath();
         }

         File selectedFile = selectedPathAbs.toFile();
         if (!selectedFile.exists()) {
            selectedFile.mkdirs();
         } else if (selectedFile.list().length > 0 && this.settings.isNonEmptyWarningEnabled()) {
            String msg = String.valueOf(new StringBuilder().append(Messages2.get(strings[0])).append("\n").append(selectedPathAbs).append("\n").append(Messages2.get(strings[24])));
            System.out.println(msg);
            int result = JOptionPane.showConfirmDialog(this, msg, Messages2.get(strings[53]), JOptionPane.OK_CANCEL_OPTION);
            if (result == JOptionPane.CANCEL_OPTION) {
               selectedPathAbs = AppPaths.EMPTY;
            }
         }

         if (!CollectionUtil.isEmpty(selectedPathAbs)) {
            this.profileStore.setName(this.selectedName);
            ProjectRecord selectedProfile = this.profileStore.getRecord(this.settings, this.currentProfile);
            selectedProfile.setPath(selectedPathAbs);
            selectedProfile.setDefaultLocation(this.defaultRadio.isSelected());
            if (this.defaultRadio.isSelected()) {
               this.settings.setLocationSetting(strings[118]);
            } else {
               String selectedPathText = this.getCustomPathText();
               this.settings.setLocationSetting(selectedPathText);
               selectedProfile.setCustomPath(selectedPathText);
            }

            this.confirmed = true;
            this.setVisible(false);
            this.dispose();
         }
      } catch (HeadlessException e) {
         this.setVisible(false);
         Log.LOGGER.debug(Log.stackTrace(e));
         System.exit(-1);
      }

   }

   @Override
   public void onDataChanged(PathEvent pathEvent) {
   }

   // Decodes the string table from its length-prefixed encoded blocks.
   static {
      String[] table = new String[120];
      int count = 0;
      String encoded = "";
      int encodedLength = "".length();
      char chunkLength = '\u0018';
      int position = -1;
      int key = 122;
      boolean lastBlock = false;

      while(true) {
         ++position;
         char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
         int index = 0;

         do {
            int mask;
            switch (index % 7) {
               case 0:
                  mask = 17;
                  break;
               case 1:
                  mask = 57;
                  break;
               case 2:
                  mask = 55;
                  break;
               case 3:
                  mask = 5;
                  break;
               case 4:
                  mask = 113;
                  break;
               case 5:
                  mask = 69;
                  break;
               default:
                  mask = 116;
            }

            chars[index] = (char)(chars[index] ^ (key ^ mask));
            ++index;
         } while(index < chars.length);

         table[count++] = (new String(chars)).intern();
         position += chunkLength;
         if (position < encodedLength) {
            chunkLength = encoded.charAt(position);
         } else if (!lastBlock) {
            encoded = "";
            encodedLength = "".length();
            chunkLength = '\u000e';
            position = -1;
            key = 99;
            lastBlock = true;
         } else {
            break;
         }
      }

      strings = table;
      sentinelKey = table[23];
      sentinelValue = table[52];
   }
}
