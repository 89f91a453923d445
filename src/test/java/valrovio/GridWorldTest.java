/*
 * Tests the world: a whole rescue played by a client over the message server, and the rules of
 * walls, carrying capacity and victims that stay put near an agent.
 */
package valrovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;

import valrovio.struct.GWCoordinate;

public class GridWorldTest {

	/** Returns an agent body, named agent, placed in the world at the given cell. */
	private static AgentBody addAgent(GridWorld world, int x, int y) throws Exception {
		// The body's AI is tied to a server that is already closed, so it is named agent and never
		// waits on a client.
		AgentBody agent = TestClient.newAgent();
		world.addObject(agent, new GWCoordinate(x, y));
		return agent;
	}

	@Test
	public void clientRescuesAVictimAndScoresOne() throws Exception {
		// The single row reads by x: the dropoff at x=0 and the agent at x=2 with the victim just
		// east at x=3. So PICKUP EAST, MOVE WEST and DROPOFF WEST finish one rescue.
		final GridWorld world = new GridWorld(Collections.singletonList("D.AV"));
		final MessageServer server = new MessageServer(0);
		Thread simulator = new Thread(new Runnable() {
			public void run() {
				try {
					// The world runs on its own thread because it blocks on the client that this
					// test thread plays over the socket.
					world.run(server, 1, 3);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		simulator.start();

		// The client connects to whatever port the server reports, since the server was made with
		// port 0.
		TestClient client = new TestClient(server.getPort());
		client.m_out.println("<register_agent> <name> rescuer </name> </register_agent>");
		// The first perception lines name the dropoff marker and then the victim, before any
		// action is sent.
		assertTrue(client.m_in.readLine().contains("<marker>dropoff</marker>"));
		assertTrue(client.m_in.readLine().contains("<name>victim1</name>"));
		client.act("PICKUP", "EAST");
		assertTrue(client.m_in.readLine().contains("<status>SUCCESS</status>"));
		client.act("MOVE", "WEST");
		// After the move the agent stands at (1,0), and its own cell is reported with the agent
		// flag set.
		assertTrue(client.m_in.readLine().contains("<coord><x>1</x><y>0</y></coord> <agent>true</agent>"));
		client.act("DROPOFF", "WEST");
		// The one victim is delivered, so the next line is the final score of 1.0 rather than more
		// perceptions.
		assertEquals("<finalscore> 1.0 </finalscore>", client.m_in.readLine());
		// The join is bounded to ten seconds so that a simulator that never ends cannot hang the
		// test run.
		simulator.join(10000);
	}

	@Test
	public void movesFailIntoWallsAndPickupsPastTheCapacity() throws Exception {
		// The agent at x=1 has a wall to the west, which is not a cell it can enter, and an empty
		// cell to the east.
		GridWorld world = new GridWorld(Collections.singletonList("#A."));
		AgentBody agent = addAgent(world, 1, 0);
		assertEquals("FAILURE: no cell there", world.applyAction(agent, Action.MOVE_WEST));
		assertEquals("FAILURE: nothing to pick up", world.applyAction(agent, Action.PICKUP_EAST));
		// This victim is over the agent's capacity, so the same pickup now fails as too heavy
		// instead of finding nothing.
		world.addObject(new Victim("heavy", 301, "victim.bmp", 40), new GWCoordinate(2, 0));
		assertEquals("FAILURE: too heavy", world.applyAction(agent, Action.PICKUP_EAST));
		// None of the failed actions moved the agent.
		assertEquals(new GWCoordinate(1, 0), agent.getLocation());
	}

	@Test
	public void victimStaysPutWhileAnAgentIsNear() throws Exception {
		GridWorld world = new GridWorld(Collections.singletonList("...."));
		Victim victim = new Victim("victim", 50, "victim.bmp", 30);
		// Injury level 0 keeps the victim conscious, so it can still wander when no agent is near.
		victim.setStatGenerator(new VictimStatGenerator(0));
		world.addObject(victim, new GWCoordinate(1, 0));
		Action move = null;
		for (int t = 0; t < 50 && move == null; t++)
			move = victim.getNextAction(t);
		assertNotNull(move);

		// The agent stands two cells from the victim at x=1. From then on every tick yields no
		// action.
		addAgent(world, 3, 0);
		for (int t = 0; t < 50; t++)
			assertNull(victim.getNextAction(t));
	}
}
