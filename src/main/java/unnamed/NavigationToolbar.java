/*
 * Builds a dock toolbar of icon buttons that act on a DeviceInfo. The create method takes a list
 * of NavigationOperation values, and addGroups turns each one, in list order, into buttons, a
 * black separator or a button group. Each group is a child NavigationToolbar copied from the bar
 * and paired with a ToggleElement that flips the group's selected state. Icons are loaded from
 * iconDir by file names taken from the decoded labels table. Two-state buttons go through
 * bindVisibility, so a BooleanSupplier chooses their icon, and click listeners call the device,
 * the Workspace3 instance or the project's autoload import.
 */
package unnamed;

import annotation.Tracked;

import shape.ClickableElement;
import shape.DockActionGuard;
import shape.Element2;
import shape.Nullable;
import shape.ShapeUtil;
import shape.ToggleElement;
import shape.ViewSettings;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Paint;
import java.awt.geom.RoundRectangle2D;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

public class NavigationToolbar extends Nullable {

    /**
     * Pixel size passed to every ShapeUtil.loadIcon call in this class, and to the
     * ClickableElement constructor for buttons without fixed icons.
     */
    private static final int ICON_SIZE = 30;

    /**
     * String table filled by the first static block. It supplies icon file names, message texts
     * and log texts by index, so its order must match every labels[n] use below.
     */
    private static final String[] labels;

    // Decodes the packed label table: the first block is keyed with 70, the second with 93
    static {
        // Holds up to 63 decoded strings, filled in order by count across both blocks.
        String[] decoded = new String[63];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int segmentLength = ' ';
        int key = 70;
        boolean lastBlock = false;
        int index = -1;
        // Each pass decodes one segment of the current packed string. The first segment length is
        // the initial segmentLength, and each later length is the char that follows the previous
        // segment.
        while (true) {
            index++;
            // index was advanced past the length char, so the substring starts at the segment's
            // first character.
            char[] chars = packed.substring(index, index + segmentLength).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                // The mask cycles with the character's position inside its segment, repeating
                // every seven characters, and is combined with the block key.
                switch (j % 7) {
                    case 0:
                        mask = 30;
                        break;
                    case 1:
                        mask = 42;
                        break;
                    case 2:
                        mask = 3;
                        break;
                    case 3:
                        mask = 77;
                        break;
                    case 4:
                        mask = 70;
                        break;
                    case 5:
                        mask = 65;
                        break;
                    default:
                        mask = 19;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
            }
            // Interned so equal labels share one String instance.
            decoded[count++] = new String(chars).intern();
            // If more data follows, the char at the new index is the next segment's length and the
            // loop continues in the same block.
            if ((index += segmentLength) < packedLength) {
                segmentLength = packed.charAt(index);
                continue;
            }
            // The second block ends the loop, while the first block switches to the second packed
            // string with its own first length and key.
            if (lastBlock) {
                break;
            }
            lastBlock = true;
            packed = "";
            packedLength = packed.length();
            segmentLength = '\r';
            key = 93;
            index = -1;
        }
        labels = decoded;
    }

    /**
     * Declared after the decoding block because static initializers run in source order, so labels
     * must already be filled when this line runs.
     */
    private static final Path iconDir = Paths.get(labels[2], labels[30]);

    /**
     * The three paints differ only in alpha: normal and hover are nearly opaque (250), and
     * disabled is more transparent (150).
     */
    private static final Paint primaryPaint;
    private static final Paint secondaryPaint;
    private static final Paint activePaint;
    static {
        primaryPaint =  new Color(160, 160, 160, 250);
        secondaryPaint = new Color(160, 160, 160, 150);
        activePaint =  new Color(180, 180, 180, 250);
    }

    /**
     * Vertical placement factor for createShape. create sets it to 1. The copy constructor leaves
     * it at 0, so group copies sit at the top.
     */
    private float fraction = 0;

