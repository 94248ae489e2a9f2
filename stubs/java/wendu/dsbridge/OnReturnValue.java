// Stand-in for DSBridge 3.x (wendu.dsbridge); not the library itself.
package wendu.dsbridge;

/** Receives what a JavaScript handler returned. */
public interface OnReturnValue<T> {
    void onValue(T retValue);
}
