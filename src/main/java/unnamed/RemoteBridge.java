package unnamed;

import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.ConnectException;
import java.rmi.NoSuchObjectException;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.Map;

/**
 * The link between the instances of the program running on this computer, through RMI on the loopback
 * address: a running instance registers what takes the options; one started later in remote mode hands its
 * command-line options to it.
 */
public class RemoteBridge {

	/** The port of the registry on the loopback address. */
	static final int PORT = 47391;

	/** The name the running instance is registered under. */
	static final String NAME = "unnamed.RemoteBridge";

	/** What a running instance does with the options handed to it. */
	public interface Receiver extends Remote {

		/** @return whether the instance took the options */
		boolean open(HashMap<String, String> options) throws RemoteException;
	}

	private static final Sockets SOCKETS = new Sockets();

	private Registry registry;
	private Receiver receiver;

	/** @return whether an instance is registered and running */
	public boolean isRunning() throws RemoteException {
		return lookup() != null;
	}

	/**
	 * Hands the options to the running instance.
	 *
	 * @return whether it took them
	 */
	public boolean call(Map<String, String> options) throws RemoteException {
		Receiver running = lookup();
		return running != null && running.open(new HashMap<>(options));
	}

	/** Registers what takes the options handed to this instance. */
	public synchronized void register(Receiver target) {
		try {
			Receiver stub = (Receiver) UnicastRemoteObject.exportObject(target, 0, SOCKETS, SOCKETS);
			registry = LocateRegistry.createRegistry(PORT, SOCKETS, SOCKETS);
			registry.rebind(NAME, stub);
			receiver = target;
		} catch (RemoteException e) {
			Log.logger.warn("remote mode not available: " + e.getMessage());
			unexport(target);
		}
	}

	/** Takes this instance off the registry. */
	public synchronized void stop() {
		if (registry == null)
			return;
		try {
			registry.unbind(NAME);
		} catch (RemoteException | NotBoundException e) {
			Log.logger.debug(e.getMessage());
		}
		unexport(receiver);
		unexport(registry);
		registry = null;
		receiver = null;
	}

	private static void unexport(Remote object) {
		try {
			UnicastRemoteObject.unexportObject(object, true);
		} catch (NoSuchObjectException e) {
			// it was not exported
		}
	}

	private static Receiver lookup() throws RemoteException {
		try {
			return (Receiver) LocateRegistry.getRegistry(InetAddress.getLoopbackAddress().getHostAddress(), PORT, SOCKETS)
					.lookup(NAME);
		} catch (ConnectException | NoSuchObjectException | NotBoundException e) {
			// no registry (any more), or nothing registered in it
			return null;
		}
	}

	/** Sockets on the loopback address only. */
	private static final class Sockets implements RMIClientSocketFactory, RMIServerSocketFactory, Serializable {
		private static final long serialVersionUID = 1L;

		@Override
		public Socket createSocket(String host, int port) throws IOException {
			return new Socket(InetAddress.getLoopbackAddress(), port);
		}

		@Override
		public ServerSocket createServerSocket(int port) throws IOException {
			return new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof Sockets;
		}

		@Override
		public int hashCode() {
			return Sockets.class.hashCode();
		}
	}
}
