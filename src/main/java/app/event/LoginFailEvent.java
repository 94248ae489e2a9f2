package app.event;

/**
 * Posted on a transport failure; MainActivity shows the network-error view.
 */
public class LoginFailEvent {
}
