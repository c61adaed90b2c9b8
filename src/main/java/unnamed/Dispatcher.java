package unnamed;

import com.zeroc.Ice.InputStream;
import com.zeroc.Ice.OutputStream;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;

/**
 * The servant side of the command interface (_CmdDisp) with asynchronous dispatch: the server
 * calls sendCmd(string) -> string on it; sendCmd_async answers through the StringCallback, now or
 * later.
 */
public abstract class Dispatcher implements com.zeroc.Ice.BlobjectAsync, java.io.Serializable {

    public abstract void sendCmd_async(StringCallback cb, String para, Current current) throws ResolveException;

    @Override
    public CompletionStage<com.zeroc.Ice.Object.Ice_invokeResult> ice_invokeAsync(byte[] inEncaps, com.zeroc.Ice.Current current) {
        CompletableFuture<com.zeroc.Ice.Object.Ice_invokeResult> future = new CompletableFuture<>();
        if (!NameResolver.OPERATION.equals(current.operation)) {
            future.completeExceptionally(new com.zeroc.Ice.OperationNotExistException(current.id, current.facet, current.operation));
            return future;
        }
        com.zeroc.Ice.Communicator communicator = current.adapter.getCommunicator();
        InputStream in = new InputStream(communicator, inEncaps);
        in.startEncapsulation();
        String para = in.readString();
        in.endEncapsulation();
        StringCallback cb = new StringCallback() {
            @Override
            public void onResult(String message) {
                OutputStream out = new OutputStream(communicator, current.encoding);
                out.startEncapsulation(current.encoding, com.zeroc.Ice.FormatType.DefaultFormat);
                out.writeString(message);
                out.endEncapsulation();
                future.complete(new com.zeroc.Ice.Object.Ice_invokeResult(true, out.finished()));
            }

            @Override
            public void onException(Exception ex) {
                future.completeExceptionally(ex);
            }
        };
        try {
            sendCmd_async(cb, para, new Current(current));
        } catch (ResolveException e) {
            future.completeExceptionally(new com.zeroc.Ice.UnknownUserException(e.getMessage()));
        }
        return future;
    }
}
