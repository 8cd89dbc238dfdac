/*
 * Holds the preference file name, preference key strings and mode labels that other classes read
 * through static fields, plus the numeric codes 10 for SMS and 11 for calls and -1 as a default.
 */
package bramevia.smart_caller_name_announcer;

public class APP {

    static int DEFAULT = -1;

    static int TYPE_SMS = 10;

    public static String SETTINGS_PREFS = "SETTINGS";
    static String SAY_NAME = "SAY_NAME";
    public static String SAY_SMS = "SAY_SMS";
    static String SAY_SMSNAME = "SAY_SMSNAME";
    static String SAY_SMSunknown = "SAY_SMSunknown";

    static String Ring_mode = "Ring_mode";
    static String Vib_mode = "Vib_mode";
    static String Silent_mode = "Silent_mode";
    static String Unkno_mode = "Unknown_mode";
    static String DO_SHAKE = "DO_SHAKE";
    static String MODE = "mode";
    static String PDUS = "pdus";
    static String CLOSE = "close";
    static String PREFS = "LAST_STATE";
    static final int TYPE_CALL = 11;

    /**
     * Each assignment writes back the value its field starts with, so building an instance
     * restores every non-final field except SAY_SMSunknown, which is not reassigned here.
     */
    public APP() {
        SETTINGS_PREFS = "SETTINGS";
        SAY_NAME = "SAY_NAME";
        SAY_SMS = "SAY_SMS";
        SAY_SMSNAME = "SAY_SMSNAME";
        Ring_mode = "Ring_mode";
        Vib_mode = "Vib_mode";
        Silent_mode = "Silent_mode";
        Unkno_mode = "Unknown_mode";
        DO_SHAKE = "DO_SHAKE";
        MODE = "mode";
        PDUS = "pdus";
        CLOSE = "close";
        PREFS = "LAST_STATE";
        DEFAULT = -1;
        TYPE_SMS = 10;
    }

}
