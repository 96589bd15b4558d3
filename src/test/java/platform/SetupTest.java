/*
 * Checks how Setup builds an output file name from a base name, a log directory and log names.
 */
package platform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SetupTest {

	@TempDir
	Path dir;

	@BeforeEach
	void reset() {
		// These settings persist between tests, so each test starts with neither set, which gives
		// just base plus .out.
		Setup.setLogNames(null);
		Setup.setLogDir(null);
	}

	@Test
	void outFileGoesToTheLogDirectoryElseTheCurrentOne() {
		assertEquals("syslog.out", Setup.createOutFileName("syslog"));
		Setup.setLogDir(dir.toString());
		assertEquals(dir + File.separator + "syslog.out", Setup.createOutFileName("syslog"));
	}

	@Test
	void logNamesBeatTheDirectory() {
		Setup.setLogDir(dir.toString());
		Setup.setLogNames("a1");
		// Log names drop the directory and follow the base after an underscore.
		assertEquals("syslog_a1.out", Setup.createOutFileName("syslog"));
	}

	@Test
	void aLogDirectoryThatIsNoDirectoryIsIgnoredWithAMessage() throws Exception {
		Setup.setLogDir(dir.toString());
		String file = Files.createFile(dir.resolve("plain")).toString();
		String out = TestRuns.console(() -> Setup.setLogDir(file));
		assertTrue(out.startsWith("Ignoring log directory '" + file + "' (no directory)"), out);
		// The refused path also discards the valid directory set before it.
		assertEquals("syslog.out", Setup.createOutFileName("syslog"));
	}

}
