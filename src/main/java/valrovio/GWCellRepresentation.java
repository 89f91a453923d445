/*
 * What an agent perceives of one map cell: its coordinate and the representations of the objects
 * in it.
 */
package valrovio;

import java.util.ArrayList;
import java.util.List;

import valrovio.struct.GWCoordinate;

/**
 * A perceived map cell, written as one line of XML.
 */
public class GWCellRepresentation implements GWRepresentation {

	/** The cell's coordinate. */
	private GWCoordinate m_location;

	/** The objects in the cell. */
	private List<GWObjectRepresentation> m_objects;

	/** Describes the given cell holding the given objects. */
	public GWCellRepresentation(GWCoordinate location, List<GWObjectRepresentation> objects) {
		m_location = location;
		m_objects = objects;
	}

	/** Returns the objects of all the given cells together. */
	public static List<GWObjectRepresentation> getObjects(List<GWCellRepresentation> cells) {
		List<GWObjectRepresentation> objects = new ArrayList<GWObjectRepresentation>();
		for (GWCellRepresentation cell : cells)
			objects.addAll(cell.m_objects);
		return objects;
	}

	/** Returns the cell as one line of XML. */
	@Override
	public String toString() {
		String str = "<cell> " + m_location.toXML() + " ";
		for (GWObjectRepresentation object : m_objects)
			str += object + " ";
		return str + "</cell>";
	}
}
