/*
 * An object that chooses its own action each turn. The world tells it how its action went and, at
 * the end, its score; objects with no AI behind them ignore both.
 */
package valrovio;

/**
 * An object that acts on its own.
 */
public abstract class AutonomousObject extends GWObject {

	/** Creates an autonomous object with the given name and weight. */
	public AutonomousObject(String name, double weight) {
		super(name, weight);
	}

	/** Returns this object's action for the given turn; null is a NoOp. */
	public abstract Action getNextAction(int currentTime);

	/** Receives the status of this object's previous action. */
	public void notifyActionStatus(String status) {
	}

	/** Receives this object's final score. */
	public void notifyScore(double score) {
	}
}
