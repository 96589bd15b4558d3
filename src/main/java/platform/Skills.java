package platform;

/*
 * Skill provides identification of manipulator params
 * =================================================================================
 * Skill is identified by the manipulators properties (e.g. 'maninvkin')
 * Each skill has
 * - a default value: true (+<name>) or false (-<name>)
 * - a flag whether it is supported by the platform
 *   
 * Accepted syntax:
 * passCommandlineParams(<params>);
 *    <params> :== <param>
 *              :== <param>,<param>
 *    <param> :== +<skillname> | -<skillname>
 *    skills are identified by string token (case insensitive), see Skills.SKILL_TOKENS for predefined values
 *
 * To declare a new skill X
 *  - modify this class
 *    - add to SKILL_TOKENS constant the name of the skill: "<unique lowercase string>" - it will be the name passed in +/-<name> params
 *    - add to DESCRIPTION constant the short text identifying the skill; this text will be displayed in dump as help for each param
 *    - add to SUPPORTED constant the value true/false
 *    - add to DEFAULTS value true/false - this will be the default value of the params.
 *    - declare property 
 *        public static boolean X
 *      and assign it in assign()
 * 
 * Dump help on the params on system output:
 * Skills.dumpHelp(40);
 *  
 */

public class Skills {

    private static final String SKILLS_PROMPT = "SKILLS> ";

    /**
     * These four arrays are parallel and indexed by skill. The order must match the indices used
     * in assign() and in the rule calls in passCommandlineParams.
     */
    private static final String[] SKILL_TOKENS = {"mandirkin", "maninvkin"};
    private static final boolean[] DEFAULTS = {       true,           true};
    private static final boolean[] SUPPORTED = {       true,           true};
    private static final String []DESCRIPTION = {"Manipulator provides direct kinematics",
                                       "Manipulator provides inverse kinematics"};
    
    static { // sanity check of the skills definitions
      // These checks run at class load, and any mismatch terminates the JVM before a skill is
      // read.
      if (DEFAULTS.length != SKILL_TOKENS.length) {
          Syslog.println(SKILLS_PROMPT + "Skill def error: different array lengths of DEFAULTS, SKILL_TOKENS");
          System.exit(1);
      }
      if (SUPPORTED.length != SKILL_TOKENS.length) {
          Syslog.println(SKILLS_PROMPT + "Skill def error: different array lengths of SUPPORTED, SKILL_TOKENS");
          System.exit(1);
      }
      if (DESCRIPTION.length != SKILL_TOKENS.length) {
        Syslog.println(SKILLS_PROMPT + "Skill def error: different array lengths of DESCRIPTION, SKILL_TOKENS");
        System.exit(1);
      }
      // not supported skill may not be by default; this would not allow correct help dump
      for (int i = 0; i < SKILL_TOKENS.length; i++)     
        if (!SUPPORTED[i] && DEFAULTS[i]) {
          Syslog.println(SKILLS_PROMPT + "Skill def error: inkonsistent SUPPORTED, DEFAULT for index " + i);
          System.exit(1);
        }
    }
    
    // ---------------------------------------------------------
    // skill setting properties follow
    
    /** 
     * Manipulator provides direct kinematics
     */
    public static boolean mandirkin = false;

    /** 
     * Manipulator provides inverse kinematics
     */
    public static boolean maninvkin = false;

    // ---------------------------------------------------------
    
    private static int[] setVector; // ==0 undefined, == 1, == -1 directly by param, == -2 ... by rule
    
    static {
        // All zeros means no skill is set yet, so getValue falls back to DEFAULTS.
        setVector = new int[SKILL_TOKENS.length];
    }

    /** 
     * assigns final properties 
     */
    private static void assign() {
        mandirkin = getValue(0);
        maninvkin = getValue(1);
    }

    /**
     * Assigns the skills when no parameters are given (defaults) and dumps them
     */
    public static void noCommandlineParams() {
        // setVector is untouched here, so every value comes from DEFAULTS, and the rules and
        // support checks are not run.
        assign();
        dumpSkills();
    }

    /**
     * Interprets all parameters (the code may be passed from the user program - with API calls, or command line)
     * @param commandlineParams string containing the parameters as passed from commandline (in a single parameter, e.g.
     * as parameter passed from 'sh' or 'cmd'
     */
    public static void passCommandlineParams(String commandlineParams) {
        // An empty string still yields one empty element, which fails the sign check and exits.
        String[] params = commandlineParams.split(",");
        for (int i = 0; i < params.length; i++) {
            // Tokens are trimmed and lowercased, so matching ignores case and surrounding spaces.
            String p = params[i].trim().toLowerCase();
            int ss = 0;
            if(p.startsWith("+"))
                ss = 1;
            else if (p.startsWith("-"))
                ss = -1;
            else {
                Syslog.println(SKILLS_PROMPT + "Wrong skill param '" + params[i]
                        + "' in '" + commandlineParams
                        + "': params must start with '-' or '+'");
                System.exit(1);
            }
            String sname = p.substring(1);
            int s = -1;
            for (int j = 0; j < SKILL_TOKENS.length; j++) {
                if (sname.equals(SKILL_TOKENS[j])) {
                    s = j; break;
                    }
            }
            if (s < 0) {
                Syslog.println(SKILLS_PROMPT + "Wrong skill param '" + params[i]
                        + "' in '" + commandlineParams + "': unknown skill '"
                        + sname + "'");
                System.exit(1);
            }
            // setVector is static and never cleared, so repeating a skill is rejected even with
            // the same sign or across separate calls.
            if (setVector[s] != 0) {
                Syslog.println(SKILLS_PROMPT + "Wrong skill param '" + params[i]
                         + "' in '" + commandlineParams + "': skill set twice");
                System.exit(1);
                }
            setVector[s] = ss;
            }
        // Order matters here. resetOthers first turns an unset maninvkin off when mandirkin is
        // off. requiresRule then rejects +maninvkin without mandirkin. Support is checked before
        // the values are assigned.
        resetOthers(0, 1);
        requiresRule(1, 0);
        checkSupported();
        assign();
        dumpSkills();
    }
    
