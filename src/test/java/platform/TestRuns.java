package platform;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs a piece of the library in this JVM with the console captured, or examples/Example.java in a
 * child JVM for the jobs whose state lives as long as the JVM or that end it with System.exit.
 */
class TestRuns {

	final int exitCode;
	final String output;

	private TestRuns(int exitCode, String output) {
		this.exitCode = exitCode;
		this.output = output;
	}

	static String console(Runnable r) {
		PrintStream org = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true, StandardCharsets.UTF_8));
		try {
			r.run();
		} finally {
			System.setOut(org);
		}
		return buf.toString(StandardCharsets.UTF_8);
	}

	static TestRuns example(Path workDir, String... args) throws Exception {
		List<String> cmd = new ArrayList<>(List.of(
				Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"--module-path", Paths.get("target", "classes").toAbsolutePath().toString(),
				"--add-modules", "Platform",
				Paths.get("examples", "Example.java").toAbsolutePath().toString()));
		cmd.addAll(List.of(args));
		Process p = new ProcessBuilder(cmd).directory(workDir.toFile()).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		return new TestRuns(p.waitFor(), out);
	}

}
