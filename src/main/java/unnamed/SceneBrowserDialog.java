/*
 * This dialog shows a workspace table with a filter panel next to a read-only 3D view and an
 * object detail panel, and keeps the view in step with the document the controller loads. When the
 * path picker's path changes, syncPath asks the controller to load it; the registry then calls
 * onDocumentLoaded, which stores the document and its scene, fills the detail panel and sets which
 * scene groups are visible. applySelection writes detail-panel choices back into the document
 * before running the same refresh. A modified flag, set by path events outside reload, makes close
 * ask before it saves settings and disposes. Titles, labels and resource names come from a string
 * table built in the static initializer.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.nio.file.Path;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

import org.jogamp.java3d.BranchGroup;

import geom.RotationProvider;

public class SceneBrowserDialog extends JDialog implements SceneDialog, PathListener, DocumentListener, PropertyChangeListener {

    private static final long serialVersionUID = 1L;
    /**
     * The constructor binds this to the Escape key, and onEscapePressed calls close.
     */
    ActionListener escapeAction = (this::onEscapePressed);
    /**
     * Set by onDataChanged unless restoring is true. close asks for confirmation only while this
     * is true. reload and a confirmed close clear it.
     */
    private boolean modified = false;
    private AppContext2 controller = null;
    /**
     * Static, so each new dialog replaces the locator for every instance.
     */
    static ResourceLocator sharedState;

    private Settings session;
    /**
     * True only while reload puts the saved path into the picker, so the data event caused by that
     * change does not mark the dialog modified.
     */
    boolean restoring = false;
    private PathSelectorPanel pathPicker;
    JPanel overlay;
    private ObjectInfoPanel detailPanel;
    /**
     * Starts as AppPaths.EMPTY. loadDocument replaces it with the session path only while it is
     * still EMPTY, and syncPath compares the picker's path against it.
     */
    private Path currentPath = AppPaths.EMPTY;
    protected DocumentRegistry registry = null;
    private DocumentModel document = null;
    /**
     * Set true only when loadDocument stores a document and fills the detail panel without an
     * exception. Cleared by a failed load and by a confirmed close.
     */
    private boolean loaded = false;
    private FilterPanel2 fp = null;
    private JPanel jPanelSouth = null;
    /**
     * Assigned in the static initializer from entry 4 of the string table.
     */
    public static final String bundleTag;
    private DeviceInfo viewer;
    private JRadioButton radioButton = null;
    private ProgressPanel selectionState = new ProgressPanel();

    /**
     * Scene of the current document, or null when the loaded document is null. refreshScene and
     * the zoom code read its nodes and world matrix.
     */
    private Item scene;

    private static final String[] strings;

    public SceneBrowserDialog(Window parent, AppContext2 controller, Settings settings, ResourceLocator resourceLocator) {
        // Modeless, so the owner window stays usable while the browser is open.
        super(parent, Dialog.ModalityType.MODELESS);
        this.setIconImage(Toolkit.getDefaultToolkit().getImage(SceneBrowserDialog.class.getResource(strings[10])));
        this.addWindowListener(new SceneDialogWindowListener(this));
        this.addComponentListener(new DialogComponentListener(this));

        sharedState = resourceLocator;
        this.controller = controller;
        this.session = settings;

        KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child component has focus.
        this.rootPane.registerKeyboardAction(this.escapeAction, escapeKey, JComponent.WHEN_IN_FOCUSED_WINDOW);
        this.setTitle(strings[2]);
        this.registry = controller.getDocumentRegistry();
        // Registering here is what makes onDocumentLoaded run after controller.load finishes.
        this.registry.addDocumentListener(this);

        this.viewer = createViewer();
        // The viewer must exist before the controller gets it and before it is placed in the
        // vertical split below.
        this.controller.setViewer(this.viewer);
        JPanel buttons = createTablePanel();

        this.detailPanel = new ObjectInfoPanel(this);
        JSplitPane splitV = new JSplitPane(JSplitPane.VERTICAL_SPLIT, this.viewer, this.detailPanel);
        splitV.addPropertyChangeListener(strings[7], new ThemeSettingsListener(this));
        splitV.setOneTouchExpandable(true);
        splitV.setContinuousLayout(true);

        JSplitPane splitVMain = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, buttons, splitV);
        splitVMain.addPropertyChangeListener(strings[16], new ThemeStateListener(this));
        splitVMain.setOneTouchExpandable(true);
        splitVMain.setContinuousLayout(true);
        splitVMain.setDividerLocation(0.6D);
        // With a resize weight of 0.25, extra width is shared one quarter to the table side.
        // Example: if the dialog grows by 100 pixels, the left pane gets 25 and the right pane
        // gets 75.
        splitVMain.setResizeWeight(0.25D);

        this.getContentPane().add(strings[14], splitVMain);
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        this.pack();
        // pack runs first, then setSize replaces the packed size with a fixed 800 by 500.
        this.setSize(800, 500);
        this.setLocationRelativeTo(controller.getFrame());
    }

    /**
     * Builds the left pane, with the filter panel above a scrolling table. If the controller has
     * no table, it logs an error and returns an empty panel, so the constructor can still finish.
     */
    private JPanel createTablePanel() {

        WorkspaceTable table = this.controller.getTable();
        if (table == null) {
            Log.logger.error(strings[13]);
            return new JPanel(new BorderLayout());
        }

        JPanel tablePanel = new JPanel(new BorderLayout());
        table.setEntries(this.controller.getTableData());
        table.setAutoCreateRowSorter(true);

        String[] filterFields = controller.getModel();
        FilterPanel2 filterPanel = new FilterPanel2(this.controller, filterFields);
        // The filter panel gets the same table instance that is shown, so its filters act on the
        // rows shown in the scroll pane.
        filterPanel.setTable(table);

        tablePanel.add(filterPanel, strings[8]);
        tablePanel.add(new JScrollPane(table), strings[3]);
        return tablePanel;
    }

    /**
     * Sets the view up as a preview only. Three image qualities are turned off, and interaction,
     * editing, popups, the status bar and picking are all disabled. The toolbar button is wired to
     * onDoc.
     */
    private DeviceInfo createViewer() {
        WalkViewPanel walkViewPanel = new NullTool(AppContext.getInstance().getProject(), this.controller, MapMode.MANUAL, true, null);
        walkViewPanel.putSetting(strings[0]);
        walkViewPanel.setTitleVisible(false);
        walkViewPanel.setQualityEnabled(ImageQuality.SCAN, false, true);
        walkViewPanel.setQualityEnabled(ImageQuality.UHD, false, true);
        walkViewPanel.setQualityEnabled(ImageQuality.SCANUHD, false, true);
        walkViewPanel.setInteractive(false);
        walkViewPanel.setEditable(false);
        walkViewPanel.setPopupEnabled(false);
        walkViewPanel.setTitleVisible(false);
        walkViewPanel.setMinimumSize(new Dimension(300, 300));
        walkViewPanel.setViewTitle(strings[12]);
        walkViewPanel.setToolTipText(strings[1]);
        walkViewPanel.setStatusBarVisible(false);
        NavigationToolbar toolbar = NavigationToolbar.withButton(null, walkViewPanel, strings[11], strings[5], strings[6], this::onDoc);
        toolbar.setActive(true);
        walkViewPanel.getView().setRenderMode(RenderMode.ESON);
        walkViewPanel.getView().setPickingEnabled(false);
        return walkViewPanel;
    }

    /**
     * Toolbar handler. It zooms to the document's selection box in scene world coordinates and
     * leaves the camera as it is when the box is not valid.
     */
    private void onDoc(MouseInput t) {
        Box2 sel = this.document.getSelectionBox();
        if (!Box2.isValid(sel)) {
            return;
        }
        this.viewer.getView().zoomTo(sel, scene.getWorldMatrix(), true);
    }

    public void applySelection() {
        // Does nothing until both a document and its scene are loaded.
        if (this.document != null && this.scene != null) {
            this.document.setChecked(this.detailPanel.isChecked());
            this.document.setSelectedKey(this.detailPanel.getSelectedKey());
            this.document.setSelectedUnit(this.detailPanel.getSelectedUnit());
            // Passes true so the view zooms to the new selection after the visible groups change.
            refreshScene(true);
        }
    }
    
    /**
     * Collects the branch group of each scene node that has one in this view. The set merges nodes
     * that share a group. With no scene, the set stays empty.
     */
    private void refreshScene(boolean rebuildSelection) {
        HashSet<BranchGroup> newgroups = new HashSet<BranchGroup>();

        if (this.scene != null) {
            this.scene.forEachNode(element -> {
                final SceneGroup sceneGroup = SceneGroups.find(element, this.viewer.getView());
                if (sceneGroup != null && sceneGroup.branchGroup != null) {
                    newgroups.add(sceneGroup.branchGroup);
                }
            });
        }
        
        RotationProvider rotation = null;

        // Uses the default rotation only for documents that are not aligned. Otherwise it passes
        // null.
        if (!this.document.isAligned()) {
            rotation = Coordinates.DEFAULT_ROTATION;
        } 
        
        updateView(newgroups, rotation, rebuildSelection);
    }
    
    private void updateView(Collection<BranchGroup> newgroups, RotationProvider section,
            boolean rebuildSelection) {
        // Replaces the whole set of visible groups in one call, together with the chosen rotation.
        this.viewer.getView().getSceneGraph().setVisibleGroups(newgroups, section);
        // When asked, it zooms the same way onDoc does. An invalid selection box returns early, so
        // the camera does not move.
        if (rebuildSelection) {
            Box2 sel = this.document.getSelectionBox();
            if (!Box2.isValid(sel)) {
                return;
            }
            this.viewer.getView().zoomTo(sel, this.scene.getWorldMatrix(), true);
        }
    }   
    
    public boolean isLoaded() {
        return this.loaded;
    }

    public DocumentModel getDocument() {
        return this.document;
    }

    public void syncPath() {
        // Loads only when the picker's path differs from the last one, so repeated events for the
        // same path do not load again.
        if (!this.pathPicker.getSelectedPath().equals(this.currentPath)) {
            this.currentPath = this.pathPicker.getSelectedPath();
            setPath(this.currentPath);
        }
    }

    public void setPath(Path path)
    {
        this.controller.load(path);
    }

    /**
     * Puts the saved session path back into the picker and clears the modified flag. Any exception
     * is only logged at debug level.
     */
    final void reload() {
        try {
            this.restoring = true;
            this.modified = false;
            this.pathPicker.setAppendRelative(false);
            this.pathPicker.setSelectedPath(this.session.getPath());
            this.restoring = false;
        } catch (Exception e) {
            Log.logger.debug(Log.format(e));
        }
    }

    /**
     * Without unsaved changes it goes straight to the close steps. On Cancel it skips the reset
     * and save, but dispose at the end still runs.
     */
    final void close() {
        int answerValue = JOptionPane.OK_OPTION;
        if (this.modified) {
            answerValue = JOptionPane.showConfirmDialog(this, strings[9], strings[15],
                    JOptionPane.OK_CANCEL_OPTION);
        }
        if (answerValue == JOptionPane.OK_OPTION) {
            this.modified = false;
            this.loaded = false;
            if (this.overlay != null) {
                this.overlay.setVisible(false);
            }
            // Saves the session settings for the current project before the dialog is hidden.
            this.session.save(AppContext.getInstance().getProject());
            
            if (this.fp != null) {
                this.fp.reset();
            }
            
            setShown(false);
            this.controller.onDialogClosed();
        }
        dispose();
    }

    /**
     * Locks the viewer while the dialog is shown and unlocks it when hidden, in step with
     * visibility.
     */
    public void setShown(boolean state) {
        this.viewer.setLocked(state);
        setVisible(state);
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
    }

    /**
     * Path events mark the dialog modified unless reload caused them, and then sync the load with
     * the picker.
     */
    @Override
    public void onDataChanged(PathEvent event) {
        if (!this.restoring) {
            this.modified = true;
        }
        syncPath();
    }

    /**
     * The two inner try blocks rethrow to the outer one, which logs and clears loaded. So loaded
     * ends true only when both steps succeed. The document is assigned before populate, so if
     * populate fails, scene keeps its previous value.
     */
    private void loadDocument(DocumentModel doc) {
        try {
            Path currentPath = this.session.getPath();
            try {
                // Adopts the session path only when no path has been recorded yet.
                if (this.currentPath.equals(AppPaths.EMPTY)) {
                    this.currentPath = currentPath;
                }
            } catch (Exception e) {
                throw wrap(e);
            }

            try {
                this.document = doc;
                this.detailPanel.populate(this.document);
                this.scene = doc != null ? doc.getScene() : null;
            } catch (Exception e) {
                throw wrap(e);
            }
            this.loaded = true;
        } catch (Exception e) {
            Log.logger.debug(Log.format(e));
            this.loaded = false;
        }
    }

    @Override
    public void onDocumentLoaded(DocumentEvent event) {
        // The cast expects the registry to deliver a DocumentModel. The refresh that follows reads
        // the document's alignment and selection.
        loadDocument((DocumentModel) event.getDocument());
        refreshScene(true);
    }

    @Override
    public void onDocumentSaved(DocumentEvent event) {
    }

    @Override
    public void onDocumentClosed(DocumentEvent event) {
    }

    private void onEscapePressed(ActionEvent ignored) {
        close();
    }
 
    /**
     * Returns the same exception unchanged, so callers rethrow the original.
     */
    private static Exception wrap(Exception e) {
        return e;
    }

    static {
        // Decodes the packed string table.
        String[] decoded = new String[17];
        // Index of the next free slot in the 17-entry table.
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // The first chunk's length comes from this char's value. After each chunk, the next length
        // is read from the packed text at the offset just past that chunk.
        char chunkLength = '\f';
        int offset = -1;
        outer: while (true) {
            int seed = 127;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int pass = -1;
            while (true) {
                int currentPass = pass;
                int passCopy = pass;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int limit = charCount;
                char[] buffer = chars;
                int key = seed;
                int finished;
                if (charCount <= 1) {
                    finished = 0;
                } else {
                    finished = 1;
                }
                while (true) {
                    if (finished != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int keyCopy = key;
                        limit = limitCopy;
                        if (limitCopy <= position) {
                            String value = new String(buffer).intern();
                            int limitSnapshot = limit;
                            // The first table runs with pass -1 and the default branch. When it
                            // runs out, the second table starts with seed 27 and pass 0. When that
                            // one ends, the decoded array is published and the loop exits.
                            switch (currentPass) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    // strings and bundleTag are assigned only here, after every
                                    // entry has been filled.
                                    strings = decoded;
                                    bundleTag = strings[4];
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u001a';
                                    offset = -1;
                                    break;
                            }
                            seed = 27;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            pass = 0;
                            break;
                        }
                        finished = 0;
                        continue;
                    }
                    int keyValue = key;
                    char[] target = buffer;
                    int index = position;
                    while (true) {
                        char[] targetRef = target;
                        int targetIndex = index;
                        int activeKey = keyValue;
                        char current = target[index];
                        int mask;
                        // The mask repeats in a cycle of seven, chosen by the character's position
                        // in its chunk.
                        switch (position % 7) {
                            case 0:
                                mask = 71;
                                break;
                            case 1:
                                mask = 12;
                                break;
                            case 2:
                                mask = 110;
                                break;
                            case 3:
                                mask = 119;
                                break;
                            case 4:
                                mask = 111;
                                break;
                            case 5:
                                mask = 109;
                                break;
                            default:
                                mask = 118;
                                break;
                        }
                        // Each character is XORed with the chunk's seed combined with the position
                        // mask, in place in the chunk's char array.
                        targetRef[targetIndex] = (char) (current ^ (activeKey ^ mask));
                        position++;
                        if (key != 0) {
                            finished = 1;
                            break;
                        }
                        keyValue = key;
                        target = buffer;
                        index = key;
                    }
                }
            }
        }
    }
}
