/*
 * Something an agent perceives. AgentAI sends each perception by its toString(), which is one line
 * of XML, since every server message must stay on a single line.
 */
package valrovio;

/**
 * A perception whose toString() is one line of XML.
 */
public interface GWRepresentation {
}
