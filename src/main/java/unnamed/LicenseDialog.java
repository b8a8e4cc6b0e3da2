/*
 * Builds and drives a modal licence dialog over the Platform3 manager taken from Settings, showing
 * product, machine id, status, expiry, key, details and user data, and offering check,
 * activate/deactivate, load-file and close actions. refresh() pulls every value from the manager,
 * and setButtonState assigns the action commands that onActionClicked and activate() later read to
 * choose between activating and deactivating. Each action (key or mode prompt, worker, activation
 * sub-dialog, file chooser or dropped file) changes the manager and then refreshes or hands off to
 * a worker. Labels, fonts and MigLayout constraints come from the static strings table, filled in
 * the static initializer before any instance exists. Disposing the dialog ends the JVM unless the
 * manager's check has passed.
 */
package unnamed;

import com.license4j.HardwareID;

import java.awt.Color;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Date;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

public class LicenseDialog extends JDialog {

   private static final long serialVersionUID = 1L;
   /**
    * Static initializers run in textual order, so this single-entry list exists only until the
    * static block at the end replaces it with three entries from the strings table.
    */
   private static List<FileEntry> fileExtensions = List.of(new FileEntry(".lic"));
   /**
    * Works in an instance initializer because strings is already filled by the static block, which
    * finishes before any constructor runs.
    */
   private Icon icon = IconLoader.loadIconFromParts(strings[112], strings[83], 24);
   Settings context;
   Platform3 licenseManager;
   /**
    * Bound to Esc in the constructor; it hides the dialog through close() instead of disposing it,
    * so the exit check in dispose() is not reached this way.
    */
   ActionListener  escapeListener = e -> close();
   private JButton actionButton;
   JButton checkButton;
   private JTextField companyField;
   private JTextField mailField;
   private JPanel productPanel;
   private JPanel userPanel;
   private JTextField expiryField;
   private JTextField messageField;
   private JTextField nameField;
   JLabel statusLabel;
   private JPanel buttonPanel;
   private JLabel productLabel;
   private JPanel licensePanel;
   private JButton closeButton;
   private JTextField detailsField;
   private JTextField licenseKeyField;
   JButton activateButton;
   private JTextField machineIdField;
   private JButton loadFileButton;
   /**
    * Set by checkLicense and read by exitApplication through isActivated(); shared by all
    * instances of the dialog.
    */
   static boolean activated = false;

   public static boolean isActivated() {
      return activated;
   }


