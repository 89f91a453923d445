/*
 * A randomly walking victim whose movement and rescue value come from a VictimStatGenerator.
 * setStatGenerator must be called before the detailed representation, the next action or the value
 * is requested. The detailed representation exposes the generator's unlabeled stats as a numeric
 * feature vector. The victim stays where it is whenever an agent is within its sensor radius.
 */
package valrovio;

import java.util.Collection;
import java.util.List;

import weka.core.Instance;

/**
 * This class includes extra items such as a sensor radius and a link to a victim stat generator. 
 */
public class Victim extends RandomWalkingObject implements SearchTarget {
	
	/** The distance from which the victim may observe other objects. */
	int m_sensorRadius = 2;
	
	/** The victim's age, as given when constructed. */ 
	int m_age = 0;
	
	/** Controls the victim's internal conscious state, as well as the victim's observable attributes. */
	VictimStatGenerator m_statGenerator = null;
	
	public Victim(String name, double weight, String imageFilename, int age) {
		// Uses a sensor radius of 2 when none is given.
		this(name, weight, imageFilename, age, 2);
	}

	public Victim(String name, double weight, String imageFilename, int age, int sensorRadius) {
		// GWObject's name and weight checks apply here as well.
		super(name, weight, 1.0);
		setImageFilename(imageFilename);
		m_sensorRadius = sensorRadius;
		m_age = age;
	}

	/** Gets the victim's age, as given when constructed. */
	public int getAge() {
		return m_age;
	}
	
	/** Assigns the victim a stat generator. */
	public void setStatGenerator(VictimStatGenerator statGenerator) {
		m_statGenerator = statGenerator;
	}
	
	/** Gets a detailed representation of the victim, built from the stat generator's unlabeled stats. */
	@Override
	public GWObjectRepresentation getDetailedRepresentation() {
		
		// Retrieve the victim status summary (which are stored as an Instance object).
		Instance inst = m_statGenerator.getVictimUnlabeledStats();
		
		// Create the feature vector for the representation.
		Double[] featureVector = new Double[inst.numAttributes()];
		// One Double per attribute, in the instance's attribute order.
		for(int attIdx = 0; attIdx < featureVector.length; attIdx++) {
			featureVector[attIdx] = new Double(inst.value(attIdx));
		}
		
		// Create the representation.
		return new GWObjectRepresentation(getLocation(), getName(), featureVector);
	}
	
	/**
	 * Victims move like other random walking objects, except that their movement becomes less likely when injured,
	 * stops when they are not conscious, and stops while an agent is within the victim's sensor radius.
	 */
	@Override
	public Action getNextAction(int currentTime) {
		
		// Adjust movement probability with respect to the victim's consciousness level.
		if(m_statGenerator.getConsciousnessLevel(currentTime) == VictimStatGenerator.ConsciousnessLevel.CONSCIOUS)
		{
			// Severity 0 keeps the full factor and severity 5 gives zero; e.g. severity 2 with
			// survival 0.5 gives 0.6 × 0.5 × 0.8 = 0.24.
			double percentInjured = (5.0 - m_statGenerator.getInjurySeverity()) / 5.0;
			double probSurvival = m_statGenerator.getSurvivalProbability(currentTime);
			m_probOfMakingMove = percentInjured * probSurvival * 0.8;
		}
		else
			m_probOfMakingMove = 0;
		
		// If any agent is nearby, the victim stays where it is.
		List<GWCellRepresentation> surroundings = getWorld().getSurroundings(this, m_sensorRadius);
		// Objects from every surrounding cell are merged, so a single agent anywhere in range
		// stops the walk; returning null means the victim takes no action this turn.
		Collection<GWObjectRepresentation> surroundingObjects = GWCellRepresentation.getObjects(surroundings);
		for(GWObjectRepresentation obj : surroundingObjects)
		{
			if(obj.isAgent())
				return null;
		}
		
		// Otherwise, the victim will move as usual.
		return super.getNextAction(currentTime);
	}
	
	/** Returns the rescue value: zero if the victim is dead, one otherwise. */
	public double getValue() {
		// Uses the no-argument consciousness check, unlike the time-based one in getNextAction.
		if(m_statGenerator.getConsciousnessLevel() == VictimStatGenerator.ConsciousnessLevel.DEAD)
		{
			System.out.println("Victim dead-on-arrival.");
			return 0;
		}
		else
		{
			System.out.println("Victim rescued successfully.");
			return 1;
		}
	}
}
