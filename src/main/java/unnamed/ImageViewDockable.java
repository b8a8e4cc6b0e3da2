/*
 * Hosts a PovPanel as a dockable view and mirrors the panel's state in toolbar actions. The
 * constructor builds the actions and then attaches the panel. The panel's view events then drive
 * refresh methods, which copy panel state into local flags and push those flags to the check
 * actions through refreshToggles. Toggle handlers work the other way: they change a flag, derive a
 * new ImageJob and hand it to the panel. Opening goes through showWithLocator and closing through
 * closeView, and hideSafely runs the close on the Swing event thread.
 */
package unnamed;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.DockAction;
import bibliothek.gui.dock.action.LocationHint;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;
import bibliothek.gui.dock.action.actions.SimpleSelectableAction;
import bibliothek.util.Path;

import annotation.Tracked;
import annotation.Marked;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Paths;

import javax.swing.SwingUtilities;

import org.w3c.dom.Element;

public class ImageViewDockable extends BaseDockable implements ViewListener, StateSaveable {


	@Override
	@Marked
	public PovPanel getPovPanel() {
		return this.panel;
	}
	
	protected boolean hasPanel() {
		if( getPovPanel() != null) {
			return true;
		}
		return false;
	}
	
	@Marked
	private PovPanel panel = null;
	
	/**
	 * Local mirrors of panel state; refreshToggles copies these flags, not the panel's values,
	 * into the check actions.
	 */
	private SimpleSelectableAction orthoAction = null;
	private boolean orthographic = false;
		
	SimpleSelectableAction colorAction = null;
	private boolean colorMode = false;
	
	private boolean hasChannel = false;
	
	SimpleSelectableAction gridAction = null;
	/**
	 * Follows the panel's isRenderActive through refreshRenderState, not the value last passed to
	 * setInteractive.
	 */
	private boolean interactive = false;
	SimpleSelectableAction stationsAction = null;
	private boolean stationsHidden = true;
	// suppresses the toggle listeners while the toggles are synced with the panel
	boolean updating =  false;
	
	private SimpleButtonAction forwardButton;
	private SimpleButtonAction backButton;
	
	/**
	 * Locator kept by saveAndClearLocator; showWithLocator prefers it over any other locator.
	 */
	private Record savedLocator;
	
	private String viewName;

	
	/**
	 * Actions are created and offered before setPanel because setPanel ends in refreshToggles,
	 * which dereferences the action fields unless touch-screen mode is on.
	 */
	public ImageViewDockable(@Tracked AppHost app, int id, String viewName) {
		super(app, new Path(strings[18]+id));
		this.viewName = viewName;
		this.setLayout(new BorderLayout());
		
		initComponents();

		DefaultDockActionSource actionSource = createActionSource();
		addActions(actionSource);
		
		super.setActionOffers( actionSource );
		
		setPanel(new PovPanel(getHost(), this, true, false));
	}


	/**
	 * In touch-screen mode no actions are created, so every action field stays null;
	 * refreshToggles skips them under the same check.
	 */
	private void addActions(DefaultDockActionSource actionSource) {
		if( CheckType.TOUCH_SCREEN.isEnabled()) {
			return;
		}
		addStationsToggle(actionSource);
		addGridToggle(actionSource);
		addColorToggle(actionSource);
		addOrthoToggle(actionSource);

		addReloadButton(actionSource);
		addFocusButton(actionSource);
		addSettingsButton(actionSource);

		addNavigationButtons(actionSource);
	}

	@Override
	protected final DefaultDockActionSource createActionSource() {
		return new DefaultDockActionSource(new LocationHint(LocationHint.ACTION_GUARD, LocationHint.LEFT), new DockAction[0]);
	}
	
	/**
	 * Remembers the current locator so a later showWithLocator can restore it, clears it on the
	 * panel, then hides the view. It hides even when there is no panel and only an error is
	 * logged.
	 */
	public void saveAndClearLocator() {
		if( !hasPanel()) {
			Log.logger.error(strings[8]);
		} else {
			this.savedLocator = getPovPanel().getLocator();
			getPovPanel().setLocator( (Record) null);
		}
		this.hideSafely();
	}


