package app.event;

/**
 * Posted by the home fragments on resume; restarts banner auto scroll.
 */
public class ResumeEvent {
}
