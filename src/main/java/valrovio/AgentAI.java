/*
 * Connects one AI client to the simulator by trading XML text through a MessageServer, keyed by
 * client ID. The constructor reads the client's register_agent message to set the agent's name,
 * and intialize sends the map once. After that, each turn the simulator calls perceive, then
 * optionally knowsNextAction, then getNextAction. m_currentAction and m_lastActionStatus carry the
 * outcome of one turn into the action report at the start of the next perceive call, so
 * notifyActionStatus belongs between getNextAction and the following perceive. notifyScore sends
 * the closing message.
 */
package valrovio;

import java.io.IOException;
import java.io.StringReader;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

import valrovio.struct.GWCoordinate;

/**
 * This class processes connections from AI clients, specifically.  It continuously manages perceptions and actions
 * sent to this agent.  Instantiating an AgentAI reads the agent's registration message from the communication server.
 */
public class AgentAI {
	
	/** Keeps a reference to the communication server instance used to send perceptions and receive actions. */
	MessageServer m_commServer;
	
	/** Keeps a reference to ID of the associated client at the comm server. */
	String m_clientID;
	
	/** The current action to be performed by the associated agent's body.  A null value will result in a NoOp command. */
	Action m_currentAction = null;
	
	/** Stores an assigned name for identifying the agent.  If an agent provides a name at registration, that name
	 * will be used. Otherwise, the agent's client ID will be used.
	 */
	private String m_name;
	
