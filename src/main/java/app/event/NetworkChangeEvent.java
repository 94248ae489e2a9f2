/*
 * Event that carries whether the device's network is connected, fixed when it is created.
 */
package app.event;

/**
 * The device's network connectivity changed.
 */
public class NetworkChangeEvent {

    private final boolean connected;

    public NetworkChangeEvent(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }
}
