package unnamed;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JFrame;

/**
 * Frame that forwards its action commands to an {@link AppHost}
 * 
 */
public class CommandFrame extends JFrame implements ActionListener, KeyListener
{

	/**
	 * UID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * a command handler for this class
	 */
	AppHost commandHandler;

	static ResourceLocator resources;

	private static final String warningMessage;

	// Decodes the warning message, XOR-masking each character with a
	// position-dependent value.
	static
	{
		char[] variableLengthArray = "".toCharArray();
		int i = 0;
		do
		{
			int mask;
			switch (i % 7)
			{
			case 0:
				mask = 16;
				break;
			case 1:
				mask = 118;
				break;
			case 2:
				mask = 51;
				break;
			case 3:
				mask = 75;
				break;
			case 4:
				mask = 69;
				break;
			case 5:
				mask = 82;
				break;
			default:
				mask = 27;
				break;
			}
			variableLengthArray[i] = (char) (variableLengthArray[i] ^ (38 ^ mask));
			i++;
		} while (i < variableLengthArray.length);

		warningMessage = new String(variableLengthArray).intern();
		resources = new ResourceLocator();
	}

	/**
	 * Creates the frame
	 * 
	 * @param owner
	 *            the {@link AppHost} that handles commands
	 * @param title
	 *            title to display
	 */
	public CommandFrame(AppHost owner, String title)
	{
		this.addComponentListener(new ResizeHandler(this, owner));
		this.addWindowFocusListener(new FocusHandler2(this));
		this.setTitle(title);
		this.commandHandler = owner;
		registerWindowListener();
		setIconImage(Toolkit.getDefaultToolkit().getImage(ResourceLocator.getDefaultUrl()));
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	}

	/**
	 * Brings the frame to the front by briefly making it always on top; logs
	 * a warning otherwise.
	 * 
	 * @param frame
	 *            application frame
	 */
	public static void bringToFront(JFrame frame)
	{
		final int mode = AppHost.modeFlag();
		if (frame.isAlwaysOnTopSupported())
		{
			frame.setAlwaysOnTop(true);
			frame.setAlwaysOnTop(false);
			if(mode == 0)
			{
				return;
			}

		}
		Log.LOGGER.warn(warningMessage);
	}

	/**
	 * set up the window listener
	 */
	private void registerWindowListener()
	{
		this.addWindowListener(new CloseHandler(this));
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		String input = e.getActionCommand();
		commandHandler.handleCommand(input);
	}

	@Override
	public void keyPressed(KeyEvent e)
	{
	}

	@Override
	public void keyReleased(KeyEvent e)
	{
	}

	@Override
	public void keyTyped(KeyEvent e)
	{
	}
}
