package app.event;

/**
 * Posted when Constant.user and the token are set; LoginActivity then syncs and finishes.
 */
public class LoginSuccessEvent {
}