   public LicenseDialog(Window parent, Settings context) {
      // APPLICATION_MODAL blocks input to every other window of the application while the dialog
      // is shown.
      super(parent, ModalityType.APPLICATION_MODAL);

      this.context = context;
      licenseManager = this.context.getPlatform();
      BufferedImage AppIcon = IconLoader.loadImage(strings[44]);
      if (AppIcon != null) {
         setIconImage(AppIcon);
      }
      setResizable(false);
      addComponentListener(new DialogResizeListener(this));
      addWindowListener(new DialogWindowListener2(this));
      // initLayout must run before anything touches the panel, field or button fields, since it
      // creates them all.
      initLayout();

      KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
      getRootPane().registerKeyboardAction(escapeListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
      // Only an initialized manager gets a packed and positioned dialog; otherwise close() hides
      // it at once, which may first open LicenseDialog2 when the mode is undefined.
      if (licenseManager.isInitialized()) {
         pack();
         setLocationRelativeTo(parent);
      } else {
         close();
      }
   }

   /**
    * Falls back to a fixed enum constant when the manager has no checker or the checker reports no
    * product.
    */
   private ProductType getApplicationType() {
      LicenseChecker provLicenseChecker = licenseManager.getLicenseChecker();
      return (provLicenseChecker == null || provLicenseChecker.getProduct() == null)
            ? ProductType.MYSURVEYAPPLICATION : provLicenseChecker.getProduct();
   }

   public void showRelativeTo(JFrame frame) {
      setLocationRelativeTo(frame);
      setVisible(true);
   }

   /**
    * With DISPOSE_ON_CLOSE set in initLayout, closing the window from its frame arrives here, so
    * the application terminates with -1 unless the manager's check has passed.
    */
   @Override
   public void dispose() {
      if (!licenseManager.isCheckPassed()) {
         System.exit(-1);
      }
      super.dispose();
   }

   /**
    * Redraws all licence data from the manager; call it after any change to the licence (key
    * entry, file import, activation dialog).
    */
   final void refresh() {
      licensePanel.setVisible(true);
      userPanel.setVisible(true);
      machineIdField.setText(licenseManager.getMachineId());
      // Without a licence the user fields are cleared and the buttons disabled, but updateFields
      // below runs in both branches and rewrites the message, key and user fields from the
      // manager.
      if (!licenseManager.hasLicense()) {
         productLabel.setText(strings[115]);
         setButtonsEnabled(false);
         messageField.setText(Messages2.getString(strings[8]));
         messageField.setForeground(Color.red);
         nameField.setText("");
         mailField.setText("");
         companyField.setText("");
         updateCloseButton(false);
      } else {
         setButtonsEnabled(true);
         updateCloseButton(true);
         productLabel.setText(licenseManager.getProductName());
         machineIdField.setText(licenseManager.getMachineId());
         detailsField.setText(licenseManager.getDetails());
         detailsField.setToolTipText(licenseManager.getDetails());
      }
      updateFields();
      // computeHeight reads the panels' current bounds, so it reflects the layout from the
      // previous pack; pack() then sizes the window again from preferred sizes.
      setSize(getWidth(), computeHeight());
      pack();

   }

   /**
    * Height is 50 plus the bottom edge of the lower visible panel, plus the button panel height;
    * e.g. product panel maxY 300, user panel visible with maxY 420 and buttons 40 high gives 50 +
    * 420 + 40 = 510.
    */
   private int computeHeight() {
      int fixedHeight = 50;
      int height = 0;
      height = fixedHeight + (int) productPanel.getBounds().getMaxY();
      // The user panel lies below the product panel, so when visible its bottom edge replaces the
      // product panel's instead of adding to it.
      if (userPanel.isVisible()) {
         height = fixedHeight + (int) userPanel.getBounds().getMaxY();
      }
      height += buttonPanel.getHeight();
      return height;
   }

   private void updateFields() {
      // The manager's status message is set first; updateLicenseState keeps it for CRYPTLEX
      // protection, and the failure branch replaces it with the last error.
      messageField.setText(licenseManager.getStatusMessage());
      if (licenseManager.isCheckPassed()) {
         updateLicenseState();
      } else {
         String msg = licenseManager.getLastError();
         messageField.setText(msg);
         Log.logger.error(strings[87] + msg);
         messageField.setForeground(Color.red);
         // A failed check hides all three licence buttons and switches the close button to its
         // false state.
         setButtonState(LicenseAction.NONE); // hide button
         updateCloseButton(false);
      }

      // The hint text is appended to whichever message the branches above left in the field.
      if (licenseManager.hasHint()) {
         messageField.setText(messageField.getText() + " " + Messages2.getString(strings[20]));
      }

      // Runs after updateLicenseState, so its expiry text replaces the one that method may have
      // written, and an expired licence forces the close button back to its false state.
      updateStatusField();
      licenseKeyField.setText(licenseManager.getLicenseKey());
      nameField.setText(licenseManager.getUserInfo(UserInfoField.USER_NAME));
      mailField.setText(licenseManager.getUserInfo(UserInfoField.USER_MAIL));
      companyField.setText(licenseManager.getUserInfo(UserInfoField.USER_COMPANY));

   }

   private void updateStatusField() {
      expiryField.setText(licenseManager.getExpiryText());
      if (licenseManager.isExpired()) {
         expiryField.setForeground(Color.RED);
         updateCloseButton(false);
      } else {
         expiryField.setForeground(Color.BLUE);
      }
   }

   /**
    * Picks one of three states: valid licence offers deactivation, no action required hides the
    * buttons, and anything else offers activation with the close button in its false state.
    */
   private void updateLicenseState() {

      if (licenseManager.isLicenseValid()) {
         // For CRYPTLEX protection the manager's own status message set in updateFields is kept
         // instead of a fixed message.
         if (licenseManager.getProtectionType() != ProtectionType.CRYPTLEX) {
            messageField.setText(Messages2.getString(strings[70]));
         }
         messageField.setForeground(new Color(0, 130, 0)); // RGB values for
                                                           // green
         updateCloseButton(true);
         setButtonState(LicenseAction.DEACTIVATE_LICENSE); // set deactivate button
         closeButton.setEnabled(true);
      } else if (licenseManager.isNoActionRequired()) {
         if (licenseManager.getProtectionType() != ProtectionType.CRYPTLEX) {
            messageField.setText(Messages2.getString(strings[15]));
         }
         // The green set here is replaced by blue two lines below, so this state ends up blue.
         messageField.setForeground(new Color(0, 130, 0)); // RGB values for
                                                           // green
         expiryField.setText(Messages2.getString(strings[25]));
         messageField.setForeground(Color.blue);
         expiryField.setForeground(Color.blue);

         setButtonState(LicenseAction.NONE); // hide button
         updateCloseButton(true);
         closeButton.setEnabled(true);
      } else {
         if (licenseManager.getProtectionType() != ProtectionType.CRYPTLEX) {
            messageField.setText(Messages2.getString(strings[19]));
         }
         // The cast to Date selects the formatDate overload taking a Date when passing null.
         expiryField.setText(Messages2.getString(strings[48]) + licenseManager.formatDate((Date)null));
         messageField.setForeground(Color.blue);
         expiryField.setForeground(Color.blue);
         setButtonState(LicenseAction.ACTIVATE_LICENSE);
         updateCloseButton(false);

      }

   }

   /**
    * Gives all three licence buttons a role by setting their action commands, which
    * onActionClicked and activate() read back; any value other than the two licence actions hides
    * and disables all three buttons.
    */
   private void setButtonState(LicenseAction action) {
      switch (action) {
      case ACTIVATE_LICENSE:
         // useFixedLabels chooses a raw table entry over a Messages2 lookup for the button text.
         actionButton.setText(
               (licenseManager.useFixedLabels()?
               strings[113]:
               Messages2.getString(strings[68])));
         actionButton.setActionCommand(action.name());
         actionButton.setVisible(true);
         actionButton.setEnabled(true);
         // In the activate state both the activate and load-file buttons depend on canActivate,
         // while setButtonsEnabled gates load-file by canLoadFile, so whichever method runs last
         // decides.
         activateButton.setEnabled(licenseManager.canActivate());
         activateButton.setVisible(true);
         activateButton.setActionCommand(action.name());
         activateButton.setText(Messages2.getString(strings[108]));
         loadFileButton.setText(Messages2.getString(strings[59]));
         loadFileButton.setEnabled(licenseManager.canActivate());
         loadFileButton.setVisible(true);
         break;
      case DEACTIVATE_LICENSE:
         actionButton.setActionCommand(action.name());
         actionButton.setText(Messages2.getString(strings[80]));
         // Replaces the text set on the line above, so only this text is shown.
         actionButton.setText(
               (licenseManager.useFixedLabels()?
               strings[34]:
               Messages2.getString(strings[71])));
         actionButton.setEnabled(true);
         actionButton.setVisible(true);

         activateButton.setActionCommand(action.name());
         activateButton.setText(Messages2.getString(strings[24]));
         activateButton.setEnabled(licenseManager.canDeactivate());
         activateButton.setVisible(true);

         loadFileButton.setActionCommand(action.name());
         loadFileButton.setText(Messages2.getString(strings[88]));
         loadFileButton.setEnabled(licenseManager.canLoadFile());
         loadFileButton.setVisible(true);
         break;
      default:
         actionButton.setActionCommand(LicenseAction.NONE.name());
         actionButton.setVisible(false);
         actionButton.setEnabled(false);
         activateButton.setActionCommand(LicenseAction.NONE.name());
         activateButton.setVisible(false);
         activateButton.setEnabled(false);
         loadFileButton.setActionCommand(LicenseAction.NONE.name());
         loadFileButton.setVisible(false);
         loadFileButton.setEnabled(false);
         break;
      }
   }

   /* Action check button */
   private void checkLicense(ActionEvent e) {

      // This local shadows the static field; the static one is set explicitly through the class
      // name below.
      boolean activated = false;

      // Either asks for a mode or for a key; the dialog refreshes and the static flag is set only
      // when that prompt reports success.
      if (licenseManager.requiresModeSelection()) {
         activated = promptForKey();
      } else {
         activated = (enterLicenseCode());
      }

      if (activated) {
         LicenseDialog.activated = true;
         refresh();
      }
   }

   /**
    * Returns true and stores the chosen mode only when the mode dialog closes with OK; any other
    * result leaves the manager's mode unchanged.
    */
   private boolean promptForKey() {
      EdfMode mode = licenseManager.getMode();
      ModeSelectionDialog dlg = new ModeSelectionDialog(this, mode);
      dlg.setVisible(true);
      if (dlg.getResult() != JOptionPane.OK_OPTION) {
         return false;
      }
      licenseManager.setMode(dlg.getMode());
      return true;
   }

   /**
    * Returns true whenever the key dialog closes with OK, including when the key is null or
    * rejected, so checkLicense still refreshes and sets the static flag in those cases.
    */
   private boolean enterLicenseCode() {
      KeyPromptDialog dlg = new KeyPromptDialog(this);
      dlg.setVisible(true);
      if (dlg.getResult() != JOptionPane.OK_OPTION) {
         return false;
      }
      String key = dlg.getEnteredKey();
      if (key != null) {
         // A rejected key shows the manager's last error in an error box but does not change the
         // return value.
         if (!licenseManager.applyLicenseKey(key)) {
            JOptionPane.showMessageDialog(this,
                  strings[102] + licenseManager.getLastError(),
                  strings[89],
                  JOptionPane.ERROR_MESSAGE);
         }
      }
      return true;
   }

   /* Action action button */
   private void onActionClicked(ActionEvent e) {
      // The close button is switched to its false state before either action starts.
      updateCloseButton(false);
      // The action command placed by setButtonState decides the operation; NONE or anything else
      // does nothing.
      LicenseAction state = LicenseAction.fromName(actionButton.getActionCommand());
      switch (state) {
      case ACTIVATE_LICENSE: //  activate button
         startActivation(e);
         break;
      case DEACTIVATE_LICENSE: // deactivate button
         startDeactivation(e);
         break;
      default:
         break;
      }
   }

   /**
    * Buttons are disabled both before and after the worker starts; the status label shows the
    * activation text while it runs.
    */
   private void startActivation(ActionEvent e) {
      setButtonsEnabled(false);
      checkButton.setEnabled(false);
      ActivateWorker worker = new ActivateWorker(this);
      worker.execute();
      statusLabel.setText(Messages2.getString(strings[67]));
      setButtonsEnabled(false);
      checkButton.setEnabled(false);
   }

   /**
    * The activate and load-file buttons are enabled only when the flag is true and the manager
    * allows that action, so passing true does not force them on.
    */
   private void setButtonsEnabled(boolean enable) {
      actionButton.setEnabled(enable);
      activateButton.setEnabled(enable && licenseManager.canActivate());
      loadFileButton.setEnabled(enable && licenseManager.canLoadFile());
   }

   /**
    * Starts the deactivation worker and then locks the licence buttons and the check button.
    */
   private void startDeactivation(ActionEvent e) {
      DeactivateWorker worker = new DeactivateWorker(this);
      worker.execute();
      statusLabel.setText(Messages2.getString(strings[13]));
      setButtonsEnabled(false);
      checkButton.setEnabled(false);
   }

   // / \brief Toggles the text and icon of the close button dependent on the flag.
   // /
   private void updateCloseButton(boolean flag) {
      // A true flag uses one text and icon pair and false the other, both with 24-pixel icons from
      // the same base path.
      String ImgBasePath = strings[112];

      if (flag) {
         closeButton.setText(Messages2.getString(strings[99]));
         closeButton.setIcon(IconLoader.loadIconFromParts(ImgBasePath, strings[40], 24));
      } else {
         closeButton.setText(Messages2.getString(strings[33]));
         closeButton.setIcon(IconLoader.loadIconFromParts(ImgBasePath, strings[43], 24));
      }
   }

   // / \brief Called when the dialog's close button is clicked or the user
   // pressed the Esc key.
   // /
   final void close() {

      // The workspace singleton, if it exists, is told to update before the dialog hides.
      if (Workspace3.getInstance() != null) {
         Workspace3.getInstance().update();
      }

      // An undefined mode opens LicenseDialog2 before this dialog is hidden.
      if (licenseManager.getMode() == EdfMode.UNDEFINED) {
         LicenseDialog2.showFor(this);
      }
      // Only hides the dialog; it is not disposed, so dispose() and its exit check do not run from
      // here.
      setVisible(false);
   }

   /**
    * Does nothing unless the static activated flag is set; with appIsUsed set to true, the
    * information message is shown and control goes on to the shutdown step.
    */
   private void exitApplication() {
      if (!isActivated()) {
         return;
      }
      boolean appIsUsed = true;
      if (appIsUsed) {
         JOptionPane.showMessageDialog(this,
               Messages2.getString(strings[75]),
               Messages2.getString(strings[60]),
               JOptionPane.INFORMATION_MESSAGE);
      } else if (1 != JOptionPane.showOptionDialog(this,
            Messages2.getString(strings[23]),
            Messages2.getString(strings[29]),
            JOptionPane.YES_NO_OPTION,
            JOptionPane.INFORMATION_MESSAGE,
            null, null, null)) {
         return;
      }

      AppContext2 context = AppContext2.current();
      // Shutdown runs only when both the current context and its main window exist.
      AppHost host = context == null ? null : context.getMainWindow();
      if (host != null) {
         host.shutdown();
      }
   }

   private void initLayout() {

      // Makes the window frame's close go through dispose(), which enforces the exit rule.
      setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      setTitle(Messages2.getString(strings[38]));
      getContentPane().setLayout(new MigLayout("", strings[97], strings[103]));
      JPanel applicationPanel = new JPanel();
      applicationPanel.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
      applicationPanel.setLayout(new MigLayout(strings[36], strings[45], strings[104]));
      JLabel logoLabel = new JLabel("");
      BufferedImage img = IconLoader.loadImage(strings[94]);
      if (img != null) {
         logoLabel.setIcon(new ImageIcon(img));
      }
      applicationPanel.add(logoLabel, strings[16]);
      getContentPane().add(applicationPanel, strings[9]);
      // The checkbox is added but hidden right away, so it takes no visible part in the dialog.
      JCheckBox productActivationCheck = new JCheckBox(Messages2.getString(strings[51]));

      getContentPane().add(productActivationCheck, strings[117]);
      productActivationCheck.setVisible(false);
      // The order decides placement: the product panel (holding the licence panel) comes first,
      // then the user panel, then the button panel.
      initProductPanel();
      initUserPanel();
      initActionPanel();
   }

   private void initProductPanel() {
      productPanel = new JPanel();
      productPanel.setBorder(new TitledBorder(UIManager.getBorder(strings[63]), Messages2.getString(strings[98]),
            TitledBorder.LEADING, TitledBorder.TOP, null));
      productPanel.setLayout(new MigLayout("", strings[2], strings[111]));

      JLabel productLabelTitle = new JLabel(Messages2.getString(strings[66]));
      productPanel.add(productLabelTitle, strings[35]);

      productLabel = new JLabel();
      productLabel.setFont(new Font(strings[72], Font.BOLD, 14));
      productPanel.add(productLabel, strings[49]);

      JLabel noLabel = new JLabel(Messages2.getString(strings[81]));
      productPanel.add(noLabel, strings[107]);

      machineIdField = new JTextField();
      // The machine id is shown disabled and read-only, so it cannot be edited even though refresh
      // writes it.
      machineIdField.setEnabled(false);
      machineIdField.setEditable(false);
      machineIdField.setColumns(10);
      productPanel.add(machineIdField, strings[101]);

      // The licence panel is built and nested into the product panel before the product panel
      // joins the content pane.
      initLicensePanel();
      getContentPane().add(productPanel, strings[84]);
   }

   private void initLicensePanel() {
      licensePanel = new JPanel();
      licensePanel.setLayout(new MigLayout(strings[62], strings[90], strings[17]));

      JLabel messageLabel = new JLabel();
      messageLabel.setText(Messages2.getString(strings[26]));
      licensePanel.add(messageLabel, strings[3]);

      messageField = new JTextField();
      messageField.setEditable(false);
      licensePanel.add(messageField, strings[12]);

      JLabel validThruLabel = new JLabel();
      validThruLabel.setText(Messages2.getString(strings[42]));
      licensePanel.add(validThruLabel, strings[52]);

      expiryField = new JTextField();
      expiryField.setEditable(false);
      licensePanel.add(expiryField, strings[79]);

      JLabel licenseKeyLabel = new JLabel();
      licenseKeyLabel.setText(Messages2.getString(strings[50]));
      licensePanel.add(licenseKeyLabel, strings[69]);

      licenseKeyField = new JTextField();
      licenseKeyField.setFont(new Font(strings[37], Font.PLAIN, 11));
      licenseKeyField.setEditable(false);
      licensePanel.add(licenseKeyField, strings[7]);

      JLabel labelLabel = new JLabel();
      labelLabel.setText(Messages2.getString(strings[0]));
      licensePanel.add(labelLabel, strings[18]);

      detailsField = new JTextField();
      detailsField.setFont(new Font(strings[37], Font.ITALIC, 10));
      detailsField.setEditable(false);
      licensePanel.add(detailsField, strings[76]);

      // initButtons needs licensePanel to exist, because it adds the three licence buttons to it.
      initButtons();

      JPanel statusPanel = new JPanel();
      statusPanel.setLayout(new MigLayout(strings[62], strings[86], strings[54]));
      statusLabel = new JLabel();
      statusLabel.setForeground(Color.red);
      // A single space gives the empty status label a text height, so its row keeps its place
      // before any status is shown.
      statusLabel.setText(" ");
      statusPanel.add(statusLabel, strings[95]);
      licensePanel.add(statusPanel, strings[58]);
      productPanel.add(licensePanel, strings[11]);
   }

   private void initButtons() {

      // All three buttons start with the activate command; setButtonState reassigns it on each
      // refresh.
      actionButton = new JButton(Messages2.getString(strings[61]));
      actionButton.setFont(new Font(strings[37], 1, 11));
      licensePanel.add(actionButton, strings[110]);
      actionButton.addActionListener(e -> onActionClicked(e));
      actionButton.setActionCommand(LicenseAction.ACTIVATE_LICENSE.name());

      activateButton = new JButton(Messages2.getString(strings[47]));
      activateButton.addActionListener(e -> activate());
      activateButton.setFont(new Font(strings[37], 1, 11));
      activateButton.setActionCommand(LicenseAction.ACTIVATE_LICENSE.name());
      licensePanel.add(activateButton, strings[27]);

      loadFileButton = new JButton(Messages2.getString(strings[82]));
      loadFileButton.addActionListener(e -> loadLicenseFile());
      loadFileButton.setFont(new Font(strings[37], 1, 11));
      loadFileButton.setActionCommand(LicenseAction.ACTIVATE_LICENSE.name());
      // Passes loadFileButton and onFilesDropped to DropPanel; the local variable is not used
      // after construction.
      DropPanel filesDroppenPanel = new DropPanel(loadFileButton, this::onFilesDropped);
      licensePanel.add(loadFileButton, strings[73]);

   }

   /**
    * Reads activateButton's action command to choose activation or deactivation, and picks the
    * CRYPTLEX dialog or the share dialog by protection type.
    */
   private void activate() {
      ShareDialog activationDialog = null;
      boolean activate = activateButton.getActionCommand().equals(LicenseAction.ACTIVATE_LICENSE.name());
      String licenseStorePath = context.getDataPath().toString();
      String hostname = HardwareID.getHardwareIDFromHostName();
      // When deactivating, the licence file is deleted first; commons-io deleteQuietly reports
      // failure by return value instead of throwing, and that value is ignored.
      if (!activate)
         org.apache.commons.io.FileUtils.deleteQuietly(licenseManager.getLicenseFile(false));

      activationDialog = null;
      if (licenseManager.getProtectionType() == ProtectionType.CRYPTLEX) {
         activationDialog = new CryptlexActivationDialog(this, activate, licenseStorePath, hostname, licenseManager);
      } else {
         activationDialog = new ShareDialog(this, activate, licenseStorePath, hostname, licenseManager);
      }
      activationDialog.setVisible(true);
      // Refreshes once the activation dialog's setVisible call returns, so the panel shows
      // whatever that dialog changed.
      refresh();
   }

   private void loadLicenseFile() {
      AppFileChooser licenseFileChooser = new AppFileChooser();
      licenseFileChooser.setMultiSelectionEnabled(false);
      licenseFileChooser.setDialogTitle(Messages2.getString(strings[46]));
      licenseFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
      licenseFileChooser.setAcceptAllFileFilterUsed(false);
      licenseFileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
      // The only filter lists the extensions in fileExtensions, and the all-files filter is
      // disabled above.
      licenseFileChooser
            .addChoosableFileFilter(
                  new FileNameExtensionFilter(
                        Messages2.getString(strings[4]),
                        FileEntry.toExtensions(fileExtensions)));
      boolean accept = false;
      File file = null;
      // The loop ends when a file is approved (file set) or the chooser is cancelled (accept set),
      // so accept means cancelled, not approved.
      while (!accept && file == null) {
         if (licenseFileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            file = licenseFileChooser.getSelectedFile();
         } else {
            accept = true;
         }
      }
      // Import runs only when a file was approved; a licence that is not valid afterwards shows
      // the manager's load error.
      if (!accept) {
         File licenseFile = licenseFileChooser.getSelectedFile();
         licenseManager.importLicenseFile(licenseFile);
         refresh();
         // error handling
         if (!licenseManager.isLicenseValid())
            JOptionPane.showMessageDialog(this,
                  Messages2.getString(strings[10]) + licenseManager.getLoadError() + strings[100],
                  Messages2.getString(strings[65]),
                  JOptionPane.ERROR_MESSAGE);
      }

   }

   // / \brief Initializes the panel with the check and close buttons.
   // /
   private void initActionPanel() {

      // Added to the content pane last, so the check and close buttons sit below the product and
      // user panels.
      buttonPanel = new JPanel();
      buttonPanel.setLayout(new MigLayout(strings[62], strings[30], strings[5]));

      checkButton = new JButton();
      checkButton.setIcon(IconLoader.loadIconFromParts(strings[28], strings[85], 24));
      checkButton.setText(Messages2.getString(strings[53]));
      // The check button leads to the key or mode prompt in checkLicense.
      checkButton.addActionListener(e -> checkLicense(e));
      buttonPanel.add(checkButton, strings[57]);

      closeButton = new JButton(Messages2.getString(strings[91]));
      // Clicking close only hides the dialog through close().
      closeButton.addActionListener(e -> close());
      closeButton.setIcon(IconLoader.loadIconFromParts(strings[112], strings[92], 24));
      buttonPanel.add(closeButton, strings[106]);

      getContentPane().add(buttonPanel, strings[96]);
   }

   /**
    * Create the panel.
    */

   private void initUserPanel() {
      // Holds the read-only name, mail and company fields that updateFields fills from the
      // manager's user info.
      userPanel = new JPanel();

      userPanel.setBorder(new TitledBorder(
            UIManager.getBorder(strings[77]),
            Messages2.getString(strings[78]),
            TitledBorder.LEADING, TitledBorder.TOP,
            null));

      userPanel.setLayout(new MigLayout("", strings[21], strings[39]));

      JLabel userNameLabel = new JLabel();
      userNameLabel.setText(Messages2.getString(strings[93]));
      nameField = new JTextField();
      nameField.setEditable(false);
      userPanel.add(userNameLabel, strings[32]);
      userPanel.add(nameField, strings[109]);

      JLabel mailLabel = new JLabel();
      mailLabel.setText(Messages2.getString(strings[105]));
      mailField = new JTextField();
      mailField.setEditable(false);
      userPanel.add(mailLabel, strings[116]);
      userPanel.add(mailField, strings[1]);

      JLabel companyLabel = new JLabel();
      companyLabel.setText(Messages2.getString(strings[74]));
      companyField = new JTextField();
      companyField.setEditable(false);
      userPanel.add(companyLabel, strings[56]);
      userPanel.add(companyField, strings[55]);

      getContentPane().add(userPanel, strings[114]);

   }

   /**
    * Null or empty input is ignored, only the first file is used, and it must match one of
    * fileExtensions by FileEntry equality; other files are dropped without a message.
    */
   private void onFilesDropped(File[] filesToUpload) {
      if (CollectionUtil.isEmpty(filesToUpload))
         return;

      File file = filesToUpload[0];

      if (!fileExtensions.contains(FileEntry.fromFile(file)))
         return;
      // Same import, refresh and error report as loadLicenseFile, using the drop-specific message
      // entries.
      licenseManager.importLicenseFile(file);
      refresh();
      // error handling
      if (!licenseManager.isLicenseValid())
         JOptionPane.showMessageDialog(this,
               Messages2.getString(strings[14]) + licenseManager.getLoadError() + strings[6],
               Messages2.getString(strings[22]),
               JOptionPane.ERROR_MESSAGE);
   }

   /**
    * Decoded text table filled once in the static initializer and indexed across the whole class
    * for labels, fonts, icons and layout constraints.
    */
   private static final String[] strings;

   static {
      // Two passes fill this 118-slot array; index carries over, so the second pass continues
      // where the first stopped.
      String[] decoded = new String[118];
      short number = 120;
      int index = 0;

      int modkey_pos = -1;
      String text = "";
      int size = text.length();
      int mod = 20;
      do {
         // The pre-increment skips the length character; e.g. with mod 20 the first chunk covers
         // positions 0 to 19, position 20 holds the next length, and the next chunk starts at 21.
         String tmpStr = text.substring(++modkey_pos, modkey_pos + mod);

         int pos = 0;
         char[] chars = tmpStr.toCharArray();

         do {
            // Each character is XORed with number and one of seven constants picked by its
            // position modulo 7, so the pattern repeats every seven characters.
            switch (pos % 7) {
            case 0:
               chars[pos] = (char)(chars[pos] ^ number ^ 5);
               break;
            case 1:
               chars[pos] = (char)(chars[pos] ^ number ^ 84);
               break;
            case 2:
               chars[pos] = (char)(chars[pos] ^ number ^ 51);
               break;
            case 3:
               chars[pos] = (char)(chars[pos] ^ number ^ 61);
               break;
            case 4:
               chars[pos] = (char)(chars[pos] ^ number ^ 15);
               break;
            case 5:
               chars[pos] = (char)(chars[pos] ^ number ^ 6);
               break;
            case 6:
               chars[pos] = (char)(chars[pos] ^ number ^ 49);
               break;
            }
         } while (++pos < chars.length);
         tmpStr = String.valueOf(chars);
         decoded[index++] = tmpStr.intern();
         modkey_pos += mod;
         // The character after each chunk gives the next chunk's length; reaching the end of the
         // text ends the pass.
         if (modkey_pos < size) {
            mod = text.charAt(modkey_pos);
         } else {
            break;
         }
      }
      while (true);
      // The second pass restarts at the beginning of its own text, with its own first chunk length
      // and XOR number.
      modkey_pos = -1;
      text = "";
      size = text.length();
      mod = 34;
      number = 38;
      do {
         String tmpStr = text.substring(++modkey_pos, modkey_pos + mod);

         int pos = 0;
         char[] chars = tmpStr.toCharArray();

         do {
            switch (pos % 7) {
            case 0:
               chars[pos] = (char)(chars[pos] ^ number ^ 5);
               break;
            case 1:
               chars[pos] = (char)(chars[pos] ^ number ^ 84);
               break;
            case 2:
               chars[pos] = (char)(chars[pos] ^ number ^ 51);
               break;
            case 3:
               chars[pos] = (char)(chars[pos] ^ number ^ 61);
               break;
            case 4:
               chars[pos] = (char)(chars[pos] ^ number ^ 15);
               break;
            case 5:
               chars[pos] = (char)(chars[pos] ^ number ^ 6);
               break;
            case 6:
               chars[pos] = (char)(chars[pos] ^ number ^ 49);
               break;
            }
         } while (++pos < chars.length);
         tmpStr = String.valueOf(chars);
         decoded[index++] = tmpStr.intern();
         modkey_pos += mod;
         if (modkey_pos < size) {
            mod = text.charAt(modkey_pos);
         } else {
            break;
         }
      }
      while (true);
      strings = decoded;
      // Replaces the earlier single-entry list with three extensions from the table, and these are
      // what the file chooser and drop check use.
      fileExtensions = List.of(new FileEntry(strings[41]),
            new FileEntry(strings[64]),
            new FileEntry(strings[31]));
      activated = false;

   }
}
