/*
 * Declares a generic callback with one method that takes a value of type T and returns nothing.
 */
package jsbridge;

public interface ValueAcceptor<T> {
    void accept(T value);
}
