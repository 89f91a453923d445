/*
 * The actions an autonomous object may take, each an action name and a direction joined by an
 * underscore, as AgentAI builds them from a client's action message. There is no NoOp constant: a
 * null action is the NoOp.
 */
package valrovio;

/**
 * An action name with its direction.
 */
public enum Action {
	MOVE_NORTH, MOVE_EAST, MOVE_SOUTH, MOVE_WEST,
	PICKUP_NORTH, PICKUP_EAST, PICKUP_SOUTH, PICKUP_WEST,
	DROPOFF_NORTH, DROPOFF_EAST, DROPOFF_SOUTH, DROPOFF_WEST,
	SENSE_NORTH, SENSE_EAST, SENSE_SOUTH, SENSE_WEST
}
