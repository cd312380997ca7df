/*
 * Failure callback shared by the view interfaces, carrying a code and a message.
 */
package app.net;

public interface RequestFailureListener {
    void requestFailureWithCode(int code, String message);
}
