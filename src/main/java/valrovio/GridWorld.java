/*
 * The world of the simulator and its start. A map file gives one character a cell: '.' an open
 * cell, 'D' the drop-off zone, 'A' an agent's start and 'V' a victim's start; any other character
 * is a wall, which is no cell at all. x counts columns and y rows, so north is the row above. The
 * world places a victim on each victim start, waits for the agents through a MessageServer, and
 * runs the turns: every agent perceives, every agent acts and hears how it went, then every victim
 * takes its turn. A victim dropped in the drop-off zone is rescued: its value goes to the agent
 * that carried it, and it leaves the world. At the end each agent gets its score.
 */
package valrovio;

import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

import javax.swing.SwingUtilities;

import valrovio.struct.GWCoordinate;
import valrovio.utils.MathUtils;

/**
 * Holds the map and its objects, applies the rules of the actions and runs the turns.
 */
public class GridWorld {

	/** The marker of the drop-off zone's cells. */
	public static final String DROP_OFF_MARKER = "dropoff";

	/** The directions of the actions, in the order of the offsets below. */
	private static final List<String> DIRECTIONS = Arrays.asList("NORTH", "EAST", "SOUTH", "WEST");

	/** The column offset of each direction. */
	private static final int[] DX = { 0, 1, 0, -1 };

	/** The row offset of each direction. */
	private static final int[] DY = { -1, 0, 1, 0 };

	/** The status of an action that succeeded. */
	static final String SUCCESS = "SUCCESS";

	/** The start of the status of an action that failed; the reason follows. */
	static final String FAILURE = "FAILURE: ";

	/** Each map cell, in the order of the map file, with its adjacent cells. */
	LinkedHashMap<GWCoordinate, Collection<GWCoordinate>> m_adjacencyLists = new LinkedHashMap<GWCoordinate, Collection<GWCoordinate>>();

	/** The marked cells with their markers. */
	HashMap<GWCoordinate, String> m_markedCells = new HashMap<GWCoordinate, String>();

	/** The number of columns of the map. */
	int m_width = 0;

	/** The number of rows of the map. */
	int m_height = 0;

	/** The cells where agents start. */
	private List<GWCoordinate> m_agentStarts = new ArrayList<GWCoordinate>();

	/** Every object in the world. */
	private List<GWObject> m_objects = new ArrayList<GWObject>();

	/** The agents' bodies. */
	private List<AgentBody> m_agents = new ArrayList<AgentBody>();

	/** The victims still in the world. */
	private List<Victim> m_victims = new ArrayList<Victim>();

	/** Each agent's score. */
	private HashMap<GWObject, Double> m_scores = new HashMap<GWObject, Double>();

	/** Builds the world from the rows of a map and places a victim on each victim start. */
	public GridWorld(List<String> rows) {
		List<GWCoordinate> victimStarts = new ArrayList<GWCoordinate>();
		m_height = rows.size();
		for (int y = 0; y < m_height; y++) {
			String row = rows.get(y);
			m_width = Math.max(m_width, row.length());
			for (int x = 0; x < row.length(); x++) {
				char c = row.charAt(x);
				if (".DAV".indexOf(c) < 0)
					continue;
				GWCoordinate cell = new GWCoordinate(x, y);
				m_adjacencyLists.put(cell, new ArrayList<GWCoordinate>());
				if (c == 'D')
					m_markedCells.put(cell, DROP_OFF_MARKER);
				else if (c == 'A')
					m_agentStarts.add(cell);
				else if (c == 'V')
					victimStarts.add(cell);
			}
		}
		for (GWCoordinate cell : m_adjacencyLists.keySet())
			for (String direction : DIRECTIONS) {
				GWCoordinate adjacentCell = getAdjacentCell(cell, direction);
				if (adjacentCell != null)
					m_adjacencyLists.get(cell).add(adjacentCell);
			}

		Random random = MathUtils.getRandomGenerator();
		for (GWCoordinate start : victimStarts) {
			Victim victim = new Victim("victim" + (m_victims.size() + 1), 40 + random.nextInt(80),
					"victim.bmp", 1 + random.nextInt(90));
			victim.setStatGenerator(new VictimStatGenerator(random.nextInt(VictimStatGenerator.MAX_SEVERITY + 1)));
			addObject(victim, start);
			m_victims.add(victim);
		}
	}