    /**
     * Installs the shared static paints as the normal, hover and disabled paints of the base
     * class.
     */
    NavigationToolbar(DeviceInfo context) {
        super(context);
        super.normalPaint = primaryPaint;
        super.hoverPaint = activePaint;
        super.disabledPaint = secondaryPaint;
    }

    /**
     * Copies the device, the three paints and the style from the source bar but not fraction or
     * elements, so the copy starts empty with fraction 0.
     */
    NavigationToolbar(NavigationToolbar toolbar) {
        super(toolbar.device);
        super.normalPaint = toolbar.normalPaint;
        super.hoverPaint = toolbar.hoverPaint;
        super.disabledPaint = toolbar.disabledPaint;
        super.style = toolbar.style;
    }

    /**
     * Clicks on the bar itself never select it, though a group's selection can still be set
     * through setSelected.
     */
    @Override
    protected boolean isSelectable()  {
        return false;
    }

    @Override
    protected int getEventMask() {
        // The bar reacts to both press and release events, the same pair each button below is
        // built with.
        return EventType.EVT_TYPE_MOUSE_PRESSED.combine(EventType.EVT_TYPE_MOUSE_RELEASED);
    }

    @Override
    public int getItemHeight() {
        return super.getItemHeight();
    }

    /**
     * Combines the widths of the current elements through CollectionUtil.sumOf, starting from 0.
     * createShape uses the result for the x position.
     */
    private Integer getIndex() {
        return CollectionUtil.sumOf(elements, Element2::getWidth, 0);
    }


    /**
     * Positions the toolbar relative to the dock canvas.
     */
    @Override
    public RoundRectangle2D createShape(Dimension dockCanvas) {
        int height = getItemHeight();
        int width = getWidth();

        // The result of getIndex plus one, so the position depends on the elements present when
        // the shape is built.
        int x = getIndex() + 1;
        // Example: a canvas height of 400 and an item height of 40 give y = 1 × 360 / 2 = 180
        // (vertically centred) for a bar from create, and y = 0 for a group copy.
        int y = (int) (fraction * (dockCanvas.height - height) / 2);

        return new RoundRectangle2D.Double(x, y, width, height, 10, 10);
    }


    /**
     * Creates a hidden group: the copy takes the parent's look, is unselected, and gets the
     * buttons that buildButtons makes for the operation.
     */
    private static NavigationToolbar createGroupCopy(NavigationToolbar hotbar, NavigationOperation operation)  {
        NavigationToolbar groupBar = new NavigationToolbar(hotbar);
        groupBar.setSelected(false);

        for(ClickableElement element : NavigationToolbar.buildButtons(hotbar.getDevice(), operation)) {
            groupBar.addItem(element);
        }

        return groupBar;
    }

    /**
     * Returns a fresh list. Operations other than the three cases below give an empty list.
     */
    private static List<ClickableElement> buildButtons(DeviceInfo context, NavigationOperation operation) {
        List<ClickableElement> buttons = new ArrayList<>();

        switch (operation) {
            case MOVE_AROUND:
                buttons.add(createViewButton(context, ViewDirection.FRONT, labels[3]));
                buttons.add(createViewButton(context, ViewDirection.RIGHT, labels[36]));
                buttons.add(createViewButton(context, ViewDirection.BACK, labels[8]));
                buttons.add(createViewButton(context, ViewDirection.LEFT, labels[33]));
                buttons.add(createViewButton(context, ViewDirection.UP, labels[1]));
                buttons.add(createViewButton(context, ViewDirection.DOWN, labels[21]));
                buttons.add(createViewButton(context, ViewDirection.LEFT_45, labels[28]));
                buttons.add(createViewButton(context, ViewDirection.RIGHT_45, labels[34]));
                return buttons;

            // There is no return here, so control falls through into the ZOOM case. The legacy
            // group gets four directional moves plus forward and backward, six buttons in all.
            case MOVE_LEGACY:
                buttons.add(createMoveButton(context, Movement.MOVE_RIGHT, labels[37]));
                buttons.add(createMoveButton(context, Movement.MOVE_LEFT, labels[54]));
                buttons.add(createMoveButton(context, Movement.MOVE_UP, labels[20]));
                buttons.add(createMoveButton(context, Movement.MOVE_DOWN, labels[61]));
            case ZOOM:
                buttons.add(createMoveButton(context, Movement.MOVE_FORWARD, labels[27]));
                buttons.add(createMoveButton(context, Movement.MOVE_BACKWARD, labels[26]));
                return buttons;
        }

        return buttons;
    }


