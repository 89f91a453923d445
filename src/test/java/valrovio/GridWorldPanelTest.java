/*
 * Tests that the window paints an agent's vision area, painting off-screen with no window.
 */
package valrovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Collections;

import org.junit.Test;

import valrovio.struct.GWCoordinate;

public class GridWorldPanelTest {

	@Test
	public void paintsTheAgentsVisionArea() throws Exception {
		GridWorld world = new GridWorld(Collections.singletonList("A......"));
		world.addObject(TestClient.newAgent(), new GWCoordinate(0, 0));

		GridWorldPanel panel = new GridWorldPanel(world);
		panel.setSize(panel.getPreferredSize());
		panel.show(world.getDisplayRepresentations());
		BufferedImage image = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		panel.paint(g);
		g.dispose();

		int size = GridWorldPanel.CELL_SIZE;
		int bottom = size - 3;
		// The sensor radius of 4 reaches the fifth cell but not the sixth.
		assertNotEquals(GridWorldPanel.CELL_COLOR.getRGB(), image.getRGB(4 * size + size / 2, bottom));
		assertEquals(GridWorldPanel.CELL_COLOR.getRGB(), image.getRGB(5 * size + size / 2, bottom));
	}
}
