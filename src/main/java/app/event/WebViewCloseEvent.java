package app.event;

/**
 * Posted when a web page closes.
 */
public class WebViewCloseEvent {
}
