/*
 * Checks Syslog in two settings. In this JVM, with the console captured, it checks how multi-line
 * text and stack traces are indented. In child runs of examples/Example.java, which turns LOG_SYS
 * on, it checks where the log file goes, how its lines are stamped, and the fallback to the
 * console when the file cannot be opened.
 */
package platform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The console here, with LOG_SYS off; the log file in child JVMs, where it is opened once. */
class SyslogTest {

	@TempDir
	Path dir;

	@Test
	void multiLineTextIsIndentedTwoPastTheFirstGreaterThan() {
		String nl = System.lineSeparator();
		// The first '>' sits at index 2, so the next line is indented 2 + 2 = 4 spaces.
		assertEquals("AB> one" + nl + "    two" + nl, TestRuns.console(() -> Syslog.println("AB> one\ntwo")));
		// With no '>' in the first line the indent is two, and '\r\n' counts as one break.
		assertEquals("one" + nl + "  two>" + nl, TestRuns.console(() -> Syslog.println("one\r\ntwo>")));
		assertEquals("\n" + nl, TestRuns.console(() -> Syslog.println("\n")));
	}

	@Test
	void stackTraceIsLogged() {
		String out = TestRuns.console(() -> Syslog.printStackTrace(new IllegalStateException("boom")));
		assertTrue(out.startsWith("java.lang.IllegalStateException: boom" + System.lineSeparator()), out);
		assertTrue(out.contains("SyslogTest.lambda"), out);
		// Every frame line gets the two-space indent before its tab and 'at'.
		assertTrue(out.lines().skip(1).allMatch(l -> l.startsWith("  \tat ")), out);
	}

	@Test
	void fileLogLinesAreStampedWithSimulatedTime() throws Exception {
		Path logDir = Files.createDirectory(dir.resolve("logs"));
		TestRuns run = TestRuns.example(dir, "+mandirkin", "10", logDir.toString());
		assertEquals(0, run.exitCode, run.output);
		assertTrue(Files.notExists(dir.resolve("syslog.out")));
		List<String> lines = Files.readAllLines(logDir.resolve("syslog.out"));
		for (String line : lines)
			assertTrue(line.matches("\\d\\d:\\d\\d:\\d\\d/\\d{3}> .*"), line);
		assertTrue(lines.get(0).endsWith("> SKILLS> Specified skills:"), lines.get(0));
		// the run sleeps 1000 simulated ms, 100 real ms at ratio 10: the stamps span the simulated time
		Matcher m = Pattern.compile("\\d+ simulated ms, (\\d+) real ms").matcher(run.output);
		assertTrue(m.find(), run.output);
		DateTimeFormatter stamp = DateTimeFormatter.ofPattern("HH:mm:ss/SSS");
		// floorMod over a day keeps the span right across midnight: 23:59:59/900 to 00:00:00/950
		// gives -86_398_950, which becomes 1_050.
		long span = Math.floorMod(Duration.between(LocalTime.parse(lines.get(0).substring(0, 12), stamp),
				LocalTime.parse(lines.get(lines.size() - 1).substring(0, 12), stamp)).toMillis(), 86_400_000L);
		// The stamps must cover the 1000 simulated ms and exceed three times the real time slept,
		// which leaves slack under the ratio's factor of ten.
		assertTrue(span >= 1000 && span > 3 * Long.parseLong(m.group(1)), span + " / " + run.output);
	}

	@Test
	void aLogFileThatCannotBeOpenedLeavesConsoleLogging() throws Exception {
		// A directory named like the log file in the working directory makes opening the file
		// fail.
		Files.createDirectory(dir.resolve("syslog.out"));
		TestRuns run = TestRuns.example(dir);
		assertEquals(0, run.exitCode, run.output);
		// With limit -1, the piece count minus one is the number of occurrences.
		assertEquals(1, run.output.split("Cannot redirect syslog to syslog.out", -1).length - 1, run.output);
		assertTrue(run.output.startsWith("SKILLS> Specified skills:"), run.output);
		assertTrue(run.output.contains("EXAMPLE> slept 1000 simulated ms"), run.output);
	}

}
