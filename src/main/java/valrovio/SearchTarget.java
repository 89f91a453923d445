/*
 * Something the agents search for. Its value is added to the score of the agent that brings it to
 * the drop-off zone.
 */
package valrovio;

/**
 * An object whose rescue is worth a value.
 */
public interface SearchTarget {

	/** Returns what rescuing this object is worth. */
	double getValue();
}
