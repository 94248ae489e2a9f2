package app.client.common.base.mvp;

/**
 * Marker for the view side of an MVP pair.
 */
public interface BaseView {
}
