package unnamed;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.PropertyMetadata;
import com.fasterxml.jackson.databind.PropertyName;
import com.fasterxml.jackson.databind.introspect.AnnotatedMember;

/**
 * Stands for jackson-databind's PropertyWriter under the short name KeyValueProperty extends, with
 * the members it overrides under their short names: a() the type, b() the member, c() the full
 * name.
 */
public abstract class db0 {

    public final PropertyMetadata metadata;

    public db0(PropertyMetadata metadata) {
        this.metadata = metadata;
    }

    public abstract JavaType a();

    public abstract AnnotatedMember b();

    public abstract PropertyName c();

    public abstract String getName();
}
