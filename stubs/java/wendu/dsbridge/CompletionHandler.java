// Stand-in for DSBridge 3.x (wendu.dsbridge); not the library itself.
package wendu.dsbridge;

/** Given to an asynchronous native method; complete(value) sends its answer back to the page. */
public interface CompletionHandler<T> {
    void complete(T retValue);
}
