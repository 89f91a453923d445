/*
 * A position on the grid: x counts columns from the left, y counts rows from the top, so north is
 * the row above. Equal coordinates are equal and hash alike, which lets them key the world's maps.
 * The string form (x,y) names a map cell in the messages sent to agents.
 */
package valrovio.struct;

import java.io.Serializable;

/**
 * An x,y grid position.
 */
public class GWCoordinate implements Serializable {

	/** The column. */
	private final int m_x;

	/** The row. */
	private final int m_y;

	/** Creates the coordinate of the given column and row. */
	public GWCoordinate(int x, int y) {
		m_x = x;
		m_y = y;
	}

	/** Returns the column. */
	public int getX() {
		return m_x;
	}

	/** Returns the row. */
	public int getY() {
		return m_y;
	}

	/** Returns the coordinate as XML, e.g. <coord><x>0</x><y>1</y></coord>. */
	public String toXML() {
		return "<coord><x>" + m_x + "</x><y>" + m_y + "</y></coord>";
	}

	/** Returns the coordinate as (x,y). */
	@Override
	public String toString() {
		return "(" + m_x + "," + m_y + ")";
	}

	/** Coordinates with the same column and row are equal. */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof GWCoordinate))
			return false;
		GWCoordinate other = (GWCoordinate) obj;
		return m_x == other.m_x && m_y == other.m_y;
	}

	/** Equal coordinates hash alike. */
	@Override
	public int hashCode() {
		return 31 * m_x + m_y;
	}
}
