/*
 * Defines an item (type id 3427) whose shape data comes from an optional record parser. The parser
 * is loaded either from text lines, where the lines between two marker heads feed the parser and
 * angle lines fill one matrix, or from a binary stream. The binary layout is matrix, a float, a
 * presence flag, then the parser's data, and the writer uses the same order. A mode field
 * (isolate, exclude or none) is exposed through profile keys and passed to the host workspace with
 * the parser whenever b(true) runs. Static helpers copy a component, attach the copy under the
 * workspace root, build an instance through the (Settings2, ActiveComponent) constructor and
 * activate it in place of the original.
 */
package unnamed;

import annotation.Marked;
import annotation.Tracked;

import java.io.DataInputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import geom.Matrix4;
import geom.Point32;

public class ItemEntity extends ItemBase {
    /**
     * Same value that ez() returns as this item's type id.
     */
    public static final int ITEM_TYPE = 3427;
    /**
     * Starts as NONE in both constructors, is changed only by applyMode, and is read back by
     * a(Key) for the ISOLATE, EXCLUDE and IGNORE profile keys.
     */
    protected ModeFlag mode;
    private boolean flagged;
    /**
     * Holds copies of the host's individuals made by copyChildren; it is null when the source list
     * was null or empty, or when no component was given.
     */
    protected List<Individual> children;
    /**
     * A table of 21 slots filled once by the static block; members pick entries by index for the
     * line separator, marker heads, suffixes and log messages.
     */
    private static final String[] strings;

