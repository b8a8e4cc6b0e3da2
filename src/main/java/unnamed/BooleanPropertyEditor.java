/*
 * Boolean editor with no real behavior: setValue ignores its argument, readValue and
 * getCurrentValue both return false, createComponent returns null, and getEditorComponent builds a
 * new empty JLabel on every call.
 */
package unnamed;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class BooleanPropertyEditor extends PropertyEditor<Boolean> {

    public BooleanPropertyEditor(PropertyModel model) {
        super(model);
    }

    @Override
    protected void setValue(Boolean value) {}

    @Override
    protected Boolean readValue() {
        return false;
    }

    @Override
    public Boolean getCurrentValue() {
        return false;
    }

    @Override
    protected JComponent createComponent() {
        return null;
    }

    @Override
    public JComponent getEditorComponent() {
        return new JLabel();
    }
}
