/*
 * Tests how a victim's consciousness follows its injury over time, and that its stats are the
 * features its detailed representation reports.
 */
package valrovio;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import valrovio.VictimStatGenerator.ConsciousnessLevel;
import valrovio.struct.GWCoordinate;

public class VictimStatGeneratorTest {

	@Test
	public void severeInjuryLeadsToUnconsciousnessThenDeath() {
		assertEquals(ConsciousnessLevel.CONSCIOUS, new VictimStatGenerator(0).getConsciousnessLevel(100000));
		VictimStatGenerator severe = new VictimStatGenerator(5);
		assertEquals(ConsciousnessLevel.CONSCIOUS, severe.getConsciousnessLevel(0));
		assertEquals(ConsciousnessLevel.UNCONSCIOUS, severe.getConsciousnessLevel(50));
		assertEquals(ConsciousnessLevel.DEAD, severe.getConsciousnessLevel(200));
		// The level without a time is the one at the latest time asked, as a rescue reads it.
		assertEquals(ConsciousnessLevel.DEAD, severe.getConsciousnessLevel());
	}

	@Test
	public void detailedRepresentationReportsTheStats() {
		VictimStatGenerator stats = new VictimStatGenerator(2);
		assertEquals("pulse", stats.getVictimUnlabeledStats().attribute(0).name());
		Victim victim = new Victim("victim", 50, "victim.bmp", 30);
		victim.setLocation(new GWCoordinate(0, 0));
		victim.setStatGenerator(stats);
		String[] features = victim.getDetailedRepresentation().toString().split("<feature>");
		assertEquals(stats.getVictimUnlabeledStats().numAttributes() + 1, features.length);
	}
}
