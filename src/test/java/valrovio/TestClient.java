/*
 * A socket client for the tests that speaks to the MessageServer as ManualClient does: one line a
 * message each way. It also makes agent bodies for the tests that need no client.
 */
package valrovio;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

/**
 * Sends and reads one-line messages over a loopback connection.
 */
class TestClient {

	/** The connection to the server. */
	Socket m_socket;

	/** The server's lines. */
	BufferedReader m_in;

	/** The lines to the server. */
	PrintWriter m_out;

	/** Connects to the server on this machine at the given port. */
	TestClient(int port) throws IOException {
		m_socket = new Socket("127.0.0.1", port);
		m_socket.setSoTimeout(10000);
		m_in = new BufferedReader(new InputStreamReader(m_socket.getInputStream()));
		m_out = new PrintWriter(m_socket.getOutputStream(), true);
	}

	/** Returns an agent body whose AI has no client behind its ID, so it is named by that ID. */
	static AgentBody newAgent() throws Exception {
		MessageServer server = new MessageServer(0);
		AgentBody agent = new AgentBody(new AgentAI(server, "agent"));
		server.close();
		return agent;
	}

	/** Sends an action message as ManualClient writes it. */
	void act(String name, String direction) {
		m_out.println("<action> <name> " + name + " </name> <direction> " + direction + " </direction> <time> 0 </time> </action>");
	}
}
