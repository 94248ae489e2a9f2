package app.event;

/**
 * The user's channels for a menu were (re)loaded or edited.
 */
public class UserChannelsEvent {

    public String menuId;
    /** Whether the receiver jumps back to the first channel. */
    public boolean autoSelect = true;
}
