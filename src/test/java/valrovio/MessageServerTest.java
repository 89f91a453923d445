/*
 * Tests the link between the simulator and an AI client: registration, actions and the final
 * score, and the fallbacks AgentAI takes on bad input.
 */
package valrovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

public class MessageServerTest {

	@Test
	public void registersActsAndReceivesTheScore() throws Exception {
		MessageServer server = new MessageServer(0);
		TestClient client = new TestClient(server.getPort());
		client.m_out.println("<register_agent> <name>  Team A  </name> </register_agent>");
		client.act("MOVE", "NORTH");

		AgentAI ai = new AgentAI(server, server.waitForClient());
		assertEquals("Team_A", ai.getName());
		assertEquals(Action.MOVE_NORTH, ai.getNextAction(0));
		ai.notifyScore(2.0);
		assertEquals("<finalscore> 2.0 </finalscore>", client.m_in.readLine());
		server.close();
	}

	@Test
	public void badInputFallsBackToTheClientIDAndNoOps() throws Exception {
		MessageServer server = new MessageServer(0);
		TestClient client = new TestClient(server.getPort());
		client.m_out.println("hello");
		client.act("FLY", "UP");
		client.m_out.println("<action> <name> MOVE </name>");
		client.act("MOVE", "NORTH");
		client.m_out.println("<action> <name> MOVE </name> </action>");

		String clientID = server.waitForClient();
		AgentAI ai = new AgentAI(server, clientID);
		assertEquals(clientID, ai.getName());
		assertNull(ai.getNextAction(0));
		assertNull(ai.getNextAction(1));
		assertEquals(Action.MOVE_NORTH, ai.getNextAction(2));
		// An action with no direction element is a NoOp, and the next perceptions report it so.
		assertNull(ai.getNextAction(3));
		ai.perceive(4, new ArrayList<GWRepresentation>());
		assertTrue(client.m_in.readLine().startsWith("<perceptions> <action> <name>noop</name> <time>3</time>"));
		client.m_socket.close();
		// Once the client is gone, the server answers at once and the action is a NoOp.
		assertNull(ai.getNextAction(5));
		assertFalse(ai.knowsNextAction());
		server.close();
	}
}
