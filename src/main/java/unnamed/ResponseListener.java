package unnamed;

/** Gets a request's result on the main thread. */
public interface ResponseListener<T> {
    void onResponse(T response);
}
