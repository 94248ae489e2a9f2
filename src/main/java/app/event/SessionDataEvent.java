package app.event;

/**
 * Session data the web page asked for, to be handed back to it.
 */
public class SessionDataEvent {

    private final String data;

    public SessionDataEvent(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
