// Stand-in for the JPush Android client (cn.jpush.android); not the library itself. There is no push service here: init does nothing, no registration id is issued and no message arrives.
package cn.jpush.android.api;

/** A push event's data; with no push service none is ever made. */
public class CustomMessage {
}
