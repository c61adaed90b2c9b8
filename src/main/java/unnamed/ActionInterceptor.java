package unnamed;

/**
 * Asked when the picker refuses an action. Returning true closes the picker.
 */
public interface ActionInterceptor {
    boolean intercept(InterceptAction action);
}
