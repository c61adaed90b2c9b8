/*
 * Jackson bean deserializer for Throwable types that builds the instance from a single-String
 * creator fed by the "message" property, or from a default constructor. Property-based creators,
 * delegates and abstract types take the inherited paths first. Properties read before the instance
 * exists are buffered as property/value pairs and applied once it is created; after that they are
 * set directly.
 */
package unnamed;


import com.fasterxml.jackson.databind.deser.BeanDeserializer;
import com.fasterxml.jackson.databind.deser.BeanDeserializerBase;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.util.NameTransformer;
import com.fasterxml.jackson.databind.deser.SettableBeanProperty;

import java.io.IOException;

public class ThrowableDeserializer extends BeanDeserializer
{
    private static final long serialVersionUID = 1L;

    public ThrowableDeserializer(BeanDeserializerBase baseDeserializer) {
        super(baseDeserializer);
        // Turns off the BeanDeserializer fast path so object input is routed through
        // deserializeFromObject below.
        _vanillaProcessing = false;
    }

    public ThrowableDeserializer(BeanDeserializerBase baseDeserializer,
            NameTransformer unwrapper) {
        super(baseDeserializer, unwrapper);
    }

    @Override
    public JsonDeserializer<Object> unwrappingDeserializer(NameTransformer unwrapper)
    {
        // Subclasses get no unwrapping variant and return themselves; only this exact class builds
        // one with the name transformer.
        if (getClass() != ThrowableDeserializer.class) {
            return this;
        }
        return new ThrowableDeserializer(this, unwrapper);
    }

    @Override
    public Object deserializeFromObject(JsonParser p, DeserializationContext ctxt) throws IOException
    {
        if (_propertyBasedCreator != null) {
            return deserializeFromObjectUsingNonDefault(p, ctxt);
        }
        if (_delegateDeserializer != null) {
            return _valueInstantiator.createUsingDelegate(ctxt, _delegateDeserializer.deserialize(p, ctxt));
        }
        if (_beanType.isAbstract()) {
            return ctxt.handleMissingInstantiator(handledType(), getValueInstantiator(), p,
                    "abstract type (need to add/enable type information?)");
        }

        boolean hasStringCreator = _valueInstantiator.canCreateFromString();
        boolean hasDefaultCtor = _valueInstantiator.canCreateUsingDefault();

        // At least one instantiation route is required; otherwise the context reports the missing
        // instantiator.
        if (!hasStringCreator && !hasDefaultCtor) {
            return ctxt.handleMissingInstantiator(handledType(), getValueInstantiator(), p,
                    "Throwable needs a default contructor, a single-String-arg constructor; or explicit @JsonCreator");
        }

        Object throwable = null;
        Object[] pending = null;
        int pendingIx = 0;

        // Entered on a field name; each pass reads the name, moves to its value, and the loop's
        // nextToken steps past the value to the next name or END_OBJECT.
        for (; p.currentToken() != JsonToken.END_OBJECT; p.nextToken()) {
            String propName = p.currentName();
            // creator property?
            SettableBeanProperty creatorProp = _beanProperties.find(propName);

            p.nextToken();

            if (creatorProp != null) {
                if (throwable != null) {
                    creatorProp.deserializeAndSet(p, ctxt, throwable);
                    continue;
                }
                // pending stores flat pairs [property, value, property, value, ...], sized for one
                // pair per known property.
                if (pending == null) {
                    int len = _beanProperties.size();
                    pending = new Object[len + len];
                }
                pending[pendingIx++] = creatorProp;
                pending[pendingIx++] = creatorProp.deserialize(p, ctxt);
                continue;
            }

            // "message" goes to the String creator; buffered properties are applied then
            if ("message".equals(propName) && hasStringCreator) {
                // The message text becomes the String creator's argument; values buffered so far
                // are applied, and pending is cleared so later properties are set directly.
                throwable = _valueInstantiator.createFromString(ctxt, p.getValueAsString());
                if (pending != null) {
                    for (int i = 0, len = pendingIx; i < len; i += 2) {
                        SettableBeanProperty prop = (SettableBeanProperty) pending[i];
                        prop.set(throwable, pending[i + 1]);
                    }
                    pending = null;
                }
                continue;
            }

            // Ignored names have their whole value skipped, including nested structures.
            if ((_ignorableProps != null) && _ignorableProps.contains(propName)) {
                p.skipChildren();
                continue;
            }
            // Names that are neither properties nor ignored go to the any-setter when present,
            // else to unknown-property handling.
            if (_anySetter != null) {
                _anySetter.deserializeAndSet(p, ctxt, throwable, propName);
                continue;
            }

            handleUnknownProperty(p, ctxt, throwable, propName);
        }

        // No "message" seen: the String creator gets null, or else the default constructor is
        // used, then buffered pairs are applied in arrival order; e.g. {"cause": ...} alone yields
        // a throwable created from null with its cause set afterwards.
        if (throwable == null) {
            if (hasStringCreator) {
                throwable = _valueInstantiator.createFromString(ctxt, null);
            } else {
                throwable = _valueInstantiator.createUsingDefault(ctxt);
            }
            if (pending != null) {
                for (int i = 0, len = pendingIx; i < len; i += 2) {
                    SettableBeanProperty prop = (SettableBeanProperty) pending[i];
                    prop.set(throwable, pending[i + 1]);
                }
            }
        }
        return throwable;
    }
}
