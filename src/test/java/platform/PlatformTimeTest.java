/*
 * Checks PlatformTime against the JVM's own clocks: a ratio from 10 to 1000 scales simulated
 * durations to real ones, the plain and Sim calls follow the simulated clock, and the Org calls
 * stay on real time. The ratio outlives each test method, so every test sets its own ratio rather
 * than relying on run order.
 */
package platform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Runs in a JVM of its own (reuseForks=false): the ratio set here stays for the JVM's life. */
class PlatformTimeTest {

	@Test
	void ratioIsTakenFrom10To1000AndARefusedOneKeepsTheEarlier() {
		// At ratio 10 a simulated 100 ms maps to 100 * 10 / 100 = 10 real ms; at 1000 it maps to
		// 1000.
		PlatformTime.setSimRealTimeRatio(10);
		assertEquals(10, PlatformTime.timeoutMillis(100));
		PlatformTime.setSimRealTimeRatio(1000);
		assertEquals(1000, PlatformTime.timeoutMillis(100));
		// Both bounds are inclusive, and the check below shows that the refused calls left 1000 in
		// place.
		assertThrows(IllegalArgumentException.class, () -> PlatformTime.setSimRealTimeRatio(9));
		assertThrows(IllegalArgumentException.class, () -> PlatformTime.setSimRealTimeRatio(1001));
		assertEquals(1000, PlatformTime.timeoutMillis(100));
	}

	@Test
	void simulatedClockRunsAHundredOverRatioTimesAsFast() {
		PlatformTime.setSimRealTimeRatio(10);
		long sim = PlatformTime.currentTimeMillis();
		long simNanos = PlatformTime.nanoTimeSim();
		long real = PlatformTime.currentTimeMillisOrg();
		PlatformTime.sleepOrg(300);
		double simPassed = PlatformTime.currentTimeMillisSim() - sim;
		double simNanosPassed = PlatformTime.nanoTime() - simNanos;
		double realPassed = PlatformTime.currentTimeMillisOrg() - real;
		// Ratio 10 makes the simulated clock run ten times as fast; 7 and 13 leave slack for
		// jitter over 300 real ms.
		assertTrue(simPassed / realPassed > 7 && simPassed / realPassed < 13, simPassed + " / " + realPassed);
		assertTrue(simNanosPassed / 1e6 / realPassed > 7 && simNanosPassed / 1e6 / realPassed < 13);
		// by now the simulated clock is seconds ahead of the real one, and dates follow it
		long before = PlatformTime.currentTimeMillis();
		long date = PlatformTime.newDate().getTime();
		assertTrue(before <= date && date <= PlatformTime.newDateSim().getTime());
	}

	@Test
	void simulatedWaitsTakeDurationTimesRatioOverAHundredOfRealTime() {
		PlatformTime.setSimRealTimeRatio(10);
		assertEquals(250, PlatformTime.timeoutMillis(2500));
		assertEquals(250, PlatformTime.timeoutMillisSim(2500));
		long real = System.nanoTime();
		PlatformTime.sleep(2000);
		PlatformTime.sleepSim(2000);
		long passed = (System.nanoTime() - real) / 1_000_000;
		// Each 2000 ms sleep takes 200 real ms, so the floor of 390 allows for rounding, and
		// staying under 2000 shows the sleeps were scaled.
		assertTrue(passed >= 390 && passed < 2000, passed + " ms");
	}

	@Test
	void orgVariantsUseRealTimeWhateverTheRatio() {
		PlatformTime.setSimRealTimeRatio(10);
		assertEquals(2500, PlatformTime.timeoutMillisOrg(2500));
		assertTrue(Math.abs(PlatformTime.currentTimeMillisOrg() - System.currentTimeMillis()) < 100);
		assertTrue(Math.abs(PlatformTime.newDateOrg().getTime() - System.currentTimeMillis()) < 100);
		assertTrue(Math.abs(PlatformTime.nanoTimeOrg() - System.nanoTime()) < 100_000_000L);
		long real = System.nanoTime();
		PlatformTime.sleepOrg(200);
		assertTrue(System.nanoTime() - real >= 200_000_000L);
	}

}