	/** Creates a new instance of AgentAI.  Communication ports are pulled from a communications server. */
	public AgentAI(MessageServer commServer, String clientID) {
		
		m_commServer = commServer;
		m_clientID = clientID;
	
		// Wait for an agent to connect.
		try
		{
			// Require a register command.
			String commandStr = m_commServer.getMessage(m_clientID);
			// The client's first message is treated as its registration. Any failure in this block
			// falls to the outer catch, and the client ID becomes the name: a parse error, a root
			// other than register_agent, a missing name element (getChild returns null, so getText
			// throws) or a name that is blank after trimming.
			SAXBuilder parser = new SAXBuilder();
			// Never resolve external entities or DTDs sent by the client.
			parser.setEntityResolver(new EntityResolver() {
				// Every external entity or DTD reference resolves to empty content, so parsing
				// never fetches anything the client refers to.
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			Document registerAgentCmd;
			try {
				registerAgentCmd = parser.build(new StringReader(commandStr));
			} catch (Exception e) {
				System.err.println("Cannot parse command: " + commandStr);
				// Rethrown so the outer catch applies the client-ID fallback instead of leaving
				// m_name unset.
				throw e;
			}
			
			if(!registerAgentCmd.getRootElement().getName().equalsIgnoreCase("register_agent"))
			{
				System.err.println("The command sent by the client is not an register_agent command: " + commandStr);
				throw new Exception();
			}
			
			// Read in the agent name.
			String name = registerAgentCmd.getRootElement().getChild("name").getText().trim();
			// Spaces become underscores after trimming, e.g. " Team A " becomes Team_A;
			// ManualClient pads its name with spaces, and the trim removes them.
			m_name = name.replace(' ', '_');
			if (m_name.length() == 0)
				throw new Exception("Agent name is empty.");
		}
		catch(Exception e)
		{
			// Default to the client ID.
			System.err.println("Agent name is defaulting to the clientID.");
			// With this fallback every constructor path assigns m_name, either the registered name
			// or clientID.
			m_name = clientID;
		}
	}
	
	/**
	 * Processes the world map on initialization, walking the map and generating an XML file and sending it
	 * to the client.
	 * 
	 * An example of the expected format is shown below.
	 *  
	 * <map>
	 * 	 <mapcell id="(0,0)">
	 * 	 	<coord><x>0</x><y>0</y></coord>
	 * 	 	<marker>A-5</marker>
	 *      <adjacentcells>
	 *   	 	<mapcell id="(0,1)"/>
	 *   	 	<mapcell id="(1,0)"/>
	 *      </adjacentcells>
	 *   </mapcell>
	 *   
	 *   <mapcell id="(0,1)">
	 *   	<coord><x>0</x><y>1</y></coord>
	 *   	<adjacentcells>
	 *   		<mapcell id="(0,0)"/>
	 *   		<mapcell id="(0,2)"/>
	 *   		<mapcell id="(1,1)"/>
	 *   	</adjacentcells>
	 *   </mapcell>
	 * </map>
	 */
	public void intialize(HashMap<GWCoordinate, String> markedCells, HashMap<GWCoordinate, Collection<GWCoordinate>> adjacencyLists) {
	
		// The map is one string with a mapcell for each key of adjacencyLists, in HashMap
		// iteration order, so cells come in no fixed order; a marked cell that is not a key of
		// adjacencyLists is never sent.
		String mapStr = "<map> ";
	
		// Create an entry for each location.
		for(GWCoordinate cell : adjacencyLists.keySet()) {
			// The id attribute and the adjacent-cell references both use GWCoordinate's string
			// form, which is what lets the client match a reference to its cell.
			String cellStr = "<mapcell id=\"" + cell + "\"> ";
		
			// Add the location's coordinates.
			cellStr += cell.toXML() + " ";
		
			// Add the location's marker.
			if(markedCells.containsKey(cell))
				cellStr += "<marker>" + markedCells.get(cell) + "</marker> ";
		
			// Add the location's adjacency list.
			cellStr += "<adjacentcells> ";
			Collection<GWCoordinate> adjCells = adjacencyLists.get(cell);
			for(GWCoordinate adjCell : adjCells)
				cellStr += "<mapcell id=\"" + adjCell + "\"/> ";
			cellStr += "</adjacentcells> ";
		
			// Close the map cell.
			cellStr += "</mapcell> ";
			mapStr += cellStr + " ";
		}
	
		mapStr += "</map> ";
		m_commServer.sendMessage(m_clientID, mapStr);
	}
	
	// This value is used at the end of each round to tell the AI the status of its last action.  It is set to null after
	// every turn, and only set for the beginning of the next turn.
	String m_lastActionStatus = null;
	
	/** Sends the given perceptions to this agent. */
	public void perceive(int currentTime, List<GWRepresentation> perceptions) {

		// Start by generating some XML.
		String perceptionData = "<perceptions> ";
	
		// Add information about this agent's previous action and its status (if there was one).  There wasn't
		// one on the very first turn of the simulation.
		if (currentTime != 0) {
			
			// Reports the action chosen in the previous turn. A null action is reported as noop;
			// an action whose text is MOVE_NORTH splits into name MOVE and direction NORTH; text
			// without an underscore yields only a name element.
			String[] actionComponents;
			if (m_currentAction != null)
				actionComponents = m_currentAction.toString().split("_");
			else
				actionComponents = new String[]{"noop"};
			
			perceptionData += "<action> ";
			perceptionData += "<name>" + actionComponents[0] + "</name> ";
			
			// PICKUP and MOVE may have directions.
			if (actionComponents.length > 1)
				perceptionData += "<direction>" + actionComponents[1] + "</direction> ";
			
			// The reported action belongs to the previous turn, so a perception sent at
			// currentTime 5 stamps it with time 4.
			perceptionData += "<time>" + (currentTime-1) + "</time> ";
			// If notifyActionStatus was not called since the last report, string concatenation
			// writes the word null here.
			perceptionData += "<status>" + m_lastActionStatus + "</status> ";
			perceptionData += " </action> ";

			// Cleared so each status is reported only once.
			m_lastActionStatus = null;
		}
		
		// Add each perception.
		for(GWRepresentation perception : perceptions)
			perceptionData += perception.toString() + "   ";
	
		// Finish the perception packet.
		perceptionData += "</perceptions>";
		
		// Send the results to the agent.
		m_commServer.sendMessage(m_clientID, perceptionData);
	}
	
	/** Indicates if the AI has an action stored. */
	public boolean knowsNextAction() {
		// True when the comm server holds a message from this client, which is what getNextAction
		// reads next.
		return m_commServer.hasMessage(m_clientID);
	}
	
	/** Requests an action from this agent. */
	public Action getNextAction(int currentTime) {

		// Any exception not handled below, such as one from a missing name or direction element,
		// clears m_currentAction and makes the method return null, the same value that stands for
		// a NoOp.
		try {
			
			// Receive an action.
			String commandStr = m_commServer.getMessage(m_clientID);
			SAXBuilder parser = new SAXBuilder();
			// Never resolve external entities or DTDs sent by the client.
			parser.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			Document action;
			try {
				action = parser.build(new StringReader(commandStr));
			} catch (JDOMException e) {
				System.err.println("Cannot parse command: " + commandStr);
				System.err.println("Defaulting to a NOOP.");
				// Each rejection path clears m_currentAction, so the next perceive reports noop,
				// and returns null.
				m_currentAction = null;
				return m_currentAction;
			} catch (IOException e) {
				System.err.println("Cannot read from command string: " + commandStr);
				System.err.println("Defaulting to a NOOP.");
				m_currentAction = null;
				return m_currentAction;
			}
			
			// Check that the client sent a well-formatted response.
			if(!action.getRootElement().getName().equalsIgnoreCase("action"))
			{
				System.err.println("The command sent by the client is not an action: " + commandStr);
				System.err.println("Defaulting to a NOOP.");
				m_currentAction = null;
				return m_currentAction;
			}
			
			// Perform action.
			String actionName = action.getRootElement().getChild("name").getText().trim();
			// A direction element is required; ManualClient always sends one, left empty for NOOP.
			String actionDirection = action.getRootElement().getChild("direction").getText().trim();

			
			// Convert the strings into an Action object.
			m_currentAction = null;
			try {
				// The lookup key is name and direction joined by an underscore, e.g. MOVE and
				// NORTH give MOVE_NORTH; an unknown combination leaves m_currentAction null, which
				// means a NoOp.
				m_currentAction = Action.valueOf(actionName + "_" + actionDirection);
			} catch (Exception e) {
				// Action wasn't found. Use NoOp.
			}
			
			return m_currentAction;
		} catch (Exception e) {
			m_currentAction = null;
			return null;
		}
	}
	
	public String getName() {
		return m_name;
	}
	
	public void notifyActionStatus(String status) {
		m_lastActionStatus = status;
	}
	
	/**
	 * Sends a final score to the client indicated by the id.
	 * 
	 * The format of the return message is as follows:
	 * 
	 * <finalscore>
	 * 		(decimal value)
	 * </finalscore>
	 * 
	 * @param score The final score to be returned to the client.
	 */
	public void notifyScore(double score) {
		
		// Create the message.
		String message = "<finalscore> ";
		// Appending a double gives Java's decimal text, e.g. 3.0 yields "<finalscore> 3.0
		// </finalscore>"; ManualClient stops when a line starts with <finalscore>.
		message += score;
		message += " </finalscore>";
		
		// Send it.
		m_commServer.sendMessage(m_clientID, message);
	}
}
