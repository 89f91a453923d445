/*
 * Lets a person play an agent from the console over a socket. It registers a name and prints the
 * initial map. Each turn it prints the server's perception line, prompts for an action and, when
 * needed, a direction, then sends an action message as XML. Server messages are read one line at a
 * time, so each must arrive on a single line. The loop ends when a line starting with <finalscore>
 * arrives or an IOException occurs, and stop closes the socket and the console streams.
 */
package valrovio;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;

public class ManualClient {
	
	/**
	 * The console streams are fields so stop can close them along with the socket; the PrintWriter
	 * flushes on each println.
	 */
	private BufferedReader localIn = new BufferedReader(new InputStreamReader(System.in));
	private PrintWriter localOut = new PrintWriter(System.out, true);
	
	private Socket m_serverConnection;
	private BufferedReader m_serverInStream;
	private PrintWriter m_serverOutStream;
	
	public static void main(String[] args) {
		// Read command line arguments.
		String serverAddress = "";
		int serverPortNumber = 0;
		String name = "";
		
		try {
			serverAddress = args[0];
			// A missing argument or a port that is not a number prints the usage line and exits
			// with status 1.
			serverPortNumber = Integer.parseInt(args[1]);
			name = args[2];
		} catch (Exception e) {
			System.out.println("Usage:  <server address> <server port number> <agent name>");
			System.exit(1);
		}
		
		// Start the client.
		try {
			// Connection errors from the constructor go to the outer catches; once connected, the
			// finally block closes the client whether go returns normally or throws an
			// IOException.
			ManualClient client = new ManualClient(serverAddress, serverPortNumber, name);
			
			// Run the client.
			try {
				client.go();
			} catch (IOException e) {
				System.out.println("Connection lost.");
			} finally {
				// Close the client.
				try {
					client.stop();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (UnknownHostException e) {
			System.out.println("Unknown host.");
		} catch (IOException e) {
			System.out.println("Could not connect to given host.");
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}
	
	/**
	 * Constructor; connects to a GridWorld server at the given address and port number. Once it connects,
	 * it sends a name for this client.
	 * 
	 * @param serverAddress the server's address
	 * @param serverPortNumber the server's port number
	 * @param agentName a name for this client
	 */
	public ManualClient(String serverAddress, int serverPortNumber, String agentName) throws Exception {
		
		// Connect to the server.
		try {
			// An unknown host is turned into IllegalArgumentException and other connection errors
			// into a plain Exception; both reach main's last catch, which prints the message.
			m_serverConnection = new Socket(serverAddress, serverPortNumber);
		} catch (UnknownHostException e) {
			throw new IllegalArgumentException("Invalid server address.");
		} catch (IOException e) {
			throw new Exception("Could not connect to server " +serverAddress+ ":" + serverPortNumber);
		}
		
		// Create i/o streams.
		m_serverInStream = new BufferedReader(new InputStreamReader(m_serverConnection.getInputStream()));
		m_serverOutStream = new PrintWriter(m_serverConnection.getOutputStream(), true);
		
		// Send the server a name.
		m_serverOutStream.println("<register_agent> <name> " + agentName + " </name> </register_agent>");
		m_serverOutStream.flush();
		System.out.println("Connected to the simulation server at " + serverAddress + ":" + serverPortNumber + ".");
		
		// Receive the initial map representation.  Print it to the screen.
		String serverMessage = m_serverInStream.readLine();
		localOut.println("Initialization:");
		localOut.println(serverMessage);
		localOut.println();
	}

	/**
	 * Continues to interact with the simulator until the connections closes or an exception occurs.
	 * Terminates upon receiving a final score message.
	 * 
	 * @throws IOException
	 */
	private void go() throws IOException {
		String action = "";
		String direction = "";
		// Counts the actions sent, starting at 0; it is only echoed in the time element.
		int currentTime = 0;
		while (true) {
			
			// Get perceptions from the server.
			System.out.println("Waiting for the server to send perceptions...");
			String serverMessage = m_serverInStream.readLine();
			// The server closed the connection before it sent a final score.
			if (serverMessage == null)
				throw new IOException("Connection lost.");
			localOut.println("Perceptions:");
			localOut.println(serverMessage);
			localOut.println();
			
			// Stop if the server tells the client that the game is over (and sends a final score).
			if (serverMessage.startsWith("<finalscore>")) {
				localOut.println("Goodbye.");
				stop();
				return;
			}
			
			// Get a valid action from the user.
			boolean hasValidAction = false;
			while (!hasValidAction) {
				localOut.println("What is your next action?");
				localOut.println("Moves:   (N)orth  (E)ast    (S)outh    (W)est");
				localOut.println("Actions: (P)ickup  (D)ropoff  (C)Sense  (-)NoOp");
				action = localIn.readLine();
				hasValidAction = true;
				if (action.equalsIgnoreCase("N")) {
					action = "MOVE";
					direction = "NORTH";
				} else if (action.equalsIgnoreCase("E")) {
					action = "MOVE";
					direction = "EAST";
				} else if (action.equalsIgnoreCase("S")) {
					action = "MOVE";
					direction = "SOUTH";
				} else if (action.equalsIgnoreCase("W")) {
					action = "MOVE";
					direction = "WEST";
				} else if (action.equalsIgnoreCase("P")) {
					action = "PICKUP";
				} else if (action.equalsIgnoreCase("D")) {
					action = "DROPOFF";
				} else if (action.equalsIgnoreCase("C")) {
					action = "SENSE";
				} else if (action.equalsIgnoreCase("-")) {
					// The direction is cleared because it keeps its value across turns; NOOP then
					// sends an empty direction element.
					action = "NOOP";
					direction = "";
				} else {
					hasValidAction = false;
				}
				if (!hasValidAction)
					localOut.println("Error:  Invalid action.");
			}
			
			// Acquire a direction from the user if the given action requires it.
			if (!(action.equalsIgnoreCase("NOOP") || action.equalsIgnoreCase("MOVE"))) {
				boolean hasValidDirection = false;
				while (!hasValidDirection) {
					localOut.println("What is the direction for this " + action + " action?");
					localOut.println(" (N)orth  (E)ast    (S)outh    (W)est");
					direction = localIn.readLine();
					hasValidDirection = true;
					if (direction.equalsIgnoreCase("N")) {
						direction = "NORTH";
					} else if (direction.equalsIgnoreCase("E")) {
						direction = "EAST";
					} else if (direction.equalsIgnoreCase("S")) {
						direction = "SOUTH";
					} else if (direction.equalsIgnoreCase("W")) {
						direction = "WEST";
					} else {
						hasValidDirection = false;
					}
					if (!hasValidDirection)
						localOut.println("Error:  Invalid direction.");
				}
			}
			
			// Send the action to the server.
			String actionRequest = "<action> ";
			// Values are padded with spaces, e.g. <name> MOVE </name>; AgentAI trims them before
			// building its action key.
			actionRequest += "<name> " + action + " </name> ";
			actionRequest += "<direction> " + direction + " </direction> ";
			actionRequest += "<time> " + currentTime + " </time> ";
			actionRequest += "</action>";
			localOut.println("Requesting action: " + actionRequest);
			m_serverOutStream.println(actionRequest);
			m_serverOutStream.flush();
			
			// Go to the next turn.
			currentTime++;
		}
	}

	/**
	 * Closes up any resources associated with this client.
	 * 
	 * @throws IOException
	 */
	private void stop() throws IOException {
		// Closing localOut and localIn also closes System.out and System.in, so the console cannot
		// be used afterwards.
		m_serverOutStream.close();
		m_serverInStream.close();
		m_serverConnection.close();
		localOut.close();
		localIn.close();
	}
}
