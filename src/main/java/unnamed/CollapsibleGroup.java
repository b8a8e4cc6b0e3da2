/*
 * Builds a Swing panel that groups child nodes under an optional titled border and, when an
 * expansion flag is set, adds a toggle button. Children become components through ComponentBuilder
 * and are added with the constraint from their own layout descriptor or, when they have none, the
 * group's. The expansion state is an AtomicBoolean held by reference, so a flag passed to
 * setExpanded is shared with the caller and flipped by the button. describe writes an indented
 * text outline of the title, the flag and each child, with children two levels deeper.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import java.awt.event.ActionListener;

public class CollapsibleGroup implements PanelNode {

    public final Messages title;
    public final PanelNode[] children;
    private @Deprecated final int position;
    final private PropertyDescriptor layout;
    /**
     * Null means the group has no expansion control, and both createComponent and describe branch
     * on that.
     */
    private AtomicBoolean expanded = null;
    /**
     * Filled once by the static block and read by index for the default layout, icon names, border
     * prefix, button constraint and describe labels.
     */
    private static final String[] STRINGS;

    // Decodes the string table: length-prefixed segments, each char XORed with a key and a rotating mask
    static {
        // Thirteen slots, filled in decode order across both passes by count.
        final String[] decoded = new String[13];
        final int[] mask = {116, 29, 75, 60, 100, 77, 43};
        int count = 0;
        String blob = "";
        int blobLength = blob.length();
        int segmentLength = 5;
        int key = 83;
        boolean secondBlob = false;
        int position = -1;
        while (true) {
            position++;
            // Position starts at -1 and is incremented first, so the first segment starts at 0;
            // each later segment length is read from the char right after the previous segment,
            // which the next position++ then skips.
            final char[] chars = blob.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                // The mask cycles every seven chars, so index 8 uses mask[1].
                chars[index] ^= key ^ mask[index % 7];
            } while (++index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += segmentLength;
            if (position < blobLength) {
                segmentLength = blob.charAt(position);
                continue;
            }
            // After the first blob runs out, a second pass starts with segment length 20 and key
            // 10; the loop ends when that blob runs out.
            if (secondBlob) break;
            blob = "";
            blobLength = blob.length();
            segmentLength = 20;
            position = -1;
            key = 10;
            secondBlob = true;
        }
        STRINGS = decoded;
    }

    @Deprecated
    public CollapsibleGroup setExpanded(final boolean expand) {
        // Wraps the value in a fresh AtomicBoolean, so no caller shares this flag.
        return setExpanded(new AtomicBoolean(expand));
    }
    public CollapsibleGroup expand() {
        return setExpanded(new AtomicBoolean(true));
    }
    /**
     * The reference itself is stored, so the caller sees toggles made by the button and its own
     * changes show on the next read.
     */
    public CollapsibleGroup setExpanded(final AtomicBoolean expand) {
        expanded = expand;
        return this;
    }

    public boolean hasExpansion() { return this.expanded != null; }

    public CollapsibleGroup(
            final Messages title,
            final int position,
            final PropertyDescriptor layout,
            final PanelNode... children
    ) {
        this.title = title;
        // Copies the array so later writes to the caller's array do not change the group.
        this.children = Arrays.copyOf(children, children.length);
        this.position = position;
        // A null layout is replaced by a builder-made default, so layoutChildren can always read
        // this.layout.
        this.layout = layout == null
                ? new DescriptorBuilder()
                .withName(STRINGS[8])
                .withType(STRINGS[3])
                .withDefault("")
                : layout;
    }

    public boolean isEmpty() {
        return children.length == 0;
    }

    public CollapsibleGroup(final Messages key, final int position, final PanelNode... children) {
        this(key, position, null, children);
    }

    public CollapsibleGroup(final Messages key, final PanelNode... children) {
        this(key, -1, null, children);
    }

    public CollapsibleGroup(final PanelNode... children) {
        this(null, -1, null, children);
    }

    public CollapsibleGroup(final Messages key, final List<PanelNode> children) {
        this(key, -1, null, children.toArray(new PanelNode[children.size()]));
    }

    @Override public int getPosition() { return this.position; }
    @Override public PropertyDescriptor getLayout() { return this.layout; }

    @Override
    public JComponent createComponent() {
        // An empty group renders as a blank label, with no icons or border.
        if(this.isEmpty()) return new JLabel();

        final ImageIcon iconExpanded = IconLoader.loadIconFromParts("", STRINGS[11], 16);
        final ImageIcon iconCollapsed = IconLoader.loadIconFromParts("", STRINGS[7], 16);

        final JPanel panel = new JPanel(this.layout.toLayout());
        // No title with expansion gives a one-space border title; a hidden title without expansion
        // gives an empty one; otherwise the title text is used, prefixed when expandable, with its
        // tooltip.
        if (this.title != null || this.hasExpansion()) {
            if (this.title == null) panel.setBorder(BorderFactory.createTitledBorder(" "));
            else if (this.title.isHidden() && ! this.hasExpansion()) {
                panel.setBorder(BorderFactory.createTitledBorder(""));
            } else {
                if (this.hasExpansion()) {
                    panel.setBorder(BorderFactory.createTitledBorder(STRINGS[12] + this.title.toString()));
                } else {
                    panel.setBorder(BorderFactory.createTitledBorder(this.title.toString()));
                }
                panel.setToolTipText(this.title.getTooltip().toString());
            }
        }

        if(this.hasExpansion()) {
            final JButton button = new JButton("");
            button.setContentAreaFilled(false);
            button.setBorder(BorderFactory.createEmptyBorder(2, 8, 0, 0));

            final ActionListener onAction = e -> {
                button.setText(" ");
                // A null event marks the initial call, so the current flag is shown without
                // toggling; a real click flips it first.
                if (e != null) expanded.set(! expanded.get());
                if (expanded.get()) {
                    button.setIcon(iconExpanded);
                    panel.removeAll();
                } else {
                    button.setIcon(iconCollapsed);
                    layoutChildren(panel);
                }
                panel.add(button, STRINGS[5]);
                button.setText("");
            };

            button.addActionListener(onAction);
            // Runs the listener once so the panel starts in the state the flag holds.
            onAction.actionPerformed(null);
        } else layoutChildren(panel);
        return panel;
    }

    private void layoutChildren(final JPanel panel) {
        for (int i = 0; i < this.children.length; ++i) {
            final PanelNode childNode = this.children[i];
            if(childNode != null) {
                final JComponent c = ComponentBuilder.build(childNode);
                final PropertyDescriptor childLayoutDescriptor = childNode.getLayout();
                // A child with no layout descriptor falls back to the group's constraint.
                final String constraint = childLayoutDescriptor == null ? this.layout.constraint : childLayoutDescriptor.getConstraint()  ;
                panel.add(c, constraint);
            } else panel.add(new JLabel());
        }
    }

    @Override public NodeStyle getStyle() { return Element4.DEFAULT; }
    @Override public Element4 getMode() { return null; }

    @Override
    public boolean describe(final List<String> lines, final int depth) {
        final String indent = Indent.of(depth);
        lines.add(indent + STRINGS[1] + (this.title == null ? STRINGS[0] : this.title.getText()));
        lines.add(indent + STRINGS[2]);
        // The flag is concatenated as an object, so its toString supplies the value.
        lines.add(indent + STRINGS[9] + (expanded == null ? STRINGS[10] : expanded));
        if (this.children.length > 0) {
            lines.add(indent + STRINGS[4]);
            for (final PanelNode node : this.children) {
                node.describe(lines, depth+2);
            }
            lines.add(indent + STRINGS[6]);
        }
        // Always reports true, whatever the children return.
        return true;
    }

}
