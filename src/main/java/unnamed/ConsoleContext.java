package unnamed;

import java.awt.GraphicsEnvironment;

/** The console instance of the program where there is no screen to show windows on. */
public class ConsoleContext extends ConsoleLauncher {

	/** @return whether the program has to run in a console: there is no screen */
	public static boolean isConsoleMode(String[] args) {
		return GraphicsEnvironment.isHeadless();
	}
}