    // ---------------------------------------------------------  
    private static boolean getValue(int s) {
        // -1 (explicit minus) and -2 (off by rule) both read as false. Any unexpected value also
        // ends as false.
        switch (setVector[s]) {
            case -2:
            case -1:
                return false;
            case 0:
                return DEFAULTS[s];
            case 1:
                return true;
        }
        return false;
    }

    /**
     * defines rule that if skill <i>s1 == +</i> then skill <i>s2 == +</i> as well
     * @param s1
     * @param s2
     */

    private static void requiresRule(int s1, int s2) {
        // This uses effective values, so a default of true satisfies the requirement.
        boolean v1 = getValue(s1);
        boolean v2 = getValue(s2);
        if (v1 && !v2) {
            Syslog.println(SKILLS_PROMPT + "Error in skill params: '+" + SKILL_TOKENS[s1] 
                      + "' requires '+" + SKILL_TOKENS[s2] + "'");
            System.exit(1);
        }
    }
    
    /**
     * defines rule that if skill <i>s1 == -</i> then s2 must be -
     * @param s1
     * @param s2
     */
    private static void resetOthers(int s1, int s2) {
        // Only an explicit or rule-set minus on s1 triggers this, not a default false. An unset s2
        // is marked -2 so the dump reports it as set by rule.
        if (setVector[s1] == -1 || setVector[s1] == -2) {
            if (setVector[s2] == 1) {
                Syslog.println(SKILLS_PROMPT + "Error in skill params: '-" + SKILL_TOKENS[s1] 
                          + "' does not allow '+" + SKILL_TOKENS[s2] + "'");
                System.exit(1);
            }
            if (setVector[s2] == 0)
                setVector[s2] = -2;
            }
    }
    
    private static void checkSupported() {
        for (int i = 0; i < setVector.length; i++) {
            // The static check forbids unsupported defaults, so only an explicit plus can fail
            // here.
            if (getValue(i) && !SUPPORTED[i]) {
                Syslog.println(SKILLS_PROMPT + "Error in skill params: '+" + SKILL_TOKENS[i]
                        + "' is not supported by this platform");
                System.exit(1);
            }
        }        
    }
    
    /**
     * dumps the specified skills on syslog (normally, should be used only once)
     * if used before getting log file (in main), the log file may misss the info; in other cases, the info should be in log files>
     */
    private static void dumpSkills() { // !!! Do not modify this code
        Syslog.println(SKILLS_PROMPT + "Specified skills:");
        for (int i = 0; i < SKILL_TOKENS.length; i++){
            String st = (getValue(i)?"+":"-") + SKILL_TOKENS[i] + ": ";
            Syslog.println(SKILLS_PROMPT + st + DESCRIPTION[i]);
            StringBuffer sb = new StringBuffer();
            sb.append(SKILLS_PROMPT + "   (");
            // Values 1 and -1 are both reported as set on the command line.
            if (setVector[i] == 0)
                sb.append("assigned by default");
            else if (setVector[i] == -2)
                sb.append("assigned by rule");
            else
                sb.append("assigned command line");
            if (!SUPPORTED[i])
                sb.append(", not supported by platform");
            sb.append(")");
            Syslog.println(sb.toString());
        }
        Syslog.println(SKILLS_PROMPT);
    }
    
    /**
     * dumps help for skills to the systemout;
     * @param indent number of leading spaces of each line
     */
    public static void dumpHelp(int indent) {
        String ind = "";
        for (int i = 0; i < indent; i++)
            ind += " ";
        int maxlen = 78;
        for (int i = 0; i < SKILL_TOKENS.length; i++){
            String s = ind;
            String info = SKILL_TOKENS[i] + ": "
                    + DESCRIPTION[i]
                    + " (default '" + (DEFAULTS[i]?"+":"-") + "'"
                    + (SUPPORTED[i]?"":", not supported by this platform")
                    + ")";
            while (info.length() > 0) {
                if (info.length() + s.length() > maxlen) {
                    // find line break - the space closest before the maximal line length
                    int p = maxlen - s.length();
                    // Break at the last space at or before the limit, but only if it lies within
                    // 10 characters. Otherwise cut hard at the limit. A space at index 0 is never
                    // used.
                    int q = info.lastIndexOf(' ', p);
                    if (q > 0 && p - q < 10)
                            p = q;
                    Syslog.println(s + info.substring(0, p));
                    // When the break is at a space, the next line starts with that space.
                    info = info.substring(p);
                    // Continuation lines get two extra spaces, added only once. For example,
                    // indent 40 leaves 38 characters for the first line.
                    if (s.length() == indent) s += "  ";
                } else {
                    Syslog.println(s + info); info = "";
                }
            }
        }
    }
    
}
