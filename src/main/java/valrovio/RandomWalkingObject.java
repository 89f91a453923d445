/*
 * An autonomous object that, each turn, moves in a random direction with a given probability and
 * otherwise stays where it is.
 */
package valrovio;

import valrovio.utils.MathUtils;

/**
 * An object that walks at random.
 */
public class RandomWalkingObject extends AutonomousObject {

	/** The moves a random walker chooses from. */
	private static final Action[] MOVES = { Action.MOVE_NORTH, Action.MOVE_EAST,
			Action.MOVE_SOUTH, Action.MOVE_WEST };

	/** The probability of making a move in a turn. */
	protected double m_probOfMakingMove;

	/** Creates a random walker with the given name, weight and probability of making a move. */
	public RandomWalkingObject(String name, double weight, double probOfMakingMove) {
		super(name, weight);
		m_probOfMakingMove = probOfMakingMove;
	}

	/** Returns a move in a random direction with the probability of making a move, else null. */
	@Override
	public Action getNextAction(int currentTime) {
		if (MathUtils.getRandomGenerator().nextDouble() >= m_probOfMakingMove)
			return null;
		return MOVES[MathUtils.getRandomGenerator().nextInt(MOVES.length)];
	}
}