	/** Places the object in this world at the given cell. */
	public void addObject(GWObject obj, GWCoordinate location) {
		obj.setWorld(this);
		obj.setLocation(location);
		m_objects.add(obj);
	}

	/** Returns the map cell next to the given one in the given direction, or null where there is none. */
	GWCoordinate getAdjacentCell(GWCoordinate cell, String direction) {
		int directionIndex = DIRECTIONS.indexOf(direction);
		GWCoordinate adjacentCell = new GWCoordinate(cell.getX() + DX[directionIndex], cell.getY() + DY[directionIndex]);
		return m_adjacencyLists.containsKey(adjacentCell) ? adjacentCell : null;
	}

	/** Returns the objects at the given cell. */
	private List<GWObject> getObjectsAt(GWCoordinate cell) {
		List<GWObject> objects = new ArrayList<GWObject>();
		for (GWObject obj : m_objects)
			if (obj.getLocation().equals(cell))
				objects.add(obj);
		return objects;
	}

	/** Returns the map cells within the radius of the object. */
	public List<GWCoordinate> getVisibleSurroundingGrid(GWObject obj, int radius) {
		List<GWCoordinate> cells = new ArrayList<GWCoordinate>();
		GWCoordinate centre = obj.getLocation();
		for (GWCoordinate cell : m_adjacencyLists.keySet())
			if (Math.abs(cell.getX() - centre.getX()) <= radius && Math.abs(cell.getY() - centre.getY()) <= radius)
				cells.add(cell);
		return cells;
	}

	/** Returns the map cells within the radius of the object, each with the objects in it. */
	public List<GWCellRepresentation> getSurroundings(GWObject obj, int radius) {
		List<GWCellRepresentation> cells = new ArrayList<GWCellRepresentation>();
		for (GWCoordinate cell : getVisibleSurroundingGrid(obj, radius)) {
			List<GWObjectRepresentation> objects = new ArrayList<GWObjectRepresentation>();
			for (GWObject other : getObjectsAt(cell))
				objects.add(other.getRepresentation());
			cells.add(new GWCellRepresentation(cell, objects));
		}
		return cells;
	}

	/** Returns how the GUI draws each object. */
	public List<GWObjectDisplay> getDisplayRepresentations() {
		List<GWObjectDisplay> displays = new ArrayList<GWObjectDisplay>();
		for (GWObject obj : m_objects)
			displays.add(obj.getDisplayRepresentation());
		return displays;
	}

	/** Moves the object, and whatever it carries, to the given cell. */
	private void moveTo(GWObject obj, GWCoordinate location) {
		obj.setLocation(location);
		for (GWObject linked : obj.getLinkedObjects())
			moveTo(linked, location);
	}

