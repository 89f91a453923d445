/*
 * Base for every entity placed in the grid world. It holds a name, its own weight, a location, the
 * hosting world, an image name, and the link state used when one object carries others. Linking is
 * two-sided: the host keeps the carried object in its linked set, while the carried object records
 * that it is linked and who its host is. getWeight adds carried weight recursively, so a carrier's
 * weight grows with what it holds. Representations built here feed the simulator, the agents'
 * perceptions and the GUI.
 */
package valrovio;

import java.util.HashSet;
import java.util.Set;

import valrovio.struct.GWCoordinate;
import valrovio.utils.MathUtils;

/**
 * This abstract class is central to the search and rescue domain, as all entities that appear in the world extend it.
 * Its methods are inherited or overridden by all participants during the per-turn loop of the simulator.
 */
public abstract class GWObject {
	
	/** Each GWObject must have a name. */
	public GWObject(String name, double weight) {
		// A null or empty name, or a negative weight, throws before any field is set; zero weight
		// is allowed.
		if ((name == null) || (name.length() == 0))
			throw new IllegalArgumentException("name cannot be null or empty.");
		if (weight < 0)
			throw new IllegalArgumentException(
					"weight cannot be less than zero.");
		m_name = name;
		m_weight = weight;
	}

	/** Location within the world. */
	private GWCoordinate m_location;
	
	/** Indicates if this object can be linked to another object. */
	private boolean m_isLinkable = true;
	
	/** Stores a reference to the hosting world. */
	private GridWorld m_world;
	
	/** Filename (without explicit path) to an image used when displaying this object. */
	private String m_imageFilename;
	
	/** The object's name. */
	private String m_name = "";

	/** Sets this object's name. */
	protected void setName(String name) {
		m_name = name;
	}
	
	/** Returns this object's name. */
	public String getName() {
		return m_name;
	}
	
	/** The object's weight. */
	private double m_weight = -1;

	/** Returns this object's weight, including the weight of any linked objects. */
	public double getWeight() {
		// Recursive through getLinkedWeight, e.g. a 50 object carrying a 30 object that itself
		// carries a 10 object weighs 90.
		return m_weight + getLinkedWeight();
	}

	/** Sets this object's home world. */
	public void setWorld(GridWorld world) {
		// A null world is rejected, but nothing stops a later call from moving the object to
		// another world.
		if (world == null)
			throw new IllegalArgumentException("world cannot be null.");
		m_world = world;
	}
	
	/** Returns this object's home world. */
	public GridWorld getWorld() {
		return m_world;
	}
	
	/** Returns this object's location. */
	public GWCoordinate getLocation() {
		return m_location;
	}

	/** Sets this object's location. */
	public void setLocation(GWCoordinate newLocation) {
		m_location = newLocation;
	}

	/** Can this object be linked? */
	public boolean isLinkable() {
		return m_isLinkable;
	}

	/** Makes this object linkable or non-linkable. */
	protected void setLinkable(boolean linkable) {
		m_isLinkable = linkable;
	}

	/** Indicates if this object is linked at the moment. */
	boolean m_isLinked = false;

	/** Indicates if this object is linked at the moment. */
	private void setLinked(boolean isLinked) {
		m_isLinked = isLinked;
	}

	/** Indicates if this object is linked at the moment. */
	public boolean isLinked() {
		return m_isLinked;
	}

	/**
	 * The set of objects currently linked to this object; this set generally includes only objects that this object can
	 * carry, such as victims or other movable objects.
	 */
	private Set<GWObject> m_linkedObjects = new HashSet<GWObject>();

	/**
	 * Links the given object to this object, making this object its host.
	 * 
	 * @param obj
	 *            The object to link; it must be linkable and not already linked.
	 * @return true if the object was linked
	 */
	public boolean linkObject(GWObject obj) {

		// Validates arguments.
		if (!obj.isLinkable())
			return false;
		// An object that already has a host cannot be taken by a second one, so through this
		// method each object has at most one host at a time.
		if (obj.isLinked())
			return false;

		// Add this object to the linked set.
		m_linkedObjects.add(obj);

		// Updates the linked object.
		obj.setLinked(true);
		// setLinkHost moves the current host into m_previousLinkHost before storing this object.
		obj.setLinkHost(this);

		return true;
	}

	/**
	 * Removes the given object from this object's linked objects.
	 * 
	 * @param obj
	 *            The target object; it must be currently linked.
	 */
	public void unlinkObject(GWObject obj) {

		// Remove the given object.
		m_linkedObjects.remove(obj);

		// The unlinked object remembers this object as its previous host.
		obj.setLinked(false);
		// If A links X and then unlinks it, X's host becomes null and X's getPreviousLinkHost
		// returns A.
		obj.setLinkHost(null);
	}

	/** Gets a collection of all objects linked to this object. */
	public Set<GWObject> getLinkedObjects() {
		// Returns the live set itself, so a caller's changes alter this object's links directly
		// without updating the flags or hosts of the objects involved.
		return m_linkedObjects;
	}

	/** Returns true if this object has linked objects. */
	public boolean hasLinkedObjects() {
		return (!getLinkedObjects().isEmpty());
	}

	/** The object that may be hosting this object. */
	GWObject m_linkHost = null;

	/** The most recent object that hosted this object. */
	GWObject m_previousLinkHost = null;

	/** Sets the host for this object.  This will usually be called by this object's host. */
	private void setLinkHost(GWObject obj) {
		// The old host must be saved before it is overwritten, or the previous-host record would
		// be lost.
		m_previousLinkHost = m_linkHost;
		m_linkHost = obj;
	}

	/** Returns the most recent object that hosted this object. */
	public GWObject getPreviousLinkHost() {
		return m_previousLinkHost;
	}

	/** Allows external objects (such as agents) to forget previous host infomation. */
	public void forgetPreviousLinkHost() {
		m_previousLinkHost = null;
	}

	/** Returns the current object that hosts this object. */
	public GWObject getLinkHost() {
		return m_linkHost;
	}

	/** Returns the total weight of any linked objects. */
	public double getLinkedWeight() {
		// Adds getWeight of each linked object, which already includes whatever they carry; an
		// empty set gives 0.
		double linkedWeight = 0;
		for (GWObject obj : getLinkedObjects())
			linkedWeight += obj.getWeight();
		return linkedWeight;
	}

	/** Returns a representation of this object to the simulator. */
	public GWObjectRepresentation getRepresentation() {
		// No feature vector here, unlike the detailed representation.
		return new GWObjectRepresentation(
				getLocation(), getName(), null);
	}

	/** Returns a representation of this object with a noisy weight as its feature vector. */
	public GWObjectRepresentation getDetailedRepresentation() {
		// The error scales with the current weight, carried objects included: at weight 80 the
		// factor is 4, so a Gaussian draw of 0.5 reports 82.0.
		double weightError = (getWeight() * .05)
				* MathUtils.getRandomGenerator().nextGaussian();
		Object[] featureVector = { new Double(getWeight() + weightError) };
		return new GWObjectRepresentation(
				getLocation(), getName(), featureVector);
	}

	/** Returns a representation of this object to the GUI. */
	public GWObjectDisplay getDisplayRepresentation() {
		// Built without a vision area, so hasVisualArea is false for objects that keep this
		// version.
		return new GWObjectDisplay(getName(), getLocation(),
				getImageFilename());
	}

	/** Gets the image name associated with this object. */
	public String getImageFilename() {
		return m_imageFilename;
	}

	/** Sets the image file name associated with this object. */
	protected void setImageFilename(String imageFilename) {
		m_imageFilename = imageFilename;
	}
}
