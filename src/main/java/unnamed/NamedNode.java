/*
 * Defines a node whose name is a fixed label, built once in the static initializer. The label is
 * passed to the superclass constructor and is also what getName() returns.
 */
package unnamed;

import annotation.Handler2;

class NamedNode extends Item {
    private static final String label;

    // decodes the name
    static {
        final char[] chars = "".toCharArray();
        int index = 0;
        do {
            final int mask;
            // Each char is XORed with 69 ^ mask, where the mask cycles over seven values by index
            // modulo 7; the interned result is shared by every instance.
            switch (index % 7) {
                case 0:
                    mask = 2;
                    break;
                case 1:
                    mask = 105;
                    break;
                case 2:
                    mask = 2;
                    break;
                case 3:
                    mask = 30;
                    break;
                case 4:
                    mask = 76;
                    break;
                case 5:
                    mask = 103;
                    break;
                default:
                    mask = 65;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (69 ^ mask));
            index++;
        } while (index < chars.length);
        label = new String(chars).intern();
    }

    NamedNode() {
        // The label goes to the superclass with a null second argument.
        super(NamedNode.label, null);
    }

    @Override
    @Handler2
    public String getName() {
        return NamedNode.label;
    }
}
