/*
 * Describes one event subscriber method with its event type, thread mode, priority and sticky
 * flag. Equality compares a lazily built string of declaring class, method name and event type,
 * while the hash comes from the Method itself.
 */
package unnamed;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.ThreadMode;

public class EventSubscriber {

    public final Method method;
    public final ThreadMode threadMode;
    public final Class<?> eventType;
    public final int priority;
    public final boolean sticky;
    /** Used for efficient comparison */
    public String methodDescriptor;

    public EventSubscriber(Method method, Class<?> eventType, ThreadMode threadMode,
                           int priority, boolean sticky) {
        this.method = method;
        this.threadMode = threadMode;
        this.eventType = eventType;
        this.priority = priority;
        this.sticky = sticky;
    }

    // Builds the descriptor "declaringClass#method(eventType" once, on first use
    public final synchronized void computeKey() {
        if (methodDescriptor == null) {
            methodDescriptor = new StringBuilder(64).append(method.getDeclaringClass().getName()).append('#')
                    .append(method.getName()).append('(').append(eventType.getName()).toString();
        }
    }

    /**
     * Each side builds its descriptor before comparing, so two subscribers are equal when they
     * share declaring class, method name and event type, even if they hold distinct Method
     * objects.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (other instanceof EventSubscriber) {
            computeKey();
            EventSubscriber otherSubscription = (EventSubscriber) other;
            otherSubscription.computeKey();
            return methodDescriptor.equals(otherSubscription.methodDescriptor);
        } else {
            return false;
        }
    }

    /**
     * Method.hashCode depends only on the declaring class and method name, so subscribers that are
     * equal by descriptor always share a hash.
     */
    @Override
    public int hashCode() {
        return method.hashCode();
    }
}
