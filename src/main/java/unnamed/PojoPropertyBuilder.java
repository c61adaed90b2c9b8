/*
 * Describes a property backed by at most one annotated member, with a name, metadata and an
 * inclusion setting fixed at construction. The factory methods take the introspector from the
 * mapper config; constructWithInclude also turns a plain Include value into an inclusion Value.
 * The member's runtime type and parameter count decide its role: a method with no parameters is a
 * getter, a method with one parameter is a setter, an AnnotatedParameter is a constructor
 * parameter, and any AnnotatedMember counts as the field. Without a member, the type lookups fall
 * back to an unknown type and Object.
 */
package unnamed;

import java.util.Collections;
import java.util.Iterator;

/**
 * Property definition backed by a single member.
 */
public class PojoPropertyBuilder extends PropertyBase
{
    public final AnnotationIntrospector introspector;

    public final PropertyName name;
    public final PropertyMetadata metadata;
    public final JsonInclude.Value inclusion;
    /**
     * Member that backs this property; may be null.
     */
    public final AnnotatedNode member;

    /*
    /**********************************************************************
    /* Construction
    /**********************************************************************
     */

    public PojoPropertyBuilder(AnnotationIntrospector annotationIntrospector,
            AnnotatedNode member,
            PropertyName internalName, PropertyMetadata metadata, JsonInclude.Value inclusion)
    {
        introspector = annotationIntrospector;
        this.member = member;
        name = internalName;
        // Metadata defaults here, so isRequired can always call into it; inclusion is stored as
        // given, even when null.
        this.metadata = (metadata == null) ? PropertyMetadata.DEFAULT : metadata;
        this.inclusion = inclusion;
    }

    public static PojoPropertyBuilder construct(MapperConfig<?> config,
            AnnotatedNode member, PropertyName name) {
        // Null metadata is replaced by PropertyMetadata.DEFAULT in the constructor.
        return create(config, member, name,
                null, PropertyBase.DEFAULT_INCLUSION);
    }

    public static PojoPropertyBuilder constructWithInclude(MapperConfig<?> config,
            AnnotatedNode member, PropertyName name,
            PropertyMetadata metadata, JsonInclude.Include incl)
    {
        // Both null and USE_DEFAULTS map to DEFAULT_INCLUSION. Any other value is wrapped with a
        // null content inclusion; for example, NON_NULL becomes Value.construct(NON_NULL, null).
        JsonInclude.Value inc = (incl == null || incl == JsonInclude.Include.USE_DEFAULTS)
                ? PropertyBase.DEFAULT_INCLUSION
                : JsonInclude.Value.construct(incl, null);
        return new PojoPropertyBuilder(config.getAnnotationIntrospector(),
                member, name, metadata, inc);
    }

    public static PojoPropertyBuilder create(MapperConfig<?> config,
            AnnotatedNode member, PropertyName name,
            PropertyMetadata metadata, JsonInclude.Value inclusion)
    {
        return new PojoPropertyBuilder(config.getAnnotationIntrospector(),
                member, name, metadata, inclusion);
    }

    /*
    /**********************************************************************
    /* Extended API
    /**********************************************************************
     */

    @Override
    public AnnotatedNode getMember() { return member; }

    @Override
    public PropertyName getFullName() {
        return name;
    }

    @Override
    public PropertyMetadata getMetadata() {
        return metadata;
    }

    @Override
    public String getName() {
        // Requires a non-null name, as hasName does too.
        return name.getSimpleName();
    }

    @Override
    public JsonInclude.Value getInclusion() {
        return inclusion;
    }

    @Override
    public boolean isRequired() { return metadata.isRequired(); }

    @Override
    public Annotated getPrimaryType() {
        AnnotatedElement m = member;
        if (m == null) {
            // With no member, the type is unknown; getRawPrimaryType falls back to Object.class in
            // the same case.
            return ResolverContext.unknownType();
        }
        return m.getType();
    }

    @Override
    public Class<?> getRawPrimaryType() {
        AnnotatedElement m = member;
        if (m == null) {
            return Object.class;
        }
        return m.getRawType();
    }

    @Override
    public boolean isTypeId() {
        // This builder never marks a property as the type id.
        return false;
    }

    /*
    /**********************************************************************
    /* Property implementation
    /**********************************************************************
     */

    /**
     * Name the introspector finds for the member; null without introspector or member.
     */
    @Override
    public PropertyName findIntrospectedName() {
        if (introspector != null && member != null) {
            // Asks the introspector each time, so the result follows whatever annotations the
            // member carries.
            return introspector.findName(member);
        }
        return null;
    }

    @Override
    public boolean hasName(PropertyName name) {
        return this.name.equals(name);
    }

    @Override
    public boolean hasField() { return (member instanceof AnnotatedMember); }

    @Override
    public boolean hasSetter() {
        // True only when the member is a method with exactly one parameter.
        return getSetterMethod() != null;
    }

    /**
     * Member as a method taking no parameters, or null.
     */
    @Override
    public AnnotatedMethod getGetterMethod() {
        if (member instanceof AnnotatedMethod) {
            AnnotatedMethod m = (AnnotatedMethod) member;
            // Only zero-parameter methods count as getters; a method with two or more parameters
            // is neither a getter nor a setter.
            if (m.getParamCount() == 0) {
                return m;
            }
        }
        return null;
    }

    /**
     * Member as a method taking one parameter, or null.
     */
    @Override
    public AnnotatedMethod getSetterMethod() {
        if (member instanceof AnnotatedMethod) {
            AnnotatedMethod m = (AnnotatedMethod) member;
            if (m.getParamCount() == 1) {
                return m;
            }
        }
        return null;
    }

    @Override
    public AnnotatedParameter getConstructorParameter() {
        if (member instanceof AnnotatedParameter) {
            return (AnnotatedParameter) member;
        }
        return null;
    }

    @Override
    public boolean hasConstructorParameter() {
        return (member instanceof AnnotatedParameter);
    }

    @Override
    public AnnotatedMember getField() {
        return (member instanceof AnnotatedMember) ?
                (AnnotatedMember) member : null;
    }

    @Override
    public Iterator<AnnotatedMember> getFields() {
        // Yields either an empty iterator or one with exactly the field returned by getField.
        AnnotatedMember m = getField();
        if (m == null) {
            return Iterators.emptyIterator();
        }
        return Collections.singleton(m).iterator();
    }
}
