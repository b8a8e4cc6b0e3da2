/* Stand-in (the message exchange with the other stations, a server that is not rebuilt here): see the class comment below. */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the message exchange: the service that sends the notifications of an application instance
 * (a file was created, modified, deleted, validated or refused) to the other stations. It keeps the stored
 * messages in memory and writes the dispatched ones to the log; nothing leaves the computer.
 */
public class MessageExchange {

	private final List<Output> stored = new ArrayList<Output>();

	/** Keeps the message, to be sent. */
	public synchronized void store(Output message) {
		stored.add(message);
	}

	/** Sends the message: here, it is written to the log. */
	public void dispatch(Output message) {
		Log.logger.info("message sent: {}", message);
	}

	/** @return the messages kept so far, oldest first */
	public synchronized List<Output> getStored() {
		return new ArrayList<Output>(stored);
	}
}