    /**
     * Uses the same icon for the normal and pressed states. The click sets the direction on the
     * context captured when the button was built, not on the bar's current device.
     */
    private static ClickableElement createViewButton(DeviceInfo context, ViewDirection direction, String icon) {
        DockActionGuard iconPaint = ShapeUtil.loadIcon(iconDir.resolve(icon),ICON_SIZE, context);

        // The message text is a label prefix joined with the enum constant's name.
        ClickableElement button = new ClickableElement(iconPaint, iconPaint, Color.DARK_GRAY.brighter(),
                new Messages(labels[29].concat(direction.name())), EventType.EVT_TYPE_MOUSE_PRESSED, EventType.EVT_TYPE_MOUSE_RELEASED);

        button.setClickListener((event) -> {
            context.setViewDirection(direction);
        });

        return button;
    }

    /**
     * Like createViewButton, but the click hands the captured context to the Movement constant
     * instead of setting a view direction.
     */
    private static ClickableElement createMoveButton(DeviceInfo context, Movement movement, String icon) {
        DockActionGuard iconPaint = ShapeUtil.loadIcon(iconDir.resolve(icon), ICON_SIZE, context);

        ClickableElement button = new ClickableElement(iconPaint, iconPaint, Color.DARK_GRAY.brighter(),
                new Messages(labels[15].concat(movement.name())), EventType.EVT_TYPE_MOUSE_PRESSED, EventType.EVT_TYPE_MOUSE_RELEASED);

        button.setClickListener((event) -> {
            movement.apply(context);
        });

        return button;
    }

    /**
     * Main entry point. fraction is set before any items are added, so the bar is vertically
     * centred in createShape.
     */
    public static NavigationToolbar create(@Tracked DeviceInfo context, List<NavigationOperation> availableOperations) {
        NavigationToolbar nav = new NavigationToolbar(context);
        nav.fraction = 1;

        addGroups(nav, availableOperations);
        return nav;
    }

    /**
     * Does nothing when the bar or the list is null. Duplicate operations add duplicate controls,
     * and an operation without a case adds nothing.
     */
    private static void addGroups(NavigationToolbar bar, List<NavigationOperation> availableOperations) {
        if(bar != null && availableOperations != null) {
            for(NavigationOperation operation : availableOperations)  {
                switch(operation) {
                    case ZOOM:
                        addZoomButtons(bar);
                        break;
                    case FOREIGN_STATIONS:
                        // Foreign stations are added only while AppContext reports them available
                        // at build time.
                        if(AppContext.isForeignStationsAvailable())
                            addForeignStationsButton(bar);
                        break;
                    case DISPLAY_AUTOLOAD:
                        addAutoloadButton(bar);
                        break;
                    case SEPARATOR:
                        addBackground(bar);
                        break;
                    case RESET_VIEW:
                        addResetViewButton(bar);
                        break;
                    case HUMAN_HEIGHT:
                        addHumanHeightButton(bar);
                        break;
                    case MOVE_AROUND:
                        addMoveAroundGroup(bar);
                        break;
                    case MOVE_LEGACY:
                        addLegacyMoveGroup(bar);
                        break;
                    case FLY_WALK:
                        addFlyWalkButton(bar);
                        break;
                    case DISPLAY_POINT_CLOUD:
                        addPointCloudButton(bar);
                        break;
                    case DISPLAY_STATIONS:
                        addStationsButton(bar);
                        break;
                    case SWITCH_STATIONS:
                        addStepButtons(bar);
                        break;
                    case PROJECTION_CAMERA:
                        addProjectionButton(bar);
                        break;
                    case LOCALIZE_ON_2D:
                        addLocalizeButton(bar);
                        break;
                    // The SCREENSHOT operation maps to the button built by addSettingsButton.
                    case SCREENSHOT:
                        addSettingsButton(bar);
                        break;
                }
            }
        }
    }

