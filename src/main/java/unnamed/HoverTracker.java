package unnamed;

import input.InputEvent;
import input.ModifiedInputEvent;

import geom.Coordinate;
import geom.HoverInfo;
import geom.Point2d;

import annotation.Marked;
import annotation.Tracked;

import java.util.Optional;

/**
 * Tracks the pointer position and the held modifiers from mouse input.
 */
public class HoverTracker {
    /**
     * Stores the point recorded when a mouse button was pressed.
     */
    @Tracked
    Optional<Point2d> hoverPoint = Optional.empty();
    /**
     * Stores the last known pointer position.
     */
    @Marked
    Point2d lastPoint;
    /**
     * Tracks whether the control modifier is held.
     */
    private boolean ctrlDown;
    /**
     * Tracks whether the shift modifier is held.
     */
    private boolean shiftDown;
    /**
     * Tracks whether the alt modifier is held.
     */
    private boolean altDown;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(labels[4]);
        ObservableHolder[] holders = DeviceInfo.holders();
        builder.append(ctrlDown);
        builder.append(labels[2]);
        builder.append(shiftDown);
        builder.append(labels[0]);
        builder.append(altDown);
        builder.append(labels[5]);
        if (lastPoint != null) {
            builder.append(lastPoint);
            if (holders != null) {
                builder.append(labels[1]);
            }
        } else {
            builder.append(labels[1]);
        }
        builder.append(labels[3]);
        builder.append(hoverPoint.toString());
        return builder.toString();
    }

    /**
     * Clears the last pointer position when the mouse enters or leaves while no modifier is held.
     */
    public void handleEvent(EventRecord event) {
        switch (buildEventTypeMap()[event.type().ordinal()]) {
            case 12: // EVT_TYPE_MOUSE_ENTER
            case 13: // EVT_TYPE_MOUSE_LEAVE
                if (!isActive()) {
                    lastPoint = null;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reports whether any tracked modifier is held.
     */
    protected boolean isActive() {
        return (ctrlDown || shiftDown) || altDown;
    }

    /**
     * Reports whether the event carries exactly the tracked modifier state.
     */
    protected boolean matches(InputEvent event) {
        return event instanceof ModifiedInputEvent && matchesModifiers((ModifiedInputEvent) event);
    }

    /**
     * Compares each tracked modifier with the event's.
     */
    private boolean matchesModifiers(ModifiedInputEvent event) {
        if (ctrlDown != event.isModifierDown(ModifiedInputEvent.CTRL)) {
            return false;
        } else if (shiftDown != event.isModifierDown(ModifiedInputEvent.SHIFT)) {
            return false;
        }
        return altDown == event.isModifierDown(ModifiedInputEvent.ALT);
    }

    /**
     * Records the pointer position and updates the modifier state on press and release.
     */
    public void handleMouse(MouseInput mouse) {
        ObservableHolder[] holders = DeviceInfo.holders();
        lastPoint = new Point2d(mouse.x, mouse.y);
        switch (buildMouseActionMap()[mouse.action.ordinal()]) {
            case 1: // MOUSE_PRESSED
                updateFlags(mouse, true);
                hoverPoint = Optional.of(lastPoint);
                if (holders != null) {
                    break;
                }
                return;
            case 7: // MOUSE_RELEASED
                break;
            default:
                return;
        }
        updateFlags(mouse, false);
        if (!isActive()) {
            hoverPoint = Optional.empty();
        }
    }

    /**
     * Updates modifier flags based on the incoming mouse event.
     */
    private void updateFlags(MouseInput mouse, boolean down) {
        if (mouse.shiftDown) {
            shiftDown = down;
        }
        if (mouse.altDown) {
            altDown = down;
        }
        if (mouse.ctrlDown) {
            ctrlDown = down;
        }
    }

    /**
     * Clears all modifier flags.
     */
    public void reset() {
        ctrlDown = false;
        shiftDown = false;
        altDown = false;
    }

    /**
     * Builds info from the last position and the pressed point, or returns null.
     */
    HoverInfo getHoverInfo() {
        Optional point = hoverPoint;
        Point2d last = lastPoint;
        if (point.isPresent() && last != null) {
            return GeometryUtil.between(last, (Point2d) point.get());
        }
        return null;
    }

    /**
     * Returns the last pointer position truncated to integers, or null.
     */
    public Coordinate getPoint() {
        if (lastPoint != null) {
            return new Coordinate((int) lastPoint.x, (int) lastPoint.y);
        }
        return null;
    }

    static int[] buildEventTypeMap() {
        try {
            int[] cached = eventTypeMap;
            if (cached != null) {
                return cached;
            }
        } catch (NoSuchFieldError error) {
            throw wrapError(error);
        }
        int[] map = new int[EventType.values().length];
        try {
            map[EventType.EVT_TYPE_CALC_OK.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[EventType.EVT_TYPE_CLOSE.ordinal()] = 15;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[EventType.EVT_TYPE_DEPTH_OK.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[EventType.EVT_TYPE_FADED_IN.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[EventType.EVT_TYPE_FINISHED.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[EventType.EVT_TYPE_FOV_CHANGE.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[EventType.EVT_TYPE_HISTORY_CHANGE.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[EventType.EVT_TYPE_IMAGE_OK.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[EventType.EVT_TYPE_MOUSEPOS_CHANGE.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[EventType.EVT_TYPE_MOUSE_ENTER.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[EventType.EVT_TYPE_MOUSE_LEAVE.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[EventType.EVT_TYPE_MOUSE_PRESSED.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[EventType.EVT_TYPE_MOUSE_RELEASED.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[EventType.EVT_TYPE_NULL.ordinal()] = 17;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[EventType.EVT_TYPE_OPEN.ordinal()] = 16;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[EventType.EVT_TYPE_ORIENT_CHANGE.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[EventType.EVT_TYPE_PICK.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {
        }
        eventTypeMap = map;
        return map;
    }

    static int[] buildMouseActionMap() {
        try {
            int[] cached = mouseActionMap;
            if (cached != null) {
                return cached;
            }
        } catch (NoSuchFieldError error) {
            throw wrapError(error);
        }
        int[] map = new int[MouseAction.values().length];
        try {
            map[MouseAction.MOUSE_CLICKED.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[MouseAction.MOUSE_DOUBLE_CLICKED.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[MouseAction.MOUSE_DRAGGED.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[MouseAction.MOUSE_MOVED.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[MouseAction.MOUSE_PRESSED.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[MouseAction.MOUSE_RELEASED.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[MouseAction.MOUSE_WHEEL_MOVED.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        mouseActionMap = map;
        return map;
    }

    private static NoSuchFieldError wrapError(NoSuchFieldError error) {
        return error;
    }

    private static volatile int[] eventTypeMap;

    private static volatile int[] mouseActionMap;

    private static final String[] labels;

    // Decodes the label strings used by toString.
    static {
        String[] decoded = new String[6];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char chunkLength = '\u000e';
        int position = -1;
        outer:
        while (true) {
            int key = 100;
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int index = 0;
                do {
                    char mask;
                    switch (index % 7) {
                        case 0:
                            mask = 'T';
                            break;
                        case 1:
                            mask = '\u0012';
                            break;
                        case 2:
                            mask = '\u0018';
                            break;
                        case 3:
                            mask = 'S';
                            break;
                        case 4:
                            mask = 'K';
                            break;
                        case 5:
                            mask = '\u0003';
                            break;
                        default:
                            mask = 'K';
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                } while (index < chars.length);
                String value = new String(chars).intern();
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((position += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(position);
                            break;
                        }
                        labels = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((position += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(position);
                            continue outer;
                        }
                        encoded = "";
                        encodedLength = ""
                                .length();
                        chunkLength = '\u000e';
                        position = -1;
                        break;
                }
                key = 120;
                position++;
                chunk = encoded.substring(position, position + chunkLength);
                stage = 0;
            }
        }
    }
}
