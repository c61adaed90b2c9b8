/*
 * Sends a log entry as a remote call named logDetail. It starts the call, fills a header with the
 * level and tag, writes content as the payload, then finishes and sends the call and returns it as
 * the token.
 */
package unnamed;

import java.util.Map;

public final class DetailLogger
        extends ResponseHolder
        implements DetailLogService {

    public static final long serialVersionUID = 0L;

    public static DetailLogService create(IceProxy named) {
        return ResponseHolder.createService(named, DetailLogService.class, DetailLogger.class);
    }

    @Override
    public Token log(int level, String tag, byte[] content, DetailLogOptions params) {
        // log passes no down parameters and sets both flags to false.
        return writeLog(level, tag, content, null, false, false, params);
    }

    public final Token writeLog(int level, String tag, byte[] content, Map<String, String> downParams,
                                  boolean needDownData, boolean waitUntilWritten, CallOptions options) {
        LogCall logSession = newCall("logDetail", options);
        try {
            logSession.start("logDetail", CallPriority.Normal, downParams, needDownData, waitUntilWritten);
            LogHeader header = logSession.newHeader(HeaderFormat.DefaultFormat);
            header.setLevel(level);
            header.setTag(tag);
            PayloadWriter.write(header, content);
            logSession.finishRequest();
            logSession.send();
        } catch (CallException connectFailedException) {
            logSession.fail(connectFailedException);
        }
        return logSession;
    }
}
