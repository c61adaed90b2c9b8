/*
 * Exception whose description lists the property ids known for the target type; the text is built
 * on first request and then cached.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonLocation;

import java.util.Collection;
import java.util.Iterator;

public abstract class UnknownPropertyException extends PropertyBindingBase {
    /**
     * Cache for the built text; it is transient, so a deserialized exception rebuilds it on
     * demand.
     */
    public transient String description;

    public final Collection<Object> knownPropertyIds;
    public UnknownPropertyException(JsonParser jp, String msg, JsonLocation loc, Class<?> recognizedType, String propertyName, Collection<Object> propertyIds) {
        super(jp, msg, loc);
        knownPropertyIds = propertyIds;
    }

    @Override
    public String getDescription() {
        String desc = this.description;
        // Without known ids nothing is built, and the method returns null.
        if ((desc == null) && (knownPropertyIds != null)) {
            StringBuilder sb = new StringBuilder(100);
            int len = knownPropertyIds.size();
            // A single id gives, for example, (one known property: "name"]), while two ids give (2
            // known properties: "a", "b"]).
            if (len == 1) {
                sb.append(" (one known property: \"");
                sb.append(String.valueOf(knownPropertyIds.iterator().next()));
                sb.append('"');
            } else {
                sb.append(" (");
                sb.append(len);
                sb.append(" known properties: ");
                Iterator<Object> it = knownPropertyIds.iterator();

                for (; it.hasNext();) {
                    sb.append('"');
                    sb.append(String.valueOf(it.next()));
                    sb.append('"');
                    // The check runs after each appended id, so the text can pass 1000 characters
                    // by one id plus the marker, and the remaining ids are dropped.
                    if (sb.length() > 1000) { // let's put limit at 1000 characters
                        sb.append(" [truncated]");
                        break;
                    }
                    if (it.hasNext()) {
                        sb.append(", ");
                    }
                }
            }
            sb.append("])");
            desc = sb.toString();
            this.description = desc;
        }
        return desc;
    }
}
