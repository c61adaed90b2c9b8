/*
 * Unchecked exception carrying only a message, handed to RuntimeException.
 */
package unnamed;

public class AppException extends RuntimeException {

    //构建了一个String类型参数的构造函数来接受外界传递进来的对象
    public AppException(String message){
        super(message);
    }
}