    private static void addZoomButtons(NavigationToolbar nav) {
        for(ClickableElement button : NavigationToolbar.buildButtons(nav.getDevice(), NavigationOperation.ZOOM))
            nav.addItem(button);
    }

    /**
     * Two buttons, back and forward, each with its own normal and pressed icon. The device is read
     * at click time and skipped if null.
     */
    private static void addStepButtons(@Tracked NavigationToolbar nav)  {
        String[] icon = { labels[13], labels[9],
                          labels[23], labels[39]};

        addButton(nav, labels[4], icon[0], icon[1],
                (event) -> {
                    DeviceInfo device = nav.getDevice();

                    if(device != null)
                        device.stepBackward();
                });

        addButton(nav, labels[10], icon[2], icon[3],
                (event) -> {
                    DeviceInfo device = nav.getDevice();

                    if(device != null)
                        device.stepForward();
                });
    }

    private static void addSettingsButton(NavigationToolbar nav) {
        String icon = labels[12];

        addButton(nav, labels[14], icon, labels[56],
                (event) -> {
                    // Opens settings for whatever device the bar holds at click time.
                    Workspace3.getInstance().showSettings(nav.getDevice());
                });
    }

    private static void addLocalizeButton(NavigationToolbar nav) {
        String icon0 = labels[19];
        String icon1 = labels[58];

        // Shows the device's record only when both the device and its record are non-null at click
        // time.
        addButton(nav, labels[57], icon0, icon1,
                (event) -> {
                    DeviceInfo device = nav.getDevice();
                    Record record = null;

                    if(device != null)
                        record = device.getRecord();

                    if(record != null)
                        Workspace3.getInstance().showRecord(record, true, true);
                });
    }

    /**
     * With a null bar, creates an empty centred bar for the device first, since create with a null
     * list adds no groups. The new button then goes at the end.
     */
    public static NavigationToolbar withButton(NavigationToolbar nav, DeviceInfo device, String description, String icon1, String icon2, Consumer<MouseInput> listener) {
        if(nav == null)
            nav = NavigationToolbar.create(device, null);

        addButton(nav, description, icon1, icon2, listener);
        return nav;
    }

    private static void addResetViewButton(NavigationToolbar nav) {
        DockActionGuard inactiveIcon = ShapeUtil.loadIcon(iconDir.resolve(labels[59]), ICON_SIZE, nav);
        DockActionGuard activeIcon = ShapeUtil.loadIcon(iconDir.resolve(labels[22]), ICON_SIZE, nav);

        ClickableElement button = new ClickableElement(inactiveIcon, activeIcon, Color.DARK_GRAY,
                new Messages(labels[40]), EventType.EVT_TYPE_MOUSE_PRESSED, EventType.EVT_TYPE_MOUSE_RELEASED);

        // The device is looked up at click time, not at build time.
        button.setClickListener((event) -> nav.getDevice().resetView());
        nav.addItem(button);
    }

    /**
     * Shared builder for plain two-icon buttons: both names resolve against iconDir, and the
     * button is appended to the end of the bar.
     */
    public static void addButton(NavigationToolbar bar, String description, String inactive, String active, Consumer<MouseInput> listener) {
        DockActionGuard inactiveIcon = ShapeUtil.loadIcon(iconDir.resolve(inactive), ICON_SIZE, bar);
        DockActionGuard activeIcon = ShapeUtil.loadIcon(iconDir.resolve(active), ICON_SIZE, bar);

        ClickableElement button = new ClickableElement(inactiveIcon, activeIcon, Color.DARK_GRAY, new Messages(description),
                EventType.EVT_TYPE_MOUSE_PRESSED, EventType.EVT_TYPE_MOUSE_RELEASED);

        button.setClickListener(listener);
        bar.addItem(button);
    }

