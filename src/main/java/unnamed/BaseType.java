package unnamed;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.type.WritableTypeId;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A resolved type: its raw class, attributes, optional super class and interfaces. It serializes
 * as its name.
 */
public abstract class BaseType extends Annotated
    implements TypeIdentity
{
    private static final long serialVersionUID = 1;

    public final static TypeAttributes EMPTY_ATTRS = TypeAttributes.empty();

    /*
    /**********************************************************************
    /* Type definition, refinements
    /**********************************************************************
     */

    public final TypeAttributes attributes;

    public final Annotated superClass;

    public final Annotated[] interfaces;

    /**
     * When set, getName returns this value; otherwise buildName runs on every call, and its result
     * is not stored here. Being transient, the value is not serialized.
     */
    public transient volatile String cachedName;

    /*
    /**********************************************************************
    /* Construction
    /**********************************************************************
     */

    /**
     * @param cls Raw class of this type
     * @param attributes Structural type properties; empty ones are used if null
     * @param superClass Super class (type) of this type (if any)
     * @param superInterfaces Super interfaces (types) this implements (if any)
     */
    public BaseType(Class<?> cls, TypeAttributes attributes,
            Annotated superClass, Annotated[] superInterfaces,
            int hashCode, Object valueHandler, Object typeHandler,
            boolean asStatic)
    {
        super(cls, hashCode, valueHandler, typeHandler, asStatic);
        // Null attributes become the shared empty set, so getParameter and getParameterCount never
        // see null.
        this.attributes = (attributes == null) ? EMPTY_ATTRS : attributes;
        this.superClass = superClass;
        // The array is stored as given, not copied.
        interfaces = superInterfaces;
    }

    /*
    /**********************************************************************
    /* Public API
    /**********************************************************************
     */

    /**
     * Builds the name used when no cached name is set.
     */
    public String buildName() {
        return rawClass.getName();
    }

    /**
     * Writes the type name as a string.
     */
    @Override
    public void serialize(JsonGenerator gen, SerializerProvider provider)
            throws IOException, JsonMappingException
    {
        gen.writeString(getName());
    }

    @Override
    public void serializeWithType(JsonGenerator gen, SerializerProvider provider,
            TypeSerializer ts) throws IOException
    {
        // The type id wraps the name, which is written as a JSON string value.
        WritableTypeId id = new WritableTypeId(this, JsonToken.VALUE_STRING);
        ts.writeTypePrefix(gen, id);
        serialize(gen, provider);
        ts.writeTypeSuffix(gen, id);
    }

    /*
    /**********************************************************************
    /* TypeIdentity implementation
    /**********************************************************************
     */

    @Override
    public String getName() {
        String n = cachedName;
        if (n == null) {
            n = buildName();
        }
        return n;
    }

    /*
    /**********************************************************************
    /* Accessors: parent classes and interfaces
    /**********************************************************************
     */

    /**
     * Type representing implemented interfaces, if any
     */
    @Override
    public List<Annotated> getContainedTypes()
    {
        if (interfaces == null) {
            return Collections.emptyList();
        }
        int len = interfaces.length;
        // Zero or one interface gives an immutable list; more than one gives Arrays.asList, a
        // fixed-size view backed by the interfaces array.
        switch (len) {
        case 0: return Collections.emptyList();
        case 1: return Collections.singletonList(interfaces[0]);
        default: // more than one
            return Arrays.asList(interfaces);
        }
    }

    /*
    /**********************************************************************
    /* Accessors: structural type refinements
    /**********************************************************************
     */

    /**
     * Accessor to the complete set of attributes.
     */
    @Override
    public TypeAttributes getAttributes() { return attributes; }

    @Override
    public Annotated getParameter(int index) {
        return attributes.getParam(index);
    }

    @Override
    public int getParameterCount() {
        return attributes.size();
    }

    /*
    /**********************************************************************
    /* Accessors: type mapping, lookups
    /**********************************************************************
     */

    @Override
    public Annotated getSuperClass() { return superClass; }

    /**
     * Returns this type, or the first matching type found among the
     * interfaces and then the super class, whose raw class is the given one;
     * null if none matches.
     */
    @Override
    public final Annotated findSuperType(Class<?> erasedTarget)
    {
        if (erasedTarget == rawClass) {
            return this;
        }
        // First, check interfaces:
        if (erasedTarget.isInterface()) {
            if (interfaces != null) {
                for (int i = 0, len = interfaces.length; i < len; ++i) {
                    Annotated result = interfaces[i].findSuperType(erasedTarget);
                    if (result != null) {
                        return result;
                    }
                }
            }
        }
        // The recursion walks the whole super class chain, and each level again checks its own
        // interfaces.
        if (superClass != null) {
            Annotated result = superClass.findSuperType(erasedTarget);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    /**
     * Appends the JVM descriptor of the given class; {@code canonical}
     * adds the trailing ';' for object types.
     */
    public static StringBuilder appendDescriptor(Class<?> cls,
             StringBuilder sb, boolean canonical)
    {
        // For example, int gives "I", and String gives "Ljava/lang/String;" when canonical or
        // "Ljava/lang/String" otherwise.
        if (cls.isPrimitive()) {
            if (cls == Boolean.TYPE) {
                sb.append('Z');
            } else if (cls == Byte.TYPE) {
                    sb.append('B');
            } else if (cls == Short.TYPE) {
                sb.append('S');
            } else if (cls == Character.TYPE) {
                sb.append('C');
            } else if (cls == Integer.TYPE) {
                sb.append('I');
            } else if (cls == Long.TYPE) {
                sb.append('J');
            } else if (cls == Float.TYPE) {
                sb.append('F');
            } else if (cls == Double.TYPE) {
                sb.append('D');
            } else if (cls == Void.TYPE) {
                sb.append('V');
            } else {
                throw new IllegalStateException("Unrecognized primitive type: " + cls.getName());
            }
        } else {
            sb.append('L');
            String name = cls.getName();
            int name_len = name.length();
            for (int i = 0; i < name_len; ++i) {
                char c = name.charAt(i);
                // Dots become slashes, as in JVM internal names.
                if (c == '.') c = '/';
                sb.append(c);
            }
            if (canonical) sb.append(';');
        }
        return sb;
    }
}
