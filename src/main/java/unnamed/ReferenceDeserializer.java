/*
 * Jackson deserializer base for a wrapper type that holds one referenced value. It reads the inner
 * value with a delegate deserializer and subclass hooks turn that value into the wrapper.
 * createContextual resolves the delegate and type deserializer for the property. With a default
 * creator, reading builds an empty wrapper and merges into it; otherwise it reads the inner value
 * and calls wrapValue.
 */
package unnamed;


import com.fasterxml.jackson.databind.util.AccessPattern;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.deser.ContextualDeserializer;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.fasterxml.jackson.databind.jsontype.TypeDeserializer;
import com.fasterxml.jackson.databind.deser.ValueInstantiator;

import java.io.IOException;

public abstract class ReferenceDeserializer<T> extends StdDeserializer<T> implements ContextualDeserializer {
   private static final long serialVersionUID = 2L;
   public final ValueInstantiator defaultCreator;
   /**
    * The wrapper's own type; its referenced type is what the delegate reads.
    */
   public final JavaType property;
   public final TypeDeserializer typeDeserializer;
   /**
    * The deserialize methods dereference this without a null check, so they rely on
    * createContextual having filled it.
    */
   public final JsonDeserializer<Object> valueDeserializer;

   public ReferenceDeserializer(JavaType property, ValueInstantiator defaultCreator, TypeDeserializer typeDeser, JsonDeserializer<?> deser) {
      super(property);
      this.defaultCreator = defaultCreator;
      this.property = property;
      this.valueDeserializer = (JsonDeserializer<Object>) deser;
      this.typeDeserializer = typeDeser;
   }

   public abstract Object extractValue(T reference);

   @Override
   public JsonDeserializer<?> createContextual(DeserializationContext ctxt, BeanProperty property) throws JsonMappingException {
      JsonDeserializer<Object> deser = this.valueDeserializer;
      JsonDeserializer cd;
      if (deser == null) {
         cd = ctxt.findContextualValueDeserializer(this.property.getReferencedType(), property);
      } else {
         cd = ctxt.handleSecondaryContextualization(deser, property, this.property.getReferencedType());
      }

      TypeDeserializer _typeDeser = this.typeDeserializer;
      if (_typeDeser != null) {
         _typeDeser = _typeDeser.forProperty(property);
      }

      // The identity checks keep this instance when contextualization changed nothing, and only
      // otherwise build a copy through withResolved.
      return cd == this.valueDeserializer && _typeDeser == this.typeDeserializer ? this : this.withResolved(_typeDeser, cd);
   }

   @Override
   public T deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
      // An empty wrapper is built and the read is routed through the merging overload.
      if (this.defaultCreator != null) {
         Object instantiated = this.defaultCreator.createUsingDefault(ctxt);
         return this.deserialize(p, ctxt, (T) instantiated);
      } else {
         TypeDeserializer typeDeser = this.typeDeserializer;
         Object value = typeDeser == null ? this.valueDeserializer.deserialize(p, ctxt) : this.valueDeserializer.deserializeWithType(p, ctxt, typeDeser);
         return this.wrapValue(value);
      }
   }

   @Override
   public Object deserializeWithType(JsonParser p, DeserializationContext ctxt, TypeDeserializer typeDeserializer) throws IOException {
      // A JSON null skips both the delegate and type handling, yielding getNullValue.
      if (p.currentToken() == JsonToken.VALUE_NULL) {
         return this.getNullValue(ctxt);
      } else {
         TypeDeserializer typeDeser = this.typeDeserializer;
         // Only the field typeDeserializer is consulted; when it is null the plain deserialize
         // path runs.
         return typeDeser == null ? this.deserialize(p, ctxt) : this.wrapValue(typeDeser.deserializeTypedFromAny(p, ctxt));
      }
   }

   @Override
   public T deserialize(JsonParser p, DeserializationContext ctxt, T withValue) throws IOException {
      Object newv;
      // Updating in place requires that the delegate does not report FALSE for updates and that no
      // type deserializer is set.
      if (!this.valueDeserializer.supportsUpdate(ctxt.getConfig()).equals(Boolean.FALSE) && this.typeDeserializer == null) {
         Object refd = this.extractValue(withValue);
         if (refd == null) {
            // Nothing to update in place: wrap a freshly read value instead of merging
            TypeDeserializer typeDeser = this.typeDeserializer;
            return this.wrapValue(typeDeser == null ? this.valueDeserializer.deserialize(p, ctxt) : this.valueDeserializer.deserializeWithType(p, ctxt, typeDeser));
         } else {
            // The delegate fills the existing inner object, and mergeValues then combines it with
            // withValue.
            newv = this.valueDeserializer.deserialize(p, ctxt, refd);
         }
      } else {
         TypeDeserializer typeDeser = this.typeDeserializer;
         newv = typeDeser == null ? this.valueDeserializer.deserialize(p, ctxt) : this.valueDeserializer.deserializeWithType(p, ctxt, typeDeser);
      }

      return this.mergeValues(withValue, newv);
   }

   @Override
   public AccessPattern getNullAccessPattern() {
      // DYNAMIC tells Jackson the null value may vary, so it calls getNullValue each time instead
      // of caching one.
      return AccessPattern.DYNAMIC;
   }

   @Override
   public JavaType getValueType() {
      // Returns the wrapper type, not the referenced type.
      return this.property;
   }

   /**
    * Receives the target wrapper and the inner value just read; its return becomes the
    * deserialization result.
    */
   public abstract T mergeValues(T reference, Object contents);

   /**
    * createContextual returns the instance built here as the contextual deserializer.
    */
   public abstract ReferenceDeserializer<T> withResolved(TypeDeserializer typeDeser, JsonDeserializer<?> valueDeser);

   public abstract T wrapValue(Object contents);
}
