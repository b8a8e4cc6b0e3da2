/*
 * Shows or hides a placement panel's form panel as a check box changes. When the box is selected,
 * the form is added under the fixed layout constraint held in key. When it is cleared, the form is
 * removed, and added back at once if StateFlags.current() returns an array. The panel and the two
 * containers above it are then revalidated and repainted.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

class ComponentToggleListener implements ActionListener {
   private static final String key;

static {
      char[] inputChars = "".toCharArray();
      int index = 0;
      do {
          int val;
          switch (index % 7) {
          case 0: val = 78; break;
          case 1: val = 118; break;
          case 2: val = 75; break;
          case 3: val = 58; break;
          case 4: val = 16; break;
          case 5: val = 74; break;
           default: val = 75; break;
          }
          inputChars[index] = (char) (inputChars[index] ^ (28 ^ val));
          index++;
      } while (index < inputChars.length);
      key = new String(inputChars).intern();
}
    /**
     * The container whose formPanel is moved; its parent and grandparent must exist, since
     * actionPerformed revalidates and repaints both.
     */
    final PlacementPanel panel;
    
    ComponentToggleListener(final PlacementPanel component) {
        this.panel = component;
    }
    
    @Override
	public void actionPerformed( final ActionEvent actionEvent) {
		int[] flags = StateFlags.current();
        final JCheckBox source = (JCheckBox)actionEvent.getSource();
        if (!source.isSelected()) {
           this.panel.remove(this.panel.formPanel);
           if(flags !=null)
           this.panel.add(this.panel.formPanel, key);
        }
        else {
            this.panel.add(this.panel.formPanel, key);
        }
        this.panel.validate();
        this.panel.repaint(50L);
        this.panel.getParent().validate();
        this.panel.getParent().repaint(50L);
        this.panel.getParent().getParent().validate();
        this.panel.getParent().getParent().repaint(50L);
    }
}
