/*
 * What an agent perceives of one object: its name, its location, an optional feature vector (the
 * detailed representations fill it) and whether the object is an agent.
 */
package valrovio;

import valrovio.struct.GWCoordinate;

/**
 * A perceived object, written as one line of XML.
 */
public class GWObjectRepresentation implements GWRepresentation {

	/** The object's location. */
	private GWCoordinate m_location;

	/** The object's name. */
	private String m_name;

	/** The object's features, or null when none are reported. */
	private Object[] m_featureVector;

	/** Indicates if the object is an agent. */
	private boolean m_isAgent;

	/** Describes an object that is not an agent. */
	public GWObjectRepresentation(GWCoordinate location, String name, Object[] featureVector) {
		this(location, name, featureVector, false);
	}

	/** Describes an object that may be an agent. */
	public GWObjectRepresentation(GWCoordinate location, String name, Object[] featureVector,
			boolean isAgent) {
		m_location = location;
		m_name = name;
		m_featureVector = featureVector;
		m_isAgent = isAgent;
	}

	/** Indicates if the object is an agent. */
	public boolean isAgent() {
		return m_isAgent;
	}

	/** Returns the object as one line of XML. */
	@Override
	public String toString() {
		String str = "<object> <name>" + m_name + "</name> " + m_location.toXML() + " ";
		if (m_featureVector != null) {
			str += "<features> ";
			for (Object feature : m_featureVector)
				str += "<feature>" + feature + "</feature> ";
			str += "</features> ";
		}
		return str + "<agent>" + m_isAgent + "</agent> </object>";
	}
}
