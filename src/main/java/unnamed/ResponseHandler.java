package unnamed;

/**
 * 响应流的处理选项，随 NetworkReporter.interceptStream 传入
 */
public interface ResponseHandler {
}
