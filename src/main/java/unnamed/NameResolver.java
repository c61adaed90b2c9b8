package unnamed;

import com.zeroc.Ice.InputStream;
import com.zeroc.Ice.OperationMode;
import com.zeroc.Ice.OutputStream;

/**
 * The proxy of the call server's command interface (CmdPrx): one operation, sendCmd(string) ->
 * string, sent through Ice's dynamic invocation. lookup is its asynchronous call.
 */
public class NameResolver {
    public static final String OPERATION = "sendCmd";
    final com.zeroc.Ice.ObjectPrx proxy;

    NameResolver(com.zeroc.Ice.ObjectPrx proxy) {
        this.proxy = proxy;
    }

    public SessionConnection getCachedConnection() {
        return SessionConnection.of(proxy.ice_getCachedConnection());
    }

    /** The connection, made now if there is none; throws as Ice does when it can't be made. */
    public SessionConnection getConnection() {
        return SessionConnection.of(proxy.ice_getConnection());
    }

    public ProxyCommunicator getRequest() {
        return new ProxyCommunicator(proxy.ice_getCommunicator());
    }

    /** Sends the command; the answer or the failure goes to the callback on an Ice thread. */
    public void lookup(String para, Key callback) {
        OutputStream out = new OutputStream(proxy.ice_getCommunicator(), proxy.ice_getEncodingVersion());
        out.startEncapsulation();
        out.writeString(para);
        out.endEncapsulation();
        proxy.ice_invokeAsync(OPERATION, OperationMode.Normal, out.finished()).whenComplete((result, ex) -> {
            if (ex != null) {
                if (ex instanceof com.zeroc.Ice.LocalException) {
                    callback.exception(new ChannelOpenException((com.zeroc.Ice.LocalException) ex));
                } else {
                    callback.exception(new RequestException(ex));
                }
            } else if (!result.returnValue) {
                callback.exception(new RequestException(new com.zeroc.Ice.UnknownUserException("sendCmd")));
            } else {
                InputStream in = new InputStream(proxy.ice_getCommunicator(), result.outParams);
                in.startEncapsulation();
                String answer = in.readString();
                in.endEncapsulation();
                callback.response(answer);
            }
        });
    }
}
