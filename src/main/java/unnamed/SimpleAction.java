/*
 * Action whose actionPerformed ignores the event and just calls perform.
 */
package unnamed;

import java.awt.event.ActionEvent;

@FunctionalInterface
interface SimpleAction extends NoOpAction
{
	void perform();

	@Override
	public default void actionPerformed(ActionEvent e)
	{
		perform();
	};

}