	/**
	 * Detaches this listener from the previous panel, registers it on the new one and adds the new
	 * one to the container. It then resyncs title, flags and toggles, so a null panel leaves an
	 * empty title.
	 */
	public void setPanel( @Marked PovPanel panel) {
		if( hasPanel()) {
			this.getPovPanel().removeViewListener(this);
		}
		if( panel != null) {
			panel.addViewListener(this);
			this.add(panel);
		}
		this.panel = panel;
		
		refreshTitle();
		refreshColorState();
		refreshRenderState();
		refreshStationsState();
		refreshToggles();
	}
			
	public void refreshTitle() {
		String title;
		if( ! hasPanel()) {
			setTitleText("");
			return;
		}
		// With a locator, the title is panel name, separator, optional project title when several
		// projects are open, item-list name, separator and record name. It then gets any symbolic
		// file name and the outdated or current marker.
		Record ii = getPovPanel().getLocator();
		if( ii != null) {
			ItemList ir = ii.getOwner().getItemList();
			title = ir.getName()+strings[20]+ii.getName();
			if( AppContext.isMultiProject()) {
				title = AppContext.projectOf((Object) ii).getTitle()+strings[17]+title;
			}
			String title2 = getPovPanel().getPanelName() +strings[33]+title;
			Object symbolicFileName = ii.getAttribute(AttributeKey.SYMBOLIC_FILE_NAME);
			if( symbolicFileName != null) {
				title2 += strings[3]+symbolicFileName + "";
			}
			final String outOfDate = getPovPanel().isOutdated() ? BLANK_D: BLANK_C;
			title2+= " " + outOfDate;
			setTitleText(title2);
		} else {
			title = "";
			setTitleText(getPovPanel().getPanelName()+strings[39]+title);
		}
	}
	
	private void goBack() {
		if( hasPanel()) {
			getPovPanel().historyBack();
		}
	}


		
	private void goForward() {
		if( hasPanel()) {
			getPovPanel().historyForward();
		}
	}
	
	/**
	 * Does nothing without a locator. A record lacking the STANDARD flag forces colorMode off and
	 * disables the color action. Otherwise colorMode is read back from the panel's current job.
	 */
	public void refreshColorState() {
		Record ii = null;
		
		PovPanel pp = getPovPanel();
		if( pp != null) {
			ii = pp.getLocator();
		}
		PovPanel panel = pp;
		
		if( ii != null) {
			updating = true;
			hasChannel = ii.hasFlag(ImageJob.STANDARD);
			if( ! hasChannel) {
				if( this.colorAction != null) {
					this.colorAction.setEnabled( false);
				}
				this.colorMode = false;
			} else {
				if( this.colorAction != null) {
					this.colorAction.setEnabled( true);
				}
				this.colorMode = panel.getImageJob().getColorMode() == ColorMode.COLOR;
			}
			updating = false;
		}
	}

	/**
	 * Assumes a panel is present; it is called unguarded from setPanel and loadXml.
	 */
	public void refreshRenderState() {
		boolean renderEnabled = getPovPanel().isRenderActive();
		updating = true;

		if( renderEnabled) {
			this.interactive = true;
		} else {
			this.interactive= false;
		}
		updating = false;

	}

	/**
	 * Only runs when the stations action exists, so in touch-screen mode stationsHidden keeps its
	 * last value.
	 */
	public void refreshStationsState() {
		if( this.stationsAction != null) {
			updating = true;
			if( getPovPanel().getStationsVisible()) {
				this.stationsHidden = false;
			} else {
				this.stationsHidden = true;
			}
			updating = false;
		}

	}

