// Stand-in for the carrier one-key login SDK's debug switch (quick_login_android 5.9.6, not
// available from any registry).
package authsdk;

public class AuthnUtils {
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    static boolean isDebugMode() {
        return debugMode;
    }
}
