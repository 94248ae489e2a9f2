package app.event;

/**
 * Posted sticky once login has finished and subscriptions are synced. Not the same as LoginSuccessEvent.
 */
public class LoginEvent {
}