	void addStationsToggle(DefaultDockActionSource actionSource) {

		this.stationsAction	= new SimpleSelectableAction.Check();
		String descriptionHideStations = strings[22];
		stationsAction.setText(Messages2.translate(descriptionHideStations));
		stationsAction.setIcon(IconLoader.loadIconFromParts(strings[32], strings[37], 18));
		stationsAction.setSelectedIcon(IconLoader.loadIconFromParts(strings[21], strings[35], 18));

		stationsAction.addSelectableListener( new StationsToggleListener(this));
		actionSource.add(stationsAction);
	}
	/**
	 * Pushes the negated flag to the panel as visibility; for example, hidden true sends visible
	 * false.
	 */
	public void setStationsHidden(boolean stationsHidden) {
		this.stationsHidden = stationsHidden;
		boolean visible = !stationsHidden;
		getPovPanel().setStationsVisible( visible);
		refreshToggles();
	}

	public void toggleStationsHidden() {
		setStationsHidden(!stationsHidden);
	}

	void addGridToggle(DefaultDockActionSource actionSource) {

		gridAction	= new SimpleSelectableAction.Check();
		String gridTxt = strings[13];
		gridAction.setText(Messages2.translate(gridTxt));
		gridAction.setIcon( IconLoader.loadIconFromParts(strings[21], strings[5], 18));
		gridAction.setSelectedIcon( IconLoader.loadIconFromParts(strings[21], strings[29], 18));	

		gridAction.addSelectableListener( new GridToggleListener(this));
		actionSource.add(gridAction);
	}

	/**
	 * Does not store the flag itself; the next refreshRenderState reads it back from the panel.
	 */
	public void setInteractive(boolean interactive) {
		getPovPanel().setInteractive( interactive);
		refreshToggles();
	}
	public void toggleInteractive() {
		setInteractive( !interactive);
	}


	void addColorToggle(DefaultDockActionSource actionSource) {
		colorAction	= new SimpleSelectableAction.Check();
		String colorTxt = strings[7];
		colorAction.setText(Messages2.translate(colorTxt));
		colorAction.setIcon(IconLoader.loadIconFromParts(strings[21], strings[26], 18));
		colorAction.setSelectedIcon(IconLoader.loadIconFromParts(strings[21], strings[36], 18));

		colorAction.addSelectableListener( new ColorToggleListener( this));
		actionSource.add(colorAction);
	}

	/**
	 * When the panel reports isUsable, only resyncs the toggles so they snap back, and leaves the
	 * job unchanged.
	 */
	public void setColorMode(boolean colorState) {
		if( getPovPanel().isUsable()) {
			refreshToggles();
			return;
		}
		
		ImageJob toggledJob;

		this.colorMode = colorState;
		final PovPanel panel = getPovPanel();
		ImageJob currentJob = panel.getImageJob();
		// A missing job falls back to ImageJob.STANDARD so a toggled job can still be derived.
		if( currentJob==null) {
			Log.logger.error(strings[11]);
			currentJob = ImageJob.STANDARD;
		}
		// Example: requesting color while the job is already COLOR keeps the same job; requesting
		// color on a non-COLOR job uses withColorToggled.
		if( colorState == (currentJob.getColorMode() == ColorMode.COLOR)) {
			toggledJob = currentJob;
		} else {
			toggledJob = currentJob.withColorToggled();
		}
		
		refreshToggles();
		if( toggledJob!=null) {
			panel.setImageJob(toggledJob);
		}
	}	

	/**
	 * Pushes the stored colorMode to the panel again, after the same isUsable check.
	 */
	public void reapplyColorMode() {
		setColorMode( colorMode);
	}


	void addOrthoToggle(DefaultDockActionSource actionSource) {


		orthoAction	= new SimpleSelectableAction.Check();
		String orthoTxt = strings[25];
		orthoAction.setText(Messages2.translate( orthoTxt));
		orthoAction.setIcon(IconLoader.loadIconFromParts( strings[21], strings[6], 18));
		orthoAction.setSelectedIcon(IconLoader.loadIconFromParts(strings[21], strings[0], 18));

		// Sets the initial unchecked state before the listener is attached, with updating raised
		// as for every other programmatic change.
		updating = true;
		this.orthoAction.setSelected(false);
		updating = false;
		// Ignores changes made while updating is raised, so refreshToggles setting the checkbox
		// does not call setOrthographic again.
		orthoAction.addSelectableListener( (action, dockables) -> {
			if( updating) {
				return; 
			}

			setOrthographic(orthoAction.isSelected());
		});

		actionSource.add(orthoAction);
	}

