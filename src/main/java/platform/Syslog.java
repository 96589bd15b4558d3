package platform;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;

/**
 * 
 * System logging
 *
 * <p> concrete creation of output file is delayed and done by first println().
 * It includes consulting Setup for the log file name.
 * The delay allows Setup to be configured before the first log line is written.
 */
public class Syslog {
    /**
     * This is read on each println. Console output happens regardless of this flag, and file
     * logging only while it is true.
     */
    public static boolean LOG_SYS= false;

    /** Time format of the log file lines */
    private static final SimpleDateFormat LOG_TIME_FORMAT = new SimpleDateFormat(
            "HH:mm:ss/SSS");

    /**
     * State 2 is permanent, so a failed open is never retried.
     */
    private static int creationState = 0; // 0 = before first call and opening out file, 1 = opening file = success, 2 = opening file failed
    private static PrintWriter logPrintWriter = null;

    /**
     * prints a multi-line (data with LF's)
     * - the subsequent lines are indented by the position of the first '>' character in the first line plus two spaces
     * @param s
     */
    public static synchronized void println(String s) {
        String[] lines = s.split("\\R");
        if(lines.length <= 1)
            println(0, s);
        else {
            // Continuation padding is the index of the first '>' plus two, e.g. "SKILLS> " gives
            // 8. With no '>' the padding is 2.
            int p = lines[0].indexOf(">");
            if(p < 0)
                p = 0;
            println(0,lines[0]);
            for (int i = 1; i < lines.length; i++) {
                println(p+2, lines[i]);
            }
        }            
    }

    private static synchronized void println(int pad, String s) {
        for (int i = 0; i < pad; i++)
            s = " " + s;            
        System.out.println(s);
        if(creationState != 2) {
            if (LOG_SYS) {
                // The file name is taken from Setup only at the first logged line, so Setup must
                // be configured before then.
                if (creationState == 0) {
                    // first call
                    String f = Setup.createOutFileName("syslog");
                    try {
                        logPrintWriter = new PrintWriter(f);
                        creationState = 1;
                    } catch (IOException e) {
                        System.out.println("Cannot redirect syslog to " + f + " (" + e.toString() + ")");
                        // creation failed - do not leave it continuously fail
                        creationState = 2;
                        // The line that hit the failure appears only on the console.
                        return;
                    }
                }
                if (logPrintWriter != null) {
                    // Timestamps follow the simulated clock and carry no date. The formatter is
                    // used only inside this synchronized method, which keeps SimpleDateFormat to
                    // one thread at a time.
                    String prefix = LOG_TIME_FORMAT.format(PlatformTime.newDateSim()) + "> ";
                    logPrintWriter.println(prefix + s);
                    logPrintWriter.flush();
                }
            }
        }
    }

    /**
     * prints stack trace to syslog
     * @param e throwable whose stack trace should be printed out
     */
    public static void printStackTrace(Throwable e){
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        Syslog.println(sw.toString());
    }
    
}
