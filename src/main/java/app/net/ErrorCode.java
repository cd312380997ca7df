/*
 * Local codes for failures that have no HTTP or server code, picked per exception type by
 * ResponseCallback.onFailure.
 */
package app.net;

public class ErrorCode {

    public final static int CODE_CONNECT_FAILED = 90;
    public final static int CODE_TIMEOUT = 91;
    public final static int CODE_UNREACHABLE = 92;
    public final static int CODE_PARSE_ERROR = 93;
    public final static int CODE_NETWORK_ERROR = 94;
    public final static int CODE_UNKNOWN = 95;


}