	/**
	 * Same pattern as setColorMode: it stores the flag, keeps the job when its orthographic state
	 * already matches or toggles it, then resyncs toggles before handing the job to the panel.
	 */
	public void setOrthographic(boolean orthographic) {
		if( getPovPanel().isUsable()) {
			refreshToggles();
			return;
		}

		this.orthographic = orthographic;
		
		final PovPanel pp = getPovPanel();
		ImageJob currentJob = pp.getImageJob();
		ImageJob desiredImageJob;
		if (this.orthographic == currentJob.isOrthographic()) {
			desiredImageJob = currentJob;
		} else {
			desiredImageJob = currentJob.withOrthographicToggled();
		}
		refreshToggles();
		pp.setImageJob(desiredImageJob);	
	}

	public void toggleOrthographic() {
		setOrthographic(!orthographic);
	}
	
	/**
	 * Keeps references to both buttons because onViewEvent later enables them and relabels them
	 * from the panel's history.
	 */
	void addNavigationButtons(DefaultDockActionSource da) {
		this.backButton = ActionFactory.addButton( da, 
				strings[40], strings[23], 18, (ActionEvent e)->{
					this.goBack();
				});
	
		this.forwardButton = ActionFactory.addButton( da, 
				strings[34], strings[38], 18, (ActionEvent e)->{
					this.goForward();
				});
	}
	
	private void addReloadButton( DefaultDockActionSource  actionSource) {
		ActionFactory.addButton( actionSource, 
				strings[1], strings[27], 18, (ActionEvent e)->{
					getPovPanel().reload();
				});
	}
	
	/**
	 * The button description comes from host properties under a fixed key, with a fixed default
	 * when the property is absent.
	 */
	void addFocusButton( DefaultDockActionSource  actionSource) {
		String key = strings[10];

		PropertyMap props = this.getHost().getProperties();
		String desc = props.getString((Object) key, strings[30]);

		ActionFactory.addButton( actionSource,
				desc, strings[31], 18, (ActionEvent evt) -> {
					focusLocator();
				});
	}

	/**
	 * Asks the host to locate the panel's current record; it does nothing without a panel or
	 * locator.
	 */
	private void focusLocator() {
		PovPanel pp = getPovPanel();
		Record ii = (pp != null)? pp.getLocator(): null;
		if( ii != null) {
			this.getHost().locate(ii, true, true);
		}
	}

	/**
	 * Each click opens a new settings window bound to the current panel.
	 */
	void addSettingsButton( DefaultDockActionSource  actionSource) {
		final SimpleButtonAction settingsSwitchButton = new SimpleButtonAction();
		String settingsBtnTxt = strings[2];
		settingsSwitchButton.setText( Messages2.translate( settingsBtnTxt));
		settingsSwitchButton.setIcon( IconLoader.loadIconFromParts( strings[21], strings[9], 18));
		settingsSwitchButton.addActionListener(( ActionEvent evt) -> {
			AppWindow dlg = new AppWindow( getHost().getFrame(), getPovPanel(), getHost());
			dlg.setVisible(true);
		});

		actionSource.add( settingsSwitchButton);
	}
	
