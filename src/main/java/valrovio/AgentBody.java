/*
 * A simulated agent body whose decisions come from its AgentAI; perceptions, action statuses, the
 * final score and action requests are all forwarded to it. It senses within a radius of 4 and
 * weighs 400 on its own. It refuses to pick up any object that would push its linked load past a
 * capacity of 300.
 */
package valrovio;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import valrovio.utils.MathUtils;

/**
 * Uses the methods from AutonomousObject.
 */
public class AgentBody extends AutonomousObject {

	/** The distance from which the agent may observe other objects. */
	int m_sensorRadius = 4;

	/** The AI module associated with this agent's body. */
	AgentAI m_ai;

	/**
	 * Accepts all observations from the world as well as a detailed representation of itself, and forwards them to the AI module via the AgentAI.
	 */
	public void perceiveWorld(int currentTime) {

		// Gather perceptions into a list.
		List<GWRepresentation> perceptions = new ArrayList<GWRepresentation>();

		// Include a detailed representation of this agent.
		perceptions.add(getDetailedRepresentation());

		// The agent may see anything within the sensor radius.
		perceptions.addAll(getWorld().getSurroundings(this, m_sensorRadius));

		// Send the perceptions to the AI module.
		m_ai.perceive(currentTime, perceptions);
	}

	/** Returns the status of this agent's previous action to the AI module via the AgentAI. */
	@Override
	public void notifyActionStatus(String status) {
		m_ai.notifyActionStatus(status);
	}

	/** Returns the final score to the AI module via the AgentAI. */
	@Override
	public void notifyScore(double score) {
		m_ai.notifyScore(score);
	}

	public boolean knowsNextAction() {
		return m_ai.knowsNextAction();
	}

	/** Returns the AI's next action. */
	@Override
	public Action getNextAction(int currentTime) {
		return m_ai.getNextAction(currentTime);
	}

	/** Returns a representation of itself to the simulator. */
	@Override
	public GWObjectRepresentation getRepresentation() {
		// Same as GWObject's representation except for the extra true argument.
		return new GWObjectRepresentation(getLocation(),
				getName(), null, true);
	}

	public AgentBody(AgentAI agentAI) {
		// The name is the one AgentAI settled on at registration; 400 is the body's own weight,
		// before any carried load.
		super(agentAI.getName(), 400);
		setImageFilename("robot1.bmp");
		m_ai = agentAI;
	}

	/**
	 * Generates and returns a detailed representation of itself; the noisy weight is computed but not included.
	 */
	@Override
	public GWObjectRepresentation getDetailedRepresentation() {
		double weightError = (getWeight() * .05)
				* MathUtils.getRandomGenerator().nextGaussian();
		DecimalFormat df = new DecimalFormat("0.00");
		df.format(getWeight() + weightError);
		return new GWObjectRepresentation(getLocation(),
				getName(), null, true);
	}

	/**
	 * Generates and returns a GUI-friendly representation of itself.
	 */
	@Override
	public GWObjectDisplay getDisplayRepresentation() {
		// Adds the cells visible within the sensor radius, which GWObjectDisplay stores as the
		// visual area the GUI can draw.
		return new GWObjectDisplay(getName(), getLocation(), getImageFilename(),
				getWorld().getVisibleSurroundingGrid(this, m_sensorRadius));
	}

	/**
	 * Free capacity is 300 minus the weight already linked. With 120 carried, a 200 object is
	 * refused (200 > 180) while a 180 object fits, so an object exactly filling the remainder is
	 * accepted.
	 */
	@Override
	public boolean linkObject(GWObject obj) {

		// Only allow an agent's body to pick-up objects if it has sufficient
		// carrying capacity.
		if (obj.getWeight() > m_carryingCapacity - getLinkedWeight())
			return false;

		// The superclass still rejects objects that are not linkable or already have a host.
		return super.linkObject(obj);
	}

	/** The carrying capacity for this agent's body. */
	protected double m_carryingCapacity = 300;
}
