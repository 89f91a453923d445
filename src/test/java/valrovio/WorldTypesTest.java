/*
 * Tests the rules of the world types that the jobs rest on: random walking, merging the objects of
 * perceived cells, and marking an agent's representation.
 */
package valrovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import valrovio.struct.GWCoordinate;

public class WorldTypesTest {

	@Test
	public void randomWalkerMovesWithItsProbability() {
		// The third argument acts as the chance to move. At 0 the walker gives no action on any of
		// the 100 ticks, and at 1 it gives a MOVE_ action on every tick.
		RandomWalkingObject still = new RandomWalkingObject("still", 1, 0);
		RandomWalkingObject restless = new RandomWalkingObject("restless", 1, 1);
		for (int t = 0; t < 100; t++) {
			assertNull(still.getNextAction(t));
			assertTrue(restless.getNextAction(t).toString().startsWith("MOVE_"));
		}
	}

	@Test
	public void cellsMergeTheirObjectsAndAgentsSayTheyAreAgents() throws Exception {
		AgentBody agent = TestClient.newAgent();
		agent.setLocation(new GWCoordinate(0, 0));
		Victim victim = new Victim("victim", 50, "victim.bmp", 30);
		victim.setLocation(new GWCoordinate(1, 0));

		// getObjects merges the objects of the given cells into one list in cell order, so the
		// agent comes before the victim.
		List<GWObjectRepresentation> objects = GWCellRepresentation.getObjects(Arrays.asList(
				new GWCellRepresentation(agent.getLocation(), Collections.singletonList(agent.getRepresentation())),
				new GWCellRepresentation(victim.getLocation(), Collections.singletonList(victim.getRepresentation()))));
		assertEquals(2, objects.size());
		// Only the agent's representation says it is an agent, and its text carries the same agent
		// marker that perception lines use.
		assertTrue(objects.get(0).isAgent());
		assertTrue(objects.get(0).toString().contains("<agent>true</agent>"));
		assertFalse(objects.get(1).isAgent());
	}
}