	/**
	 * A history change relabels both navigation buttons; finished or successful images resync all
	 * state; other events are ignored.
	 */
	@Override
	public void onViewEvent(EventRecord event) {
		
		String forwardTitle = Messages2.translate(strings[16]);
		String backTitle = Messages2.translate(strings[19]);

		switch( event.type()) {
		case EVT_TYPE_HISTORY_CHANGE: {
			String[] backHistoryNames = getPovPanel().getBackHistoryNames();
			// An empty back history disables the button and resets its text. Otherwise the text
			// and tooltip show the nearest entry, index 0.
			boolean noPred = backHistoryNames.length==0;
			if( noPred) {
				this.backButton.setEnabled( false);
				this.backButton.setText( backTitle);
				this.backButton.setTooltip( null);
			}
			else{
				this.backButton.setEnabled( true);
				this.backButton.setText( backTitle+strings[33]+backHistoryNames[0] );
				this.backButton.setTooltip( backTitle+strings[33]+backHistoryNames[0]);
			}
			String [] forwardHistoryNames = getPovPanel().getForwardHistoryNames();
			boolean noSucc = forwardHistoryNames.length==0;
			if( noSucc) {
				this.forwardButton.setEnabled( false);
				this.forwardButton.setText( forwardTitle);
				this.forwardButton.setTooltip( null);
			}else{
				this.forwardButton.setEnabled( true);
				this.forwardButton.setText( forwardTitle+strings[33]+forwardHistoryNames[0] );
				this.forwardButton.setTooltip( forwardTitle+strings[33]+forwardHistoryNames[0]);
			}
			return;

		}
		// Stations, color and render state are refreshed before refreshToggles so the toggles
		// reflect the new image.
		case EVT_TYPE_FINISHED:
		case EVT_TYPE_IMAGE_OK: {
			refreshStationsState();

			refreshColorState();
			this.refreshRenderState();
			refreshToggles();

		} break;
		default:
			return;
			
		}
		
		
	}


	/**
	 * Sets every action from the local flags with updating raised. Exceptions are logged so that
	 * updating is still cleared afterwards.
	 */
	public void refreshToggles() {
		updating = true;
		try {
			if( ! CheckType.TOUCH_SCREEN.isEnabled()) {
			this.orthoAction.setSelected( this.orthographic);
			this.colorAction.setSelected( this.colorMode);
			// The orthographic and color actions are disabled when the panel reports isUsable; the
			// color action also needs hasChannel.
			boolean idle = getPovPanel().isUsable();
			this.orthoAction.setEnabled(!idle);
			this.colorAction.setEnabled( !idle && this.hasChannel);
			this.stationsAction.setSelected( ! this.stationsHidden);
			
			this.gridAction.setSelected( this.interactive);
			}
			refreshTitle();
		}
		catch( Exception e) {
			Log.logger.error(e.getStackTrace());
		}
		updating = false;
	}


	/**
	 * Returns false without a panel. Otherwise the panel restores itself from the element, the
	 * local state is resynced, and the view is shown or hidden to match the panel's restored open
	 * state.
	 */
	public boolean loadXml(Element element, BackgroundTask task) {
		PovPanel p = this.getPovPanel();
		if( p == null) {
			return false;
		}
		p.loadXml(element, task);
			
		refreshTitle();
		refreshColorState();
		refreshRenderState();
		
		refreshStationsState();

		final boolean reactivate = p.isOpen();
		if( reactivate) {
			// Passes false so the restored locator is not replaced.
			showWithLocator(false);
		}
		else {
			hideSafely();
		}	
		
		return true;
	}
	
	/**
	 * closeView touches Swing components, so off the event thread it is run there and the caller
	 * blocks until it finishes. On interruption the thread's interrupt flag is restored.
	 */
	private void hideSafely() {
		if( SwingUtilities.isEventDispatchThread()) {	
			closeView();
		}
		else{
			try {
				SwingUtilities.invokeAndWait(
					() -> { 
						this.closeView();
					});
			} catch (InvocationTargetException e) {
				Log.logger.error(e.toString());
			} catch (InterruptedException e) {
				Log.logger.error(e.toString());
				Thread.currentThread().interrupt();
			}
		}
	}
	/**
	 * Closes the dock view first, then marks the panel closed and calls onRemoved. The isOpen
	 * check keeps a second close from notifying it again.
	 */
	@Override
	public synchronized void closeView() {
		super.closeView();
		
		if( hasPanel() &&
				getPovPanel().isOpen()) {
			getPovPanel().setOpen(false);
			getPovPanel().onRemoved();
		}
	}

