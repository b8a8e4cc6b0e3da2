/*
 * Builds a Swing toolbar of mode, action, dock, option and feature buttons on top of OptionPanel
 * and keeps them in step with a ViewManager obtained for the host. The constructor sets up the
 * manager before calling initControls, which adds the buttons in a fixed order. Public methods
 * such as toggleMode, toggleOption, setDockSelected and refreshViewToggle change button state from
 * outside. The static flags of OptionPanel alter which tooltips are shown. All labels and tooltip
 * keys come from a string table that a static initializer decodes when the class loads.
 */
package unnamed;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class OptionToolbar extends OptionPanel {
   /** Serial version UID*/
   private static final long serialVersionUID = 1L;
   /**
    * Package-visible and reset to null by removeAll; toggleMode dereferences it without a null
    * check, so it expects initControls to have run.
    */
   JToggleButton modeToggle = null; 
   @Deprecated
   JButton dividerLeftButton = null;
   @Deprecated
   JButton dividerRightButton = null;   
   
   /*private buttons*/
   private JButton actionButton;
   private JToggleButton dockToggle = null;
   private JToggleButton optionToggle = null;
   private JToggleButton featureToggle = null;
   @SuppressWarnings("unused")
   private JButton spareButton;
   /** what keeps the window's views */
   private final ViewManager builder;

   /**
    * builder must be assigned before initControls, because the action, dock, option and feature
    * buttons all read it while they are built.
    */
   OptionToolbar(AppHost host, int iconSize) {
      super(host, iconSize);
      builder = ViewManager.forHost(host);
      initControls();
   }

   @SuppressWarnings("deprecation")
   @Override
   public final boolean initControls()
   {
      //ensure this is create mode class
      getApp().perform(ActionType.SET_ITEM_CREATE_MODE_CLASS, null);
      
      // The toolbar shows the buttons in the order they are added here. An exception stops the
      // remaining builds and makes the method return false, but buttons already added stay on the
      // toolbar.
      try {                       
         buildModeToggle();
         buildActionButton();
         addDockToggle();
         buildOptionToggle();
         buildFeatureToggle();
      } 
      catch(Exception ex) {
         Log.logger.debug(Log.formatException(ex));
         Log.logger.error(ex.getLocalizedMessage());
         return false;
      }
      return true;
   }
   
   
   /**
    * Go to button used to switch between create and select mode. 
    */
   private void buildModeToggle() {      
      List models = ButtonFactory.stateList(strings[21], strings[15], strings[5], strings[10]);
      Messages tooltip = Messages.DEFAULT;
      Messages exportTooltip = new Messages(strings[26]);
      // On touch screens the same message serves as both tooltip and export tooltip, and the
      // toolbar font is applied.
      if(CheckType.TOUCH_SCREEN.isEnabled()) {
         tooltip = new Messages(strings[7]);
         exportTooltip = tooltip;
      }
      modeToggle = ButtonFactory.createToggleButton(tooltip, models, getIcon(), "", //$NON-NLS-1$
                        null, exportTooltip, getIconSize());
      if(CheckType.TOUCH_SCREEN.isEnabled()) {
          modeToggle.setFont(font);
      }
      // The listener gets the split pane and both tooltips so it can update the layout and the
      // tooltip text whenever the toggle changes state.
      ModeToggleListener modeListener = new ModeToggleListener(this, getSplitPane(), strings[4], modeToggle, tooltip, exportTooltip);
      modeToggle.addItemListener(modeListener); //state listener only get item event
      add(modeToggle);
   }
   
   
   private void buildActionButton()
   {
      Messages tooltip = Messages.DEFAULT;
      Messages exportTooltip = new Messages(strings[13]);
      // Same touch-screen handling as the mode toggle: one shared message plus the toolbar font.
      if(CheckType.TOUCH_SCREEN.isEnabled()) {
         tooltip = new Messages(strings[1]);
         exportTooltip = tooltip;
      }
         
      List models = ButtonFactory.stateList(strings[11], strings[3], strings[29]);
      actionButton = ButtonFactory.create(tooltip, models, getIcon(), "", //$NON-NLS-1$
                        null,  exportTooltip, getIconSize());
      if(CheckType.TOUCH_SCREEN.isEnabled()) {
         actionButton.setFont(font);
      }
      // The listener gets the view manager's guard together with a string key and the button
      // itself.
      actionButton.addActionListener(new ActionButtonListener(this, builder.getGuard(), strings[24], actionButton));// $NON-NLS-1$                      
      add(actionButton);
   }

   /**
    * ID button used to show or hide view
    */
   private void addDockToggle() {
      // The dock toggle exists only on non-touch setups with view3D enabled. removeAll clears the
      // field, so the next initControls rebuilds it here. The manager's panel is activated even
      // when buildDockToggle leaves the button null.
      if(!CheckType.TOUCH_SCREEN.isEnabled() && CheckType.view3D.isEnabled()) {
          if(dockToggle == null) {
              buildDockToggle();
          }
          if(dockToggle != null) add(dockToggle);
          builder.activate(builder.getPanel());
      }
   }

   /**
    * Option toggles customized option panel.
    * It is only added when shouldShowOption() allows it.
    */
   private void buildOptionToggle() {
      // Touch-screen mode gets no option toggle at all, so optionToggle stays null and
      // toggleOption does nothing.
      if(CheckType.TOUCH_SCREEN.isEnabled())return;
      List models = ButtonFactory.stateList(strings[31], strings[33], strings[14]);
      optionToggle = ButtonFactory.createToggleButton(Messages.DEFAULT, models,
            getIcon(), "", null, //$NON-NLS-1$
            new Messages(strings[9]), getIconSize());       
      
      // The button is created either way but is only wired and shown when the settings allow it.
      if(shouldShowOption()) {
         //Action listener on the toggle button
         optionToggle.addActionListener(e -> {
             builder.refresh();
         }); 
         add(optionToggle);
      }
    
   }
   
   private boolean isSupported() {
      // With a DISTRIB license and the dock not enabled, MSCREATOR no longer counts, so only
      // TOUCH_SCREEN or SMART_ONLY makes the feature toggle supported.
      if(LicenseState.current().equals(EdfMode.DISTRIB) && !builder.getDock().checkEnabled()) {
         return CheckType.anyEnabled(CheckType.TOUCH_SCREEN, CheckType.SMART_ONLY);
      }      
      return CheckType.anyEnabled(CheckType.TOUCH_SCREEN, CheckType.MSCREATOR, CheckType.SMART_ONLY);
   }
   
   /**
    * Build the feature toggle button when the current mode supports it.
    */
   private void buildFeatureToggle()
   {
       if(isSupported()) {
           Messages exportTooltip = new Messages(strings[6]);
           List models = ButtonFactory.stateList(strings[20], strings[16], strings[2]);
           featureToggle = ButtonFactory.createToggleButton(null, models,
                 getIcon(), "", null, //$NON-NLS-1$
                 exportTooltip, getIconSize());                    
           // When the setting hides the button, the field is still set, so refreshViewToggle keeps
           // updating a button that is not on the toolbar.
           if (SettingsManager.showFeatureToggle) {
               featureToggle.addActionListener(e -> {
                  builder.getDock().toggleFeature();
               });
               add(featureToggle);
           }         
          
       } 
   }

   /**
    * Syncs the feature button with the application's feature state; it does nothing when the
    * button was never built.
    */
   public void refreshViewToggle() {
       if(featureToggle != null) {
           featureToggle.setSelected(getApp().isFeatureOn());
       }
   }
   
   
   @Override
   public void removeAll() {
      // Nulling every button after the Swing removal lets the null-guarded methods skip buttons
      // that no longer exist, and lets addDockToggle rebuild the dock toggle.
      super.removeAll();
      modeToggle = null; 
      dividerLeftButton = null;
      dividerRightButton = null;
             
      /*private buttons*/
      actionButton = null;
      dockToggle = null;
      optionToggle = null;
      featureToggle = null;
   }

   /**
    * True only when the option setting is on and the device is not a touch screen.
    */
   private boolean shouldShowOption() {
      if(SettingsManager.showOptionToggle) {
         if(!CheckType.TOUCH_SCREEN.isEnabled()) return true;
         
      }
      return false;
   }
   
   @Deprecated
   public JToggleButton getOptionToggle() {
      return optionToggle;
   }
   
   @SuppressWarnings("deprecation")
   public void setupDividerButtons() {    
      // Assumes the split pane uses a BasicSplitPaneUI, or the cast fails. The divider's first two
      // child components are taken as its left and right buttons.
      final BasicSplitPaneUI splitPaneUI = (BasicSplitPaneUI) getSplitPane().getUI();
      String[] pending = OptionPanel.getFlags();
      dividerLeftButton = (JButton) splitPaneUI.getDivider().getComponent(0);
      // At first only the left divider button is visible; the right one starts hidden.
      dividerLeftButton.setVisible(true);
      dividerLeftButton.setToolTipText(Messages2.translate(strings[12]));
      dividerLeftButton.addActionListener(new DividerLeftListener(this, builder.getGuard(), strings[23], dividerLeftButton));
      dividerLeftButton.addMouseListener(new DividerLeftMouseListener(this));

      dividerRightButton = (JButton) splitPaneUI.getDivider().getComponent(1);       
      dividerRightButton.setVisible(false);
      dividerRightButton.setToolTipText(Messages2.translate(strings[30]));
      dividerRightButton.addActionListener(new DividerRightListener(this, builder.getGuard(), strings[23], dividerRightButton));
      dividerRightButton.addMouseListener(new DividerRightMouseListener(this));
      
      // A non-null flags array signals pending state to toggleMode, toggleOption and the dock
      // toggle listener, which then choose different tooltips.
      if(DockHelper.getActive() != null) {
         OptionPanel.setFlags(new String[1]);
      }
   }
   
   /**
    * Build the dock toggle button that shows or hides the first view.
    */
   @SuppressWarnings("deprecation")
   public void buildDockToggle() {
      // Cleared first so that an early return leaves no stale button. addDockToggle and the null
      // checks elsewhere rely on null meaning "not built".
      this.dockToggle = null;
      // Without a target there is no view to bind to, so no button is built.
      if(CollectionUtil.isMissing(this.builder.getTarget())) {
         return;
      }
      
      final ViewDockable firstView = builder.getView(0);
      List models = ButtonFactory.stateList(strings[32], strings[17], strings[25]);
      // The export tooltip key depends on whether the application's detail level is VERY_LOW.
      Messages exportTooltip = new Messages(getApp().getDetailLevel() == DetailLevel.VERY_LOW? 
                                             strings[8] : 
                                             strings[18]
      );
      dockToggle = ButtonFactory.createToggleButton(Messages.DEFAULT, models,
            getIcon(), "", null, //$NON-NLS-1$
            exportTooltip, getIconSize());
      if(dockToggle == null)return;
      // The initial selection shows whether the first view currently has a dock parent, that is,
      // whether it is docked.
      dockToggle.setSelected(firstView.getDockParent() != null);
      
      // Deselecting closes the first view and selecting opens it; the tooltip follows the new
      // state.
      dockToggle.addActionListener(e -> {
          String[] pending = OptionPanel.getFlags();
          if(!dockToggle.isSelected()) {
              firstView.closeView();   
              dockToggle.setToolTipText(Messages2.translate(strings[28]));
              if(pending == null) return;
          }
          dockToggle.setToolTipText(Messages2.translate(strings[19]));
          firstView.openView();
      });      
   }
   
   public void setDockSelected(boolean sel) {
       if(dockToggle != null) {
           dockToggle.setSelected(sel);
       }
   }
   
   /**
    * Flips the option button's selection. A selected button gets its own tooltip only while no
    * flags are pending; otherwise it falls through to the same tooltip as the deselected state.
    */
   public void toggleOption() {
       String[] pending = OptionPanel.getFlags();
       if (optionToggle != null) {
           optionToggle.setSelected(!optionToggle.isSelected());
           if(optionToggle.isSelected()) {
               optionToggle.setToolTipText(Messages2.translate(strings[27]));
               if(pending == null) {
                  return;
               }
           }
           optionToggle.setToolTipText(Messages2.translate(strings[22]));
       }
   }
   
   /**
    * Flips the mode toggle and picks its tooltip: selected with no pending flags uses strings[0].
    * Selected with pending flags, or deselected, uses strings[12]. The new state is then passed on
    * to the view manager.
    */
   public void toggleMode() {
       String[] pending = OptionPanel.getFlags();
       modeToggle.setSelected(!modeToggle.isSelected());
       boolean selected = modeToggle.isSelected();
       if(selected) {
           modeToggle.setToolTipText(Messages2.translate(strings[0]));
           if(pending != null) {
               modeToggle.setToolTipText(Messages2.translate(strings[12]));
           }
       }
       else {
           modeToggle.setToolTipText(Messages2.translate(strings[12]));
       }       
       applyModeSelection(selected);
   }
   
   public void applyModeSelection(boolean selected) {
       builder.setMode(selected);       
   }
   
   
   @Override
   public boolean updateState() {
       // The dock toggle is disabled at VERY_LOW detail level. The method reports success even
       // when there is no dock toggle.
       boolean enabled = getApp().getDetailLevel() != DetailLevel.VERY_LOW;
       if(dockToggle != null) {         
         updateToggle(dockToggle, getApp().status(), enabled);
      }
      return true;
   }
   
   private static final String[] strings;

   // Decodes the string table: two encoded blocks, each a run of length-prefixed chunks
   static {
      // Sized for indices 0 to 33, which covers the highest index the toolbar reads.
      String[] decoded = new String[34];
      int count = 0;
      String data = "";
      int length = data.length();
      char chunkLength = '$';
      int i = -1;
      int cnst = 123;
      boolean lastBlock = false;
      while (true) {
         i++;
         char[] a = data.substring(i, i + chunkLength).toCharArray();
         int j = 0;
         do {
            int mask;
            switch (j % 7) {
            case 0:
               mask = 95;
               break;
            case 1:
               mask = 63;
               break;
            case 2:
               mask = 118;
               break;
            case 3:
               mask = 64;
               break;
            case 4:
               mask = 40;
               break;
            case 5:
               mask = 42;
               break;
            default:
               mask = 65;
               break;
            }
            // Each character is XORed with the block constant combined with a mask chosen by its
            // position modulo 7, so positions 0, 7 and 14 share a mask.
            a[j] = (char) (a[j] ^ (cnst ^ mask));
            j++;
         } while (j < a.length);
         // Entries are filled in decoding order, so a string's index is its position across both
         // blocks. Interning makes equal decoded strings share one instance.
         decoded[count++] = new String(a).intern();
         i += chunkLength;
         if (i < length) {
            // The character right after a chunk holds the length of the next chunk.
            chunkLength = data.charAt(i);
            continue;
         }
         if (lastBlock) {
            break;
         }
         // After the first block ends, decoding restarts on the second block with its own first
         // chunk length and XOR constant; lastBlock ends the loop once that block is used up.
         data = "";
         length = data.length();
         chunkLength = '\t';
         i = -1;
         cnst = 65;
         lastBlock = true;
      }
      strings = decoded;
   }
}
