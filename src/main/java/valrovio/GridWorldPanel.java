/*
 * The window that shows the world. It draws the map's cells (walls dark, the drop-off zone green),
 * the vision area of each display that has one, and each object from its display representation:
 * its image where it names one that can be loaded, else its name, and its name beside it. The
 * simulator hands it the displays after each turn and it redraws.
 */
package valrovio;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JPanel;

import valrovio.struct.GWCoordinate;

/**
 * Draws the world from the objects' display representations.
 */
public class GridWorldPanel extends JPanel {

	/** The size of a cell in pixels. */
	static final int CELL_SIZE = 48;

	/** The colour of a wall. */
	static final Color WALL_COLOR = Color.DARK_GRAY;

	/** The colour of an open cell. */
	static final Color CELL_COLOR = Color.LIGHT_GRAY;

	/** The colour of a drop-off zone cell. */
	static final Color DROP_OFF_COLOR = new Color(120, 200, 120);

	/** The colour laid over an agent's vision area. */
	static final Color VISION_COLOR = new Color(255, 255, 0, 90);

	/** The world whose map is drawn. */
	private GridWorld m_world;

	/** The displays drawn, as handed over after the latest turn. */
	private volatile List<GWObjectDisplay> m_displays = new ArrayList<GWObjectDisplay>();

	/** The images loaded so far, by filename; null where one cannot be loaded. */
	private HashMap<String, Image> m_images = new HashMap<String, Image>();

	/** Creates a panel the size of the world's map. */
	public GridWorldPanel(GridWorld world) {
		m_world = world;
		setPreferredSize(new Dimension(world.m_width * CELL_SIZE, world.m_height * CELL_SIZE));
	}

	/** Opens a window showing the world and returns its panel. */
	public static GridWorldPanel open(GridWorld world) {
		GridWorldPanel panel = new GridWorldPanel(world);
		panel.show(world.getDisplayRepresentations());
		JFrame frame = new JFrame("Grid world");
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.add(panel);
		frame.pack();
		frame.setVisible(true);
		return panel;
	}

	/** Redraws the world with the given displays. */
	public void show(List<GWObjectDisplay> displays) {
		m_displays = displays;
		repaint();
	}

	/** Returns the image of the given filename, loaded from the resources. */
	private Image getImage(String filename) {
		if (!m_images.containsKey(filename)) {
			URL resource = GridWorldPanel.class.getResource("/" + filename);
			Image image = null;
			try {
				if (resource != null)
					image = ImageIO.read(resource);
			} catch (IOException e) {
				System.err.println("Cannot read image " + filename);
			}
			m_images.put(filename, image);
		}
		return m_images.get(filename);
	}

	/** Draws the map, the vision areas and the objects. */
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		for (int y = 0; y < m_world.m_height; y++)
			for (int x = 0; x < m_world.m_width; x++) {
				GWCoordinate cell = new GWCoordinate(x, y);
				if (!m_world.m_adjacencyLists.containsKey(cell))
					g.setColor(WALL_COLOR);
				else if (m_world.m_markedCells.containsKey(cell))
					g.setColor(DROP_OFF_COLOR);
				else
					g.setColor(CELL_COLOR);
				g.fillRect(x * CELL_SIZE, y * CELL_SIZE, CELL_SIZE - 1, CELL_SIZE - 1);
			}

		List<GWObjectDisplay> displays = m_displays;
		g.setColor(VISION_COLOR);
		for (GWObjectDisplay display : displays)
			if (display.hasVisualArea())
				for (GWCoordinate cell : display.getVisualArea())
					g.fillRect(cell.getX() * CELL_SIZE, cell.getY() * CELL_SIZE, CELL_SIZE - 1, CELL_SIZE - 1);

		// Objects sharing a cell are drawn side by side and their names one under another.
		HashMap<GWCoordinate, Integer> drawnInCell = new HashMap<GWCoordinate, Integer>();
		for (GWObjectDisplay display : displays) {
			GWCoordinate cell = display.getLocation();
			int index = drawnInCell.containsKey(cell) ? drawnInCell.get(cell) : 0;
			drawnInCell.put(cell, index + 1);
			int left = cell.getX() * CELL_SIZE + 2 + (index % 3) * (CELL_SIZE / 3);
			int top = cell.getY() * CELL_SIZE + 2;
			Image image = display.hasImage() ? getImage(display.getImageFilename()) : null;
			if (image != null)
				g.drawImage(image, left, top, CELL_SIZE / 3, CELL_SIZE / 3, null);
			if (display.getColor() != null) {
				g.setColor(display.getColor());
				g.drawRect(left, top, CELL_SIZE / 3, CELL_SIZE / 3);
			}
			g.setColor(Color.BLACK);
			g.drawString(display.getName(), cell.getX() * CELL_SIZE + 2, top + CELL_SIZE / 3 + 10 + 10 * index);
		}
	}
}
