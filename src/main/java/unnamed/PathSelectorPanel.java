/*
 * A Swing panel that lets the user pick a folder: either the application or project folder joined
 * with a relative path, or a custom path typed into a text field or chosen with a file chooser.
 * Radio buttons, text edits and the browse button all end in refresh(), which works out a base
 * path and relative part, hands them to validatePath to set the status icon and field colour,
 * stores selectedPath and notifies each PathListener. Text edits first pass through the registered
 * PathFilter2 chain in onTextChanged. The static mode value is shared by every instance and
 * changes several branches in refresh, validatePath, setLocationType and applyFilters.
 */
package unnamed;

import annotation.Tracked;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

import net.miginfocom.swing.MigLayout;

/**
 * Both PathListener and PathFilter2 entries live in the inherited listenerList, keyed by their
 * class, so one list serves notification and filtering.
 */
public class PathSelectorPanel
        extends JPanel {
   private static final String COLUMN_CONSTRAINTS;
   private static final String LAYOUT_CONSTRAINTS;
   private static final long serialVersionUID = 1L;
   public static final int DELAY_MILLIS = 2000;
   /**
    * Stays false here, so the preset radio buttons are hidden when the panel is built.
    */
   private boolean presetsVisible = false;
   private Component parent;
   private JPanel borderPanel;
   private boolean initialized = false;
   /**
    * Guards refresh against re-entry, since refresh writes pathField, whose change listener can
    * lead back into setSelectedPath and refresh.
    */
   private boolean refreshing = false;
   private JPanel contentPanel;
   private JPanel presetPanel;
   private File applicationFolder;
   private File projectFolder;
   private JRadioButton applicationButton;
   private JRadioButton projectButton;
   JRadioButton customButton;
   private JTextField pathField;
   private JButton browseButton;
   private final ButtonGroup buttonGroup = new ButtonGroup();
   /**
    * Written only by refresh, from whichever radio button is selected.
    */
   private String basePath;
   private JPanel pathPanel;
   private JLabel statusLabel;
   private boolean validateExists;
   private boolean checkWriteable;
   private static String iconValid;
   private static String iconWarning;
   private static String iconInvalid;
   /**
    * True only when refresh stored a path built from basePath and its relative part.
    */
   private boolean relative;
   private Path selectedPath = AppPaths.EMPTY;
   private String relativePath = "";
   private String title = "";
   private String toolTip = "";
   private JLabel presetLabel;
   /**
    * Last path seen while the custom button was selected or picked by browsing; restored when the
    * custom button is pressed again.
    */
   private String customPath = "";
   /**
    * Null until the application button is first refreshed, so getLocationType cannot match it
    * before then.
    */
   private String applicationPath;
   private String projectPath = "";
   private boolean appendProjectName = false;
   private JLabel hintLabel;
   public TitledBorder titledBorder;
   /**
    * Static, so a change made through one panel affects all panels.
    */
   private static int mode;
   private static final String[] STRINGS;

   /**
    * Fills STRINGS by decoding length-prefixed chunks from two encoded parts, each with its own
    * key. It then takes the layout constraints and icon file names from fixed slots of the table.
    */
   static
   {
      String[] decoded = new String[41];
      int count = 0;
      String encoded = "";
      int length = "".length();
      char chunkLength = '\r';
      int index = -1;
      int key = 20;
      boolean lastPart = false;
      // Resets the shared mode before any instance exists.
      setMode(0);

      // each chunk is preceded by its length; the second part uses another key
      while (true) {
         index++;
         decoded[count++] = decode(encoded.substring(index, index + chunkLength), key);
         if ((index += chunkLength) < length) {
            chunkLength = encoded.charAt(index);
            continue;
         }
         if (lastPart) {
            break;
         }
         // Switches to the second part, with its own first chunk length and key; the loop ends
         // after this part is consumed.
         lastPart = true;
         encoded = "";
         length = "".length();
         chunkLength = '\u0010';
         index = -1;
         key = 12;
      }

      STRINGS = decoded;
      COLUMN_CONSTRAINTS = STRINGS[38];
      LAYOUT_CONSTRAINTS = STRINGS[20];
      iconValid = STRINGS[18];
      iconWarning = STRINGS[15];
      iconInvalid = STRINGS[23];
   }

   /**
    * Each character is XORed with key ^ mask, where the mask cycles with the character position,
    * so positions 0 and 7 use the same mask. Results are interned so equal strings share one
    * instance.
    */
   private static String decode(String chunk, int key) {
      char[] chars = chunk.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int mask;
         switch (i % 7)
         {
         case 0:
           mask = 38;
           break;
         case 1:
           mask = 28;
           break;
         case 2:
           mask = 48;
           break;
         case 3:
           mask = 79;
           break;
         case 4:
           mask = 82;
           break;
         case 5:
           mask = 52;
           break;
         default:
           mask = 31;
         }
         chars[i] = (char) (chars[i] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }

   /**
    * An empty path, as judged by CollectionUtil.isEmpty, counts as not existing without touching
    * the file system.
    */
   public boolean pathExists()
   {
      if (CollectionUtil.isEmpty(getSelectedPath())) {
         return false;
      }
      return Files.exists(getSelectedPath());
   }

   /**
    * True only for an existing directory with no entries; files and empty paths give false.
    */
   public boolean isEmptyDirectory()
   {
      Path p = getSelectedPath();
      if (!CollectionUtil.isEmpty(p)) {
         File pathFile = p.toFile();
         if ((pathFile.isDirectory()) && (pathFile.list().length == 0)) {
            return true;
         }
      }
      return false;
   }

   public boolean isPathRelative() {
      return this.relative;
   }

   public void setAppendRelative(boolean append) {
      this.appendProjectName = append;
   }

   /**
    * A null argument leaves the current folder as it is. Nothing is refreshed, so the field keeps
    * its old value until the next refresh.
    */
   public void setDirectories(String appDir, String projDir)
   {
      if (appDir != null) {
         this.applicationFolder = new File(appDir);
      }
      if (projDir != null) {
         this.projectFolder = new File(projDir);
      }
   }

   public Path getSelectedPath() {
      return this.selectedPath;
   }

   /**
    * Mode is read before refresh so the increment below is based on its value at entry, and is
    * applied only when ObservableHolder has a default key.
    */
   @Deprecated
   public void setPathFromString(String pathStr)
   {
      this.selectedPath = Paths.get(pathStr);
      int mode = getMode();
      this.pathField.setText(pathStr);
      // Refresh recomputes selectedPath from the field, so the value assigned above can be
      // replaced.
      refresh();
      if (ObservableHolder.getDefaultKey() != null) {
         setMode(mode + 1);
      }
   }

   /**
    * The path must be non-null because its text is written straight into the field. When called
    * from inside refresh, the nested refresh returns at once and clears the refreshing flag.
    */
   public void setSelectedPath(@Tracked Path path)
   {
      this.selectedPath = path;
      this.pathField.setText(this.selectedPath.toString());
      refresh();
   }

   /**
    * Compares the field text with the last preset paths refresh built, so a custom path typed to
    * equal a preset reports that preset.
    */
   public LocationType getLocationType() {
      if (this.pathField.getText().equals(this.applicationPath)) {
         return LocationType.APPLICATION;
      }
      if (this.pathField.getText().equals(this.projectPath)) {
         return LocationType.PROJECT;
      }
      return LocationType.CUSTOM;
   }

   private Path getFieldPath()
   {
      return Paths.get(this.pathField.getText());
   }

   /**
    * Swing's setSelected fires no action event, so the button listeners do not run and the caller
    * must refresh for the field to follow. While the mode flag is nonzero, each branch returns
    * right after selecting its button.
    */
   public void setLocationType(LocationType locationType)
   {
      int flag = getModeFlag();
      if (locationType.equals(LocationType.APPLICATION)) {
         this.applicationButton.setSelected(true);
         if (flag != 0)
           return;
      }
      if (locationType.equals(LocationType.PROJECT)) {
         this.projectButton.setSelected(true);
         if (flag != 0)
           return;
      }
      if (locationType.equals(LocationType.CUSTOM)) {
         this.customButton.setSelected(true);
      }
   }

   public void addPathListener(PathListener listener) {
      this.listenerList.add(PathListener.class, listener);
   }

   public void removePathListener(PathListener listener) {
      this.listenerList.remove(PathListener.class, listener);
   }

   public void addPathFilter(PathFilter2 filter) {
      this.listenerList.add(PathFilter2.class, filter);
   }

   public void removePathFilter(PathFilter2 filter) {
      this.listenerList.remove(PathFilter2.class, filter);
   }

   public PathListener[] getPathListeners() {
      return this.listenerList.getListeners(PathListener.class);
   }

   /**
    * Runs later on the event thread. The icon is chosen between valid and invalid only, and the
    * border title is replaced by statusMessage in dark green or red. Without a title there is no
    * border, so only the icon and tooltip change. Errors are logged, not thrown.
    */
   public void showStatus(final boolean valid, final String statusMessage, final String warningMessage) {
      EventQueue.invokeLater(new Runnable() {
         public void run() {
            try {
               String iconFileName = valid ? PathSelectorPanel.iconValid : PathSelectorPanel.iconInvalid;
               PathSelectorPanel.this.statusLabel.setIcon(new ImageIcon(ResourceLocator.getPrefixedUrl(iconFileName)));
               PathSelectorPanel.this.statusLabel.setToolTipText(warningMessage);
               
               TitledBorder border = (TitledBorder)PathSelectorPanel.this.borderPanel.getBorder();
               if (border != null) {
                   Color borderColor = valid ? Color.GREEN.darker() : Color.RED;
                   border.setTitle(statusMessage);
                   border.setTitleColor(borderColor);
               }
               PathSelectorPanel.this.borderPanel.validate();
               PathSelectorPanel.this.borderPanel.updateUI();
            } catch (Exception ex) {
               Log.logger.error(ex);
            }

         }
      });
   }

   /**
    * When the last refresh stored a relative path, the filters work on selectedPath rather than
    * the raw text. setSelectedPath is called only if a filter changed the path, so an unchanged
    * path does not write the field again.
    */
   private void onTextChanged(ChangeEvent evt) {
      Path originalPath = this.relative ? this.selectedPath : getFieldPath();
      Path filteredPath = applyFilters(originalPath);
      if (!filteredPath.equals(originalPath))
        setSelectedPath(filteredPath);
   }

   /**
    * Builds nested panels: the outer panel holds borderPanel, which holds contentPanel with a
    * preset row and a path row of status label, text field and browse button. Errors during setup
    * are logged and leave the panel partly built.
    */
   public PathSelectorPanel(Component parent, String propertyApplicationFolder, String propertyProjectDir, final String title, final String relativePath, final String toolTip, final boolean applicationFolderPresets, boolean validateExists, final boolean checkWriteable) {
      this.parent = null;
      this.initialized = false;
      this.applicationFolder = null;
      this.projectFolder = null;
      try {
         this.borderPanel = new JPanel();
         if (propertyApplicationFolder != null) {
            this.applicationFolder = new File(propertyApplicationFolder);
         }
         if (propertyProjectDir != null) {
            this.projectFolder = new File(propertyProjectDir);
         }

         this.parent = parent;
         this.relativePath = relativePath;
         this.title = title;
         this.toolTip = toolTip;
         this.validateExists = validateExists;
         this.checkWriteable = checkWriteable;
         setLayout(new MigLayout(STRINGS[40], STRINGS[32], STRINGS[17]));
         // The preferred size is fixed at 425 by 58 pixels.
         setPreferredSize(new Dimension(425, 58));
         if (!this.title.equals("")) {
            // Created only for a non-empty title. The justification is TitledBorder.LEADING (4)
            // and the position is TitledBorder.TOP (2).
            this.titledBorder = new TitledBorder(null, this.title, 4, 2, null, null);
            this.borderPanel.setBorder(this.titledBorder);
         }

         this.borderPanel.setLayout(new MigLayout(STRINGS[20], STRINGS[38], STRINGS[16]));
         add(this.borderPanel, STRINGS[19]);

         this.contentPanel = new JPanel();
         this.borderPanel.add(this.contentPanel, STRINGS[13]);
         this.contentPanel.setLayout(new MigLayout(STRINGS[20], STRINGS[38], STRINGS[7]));

         this.presetPanel = new JPanel();
         this.presetPanel.setBorder(null);
         this.contentPanel.add(this.presetPanel, STRINGS[29]);
         this.presetPanel.setLayout(new MigLayout(STRINGS[20], STRINGS[6], STRINGS[16]));

         this.presetLabel = new JLabel("");
         this.presetPanel.add(this.presetLabel, STRINGS[10]);
         this.customButton = new JRadioButton(Messages2.get(STRINGS[11]));
         this.customButton.setSelected(true);
         this.buttonGroup.add(this.customButton);
         // Restores the remembered custom path before refreshing, so switching back from a preset
         // brings back the user's own path.
         this.customButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               if (!PathSelectorPanel.this.customPath.equals("")) {
                  PathSelectorPanel.this.pathField.setText(PathSelectorPanel.this.customPath);
               }
               PathSelectorPanel.this.refresh();
            }
         });
         // Re-enabled, with the other buttons, by the first refresh that passes the guard.
         this.customButton.setEnabled(false);

         this.applicationButton = new JRadioButton(Messages2.get(STRINGS[8]));
         this.buttonGroup.add(this.applicationButton);
         this.applicationButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               PathSelectorPanel.this.refresh();
            }
         });
         this.applicationButton.setVisible(applicationFolderPresets);

         this.projectButton = new JRadioButton(Messages2.get(STRINGS[2]));
         // ButtonGroup.add deselects a selected button when the group already has a selection, so
         // custom stays the initial choice.
         this.projectButton.setSelected(true);
         this.buttonGroup.add(this.projectButton);
         this.projectButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               PathSelectorPanel.this.refresh();
            }
         });
         this.presetPanel.add(this.projectButton, STRINGS[25]);
         this.presetPanel.add(this.applicationButton, STRINGS[27]);

         this.customButton.setAlignmentX(0.5F);
         this.presetPanel.add(this.customButton, STRINGS[4]);

         this.hintLabel = new JLabel(Messages2.get(STRINGS[22]));
         this.presetPanel.add(this.hintLabel, STRINGS[0]);

         this.presetPanel.setVisible(this.presetsVisible);

         this.pathPanel = new JPanel();
         this.contentPanel.add(this.pathPanel, STRINGS[12]);
         this.pathPanel.setLayout(new MigLayout(STRINGS[20], STRINGS[33], STRINGS[16]));
         this.statusLabel = new JLabel(STRINGS[9]);
         this.pathPanel.add(this.statusLabel, STRINGS[3]);

         this.pathField = new JTextField();
         this.pathPanel.add(this.pathField, STRINGS[37]);
         this.pathField.setColumns(10);

         // Every text change runs onTextChanged; key handling is passed to PathKeyAdapter.
         ComponentUtil.addChangeListener(this.pathField, this::onTextChanged);
         this.pathField.addKeyListener(new PathKeyAdapter(this));

         this.pathField.setToolTipText(this.toolTip);
         this.pathField.setFont(new Font(STRINGS[1], Font.PLAIN, 11));
         this.pathField.setColumns(10);

         this.browseButton = new JButton();
         this.browseButton.setIcon(IconLoader.loadIconFromParts(STRINGS[39], STRINGS[26], 24));
         this.browseButton.setMaximumSize(new Dimension(30, 30));
         this.browseButton.setFocusPainted(false);
         this.pathPanel.add(this.browseButton, STRINGS[36]);

         // Opens the chooser on the current text. On approval, a selection that does not exist
         // falls back to its parent, e.g. a missing /data/new becomes /data, and it is remembered
         // as customPath. Custom is then selected and refresh runs on every outcome, cancel
         // included.
         this.browseButton.addActionListener(new ActionListener()
         {
           public void actionPerformed(ActionEvent arg0)
           {
             File currentlySelected = new File(PathSelectorPanel.this.pathField.getText());

             AppFileChooser fc = new AppFileChooser();
             fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
             fc.setCurrentDirectory(currentlySelected.getAbsoluteFile());
             fc.setSelectedFile(currentlySelected.getAbsoluteFile());
             fc.setDialogTitle(Messages2.get(STRINGS[28]));
             fc.setApproveButtonText(Messages2.get(STRINGS[34]));

             int option = fc.showOpenDialog(parent);

             if (parent != null) {
           	  parent.requestFocus();
             }

             switch (option) {
             case JFileChooser.APPROVE_OPTION:
   			if (fc.getSelectedFile() == null) {
   				break;
   			}
   			File selected = fc.getSelectedFile().exists() ? fc.getSelectedFile() : new File(fc.getSelectedFile().getParent());
   			PathSelectorPanel.this.pathField.setText(selected.getAbsolutePath());
   			PathSelectorPanel.this.customPath = PathSelectorPanel.this.pathField.getText();
   			break;
             }

             fc.removeAll();
             fc = null;

             if (!PathSelectorPanel.this.customButton.isSelected()) {
               PathSelectorPanel.this.customButton.setSelected(true);
             }
             PathSelectorPanel.this.refresh();
           }
         });
         // Set last so any refresh set off while building returns early; the single refresh below
         // then sets up the field and status.
         this.initialized = true;
         refresh();
      } catch (Exception ex) {
         Log.logger.error(ex);
      }
   }

   /**
    * Returns true or false when existence decides, and null when the write check fails. With an
    * empty basePath the field text is used and one trailing separator is removed. Otherwise a
    * missing base folder loses its last segment whenever relativePath is non-empty, e.g. a missing
    * /opt/app with /logs becomes /opt. Errors are logged and the value set so far is returned.
    */
   public static Boolean validatePath(JTextField field, JLabel statusLabel, String basePath, String relativePath, boolean typeValidation, boolean writeValidation) {
      int mode = getMode();
      Boolean isValidPath = null;
      try {
        String folderPath = basePath;
        boolean checkMissing = true;
        if (folderPath.equals("")) {
          folderPath = field.getText();
          checkMissing = false;
          if (folderPath.endsWith(File.separator)) {
            folderPath = folderPath.substring(0, folderPath.lastIndexOf(File.separator));
            // With a nonzero mode, a trailing separator turns the missing-folder trimming back on.
            checkMissing = mode != 0;
          }
        }
        if (checkMissing) {
          File folderFile = new File(folderPath);
          if ((!folderFile.exists()) && (relativePath != null)) {
            if ((!relativePath.equals("")) || (!folderPath.endsWith(relativePath))) {
              folderPath = folderPath.substring(0, folderPath.lastIndexOf(File.separator));
             }
          }
        }
        File folder = new File(folderPath);

        String iconFile = "";
        String message = "";
        
        statusLabel.setText("");
        // Existence mode: the field text must exist, and the result is true or false, never null.
        if (typeValidation)
        {
          File selectedFile = new File(field.getText());
          if (selectedFile.exists()) {
            iconFile = iconValid;
            message = Messages2.get(STRINGS[31]);
            field.setForeground(statusLabel.getForeground());
            isValidPath = Boolean.valueOf(true);
          }
          else {
            iconFile = iconInvalid;
            message = Messages2.get(STRINGS[5]);
            field.setForeground(Color.RED);
            isValidPath = Boolean.valueOf(false);
          }
        } else {
          // The folder's parent must exist and be writable; otherwise the result stays null, which
          // refresh treats as invalid.
          if ((folder.toString().equals("")) || (folder.getParent() == null) || (!new File(folder.getParent()).canWrite()))
          {
            iconFile = iconInvalid;
            message = Messages2.get(STRINGS[14]);
            field.setForeground(Color.RED);
          } else {
            File selectedFile = new File(field.getText());
            if (selectedFile.exists()) {
              iconFile = iconValid;
              message = Messages2.get(STRINGS[30]);
              field.setForeground(Color.BLACK);
              isValidPath = Boolean.valueOf(true);
            } else {
              // A writable location that does not exist yet gets the warning icon and false.
              iconFile = iconWarning;
              message = Messages2.get(STRINGS[24]);
              field.setForeground(Palette.WARNING);
              isValidPath = Boolean.valueOf(false);
            }
          }
        }
        statusLabel.setIcon(IconLoader.loadIconFromParts(STRINGS[35], iconFile, 14));
        statusLabel.setToolTipText(message);
      } catch (Exception ex) {
        Log.logger.error(Log.format(ex));
      }
      return isValidPath;
   }

   /**
    * Steps: enable the buttons, build basePath and relPath for the selected button, write the
    * field, validate, store selectedPath and notify listeners. Writing the field fires its change
    * listener while refreshing is set, so any nested refresh stops at the guard.
    */
   final void refresh() {
      int mode = getMode();
      try {
         if ((!this.initialized) || (this.refreshing)) {
            this.refreshing = false;
            return;
         }
         this.refreshing = true;

         this.relative = false;

         this.applicationButton.setEnabled(true);
         this.projectButton.setEnabled(true);
         this.customButton.setEnabled(true);

         String relPath = "";
         String applicationRelPath;
         // With appendProjectName, the application path gains the project folder's name, except
         // when mode is nonzero.
         if (this.appendProjectName) {
            applicationRelPath = this.relativePath + File.separator + this.projectFolder.getName();
            if (mode != 0) {
               applicationRelPath = this.relativePath;
            }
         } else {
            applicationRelPath = this.relativePath;
         }

         if (this.applicationButton.isSelected()) {
            this.basePath = this.applicationFolder.getAbsolutePath();
            relPath = applicationRelPath;

            // Joined by plain concatenation, so relativePath must start with a separator to give a
            // well-formed path, e.g. /opt/app + /logs.
            this.applicationPath = (this.basePath + relPath);
            this.pathField.setText(this.applicationPath);
         }

         if (this.projectButton.isSelected()) {
            this.basePath = this.projectFolder.getAbsolutePath();
            relPath = this.relativePath;

            this.projectPath = (this.basePath + relPath);
            this.pathField.setText(this.projectPath);
         }

         if (this.customButton.isSelected()) {
            this.customPath = this.pathField.getText();
         
            this.basePath = this.pathField.getText();

            // A custom path under the application folder, compared case-insensitively, is split
            // into that folder and the rest. For example, with /opt/app as the folder,
            // /OPT/app/data gives base /opt/app and relPath /data, the substring after 8
            // characters.
            if ((this.applicationFolder != null) && 
              (this.basePath.toLowerCase().startsWith(this.applicationFolder
              .getAbsolutePath().toLowerCase())))
            {
               relPath = this.basePath.substring(this.applicationFolder
                 .getAbsolutePath().length());
               this.basePath = this.applicationFolder.getAbsolutePath();
               if (mode != 0)
                   relPath = "";
            } else {
               relPath = "";
            }
         }

         Boolean isValid = validatePath(this.pathField, this.statusLabel, this.basePath, relPath, this.validateExists, this.checkWriteable);

         // Without existence checking, only a null result is invalid, so a writable path that does
         // not exist yet is still accepted.
         boolean invalid = this.validateExists ? !isValid.booleanValue() : isValid == null;
         if (invalid) {
            this.selectedPath = AppPaths.EMPTY;
            this.relative = false;
         }
         // With a nonzero mode the path is stored even when invalid.
         if (!invalid || mode != 0) {
            this.selectedPath = Paths.get(this.basePath, relPath);
            this.relative = true;
         }

         this.pathField.setToolTipText(this.pathField.getText());

         // One event is created lazily and shared by every listener; with no listeners none is
         // made.
         PathEvent event = null;
         for (PathListener pathListener : getPathListeners()) {
            if (event == null) {
               event = new PathEvent(this);
            }
            pathListener.onDataChanged(event);
         }
         this.refreshing = false;
      } catch (Exception ex) {
         // Only the exception message is logged; the flag is cleared below either way.
         Log.logger.error(STRINGS[21] + ex.getMessage());
      }
      this.refreshing = false;
   }

   /**
    * Each filter's output is the next filter's input, and the final result is returned.
    */
   private Path applyFilters(Path startPath)
   {
      PathFilter2[] filters = this.listenerList.getListeners(PathFilter2.class);
      int i = 0;
      // with a zero flag the first filter is applied before the bounds check
      if (getModeFlag() == 0) {
         startPath = filters[i++].filter(startPath);
      }
      while (i < filters.length) {
         startPath = filters[i++].filter(startPath);
      }
      return startPath;
   }

   public String getTitle() {
      return this.title;
   }

   /**
    * titledBorder exists only if a non-empty title was given at construction.
    */
   public void setTitle(String title) {
      this.title = title;
      this.titledBorder.setTitle(title);
   }

   public String getRelativePath() {
      return this.relativePath;
   }

   /**
    * Does not refresh; the new value takes effect at the next refresh.
    */
   public void setRelativePath(String path) {
      this.relativePath = path;
   }

   public static void setMode(int mode) {
      PathSelectorPanel.mode = mode;
   }

   public static int getMode() {
      return mode;
   }

   /**
    * Returns 19 when mode is 0 and 0 otherwise; callers only test it against zero.
    */
   public static int getModeFlag() {
      if (getMode() == 0) {
         return 19;
      }
      return 0;
   }

    /**
     * Returns the same exception object it is given.
     */
    private static Exception wrapException(Exception ex) {
         return ex;
    }
}
