/*
 * Describes how the GUI draws one object: always a name and a location, plus an image filename and
 * a list of visible cells when the longer constructors are used. Each constructor chains to the
 * shorter one and rejects its own null argument. Which constructor built a display therefore
 * decides what hasImage and hasVisualArea report.
 */
package valrovio;

import java.awt.Color;
import java.io.Serializable;
import java.util.List;

import valrovio.struct.GWCoordinate;

/**
 * Describes how an object is drawn by the GUI.
 */
public class GWObjectDisplay implements Serializable {

	/** The location of this object's representation. */
	private GWCoordinate m_location = null;

	/** Filename of an image used when drawing this object. */
	private String m_imageFilename = null;

	/** A description of this object. */
	private String m_name = null;

	/** A color used when drawing this object or the area nearby it. */
	private Color m_color = null;

	/** A list of cells representing the visual area associated with this object, if applicable. */
	private List<GWCoordinate> m_visionArea = null;

	/** Constructs a new object with the given properties. */
	public GWObjectDisplay(String name, GWCoordinate location) {
		if (name == null)
			throw new IllegalArgumentException("name cannot be null.");
		if (location == null)
			throw new IllegalArgumentException("location cannot be null.");
		m_name = name;
		m_location = location;
	}

	/** Constructs a new object with the given properties. */
	public GWObjectDisplay(String name, GWCoordinate location, String imageFilename) {
		// The name and location checks of the two-argument constructor run before the image check.
		this(name, location);
		if (imageFilename == null)
			throw new IllegalArgumentException("imageFilename cannot be null.");
		m_imageFilename = imageFilename;
	}

	/** Constructs a new object with the given properties. */
	public GWObjectDisplay(String name, GWCoordinate location, String imageFilename,
			List<GWCoordinate> visionArea) {
		// All earlier checks run first, so a display with a vision area always also has an image.
		this(name, location, imageFilename);
		if (visionArea == null)
			throw new IllegalArgumentException("visionArea cannot be null.");
		m_visionArea = visionArea;
	}

	/** Returns this display's name. */
	public String getName() {
		return m_name;
	}

	/** Returns this display's location. */
	public GWCoordinate getLocation() {
		return m_location;
	}

	/** Indicates if this display uses an image. */
	public boolean hasImage() {
		// True only for displays built with the three- or four-argument constructor.
		if (m_imageFilename != null)
			return true;
		else
			return false;
	}

	/** Returns the display's image's filename. */
	public String getImageFilename() {
		return m_imageFilename;
	}

	/** Gets the display's color, if it has one. */
	public Color getColor() {
		return m_color;
	}

	/** Checks if this display has a visual area associated with it. */
	public boolean hasVisualArea() {
		// True only for the four-argument constructor, which AgentBody uses; GWObject's display
		// leaves the area null.
		if (m_visionArea != null)
			return true;
		else
			return false;
	}

	/** Gets the visual area associated with this display, if it exists. */
	public List<GWCoordinate> getVisualArea() {
		// Returns the list that was passed in, not a copy.
		return m_visionArea;
	}
}