    /**
     * Separator for SEPARATOR entries: a black ViewSettings added through addSettings instead of
     * as a clickable item.
     */
    private static void addBackground(Nullable nav) {
        ViewSettings background = new ViewSettings();
        ShapeUtil.setColor(background, Color.BLACK);

        nav.addSettings(background);
    }

    private static void addProjectionButton(NavigationToolbar nav) {
        ClickableElement button = new ClickableElement(ICON_SIZE, new Messages(labels[0]));

        DockActionGuard perspectiveIcon = ShapeUtil.loadIcon(iconDir.resolve(labels[7]), ICON_SIZE, nav);
        DockActionGuard orthographicIcon = ShapeUtil.loadIcon(iconDir.resolve(labels[60]), ICON_SIZE, nav);

        // The supplier is true for a perspective camera, so the perspective icon is selected while
        // perspective is active.
        bindVisibility(button, perspectiveIcon, orthographicIcon, () -> {
            if(nav.getDevice().getProjection() == ProjectionType.PERSPECTIVE)
                return true;

            return false;
        });

        button.setClickListener((event) -> {
            DeviceInfo device = nav.getDevice();

            // Toggles the projection: perspective becomes orthographic, and any other projection
            // becomes perspective.
            if(device.getProjection() == ProjectionType.PERSPECTIVE)
                device.setProjection(ProjectionType.ORTHOGRAPHIC);
            else device.setProjection(ProjectionType.PERSPECTIVE);
        });

        nav.addItem(button);
    }

    private static void addAutoloadButton(NavigationToolbar nav) {
        // When the autoload check is disabled, no button is added at all.
        if(!CheckType.ImportAutoload.isEnabled())
            return;


        DockActionGuard inactiveIcon = ShapeUtil.loadIcon(iconDir.resolve(labels[16]), ICON_SIZE, nav);
        ClickableElement show = new ClickableElement(inactiveIcon, inactiveIcon, Color.DARK_GRAY,
                new Messages(labels[51]), EventType.EVT_TYPE_MOUSE_PRESSED, EventType.EVT_TYPE_MOUSE_RELEASED);


        // Otherwise the button is always added. It gets a click listener and bound icons only when
        // a project exists, its autoload import is loaded, and the device is a WalkViewPanel or a
        // Document4.
        ProjectInfo project = AppContext.getInstance().getProject();
        if (project != null) {
            Item autoload = project.getImports().get(ImportSource.AutoloadFiles);
            DeviceInfo device = nav.getDevice();

            if(autoload != null && autoload.isLoaded()) {
                show.setHandler(new Messages(labels[52]));

                DockActionGuard virtual = ShapeUtil.loadIcon(iconDir.resolve(labels[5]), ICON_SIZE, nav);

                if(device instanceof WalkViewPanel) {
                    bindVisibility(show, virtual, inactiveIcon, autoload::isDrawnIn3D);
                    // Flips the 3D drawing flag to the opposite of the autoload's current state
                    // for this captured device.
                    show.setClickListener(e -> autoload.setFlag(RenderMode.DRAWN_IN_3D, !autoload.isDrawnIn(device), true));
                }

                else if(device instanceof Document4) {
                    bindVisibility(show, virtual, inactiveIcon, autoload::isDrawnInMap);
                    // Same toggle for map views, using the map drawing flag.
                    show.setClickListener(e -> autoload.setFlag(RenderMode.DRAWN_IN_MAP, !autoload.isDrawnIn(device), true));
                }
            }
        }


        nav.addItem(show);
    }

