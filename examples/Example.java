import platform.PlatformTime;
import platform.Setup;
import platform.Skills;
import platform.Syslog;

/**
 * A calling program's part, run against the built module:
 * java --module-path target/classes --add-modules Platform examples/Example.java [skills] [ratio] [logdir]
 */
public class Example {

	public static void main(String[] args) {
		if (args.length > 2)
			Setup.setLogDir(args[2]);
		Syslog.LOG_SYS = true;
		if (args.length > 1)
			PlatformTime.setSimRealTimeRatio(Integer.parseInt(args[1]));
		if (args.length > 0)
			Skills.passCommandlineParams(args[0]);
		else
			Skills.noCommandlineParams();
		Skills.dumpHelp(2);
		long sim = PlatformTime.currentTimeMillis();
		long real = PlatformTime.currentTimeMillisOrg();
		PlatformTime.sleep(1000);
		Syslog.println("EXAMPLE> slept 1000 simulated ms: " + (PlatformTime.currentTimeMillis() - sim)
				+ " simulated ms, " + (PlatformTime.currentTimeMillisOrg() - real) + " real ms passed");
	}

}
