/*
 * Checks Skills parsing of a comma list of signed skill names, its defaults, rule and errors, and
 * its help layout. Skills are set once per JVM, and bad input ends the process. So only the first
 * test sets them here, and the others start examples/Example.java in a child JVM through TestRuns
 * and read its exit code and console.
 */
package platform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * Skills may be set once in a JVM and exits on bad input: this JVM (reuseForks=false) sets them
 * once, every other case runs in a child JVM.
 */
class SkillsTest {

	private static final String NL = System.lineSeparator();

	@TempDir
	Path dir;

	@Test
	void commandLineParameterSetsTheSkills() {
		// Spaces and letter case are ignored, '+' turns a skill on and '-' turns it off, and each
		// skill is echoed with its description and source.
		String out = TestRuns.console(() -> Skills.passCommandlineParams(" +ManDirKin ,-MANINVKIN"));
		assertTrue(Skills.mandirkin);
		assertFalse(Skills.maninvkin);
		assertTrue(out.startsWith("SKILLS> Specified skills:" + NL
				+ "SKILLS> +mandirkin: Manipulator provides direct kinematics" + NL
				+ "SKILLS>    (assigned command line)" + NL
				+ "SKILLS> -maninvkin: Manipulator provides inverse kinematics" + NL
				+ "SKILLS>    (assigned command line)" + NL), out);
	}

	@Test
	void noParameterTakesTheDefaults() throws Exception {
		TestRuns run = TestRuns.example(dir);
		assertEquals(0, run.exitCode, run.output);
		assertTrue(run.output.contains("SKILLS> +mandirkin: Manipulator provides direct kinematics" + NL
				+ "SKILLS>    (assigned by default)" + NL
				+ "SKILLS> +maninvkin: Manipulator provides inverse kinematics" + NL
				+ "SKILLS>    (assigned by default)" + NL), run.output);
	}

	@Test
	void minusMandirkinTurnsAnUnsetManinvkinOffByRule() throws Exception {
		// Only mandirkin is given, so maninvkin, left unset, is switched off by rule rather than
		// by default.
		TestRuns run = TestRuns.example(dir, "-mandirkin");
		assertEquals(0, run.exitCode, run.output);
		assertTrue(run.output.contains("SKILLS> -maninvkin: Manipulator provides inverse kinematics" + NL
				+ "SKILLS>    (assigned by rule)" + NL), run.output);
	}

	/**
	 * The '|' delimiter keeps the commas inside each list.
	 */
	@ParameterizedTest
	@CsvSource(delimiter = '|', value = {
			"mandirkin            | params must start with '-' or '+'",
			"+mandirkin,+wings    | unknown skill 'wings'",
			"+mandirkin,-mandirkin| skill set twice",
			"-mandirkin,+maninvkin| Error in skill params: '-mandirkin' does not allow '+maninvkin'" })
	void badParametersPrintAMessageAndExitWith1(String params, String message) throws Exception {
		TestRuns run = TestRuns.example(dir, params);
		assertEquals(1, run.exitCode, run.output);
		assertTrue(run.output.startsWith("SKILLS> ") && run.output.contains(message), run.output);
	}

	@Test
	void helpIsWrappedAt78ColumnsWithContinuationLinesTwoDeeper() {
		String ind = " ".repeat(40);
		// At indent 40 a line may reach column 78: the 38 characters of 'mandirkin: Manipulator
		// provides direct' fit exactly, while adding ' inverse' to the second line's 31 would
		// reach 79. Continuation lines start three spaces deeper.
		assertEquals(ind + "mandirkin: Manipulator provides direct" + NL
				+ ind + "   kinematics (default '+')" + NL
				+ ind + "maninvkin: Manipulator provides" + NL
				+ ind + "   inverse kinematics (default '+')" + NL, TestRuns.console(() -> Skills.dumpHelp(40)));
	}

}