	@Override
	public void openView() {
		showWithLocator(true);
	}
	
	/**
	 * Returns false without opening when locate is requested, no locator is saved and the context
	 * has none.
	 */
	public synchronized boolean showWithLocator(boolean locate) {
		Record ii = null;
		
		// A saved locator wins over a looked-up one.
		if(this.savedLocator != null) {
			ii = this.savedLocator;
		}
		
		else if( locate) { // use neutral locator, if none was explicitely set
			ii = AppContext.current().findLocator(true);
			if( ii== null) {
				Log.logger.error(strings[24]);
				return false;
			}
			String msg3 = strings[12];
			msg3+=ii.getName();
			Log.logger.warn(msg3); 
		}

		super.openView();
		getPovPanel().setOpen(true);
		
		// Brings this view to the front of its dock parent and announces it as a shown view before
		// the locator is applied.
		getDockParent().setFrontDockable( this);
			
		getHost().fireAction(ActionType.SHOW_POV_WINDOW, this);
		// With locate false, the panel keeps whatever locator it already has, even when a saved
		// one exists.
		if( locate) {
			getPovPanel().setLocator(ii);
		}
		return true;
	}
	
	/**
	 * Returns an empty string when there is no panel or locator, otherwise a fixed prefix plus the
	 * record name.
	 */
	public String getLocatorTitle() {
		if( this.panel == null || this.panel.getLocator() == null){
			return "";
		}
		return strings[28]+this.panel.getLocator().getName()+"";
	}

	@Override
	public Component getViewComponent() {
		return this.panelRef();
	}


	public PovPanel panelRef() {
		return getPovPanel();
	}

	private String getViewName() {
		return this.viewName;
	}

	/**
	 * Looks up a property named from the view name plus a fixed suffix and returns null when the
	 * property is not set.
	 */
	@Override
	protected java.nio.file.Path getSettingsPath() {
		String key = this.getViewName()+strings[15];
		Object value = this.getHost().getProperties().get(key);
		
		if( value == null) { return null; }
		
		return Paths.get( value.toString());
	}
	
	private static final String BLANK_C="";
	private static final String BLANK_D="";


static {
		// decodes the string table from two encoded blocks of length-prefixed chunks
		final String[] table = new String[41];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = 7;
		int pos = -1;
		int key = 21;
		boolean secondBlock = false;

		while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int idxChar = 0;
			do {
				int mask;
				switch (idxChar % 7) {
				case 0:
					mask = 80;
					break;
				case 1:
					mask = 98;
					break;
				case 2:
					mask = 56;
					break;
				case 3:
					mask = 118;
					break;
				case 4:
					mask = 10;
					break;
				case 5:
					mask = 8;
					break;
				default:
					mask = 54;
					break;
				}
				// Each character is XORed with key XOR a mask chosen by its position modulo seven.
				chars[idxChar] = (char) (chars[idxChar] ^ (key ^ mask));
				idxChar++;
			} while (idxChar < chars.length);
			table[count++] = new String(chars).intern();

			// After a chunk, the character at the next position gives the length of the following
			// chunk, and continue's increment skips past it.
			if ((pos += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(pos);
				continue;
			}
			if (secondBlock) {
				break;
			}
			// The second block restarts with its own key and chunk length; the loop stops once
			// that block is used up.
			encoded = "";
			encodedLength = "".length();
			chunkLength = 3;
			pos = -1;
			key = 10;
			secondBlock = true;
		}
		// The KEY constants are aliases into this table and are fixed once class loading ends.
		strings = table;
		
		KEY_L = table[14];
		KEY_J = table[23];
		KEY_K = table[4];
		KEY_I = table[38];

	}
	
    private static final String KEY_I;
    private static final String KEY_J;
    private static final String KEY_K;
    private static final String KEY_L;
    private static final String[] strings;
}
