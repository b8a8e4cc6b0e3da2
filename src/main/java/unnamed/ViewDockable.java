/*
 * A dockable that hosts one WalkViewPanel 3D view together with its toolbar actions. Construction
 * registers the dockable with the window's ViewManager, builds the view and then adds the actions.
 * activate rebuilds the view through applyViewState, locks it and attaches the data source.
 * deactivate queues work on the Swing event thread that captures the camera state, unloads the
 * view and disposes it. The loading flag stops either call from re-entering while one is running.
 * Labels, icon names and messages come from a string table decoded when the class is initialized.
 */
package unnamed;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.LocationHint;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;
import bibliothek.gui.dock.action.actions.SimpleSelectableAction;
import bibliothek.util.Path;

import geom.Matrix2;
import geom.Point3;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.SwingUtilities;

import org.jogamp.java3d.Transform3D;

public class ViewDockable extends BaseDockable {

	/**
	 * Camera matrix captured from the old view and reapplied to each new view.
	 */
	private Matrix2 cameraTransform = null;
	private Point3 savedViewState = null;
	/**
	 * Stays 20 until a scale is first captured, so the first rebuilt view gets that scale.
	 */
	private double savedScale = 20;
	/**
	 * Boxed so that null can skip restoring the render flag.
	 */
	private Boolean savedFlag = true;
	/**
	 * Replaced by every createView call; action lambdas read this field at click time, so they
	 * follow the current panel.
	 */
	WalkViewPanel view3D = null;
	private boolean loading = false;

	/**
	 * Twenty-six decoded entries, used as message keys, icon names, title separators, log texts
	 * and settings path parts.
	 */
	private static final String[] strings;

	static {
		String[] table = new String[26];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = 6;
		int position = -1;
		int key = 92;
		boolean secondPart = false;

		// each chunk is preceded by a char holding its length
		while (true) {
			position++;
			// Each chunk after the first is preceded by one char giving its length; a second data
			// string with its own key fills the remaining slots.
			table[count++] = decode(data.substring(position, position + chunkLength), key);
			position += chunkLength;

			if (position < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}

			if (secondPart)
				break;

			data = "";
			dataLength = data.length();
			chunkLength = 10;
			position = -1;
			key = 125;
			secondPart = true;
		}

		strings = table;
	}

	/**
	 * XORs each char with key ^ mask, where index % 7 picks one of seven fixed masks, and interns
	 * the result.
	 */
	private static String decode(String chunk, int key) {

		char[] chars = chunk.toCharArray();
		int index = 0;

		do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 111;
					break;
				case 1:
					mask = 27;
					break;
				case 2:
					mask = 51;
					break;
				case 3:
					mask = 98;
					break;
				case 4:
					mask = 36;
					break;
				case 5:
					mask = 127;
					break;
				default:
					mask = 102;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);

