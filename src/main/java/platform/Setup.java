package platform;

import java.io.File;

public class Setup {

	private static String lognames = null;

	private static String logdir = null;

	/**
	 * sets logfile names for distinguishing of multiple concurrent processes/contexts
	 * @param lognames string containing multiple distinct string combination for all log filenames
	 */
	public static void setLogNames(String lognames) {
		Setup.lognames = lognames;
	}

	/**
	 * sets logfile directory (if null, the logs are created in the current directory)
	 * @param logdir
	 */
	public static void setLogDir(String logdir) {
		// A path that is not an existing directory resets the directory to null, so output files
		// go to the current directory.
		if (logdir != null && !new File(logdir).isDirectory()) {
			System.out.println("Ignoring log directory '" + logdir
					+ "' (no directory) - writing logs to '.'");
			Setup.logdir = null;
		} else
			Setup.logdir = logdir;
	}

	/**
	 * creates output filename by modifying the input one (the modification includes directory or log name suffix and '.out' extension)
	 * @param baseName the name of the file
	 * @return the name with log name suffix or path, and .out extension added
	 */
	public static String createOutFileName(String baseName) {
		// When log names are set, the directory is ignored, e.g. "syslog" with names "a1" gives
		// "syslog_a1.out".
		if (lognames != null)
			return baseName + "_" + lognames + ".out";
		else {
			if (logdir != null)
				return logdir + File.separator + baseName + ".out";
			else
				return baseName + ".out";
		}
	}

}
