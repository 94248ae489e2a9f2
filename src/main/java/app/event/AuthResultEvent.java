package app.event;

/**
 * Result of a social sign-in request: a code (0 = failed) and the message to show.
 */
public class AuthResultEvent {

    private final int code;
    private final String message;

    public AuthResultEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
