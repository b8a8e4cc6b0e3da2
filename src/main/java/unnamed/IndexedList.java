/*
 * An array list that also holds a selected index, with -1 meaning no selection. Adding or removing
 * elements never moves the index, so callers must keep it in step with the contents.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class IndexedList<T> extends ArrayList<T> {
    /**
     * Stays -1 until set; the two-argument constructor stores its index without any check.
     */
    private int selectedIndex = -1;
    private static final String prefix;

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    public void setSelectedIndex(int index) {
        // Negative values become -1. When Session3.currentState() is null, that -1 is stored at
        // once; otherwise it goes through the size check unchanged, since -1 never exceeds the
        // size.
        String key = Session3.currentState();

        if (index < 0) {
            index = -1;
            if (key == null) {
                this.selectedIndex = index;
                return;
            }
        }

        // Only values above the size are clamped, to size - 1. With three elements, 5 becomes 2
        // while 3 is kept; on an empty list, 5 becomes -1.
        if (index > this.size()) {
            index = this.size() - 1;
        }

        this.selectedIndex = index;
    }

    public IndexedList() {
    }

    public IndexedList(List<T> list, int index) {
        super(list);
        this.selectedIndex = index;
    }

    @Override
    public String toString() {
        // Prints the index, then the class's prefix constant, then the elements in ArrayList form.
        return this.selectedIndex + prefix + super.toString();
    }

    // Decodes the class's string constant.
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        int key = 9;
        boolean decode = length <= 1;
        while (true) {
            if (decode) {
                int position = index;
                int currentKey = key;
                while (true) {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 18;
                            break;
                        case 1:
                            mask = 79;
                            break;
                        case 2:
                            mask = 71;
                            break;
                        case 3:
                            mask = 123;
                            break;
                        case 4:
                            mask = 38;
                            break;
                        case 5:
                            mask = 80;
                            break;
                        default:
                            mask = 22;
                            break;
                    }
                    chars[position] = (char) (chars[position] ^ (currentKey ^ mask));
                    index++;
                    if (key != 0) {
                        break;
                    }
                    currentKey = key;
                    position = key;
                }
                decode = false;
                continue;
            }
            if (length <= index) {
                prefix = new String(chars).intern();
                break;
            }
            decode = true;
        }
    }
}