	/** Applies the actor's action and returns its status; a null action is a NoOp. */
	String applyAction(AutonomousObject actor, Action action) {
		if (action == null)
			return SUCCESS;
		String[] components = action.toString().split("_");
		GWCoordinate target = getAdjacentCell(actor.getLocation(), components[1]);
		if (target == null)
			return FAILURE + "no cell there";
		List<GWObject> objectsThere = getObjectsAt(target);

		if (components[0].equals("MOVE")) {
			moveTo(actor, target);
			return SUCCESS;
		}
		if (components[0].equals("PICKUP")) {
			boolean found = false;
			for (GWObject obj : objectsThere)
				if (obj.isLinkable() && !obj.isLinked()) {
					found = true;
					if (actor.linkObject(obj)) {
						moveTo(obj, actor.getLocation());
						return SUCCESS;
					}
				}
			return FAILURE + (found ? "too heavy" : "nothing to pick up");
		}
		if (components[0].equals("DROPOFF")) {
			if (!actor.hasLinkedObjects())
				return FAILURE + "nothing carried";
			for (GWObject obj : new ArrayList<GWObject>(actor.getLinkedObjects())) {
				actor.unlinkObject(obj);
				moveTo(obj, target);
				if (m_markedCells.containsKey(target) && obj instanceof SearchTarget) {
					GWObject carrier = obj.getPreviousLinkHost();
					m_scores.put(carrier, m_scores.get(carrier) + ((SearchTarget) obj).getValue());
					m_objects.remove(obj);
					m_victims.remove(obj);
				}
			}
			return SUCCESS;
		}
		// SENSE reports the detailed representation of each object there.
		String status = SUCCESS;
		for (GWObject obj : objectsThere)
			status += " " + obj.getDetailedRepresentation();
		return status;
	}

	/** Waits for the agents through the server, runs the turns, sends the final scores and closes the server. */
	public void run(MessageServer server, int numAgents, int numTurns) throws IOException {
		for (int i = 0; i < numAgents; i++) {
			System.out.println("Waiting for agent " + (i + 1) + " of " + numAgents + " on port " + server.getPort() + "...");
			AgentAI ai = new AgentAI(server, server.waitForClient());
			AgentBody body = new AgentBody(ai);
			addObject(body, m_agentStarts.get(i % m_agentStarts.size()));
			m_agents.add(body);
			m_scores.put(body, 0.0);
			ai.intialize(m_markedCells, m_adjacencyLists);
			System.out.println("Agent " + body.getName() + " joined at " + body.getLocation() + ".");
		}

		GridWorldPanel panel = GraphicsEnvironment.isHeadless() ? null : GridWorldPanel.open(this);
		for (int t = 0; t < numTurns; t++) {
			System.out.println("Turn " + t);
			for (AgentBody agent : m_agents)
				agent.perceiveWorld(t);
			for (AgentBody agent : m_agents) {
				Action action = agent.getNextAction(t);
				String status = applyAction(agent, action);
				System.out.println("  " + agent.getName() + ": " + action + " -> " + status);
				agent.notifyActionStatus(status);
			}
			// Every victim takes its turn, which keeps its stats' time current; one that is
			// carried goes with its carrier and does not walk.
			for (Victim victim : new ArrayList<Victim>(m_victims)) {
				Action action = victim.getNextAction(t);
				if (!victim.isLinked())
					applyAction(victim, action);
			}
			if (panel != null)
				panel.show(getDisplayRepresentations());
		}

		for (AgentBody agent : m_agents) {
			System.out.println("Final score of " + agent.getName() + ": " + m_scores.get(agent));
			agent.notifyScore(m_scores.get(agent));
		}
		server.close();
		if (panel != null)
			SwingUtilities.getWindowAncestor(panel).dispose();
	}

	/** Starts the simulator: <port> <map file> <number of agents> <number of turns>. */
	public static void main(String[] args) throws IOException {
		GridWorld world = null;
		MessageServer server = null;
		int numAgents = 0;
		int numTurns = 0;
		try {
			int port = Integer.parseInt(args[0]);
			world = new GridWorld(Files.readAllLines(Paths.get(args[1])));
			numAgents = Integer.parseInt(args[2]);
			numTurns = Integer.parseInt(args[3]);
			if (numAgents < 1 || numTurns < 1 || world.m_agentStarts.isEmpty())
				throw new IllegalArgumentException();
			server = new MessageServer(port);
		} catch (Exception e) {
			System.out.println("Usage:  <port> <map file> <number of agents> <number of turns>");
			System.exit(1);
		}
		world.run(server, numAgents, numTurns);
	}
}
