package app.event;

/**
 * Outcome of a share to a third-party app.
 */
public class ShareResultEvent {

    private final boolean success;

    public ShareResultEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
