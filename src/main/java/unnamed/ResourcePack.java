/*
 * Represents a resource pack at a path. On construction it asks ensureInfo() for a resolver and
 * copies the resolver's items and entries into two lists; when no resolver is returned, it logs an
 * error and keeps both lists empty. L() and M() return new lists, so changes callers make to them
 * do not reach the pack's own lists. N() clears the changed status, and isValid tests a path with
 * FileResolver.findPack.
 */
package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

class ResourcePack extends ResourceSource implements DockableNode {
    private List<DeferredItem> items;
    private List<Item2> entries2;
    private static final String errorMessage;

    // decodes the error message
    static {
        final char[] chars = "".toCharArray();
        int index = 0;
        do {
            final int mask;
            switch (index % 7) {
                case 0:
                    mask = 62;
                    break;
                case 1:
                    mask = 91;
                    break;
                case 2:
                    mask = 56;
                    break;
                case 3:
                    mask = 26;
                    break;
                case 4:
                    mask = 52;
                    break;
                case 5:
                    mask = 89;
                    break;
                default:
                    mask = 48;
                    break;
            }
            // Each char is XORed with 107 ^ mask, where the mask repeats every seven chars.
            chars[index] = (char) (chars[index] ^ (107 ^ mask));
            index++;
        } while (index < chars.length);
        errorMessage = new String(chars).intern();
    }

    protected ResourcePack(final Path path) {
        super(path);
        // Both lists are created before the resolver lookup, so they are never null even when the
        // lookup fails.
        this.items = new ArrayList<DeferredItem>();
        this.entries2 = new ArrayList<Item2>();
        final FileResolver resolver = this.ensureInfo();
        if (resolver == null) {
            Log.logger.error(ResourcePack.errorMessage);
            return;
        }
        this.items.addAll(resolver.getItems());
        this.entries2.addAll(resolver.getEntries());
    }

    @Override
    public List<DeferredItem> L() {
        return new ArrayList<DeferredItem>(this.items);
    }

    @Override
    public List<Item2> M() {
        return new ArrayList<Item2>(this.entries2);
    }

    public static boolean isValid(final Path path) {
        // True when FileResolver.findPack, called with the path's file and true, finds a pack.
        return FileResolver.findPack(path.toFile(), true) != null;
    }

    @Override
    public void N() {
        this.getStatus().setChanged(false);
    }

    @Override
    public boolean equals(final Object o) {
        // Only another ResourcePack can be equal; the comparison itself is left to the superclass.
        if (o instanceof ResourcePack) {
            return super.equals(o);
        }
        return false;
    }
}