    private static void addForeignStationsButton(NavigationToolbar nav) {
        DockActionGuard shownIcon = ShapeUtil.loadIcon(iconDir.resolve(labels[31]), ICON_SIZE, nav);
        DockActionGuard hiddenIcon = ShapeUtil.loadIcon(iconDir.resolve(labels[11]), ICON_SIZE, nav);

        ClickableElement btn = new ClickableElement(shownIcon, hiddenIcon, Color.DARK_GRAY,
                new Messages(labels[42]), EventType.EVT_TYPE_MOUSE_PRESSED, EventType.EVT_TYPE_MOUSE_RELEASED);

        // Toggles a Workspace3-wide setting, so every view reading isForeignStationsShown follows
        // the change.
        btn.setClickListener((event) -> {
            Workspace3.getInstance().setForeignStationsShown(!Workspace3.getInstance().isForeignStationsShown(), true );
        });

        bindVisibility(btn, shownIcon, hiddenIcon, () -> {
            return Workspace3.getInstance().isForeignStationsShown();
        });

        nav.addItem(btn);
    }

    private static void addStationsButton(NavigationToolbar nav) {
        DockActionGuard shownIcon = ShapeUtil.loadIcon(iconDir.resolve(labels[6]), ICON_SIZE, nav);

        ClickableElement button = new ClickableElement(shownIcon, shownIcon, Color.DARK_GRAY.brighter(),
                new Messages(labels[45]), EventType.EVT_TYPE_MOUSE_PRESSED, EventType.EVT_TYPE_MOUSE_RELEASED);

        // The click reads the device at click time, while the icon binding below captures the
        // device once: a bound method reference evaluates nav.getDevice() when it is created.
        button.setClickListener((event) -> {
            DeviceInfo device = nav.getDevice();
            device.setStationsShown(!device.isStationsShown(), true);
        });

        DockActionGuard hiddenIcon = ShapeUtil.loadIcon(iconDir.resolve(labels[44]), ICON_SIZE, nav);
        bindVisibility(button, shownIcon, hiddenIcon, nav.getDevice()::isStationsShown);

        nav.addItem(button);
    }

    private static void addPointCloudButton(NavigationToolbar nav) {
        Workspace3 manager = Workspace3.getInstance();

        // Without a Workspace3 instance, an error is logged and no button is added.
        if(manager == null)  {
            Log.LOGGER.error(labels[43]);
            return;
        }

        ClickableElement button = new ClickableElement(ICON_SIZE, new Messages(labels[25]));
        // The new state is the opposite of what the bar's device reports. It is applied through
        // the manager for the 3D panel type.
        button.setClickListener((event) -> manager.setPointCloudShown(!nav.getDevice().isPointCloudShown(), PanelType.VIEW3D));

        DockActionGuard inactiveIcon = ShapeUtil.loadIcon(iconDir.resolve(labels[50]), ICON_SIZE,  nav);

        DockActionGuard activeIcon = ShapeUtil.loadIcon(iconDir.resolve(labels[48]), ICON_SIZE, nav);
        bindVisibility(button, activeIcon, inactiveIcon, nav.getDevice()::isPointCloudShown);

        nav.addItem(button);
    }

    private static void addFlyWalkButton(NavigationToolbar nav) {
        // Fly/walk exists only on a WalkViewPanel. Any other device logs an error and the
        // operation is skipped.
        if(!(nav.getDevice() instanceof WalkViewPanel)) {
            Log.LOGGER.error(labels[17]);
            return;
        }

        WalkViewPanel panel = (WalkViewPanel) nav.getDevice();
        ClickableElement button = new ClickableElement(ICON_SIZE, new Messages(labels[62]));

        DockActionGuard walkingIcon = ShapeUtil.loadIcon(iconDir.resolve(labels[32]), ICON_SIZE, nav);
        DockActionGuard flyingIcon = ShapeUtil.loadIcon(iconDir.resolve(labels[35]), ICON_SIZE, nav);
        // The supplier is true while not walking, so the flying icon is selected in fly mode.
        bindVisibility(button, flyingIcon, walkingIcon, () -> !panel.isWalking());

        button.setClickListener((event) -> {
            panel.toggleWalk();
        });
        nav.addItem(button);
    }

