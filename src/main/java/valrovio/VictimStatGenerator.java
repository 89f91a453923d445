/*
 * The hidden state of one victim and the signs it shows. A victim's injury severity runs from 0
 * (unhurt) to 5 (worst); its survival probability falls as time passes, faster for a worse injury,
 * and its consciousness follows that probability: conscious, then unconscious, then dead. The
 * observable signs (pulse, breathing rate, responsiveness) depend on the severity and the
 * consciousness, with noise, and never state the severity itself.
 */
package valrovio;

import java.util.Random;

import valrovio.utils.MathUtils;
import weka.core.Attribute;
import weka.core.FastVector;
import weka.core.Instance;
import weka.core.Instances;

/**
 * Generates a victim's survival, consciousness and observable stats over time.
 */
public class VictimStatGenerator {

	/** A victim's state of consciousness. */
	public enum ConsciousnessLevel {
		CONSCIOUS, UNCONSCIOUS, DEAD
	}

	/** The worst injury severity. */
	public static final int MAX_SEVERITY = 5;

	/** Below this survival probability a victim is unconscious. */
	private static final double UNCONSCIOUS_BELOW = 0.4;

	/** Below this survival probability a victim is dead. */
	private static final double DEAD_BELOW = 0.1;

	/** The attributes of the observable stats, in the order the feature vector reports them. */
	private static final Instances STATS_HEADER;
	static {
		FastVector attributes = new FastVector();
		attributes.addElement(new Attribute("pulse"));
		attributes.addElement(new Attribute("breathing_rate"));
		attributes.addElement(new Attribute("responsiveness"));
		STATS_HEADER = new Instances("victim_stats", attributes, 0);
	}

	/** The injury severity, from 0 to MAX_SEVERITY. */
	private int m_injurySeverity;

	/** The latest time asked about. */
	private int m_latestTime = 0;

	/** Creates the stats of a victim with the given injury severity. */
	public VictimStatGenerator(int injurySeverity) {
		m_injurySeverity = injurySeverity;
	}

	/** Returns the injury severity, from 0 (unhurt) to 5 (worst). */
	public int getInjurySeverity() {
		return m_injurySeverity;
	}

	/** Returns the probability of surviving at the given time, which falls faster for a worse injury. */
	public double getSurvivalProbability(int currentTime) {
		m_latestTime = currentTime;
		return Math.exp(-m_injurySeverity * currentTime / 200.0);
	}

	/** Returns the consciousness level at the given time. */
	public ConsciousnessLevel getConsciousnessLevel(int currentTime) {
		double survival = getSurvivalProbability(currentTime);
		if (survival < DEAD_BELOW)
			return ConsciousnessLevel.DEAD;
		if (survival < UNCONSCIOUS_BELOW)
			return ConsciousnessLevel.UNCONSCIOUS;
		return ConsciousnessLevel.CONSCIOUS;
	}

	/** Returns the consciousness level at the latest time asked about. */
	public ConsciousnessLevel getConsciousnessLevel() {
		return getConsciousnessLevel(m_latestTime);
	}

	/** Returns the victim's observable signs at the latest time asked about, with noise; all zero when dead. */
	public Instance getVictimUnlabeledStats() {
		Random random = MathUtils.getRandomGenerator();
		ConsciousnessLevel level = getConsciousnessLevel();
		double[] values = new double[STATS_HEADER.numAttributes()];
		if (level != ConsciousnessLevel.DEAD) {
			values[0] = 70 + 10 * m_injurySeverity + 5 * random.nextGaussian();
			values[1] = 14 + 3 * m_injurySeverity + 2 * random.nextGaussian();
			if (level == ConsciousnessLevel.CONSCIOUS)
				values[2] = (MAX_SEVERITY + 1.0 - m_injurySeverity) / (MAX_SEVERITY + 1.0)
						+ 0.05 * random.nextGaussian();
		}
		Instance stats = new Instance(1.0, values);
		stats.setDataset(STATS_HEADER);
		return stats;
	}
}
