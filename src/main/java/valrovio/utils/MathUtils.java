/*
 * Holds the one random generator that all randomness in the simulator draws from: victims' stats,
 * their walks, their placement and the noise in reported weights.
 */
package valrovio.utils;

import java.util.Random;

/**
 * Shared mathematical helpers.
 */
public class MathUtils {

	/** The simulator's shared random generator. */
	private static final Random m_randomGenerator = new Random();

	/** Returns the simulator's shared random generator. */
	public static Random getRandomGenerator() {
		return m_randomGenerator;
	}
}
