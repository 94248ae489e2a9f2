package app.event;

/**
 * The on-demand channels were reloaded (changed) or the channel screen closed (not changed).
 */
public class DemandChannelsEvent {

    public boolean changed = true;
}
