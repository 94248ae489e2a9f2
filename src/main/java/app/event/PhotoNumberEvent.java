package app.event;

/**
 * The most photos the web page accepts in one pick.
 */
public class PhotoNumberEvent {

    private final int number;

    public PhotoNumberEvent(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }
}
