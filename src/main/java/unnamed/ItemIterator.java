/*
 * Iterator of Block items tied to a LayerBase; hasNext reports false and next returns null.
 */
package unnamed;

import java.util.Iterator;

class ItemIterator implements Iterator<Block> {
    final LayerBase owner;

    ItemIterator(LayerBase owner) {
        this.owner = owner;
    }

    @Override
    public Block next() {
        return null;
    }

    @Override
    public boolean hasNext() {
        return false;
    }
}