		return new String(chars).intern();
	}
	
	@Override
	protected final DefaultDockActionSource createActionSource() {
		
		// The guard hint with RIGHT_OF_ALL places these actions after all other actions.
		return new DefaultDockActionSource(new LocationHint(LocationHint.ACTION_GUARD, LocationHint.RIGHT_OF_ALL));
	}

	public WalkViewPanel getView() {

		return view3D;
	}

	/** @return what keeps the 3D views of the view's window */
	private ViewManager getViewManager() {
		return ViewManager.forHost(getHost());
	}
	
	/**
	 * Same panel as getView; getViewComponent goes through this method.
	 */
	public WalkViewPanel getDisplayedView() {
		
		return getView();
	}

	public boolean isLoading() {
		return loading;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}
	
	
	/**
	 * Set by addToggleAction during construction; updateToggleText needs it to be non-null.
	 */
	SimpleSelectableAction toggleAction = null;
	
	public ViewDockable(AppHost commander, String key, String label, int icon, String dockableName) {
		
		super(commander, new Path(dockableName));
		
		// The dockable registers with the ViewManager before any view exists, and the view is
		// created after the BorderLayout is set so that add places it in that layout.
		initComponents();
		getViewManager().addView(this);
		
		final DefaultDockActionSource actionsource = createActionSource();
		setActionOffers(actionsource);
		setLayout(new BorderLayout());
		createView(key, label, icon);
		
		addActions(actionsource);
	}
	
	/**
	 * Actions appear in the source in the order they are added here.
	 */
	private void addActions(DefaultDockActionSource actionsource) {
		
		addRefreshButton(actionsource);
		addToggleAction(actionsource);
		addSettingsButton(actionsource);
		
		// The lambda reads view3D on each click, so it acts on whatever panel applyViewState
		// created last.
		ActionFactory.addButton(actionsource, strings[8], strings[1], 18, (ActionListener) event -> view3D.toggleDisplayMode());
		
		addPanelToggleButton(actionsource);
		
		
		addDefaultActions(actionsource);
		
	}
	
	private void addRefreshButton(DefaultDockActionSource actionsource) {

		SimpleButtonAction refreshAction = new SimpleButtonAction();
		refreshAction.setText(Messages2.get(strings[22]));
		refreshAction.setIcon(IconLoader.loadIconFromParts("", strings[18], 18));
		refreshAction.addActionListener(event -> getCommander().refresh());
		
		actionsource.add(refreshAction);
	}
	
	private void addToggleAction(DefaultDockActionSource actionsource) {
		
		toggleAction = new SimpleSelectableAction.Check();
		toggleAction.setText(Messages2.get(strings[10]));
		toggleAction.setIcon(IconLoader.loadIconFromParts("", iconName, 18));
		toggleAction.setSelectedIcon(IconLoader.loadIconFromParts("", selectedIconName, 18));
		// The listener is given this dockable, so it can reach the dockable when the selection
		// changes.
		toggleAction.addSelectableListener(new ViewToggleListener(this));
		
		actionsource.add(toggleAction);
	}
	
	final void updateToggleText() {
		
		// Selected shows entry 23 and unselected shows entry 15, both looked up in Messages2.
		toggleAction.setText(toggleAction.isSelected() ? Messages2.get(strings[23]) : Messages2.get(strings[15]));
	}
	
	private void addPanelToggleButton(DefaultDockActionSource actionsource) {
			
		SimpleButtonAction panelToggleAction = new SimpleButtonAction();
		panelToggleAction.setText(Messages2.get(strings[6]));
		panelToggleAction.setIcon(IconLoader.loadIconFromParts(strings[7], strings[4], 18));
		panelToggleAction.addActionListener(event -> {
			// One settings dialog is shared through the ViewManager; each click selects tab 2,
			// centers the dialog on the root window and flips its visibility.
			SettingsDialog5 settingsDialog = getViewManager().getSettingsDialog();
			settingsDialog.selectTab(2);
			settingsDialog.setLocationRelativeTo(getController().findRootWindow());
			settingsDialog.setVisible(!settingsDialog.isVisible());
		});
		
		actionsource.add(panelToggleAction);
	}
	
	private void addSettingsButton(DefaultDockActionSource actionsource) {
			
		SimpleButtonAction mainDialogAction = new SimpleButtonAction();
		mainDialogAction.setText(Messages2.get(strings[17]));
		mainDialogAction.setIcon(IconLoader.loadIconFromParts(strings[21], strings[0], 18));
		// Each click builds a new AppWindow for the current panel.
		mainDialogAction.addActionListener(event -> new AppWindow(getCommander().getFrame(), view3D, getCommander()).setVisible(true));
		
		actionsource.add(mainDialogAction);
	}

	/**
	 * Instance initializers run before the constructor body, so these names are set before
	 * addToggleAction reads them.
	 */
	private String selectedIconName = strings[3], iconName = strings[5];
	
	@Override
	public synchronized void deactivate() {

		// The synchronized check-and-set stops a second call from queuing a second teardown while
		// the first is pending.
		if(isLoading())
			return;

		setLoading(true);

		SwingUtilities.invokeLater(() -> {
			
			try {
				super.deactivate();
			}
			catch (Exception e) {
				Log.logger.error(strings[19]);
				return;
			}

			// Only a locked view, meaning one that activate set up, is torn down; the state is
			// captured before unload and dispose while the panel is still live.
			if(view3D != null && view3D.isLocked()) {
				view3D.setLocked(false);
				captureViewState();
				view3D.unload();
				disposeView();
			}

			getViewManager().setDockableActive(this, false);
			setLoading(false);
		});
	}

	/**
	 * Requires a non-null view3D; saves the render flag, the camera matrix, the center point
	 * (queried with a null project) and the scale for applyViewState.
	 */
	public void captureViewState() {

		savedFlag = view3D.getRenderFlag();

		Transform3D trans = view3D.getView().getTransform();
		cameraTransform = new Matrix2();
		trans.get(cameraTransform);

		savedViewState = view3D.getView().getCenterPoint((ProjectInfo) null);

		savedScale = view3D.getView().getViewScale();
	}

	@Override
	public void activate() {

	    // Unlike deactivate, this runs at once on the caller's thread and does nothing while
	    // loading or when the commander is not enabled.
	    if(isLoading() || !getCommander().checkEnabled()) {
            return;
        }

        setLoading(true);
		super.activate();

		// This replaces view3D, so the lock and data source below apply to the new panel.
		applyViewState();

		view3D.setLocked(true);
		
		DataSource source = AppContext3.getDataSource();

		view3D.setDataSource(source);

		updateDockable();

		getViewManager().setDockableActive(this, true);

		getCommander().onEvent(ActionType.UPDATE_3DVIEW, null);
		
		setLoading(false);
	}

	public boolean isBusy() {

		return view3D.isLocked();
	}

	@Override
	public String getShortTitle() {
		
		// With no parts, only the base title is returned.
		return buildTitle(null);
	}
	
	@Override
	public String getTitleText() {
		
		// Takes a scene object from any project that yields one, or null when none do.
		SceneObject2 obj = AppContext.getInstance().getProjects().stream()
						.map(ProjectInfo::findSceneObject)
						.filter(Objects::nonNull)
						.findAny()
						.orElse(null);

		WalkViewPanel view = getView();
		List<String> lst = null;
		
		if(obj != null && !obj.isLoaded()) {
			
			lst = new ArrayList<>();
			// The scale is shown as a percentage, so a scale of 0.5 is formatted as 50.
			lst.add(MessageFormat.format(Messages2.get(strings[11]), obj.getScale() * 100.0F));
		}
		else {
			
			lst = view.getTitleParts();
			
			if(obj == null) {
				
				// Without a scene object, the view's last two title parts are replaced by one
				// fixed entry, so the list must have at least two parts and be modifiable.
				lst.remove(lst.size() - 1);
				lst.remove(lst.size() - 1);
				lst.add(strings[2]);
			}
		}

		return buildTitle(lst);
	}
	
	public String buildTitle(List<String> formatList) {

		// Falls back to a formatted default when the view has no title; parts are added after
		// separator 9 and joined with separator 13.
		String title = getView().getViewTitle() != null ? getView().getViewTitle() : Messages.format(strings[14]);

		if(!CollectionUtil.isEmpty(formatList)) {

			title = title + strings[9] + String.join(strings[13], formatList); 
		}
		
		return title;
	}
	
	@Override
	protected boolean isFunctional() {
		
		if(!super.isFunctional())
			return false;
		
		// Functional only when the detail level is above VERY_LOW and the commander is enabled,
		// besides the base checks.
		boolean active = getCommander().getDetailLevel() != DetailLevel.VERY_LOW,
				licenseOk = getCommander().checkEnabled();
		
		return active && licenseOk;
	}
	
	@Override
	protected boolean isPermitted() {

		// Returns false only when the commander is not enabled and a trial is active.
		if(!getCommander().checkEnabled())
			if(LicenseState.isTrialActive())
				return false;

		return true;
	}
	
	@Override
	protected java.nio.file.Path getSettingsPath() {

		return Paths.get(strings[25], strings[24]);
	}
	
	@Override
	protected String getNotificationText() {
		
		boolean showAgain = getCommander().getDetailLevel() != DetailLevel.VERY_LOW;
		
		// VERY_LOW detail takes priority; next comes the license message, filled with the
		// license's display text, when the commander is disabled and no trial is active.
		if(!showAgain) {
			return Messages.format(strings[16]);
		}
		else if(!getCommander().checkEnabled() && !LicenseState.isTrialActive()){
			return Messages.format(strings[12], AppCore.getInstance().getLicenseManager().getLicense().getDisplayText());
		}
		else {
			return super.getNotificationText();
		}
	}

	private synchronized WalkViewPanel createView(String key, String label, int icon) {

		// Disposing first makes the new panel replace the old one instead of adding beside it.
		disposeView();
		
		view3D = new WalkViewPanel(getCommander(), MapMode.AUTOMATIC, true, null);

		view3D.setInteractive(true);
		view3D.setAutoRepaint(true);
		view3D.setQualityEnabled(ImageQuality.SCAN, true, true);
		view3D.setQualityEnabled(ImageQuality.UHD, true, true);
		view3D.setQualityEnabled(ImageQuality.SCANUHD, true, true);
		view3D.setStatusBarVisible(false);
		view3D.setPopupEnabled(false);
		view3D.setMinimumSize(new Dimension(20, 20));
		
		view3D.setViewName(key);
		view3D.setViewTitle(label);
		view3D.setIconId(icon);

		view3D.initView();
		
		// Registers the panel as a component and as a view listener; disposeView undoes both.
		getCommander().addComponent(view3D);
		getCommander().addViewListener((ViewListener) view3D);
		view3D.getView().initialize();

		add(view3D);
		return view3D;
	}
	
	public void applyViewState() {
		
		// Records the live view's camera, center and scale before it is replaced; the render flag
		// is not taken here.
		if(view3D != null) {
			
			if(cameraTransform == null) 
				cameraTransform = new Matrix2();

			Transform3D trans = view3D.getView().getTransform();
			trans.get(cameraTransform);

			savedViewState = view3D.getView().getCenterPoint((ProjectInfo) null);

			savedScale = view3D.getView().getViewScale();
		}

		// With no existing view, the new one gets a null name and title and icon id -1.
		WalkViewPanel newView = createView(view3D != null ? view3D.getName() : null, view3D != null ? view3D.getViewTitle() : null, view3D != null ? view3D.getIconId() : -1);

		if(cameraTransform != null) 
			newView.getView().setViewMatrix(cameraTransform, null, false);

		if(savedViewState != null) 
			newView.getView().setCenterPoint(savedViewState, null);

		// Cast to float; with nothing captured this applies the default of 20.
		newView.getView().setViewScale((float) savedScale);

		if(savedFlag != null)
			newView.getView().runWhenReady(true, () -> {
				// Runs once the view is ready and reads view3D then, which by that point is
				// newView.
				view3D.setRenderFlag(savedFlag);});
	}
	
	private synchronized void disposeView() {

		if(view3D == null) return;

		getCommander().removeComponent(view3D);
		getCommander().removeViewListener((ViewListener) view3D);
		
		view3D.getView().dispose();
		
		try {
			// Clears every child of the content pane, not only the view.
			getContentPane().removeAll();
		} catch (Exception e) {
			Log.logger.error(strings[20]);
		}
	}
	
	@Override
	public Component getViewComponent() {
		
		return getDisplayedView();
	}
}
