package platform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Runs in a JVM of its own (reuseForks=false), where no ratio is ever set. */
class RealTimeTest {

	@Test
	void withNoRatioSetSimulatedTimeIsRealTime() {
		assertEquals(2500, PlatformTime.timeoutMillis(2500));
		assertTrue(Math.abs(PlatformTime.currentTimeMillis() - System.currentTimeMillis()) < 100);
		long real = System.nanoTime();
		PlatformTime.sleep(200);
		assertTrue(System.nanoTime() - real >= 200_000_000L);
	}

}
