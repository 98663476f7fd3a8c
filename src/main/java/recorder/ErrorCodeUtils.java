package recorder;

/**
 * Turns the login result codes of {@link RecorderManager} (msg.what 1020) into the code reported
 * as the failure reason: the recorder's own reply for the codes it sends ("402" success, "420" to
 * "423" refusals), the app-side code otherwise.
 */
public final class ErrorCodeUtils {

    private ErrorCodeUtils() {
    }

    public static String getErrorCode(int arg1) {
        switch (arg1) {
            case RecorderManager.LOGIN_SUCCESS:
                return "402";
            case RecorderManager.LOGIN_FAIL:
                return "420";
            case RecorderManager.LOGIN_FAIL_SMS_CODE:
                return "421";
            case RecorderManager.LOGIN_FAIL_PASSWORD:
                return "422";
            case RecorderManager.LOGIN_FAIL_OTHER:
                return "423";
            default:
                return String.valueOf(arg1);
        }
    }
}
