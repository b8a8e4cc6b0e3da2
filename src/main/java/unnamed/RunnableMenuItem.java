/*
 * A menu item that runs a supplied Runnable when activated. It registers itself as its own action
 * listener, so every click is routed through run(). Painting sets the item non-opaque and adjusts
 * arming and foreground depending on whether an action was given.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JMenuItem;

public class RunnableMenuItem extends JMenuItem
    implements ActionListener, Runnable
{

    private Runnable action;
    private MenuPanel font = null;
    final MenuPanel owner;

    public RunnableMenuItem(MenuPanel menu, String s, Icon icon, Runnable runnable, MenuPanel font)
    {
        super(s, icon);
        owner = menu;
        action = runnable;
        this.font = font;
        // The font comes from the owning menu's menuFont field, not from the font argument.
        setFont(menu.menuFont);
        addActionListener(this);
    }

    @Override
    public void paint(Graphics g)
    {
        int[] flags = ProgressPanel.getState();

        setOpaque(false);
        // Without an action the item is never drawn armed, and its foreground is reset only when
        // ProgressPanel.getState() returns null; otherwise it keeps its current colour.
        if(action == null)
        {
            setArmed(false);
            if(flags == null)
            {
                setForeground(ComponentUtil.getTextColor());
            }
        } else
        {
            setForeground(ComponentUtil.getTextColor());
        }
        super.paint(g);
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        run();
    }

    @Override
    public void run()
    {
        // A null action makes activation a no-op.
        if(action != null)
        {
            action.run();
        }
    }

}
