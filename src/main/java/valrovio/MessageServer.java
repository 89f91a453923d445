/*
 * The simulator's TCP link to its AI clients. It listens on a port, gives each client that connects
 * its own client ID, and queues each client's lines as they arrive, so that the simulator reads them
 * one message at a time. Each message sent is written as one line and flushed.
 */
package valrovio;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Trades one-line messages with the connected clients, keyed by client ID.
 */
public class MessageServer {

	/** Stands last in a client's queue once the client is gone. */
	private static final String END_OF_MESSAGES = new String("");

	/** The socket clients connect to. */
	private ServerSocket m_serverSocket;

	/** Each client's connection. */
	private HashMap<String, Socket> m_connections = new HashMap<String, Socket>();

	/** Each client's outgoing stream. */
	private HashMap<String, PrintWriter> m_outStreams = new HashMap<String, PrintWriter>();

	/** Each client's received lines, not yet read. */
	private HashMap<String, BlockingQueue<String>> m_messages = new HashMap<String, BlockingQueue<String>>();

	/** Listens on the given port on all interfaces; 0 picks a free port. */
	public MessageServer(int port) throws IOException {
		m_serverSocket = new ServerSocket(port);
	}

	/** Returns the port this server listens on. */
	public int getPort() {
		return m_serverSocket.getLocalPort();
	}

	/** Waits for a client to connect and returns its new client ID. */
	public String waitForClient() throws IOException {
		Socket connection = m_serverSocket.accept();
		String clientID = "client" + (m_connections.size() + 1);
		final BufferedReader inStream = new BufferedReader(new InputStreamReader(connection.getInputStream()));
		final BlockingQueue<String> messages = new LinkedBlockingQueue<String>();
		m_connections.put(clientID, connection);
		m_outStreams.put(clientID, new PrintWriter(connection.getOutputStream(), true));
		m_messages.put(clientID, messages);

		// Queue the client's lines as they arrive, until it is gone.
		Thread reader = new Thread(new Runnable() {
			public void run() {
				try {
					for (String line = inStream.readLine(); line != null; line = inStream.readLine())
						messages.add(line);
				} catch (IOException e) {
					// The connection was closed.
				}
				messages.add(END_OF_MESSAGES);
			}
		});
		reader.setDaemon(true);
		reader.start();
		return clientID;
	}

	/** Returns the client's next line, waiting until one comes; null once the client is gone and nothing is left. */
	public String getMessage(String clientID) throws InterruptedException {
		BlockingQueue<String> messages = m_messages.get(clientID);
		String message = messages.take();
		if (message == END_OF_MESSAGES) {
			// Keep the mark, so every later call returns null too.
			messages.add(message);
			return null;
		}
		return message;
	}

	/** Indicates if a line from the client is waiting to be read. */
	public boolean hasMessage(String clientID) {
		String message = m_messages.get(clientID).peek();
		return message != null && message != END_OF_MESSAGES;
	}

	/** Sends the message to the client as one line. */
	public void sendMessage(String clientID, String message) {
		m_outStreams.get(clientID).println(message);
	}

	/** Closes every client connection and stops listening. */
	public void close() throws IOException {
		for (Socket connection : m_connections.values())
			connection.close();
		m_serverSocket.close();
	}
}
