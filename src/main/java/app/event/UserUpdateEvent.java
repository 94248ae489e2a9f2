package app.event;

/**
 * The user's profile changed; subscribers reload the avatar.
 */
public class UserUpdateEvent {
}