    // decodes the string table
    static {
        // count advances by one per segment across both data runs, so the two runs together fill
        // the 21 slots.
        final String[] decoded = new String[21];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // Only the first segment length is given directly; each later length is read from the char
        // that follows the previous segment.
        char partLength = '\u0013';
        int position = -1;
        int key = 102;
        boolean lastPart = false;
        while (true) {
            // Pre-incrementing from -1 makes the first segment of each run start at position 0.
            position++;
            final char[] chars = data.substring(position, position + partLength).toCharArray();
            int index = 0;
            do {
                final int mask;
                // The mask cycles over seven values by index modulo 7, and each char is XORed with
                // key ^ mask; with the first key 102, index 0 uses 102 ^ 116 = 18 and index 7 uses
                // the same value again.
                switch (index % 7) {
                    case 0:
                        mask = 116;
                        break;
                    case 1:
                        mask = 101;
                        break;
                    case 2:
                        mask = 6;
                        break;
                    case 3:
                        mask = 67;
                        break;
                    case 4:
                        mask = 69;
                        break;
                    case 5:
                        mask = 24;
                        break;
                    default:
                        mask = 9;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // After a segment, position moves onto the length char; if data remains, that char
            // sets the next length and the next substring starts one past it.
            if ((position += partLength) < dataLength) {
                partLength = data.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            // Once the first run is used up, a second run with its own first length and key 54 is
            // processed; lastPart stops the loop after that run.
            data = "";
            dataLength = data.length();
            partLength = '/';
            position = -1;
            key = 54;
            lastPart = true;
        }
        strings = decoded;
    }

    /**
     * Uses the no-argument superclass constructor and leaves children null.
     */
    public ItemEntity() {
        this.mode = ModeFlag.NONE;
        this.flagged = false;
    }

    public ItemEntity(@Deprecated @Marked final Settings2 settings, @Marked final ActiveComponent activeComponent) {
        super(settings, activeComponent);
        this.mode = ModeFlag.NONE;
        this.flagged = false;
        // Without a component there is nothing to instantiate or copy, so children stays null.
        if (activeComponent == null) {
            return;
        }
        this.instantiate(activeComponent);
        final Workspace2 host = (activeComponent == null) ? null : activeComponent.getHost();
        // A missing host passes null, which leaves children null.
        this.copyChildren((host == null) ? null : host.getIndividuals());
    }

    @Override
    public boolean cR() {
        return true;
    }

    @Override
    public int ez() {
        return 3427;
    }

    /**
     * Replaces children with fresh copies, where each individual with a non-null component is
     * copied via copyFor using a copy of that component under the same name. Individuals without a
     * component are skipped, and null or empty input leaves children null rather than an empty
     * list.
     */
    protected final void copyChildren(final List<Individual> list) {
        this.children = null;
        if (!CollectionUtil.isEmpty((Collection)list)) {
            this.children = new ArrayList<Individual>();
            for (final Individual child : list) {
                final ActiveComponent component = child.getComponent();
                if (component == null) {
                    continue;
                }
                final Individual copy = child.copyFor(ItemPersistence.copy(component, component.getName()));
                this.children.add(copy);
            }
        }
    }

    /**
     * Clears the parser, then reads the lines in order. Lines between the opening head and the
     * closing head are gathered and handed to RecordParser.a, and any of four angle heads is
     * applied to one shared matrix. After all lines are read the matrix is set, K() passes flag
     * state to the new parser and b(true) reapplies the mode.
     */
    @Override
    public void a(final List<String> list, final LocatorTable locatorTable) {
        super.a(list, locatorTable);
        this.recordParser = null;
        final Matrix4 matrix = new Matrix4();
        final List<String> blockLines = new ArrayList<String>();
        boolean inBlock = false;
        final Iterator<String> iterator = list.iterator();
        while (iterator.hasNext()) {
            final String line = iterator.next();
            // The first part after splitting on the table's separator entry decides what the line
            // does.
            final String[] parts = line.split(ItemEntity.strings[2]);
            final String head = parts[0];
            // lines inside a block are collected and parsed when the block closes
            if (inBlock) {
                if (ItemEntity.strings[0].equals(head)) {
                    inBlock = false;
                    this.recordParser = RecordParser.a(blockLines, k);
                    if (this.recordParser == null) {
                        Log.logger.error(ItemEntity.strings[17]);
                    }
                    continue;
                }
                blockLines.add(line);
                continue;
            }
            // Outside a block, lines with any other head are ignored.
            if (head.equals(ItemEntity.strings[10])) {
                inBlock = true;
            } else if (head.equals(ItemEntity.strings[18]) || head.equals(ItemEntity.strings[11])
                    || head.equals(ItemEntity.strings[5]) || head.equals(ItemEntity.strings[16])) {
                Angles.apply(parts, matrix);
            }
        }
        this.b(matrix);
        this.K();
        this.b(true);
    }

    @Override
    public void b(final boolean changed) {
        super.b(changed);
        if (changed) {
            this.applyMode(this.getMode());
        }
    }

    @Override
    public boolean a(final TransformGizmo transformGizmo, final EventDispatcher eventDispatcher) {
        return false;
    }

    @Override
    public Point32 a(final int index, final boolean absolute) {
        return null;
    }

    @Override
    public int E() {
        return 0;
    }

    @Override
    public String J() {
        // Picks one of two table entries depending on whether the lookup a(strings[12]) yields a
        // non-null value.
        if (this.a(ItemEntity.strings[12]) != null) {
            return ItemEntity.strings[7];
        }
        return ItemEntity.strings[15];
    }

    protected ModeFlag getMode() {
        return this.mode;
    }

    @Override
    protected boolean bq() {
        return this.flagged;
    }

    @Override
    public int eL() {
        // eL through eO each delegate to the parser and return 0 while no parser is loaded.
        return (this.recordParser == null) ? 0 : this.recordParser.eL();
    }

    @Override
    public int eM() {
        return (this.recordParser == null) ? 0 : this.recordParser.eM();
    }

    @Override
    public int eN() {
        return (this.recordParser == null) ? 0 : this.recordParser.eN();
    }

    @Override
    public int eO() {
        return (this.recordParser == null) ? 0 : this.recordParser.eO();
    }

    @Override
    public void writeToStream(@Tracked final SaveContext context) {
        try {
            Angles.write(this.getMatrix(), context.getStream(), context.getVersion(), context.getOptions());
            context.getStream().writeFloat(this.dP());
            context.getStream().writeBoolean(this.recordParser != null);
            if (this.recordParser != null) {
                this.recordParser.writeToStream(context);
            }
        }
        catch (Exception ex) {
            Log.logger.error(ItemEntity.strings[4] + Log.stackTrace(ex));
        }
    }

    @Override
    public boolean a(final DataInputStream dataInputStream, final String schema, final String relationshipName) {
        try {
            final Matrix4 matrix = Angles.read(dataInputStream, false);
            if (matrix != null) {
                this.b(matrix);
            }
            this.a(dataInputStream.readFloat());
            // Cleared before the flag is read, so a stream without parser data leaves no parser
            // from an earlier load.
            this.recordParser = null;
            if (dataInputStream.readBoolean()) {
                this.recordParser = RecordParser.a(dataInputStream, k, schema, relationshipName, false);
                this.recordParser.b(c7(), false, false);
                this.recordParser.K();
            }
            // Same finishing order as the text loader: flag state first, then the mode.
            this.K();
            this.b(true);
            return true;
        }
        catch (Exception ex) {
            Log.logger.error(ItemEntity.strings[19] + ex.toString());
            Log.logger.error(Log.stackTrace(ex));
            return false;
        }
    }

    @Override
    public Mesh a(final boolean withTexCoords, final boolean doubleSided, final double u, final int segment, final double radius, final boolean addUv, final boolean uniformScale) {
        return null;
    }

    @Override
    public boolean e4() {
        return false;
    }

    @Marked
    public static <C extends ItemEntity> C createAndAttach(@Marked final ActiveComponent component, @Marked final Class<C> clazz) {
        if (component == null || clazz == null || Workspace3.getInstance().getRootItem() == null) {
            return null;
        }
        Item item = Workspace3.getInstance().getRootItem();
        if (item == null) {
            return null;
        }
        if (item == null) {
            return null;
        }
        final ActiveComponent created = ItemPersistence.copy(component, String.valueOf(component.getName()) + ItemEntity.strings[20]);
        item.attachActive(created, null, null);
        final C setupItem = setupItem(created, clazz, String.valueOf(component.getTitle()) + ItemEntity.strings[14], item);
        if (setupItem == null) {
            return null;
        }
        // The original is deactivated only after setup succeeded, so a failed setup leaves it
        // active.
        component.setActive(false);
        setupItem.setActive(true);
        return setupItem;
    }

    /**
     * Builds the instance, names it, attaches it to item through a(...), runs eQ() and z(), logs
     * and sends ITEM_ADDED. It returns null when construction failed.
     */
    public static <C extends ItemEntity> C setupItem(final ActiveComponent activeComponent, final Class<C> clazz, final String name, final Item item) {
        final ItemEntity itemEntity = createInstance(activeComponent, clazz);
        if (itemEntity == null) {
            return (C)itemEntity;
        }
        itemEntity.e(name, false);
        itemEntity.a(item, null, true, false, false, true);
        // eQ() and z() already ran in createInstance and run again here once the item is attached.
        itemEntity.eQ();
        itemEntity.z();
        Log.logger.debug(ItemEntity.strings[9] + activeComponent.getName());
        Log.logger.debug(ItemEntity.strings[13] + itemEntity.m());
        itemEntity.notifyChange(ChangeKind.ITEM_ADDED, false);
        return (C)itemEntity;
    }

    @Marked
    public static <C extends ItemEntity> C createInstance(final ActiveComponent activeComponent, final Class<C> clazz) {
        try {
            // clazz must declare a public (Settings2, ActiveComponent) constructor, since
            // getConstructor finds only public ones; any reflection or constructor failure is
            // logged and yields null.
            final ItemEntity itemEntity = (ItemEntity)clazz.getConstructor(Settings2.class, ActiveComponent.class).newInstance(Settings2.current(), activeComponent);
            itemEntity.eQ();
            itemEntity.z();
            return (C)itemEntity;
        }
        catch (Exception ex) {
            Log.logger.error(Log.stackTrace(ex));
            return null;
        }
    }

    @Override
    public void K() {
        // Each of the three parser flags is on only when bq() and the matching c3, c4 or c5 are
        // both true; notify is false here.
        super.K();
        if (this.recordParser != null) {
            this.recordParser.d(this.bq() && this.c3(), false);
            this.recordParser.e(this.bq() && this.c4(), false);
            this.recordParser.f(this.bq() && this.c5(), false);
        }
    }

    @Override
    public void d(final boolean on, final boolean notify) {
        super.d(on, notify);
        if (this.recordParser != null) {
            // The parser value is recomputed from bq() and c3() rather than taken from on, and it
            // is sent through P(...) without notify.
            this.recordParser.P(this.bq() && this.c3());
        }
    }

    @Override
    public void e(final boolean on, final boolean notify) {
        super.e(on, notify);
        if (this.recordParser != null) {
            this.recordParser.e(this.bq() && this.c4(), notify);
        }
    }

    @Override
    public void f(final boolean on, final boolean notify) {
        super.f(on, notify);
        if (this.recordParser != null) {
            this.recordParser.f(this.bq() && this.c5(), notify);
        }
    }

    @Override
    public void y(final boolean notify) {
        // The mode is reset to NONE and passed to the host before the superclass handles y.
        this.applyMode(ModeFlag.NONE);
        super.y(notify);
    }

    public boolean applyMode(final ModeFlag modeFlag) {
        // The mode is stored even when no host is found; then the method returns false, otherwise
        // it returns the host's result for the current parser, which may be null.
        this.mode = modeFlag;
        final Workspace2 workspace = this.findHost();
        if (workspace == null) {
            return false;
        }
        return workspace.apply(this.recordParser, this.mode);
    }

    @Marked
    public Workspace2 findHost() {
        return this.getHost();
    }

    @Override
    public Availability a(final Key key, final Object value) {
        final ProfileValueFlag profileValueFlag = key.a(ProfileValueFlag.class);
        if (profileValueFlag != null) {
            switch (profileValueFlag) {
                default: {
                    // Any profile key is read-only while bS() is true and enabled otherwise; keys
                    // without a profile flag go to the superclass.
                    return this.bS() ? Availability.READ_ONLY : Availability.ENABLED;
                }
            }
        }
        return super.a(key, value);
    }

    @Override
    public boolean b(final Key key, final Object value, final boolean absolute) {
        final ProfileValueFlag profileValueFlag = key.a(ProfileValueFlag.class);
        if (profileValueFlag == null) {
            return super.b(key, value, absolute);
        }
        final Object current = this.a(key);
        boolean taken = false;
        switch (profileValueFlag) {
            case ISOLATE:
            case EXCLUDE:
            case IGNORE: {
                taken = true;
                break;
            }
            default: {
                Log.logger.error(ItemEntity.strings[6] + this.getClass().getSimpleName() + ItemEntity.strings[8] + key + "");
                break;
            }
        }
        if (taken) {
            this.a(key, current, true, absolute, absolute);
        }
        return taken;
    }

    @Override
    public Object a(final Key key) {
        final ProfileValueFlag profileValueFlag = key.a(ProfileValueFlag.class);
        if (profileValueFlag == null) {
            return super.a(key);
        }
        switch (profileValueFlag) {
            case ISOLATE: {
                return (this.getMode() == ModeFlag.ISOLATE);
            }
            case EXCLUDE: {
                return (this.getMode() == ModeFlag.EXCLUDE);
            }
            case IGNORE: {
                return (this.getMode() == ModeFlag.NONE);
            }
            default: {
                Log.logger.error(ItemEntity.strings[1] + this.getClass().getSimpleName() + ItemEntity.strings[3] + key + "");
                return null;
            }
        }
    }

    @Override
    public boolean c() {
        return true;
    }

    @Override
    public boolean dJ() {
        return true;
    }

    @Override
    public boolean dI() {
        return super.dI();
    }

    @Override
    public boolean dH() {
        return false;
    }

    @Override
    public int d() {
        return 3;
    }

    @Override
    public boolean a(final ByteBuffer byteBuffer) {
        byteBuffer.putFloat((float)this.localBox.sizeX() / 2.0F).putFloat((float)this.localBox.sizeZ() / 2.0F).putFloat((float)this.localBox.sizeY() / 2.0F);
        return true;
    }
}
