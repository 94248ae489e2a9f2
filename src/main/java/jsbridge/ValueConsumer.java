package jsbridge;

/**
 * Same shape as ValueAcceptor but a separate type, so instances cannot be assigned across.
 */
public interface ValueConsumer<T> {
    void accept(T value);
}
