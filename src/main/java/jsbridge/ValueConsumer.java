package jsbridge;

import wendu.dsbridge.OnReturnValue;

/**
 * A DSBridge return-value callback written as accept; onValue hands the value to accept.
 */
public interface ValueConsumer<T> extends OnReturnValue<T> {
    void accept(T value);

    @Override
    default void onValue(T value) {
        accept(value);
    }
}