    private static void addHumanHeightButton(NavigationToolbar nav) {
        // Same WalkViewPanel requirement as the fly/walk button, with its own log message.
        if(!(nav.getDevice() instanceof WalkViewPanel)) {
            Log.LOGGER.error(labels[49]);
            return;
        }

        WalkViewPanel panel = (WalkViewPanel) nav.getDevice();
        DockActionGuard inactiveIcon = ShapeUtil.loadIcon(iconDir.resolve(labels[18]), ICON_SIZE, nav);

        ClickableElement button = new ClickableElement(inactiveIcon, inactiveIcon, Color.DARK_GRAY.brighter(),
                new Messages(labels[55]), EventType.EVT_TYPE_MOUSE_PRESSED, EventType.EVT_TYPE_MOUSE_RELEASED);

        button.setClickListener((event) -> panel.snapToFloor());
        nav.addItem(button);
    }

    /**
     * The normal icon is conditionalPaint(p0, p1), and the pressed icon uses the same supplier
     * with the two paints in swapped order. Callers pass the icon for the supplier's true state
     * first.
     */
    private static void bindVisibility(@Tracked ClickableElement btn, @Tracked Paint p0, @Tracked Paint p1, @Tracked BooleanSupplier visibility) {
        ShapeUtil.setIcon(btn, ShapeUtil.conditionalPaint(p0, p1, visibility));
        ShapeUtil.setPressedIcon(btn, ShapeUtil.conditionalPaint(p1, p0, visibility));
    }

    /**
     * Adds the group before its toggle, so the group precedes the toggle in the bar's elements.
     * Clicking the toggle flips the group's selection, which createGroupCopy starts at false.
     */
    private static void addMoveAroundGroup(NavigationToolbar nav) {
        NavigationToolbar operation = NavigationToolbar.createGroupCopy(nav, NavigationOperation.MOVE_AROUND);
        nav.addElement(operation);

        DockActionGuard inactiveIcon = ShapeUtil.loadIcon(iconDir.resolve(labels[47]), ICON_SIZE, nav);
        DockActionGuard activeIcon = ShapeUtil.loadIcon(iconDir.resolve(labels[24]), ICON_SIZE, nav);

        ToggleElement button = new ToggleElement(inactiveIcon, inactiveIcon, activeIcon, Color.DARK_GRAY.brighter(),
                                                 new Messages(labels[38]), EventType.EVT_TYPE_MOUSE_PRESSED, EventType.EVT_TYPE_MOUSE_RELEASED);

        button.setClickListener((event) -> operation.setSelected(!operation.isSelected()));

        nav.addElement(button);
    }

    /**
     * Same group-plus-toggle pattern as addMoveAroundGroup, but with the legacy movement buttons.
     */
    private static void addLegacyMoveGroup(NavigationToolbar nav) {
        NavigationToolbar operation = NavigationToolbar.createGroupCopy(nav, NavigationOperation.MOVE_LEGACY);
        nav.addElement(operation);

        DockActionGuard inactiveIcon = ShapeUtil.loadIcon(iconDir.resolve(labels[41]), ICON_SIZE, nav);
        DockActionGuard activeIcon = ShapeUtil.loadIcon(iconDir.resolve(labels[53]), ICON_SIZE, nav);

        ToggleElement button = new ToggleElement(inactiveIcon, inactiveIcon, activeIcon, Color.DARK_GRAY.brighter(),
                new Messages(labels[46]), EventType.EVT_TYPE_MOUSE_PRESSED, EventType.EVT_TYPE_MOUSE_RELEASED);

        button.setClickListener((event) -> operation.setSelected(!operation.isSelected()));
        nav.addElement(button);
    }

}
