package unnamed;

import java.io.Serializable;
import java.util.Collection;

/**
 * Immutable configuration object holding {@link DeserializationFeature}
 * flags together with related settings; the "with" methods return
 * modified copies.
 */
public final class FeatureConfig
    extends BaseConfig<DeserializationFeature,FeatureConfig>
    implements Serializable
{
    /**
     * Serialized form version; change it whenever the field layout changes incompatibly.
     */
    private static final long serialVersionUID = 2;

    /**
     * Bitmask of enabled {@link DeserializationFeature}s.
     */
    public final int features;
    
    public final NodeFactory provider;

    public final FilterRegistry<Filter> filters;
    
    /**
     * Value/length pairs handed to the parser by {@link #writeLengths};
     * a pair with zero length is skipped.
     */
    public final int firstOffset, firstLength;
    public final int secondOffset, secondLength;
    
    /*
    /**********************************************************************
    /* Life-cycle
    /**********************************************************************
     */

    /**
     * Constructor used for creating base configuration instance.
     */
    public FeatureConfig(MapperConfig config, SubtypeResolver str, ClassIntrospector ci,
                         TypeFactory tf, MixInResolver mixIns)
    {
        super(config, str, ci, tf, mixIns);
        // Starts from the default feature mask of DeserializationFeature; the filter registry
        // stays null and both value/length pairs are empty.
        features = FeatureMasks.maskFor(DeserializationFeature.class);
        provider = NodeFactory.DEFAULT_ALIAS;
        filters = null;
        firstOffset = 0;
        firstLength = 0;
        secondOffset = 0;
        secondLength = 0;
    }

    /**
     * Copy-constructor that specifies specific feature values.
     */
    public FeatureConfig(FeatureConfig src, int index, int features,
            int firstOffset, int firstLength,
            int secondOffset, int secondLength)
    {
        super(src, index);
        this.features = features;
        this.provider = src.provider;
        this.filters = src.filters;
        this.firstOffset = firstOffset;
        this.firstLength = firstLength;
        this.secondOffset = secondOffset;
        this.secondLength = secondLength;
    }

    /**
     * Copy constructor that replaces the mapper configuration.
     */
    public FeatureConfig(FeatureConfig src, MapperConfig config) {
        super(src, config);
        features = src.features;
        provider = src.provider;
        filters = src.filters;
        firstOffset = src.firstOffset;
        firstLength = src.firstLength;
        secondOffset = src.secondOffset;
        secondLength = src.secondLength;
    }

    /**
     * @return Newly constructed configuration, if there were changes; "this" instance if not
     */
    @Override
    public final FeatureConfig withConfig(MapperConfig config) {
        // The identity check means an equal but distinct config still yields a new instance.
        return (this.config == config) ? this : new FeatureConfig(this, config);
    }

    /**
     * @return Newly constructed configuration with the given index
     */
    @Override
    public final FeatureConfig withIndex(int newIndex) {
        // Always allocates, even when newIndex equals the current index; features and both pairs
        // carry over unchanged.
        return new FeatureConfig(this, newIndex, features,
                firstOffset, firstLength,
                secondOffset, secondLength);
    }

    public TypeDeserializer createDeserializer(Annotated ann)
        throws DeserializationException
    {
        BeanDescription bean = introspectClass(ann.getRawType()).getDescription();
        TypeResolverBuilder<?> b = getTypeResolverProvider().findTypeResolver(this, bean, ann);
        // No resolver found: fall back to the default one, if any
        Collection<NamedType> subtypes = null;
        // Subtypes are collected only for a resolver found for this annotated element; the default
        // resolver is built with a null subtype collection.
        if (b == null) {
            b = findDefaultTypeResolver(ann);
            if (b == null) {
                // Neither resolver applies, so callers must handle a null deserializer.
                return null;
            }
        } else {
            subtypes = getSubtypeResolver().collectAndResolveSubtypes(this, bean);
        }
        return b.buildTypeDeserializer(this, ann, subtypes);
    }

    public final int getFeatures() {
        return features;
    }
    
    public final NodeFactory getProvider() {
        return provider;
    }

    public FilterRegistry<Filter> getFilters() {
        return filters;
    }

    public void writeLengths(JsonParser parser)
    {
        // A zero length means the pair is not sent, whatever its offset; the first pair goes
        // through d0 and the second through c0, in that order.
        if (firstLength != 0) {
            parser.d0(firstOffset, firstLength);
        }
        if (secondLength != 0) {
            parser.c0(secondOffset, secondLength);
        }
    }

    public <T extends AsBase> T buildAs(Annotated ann) {
        // Unchecked cast: if T doesn't match what the provider returns, the ClassCastException
        // surfaces at the caller's assignment.
        return (T) getAsProvider().buildAs(this, ann, this);
    }

    public <T extends AsBase> T lookupAs(Annotated ann) {
        return (T) getAsProvider().lookupAs(this, ann, this);
    }

    public <T extends AsBase> T createAs(Annotated ann) {
        return (T) getAsProvider().createAs(this, ann, this);
    }

    /*
    /**********************************************************************
    /* Other configuration
    /**********************************************************************
     */

    public final boolean hasFeature(DeserializationFeature f) {
        // True when any bit of the feature's mask is set in features.
        return (features & f.getMask()) != 0;
    }

    public boolean isUnwrapRootEnabled() {
        TypeResolver res = _typeResolver;
        // An explicitly set type resolver decides and the UNWRAP_ROOT_VALUE flag is then ignored;
        // the flag matters only when _typeResolver is null.
        return (res != null) ? !res.isNone() : hasFeature(DeserializationFeature.UNWRAP_ROOT_VALUE);
    }

    /**
     * Fluent factory for creating a new configuration instance with specified
     * additional features.
     * 
     * @param f
     *
     * @return Newly constructed configuration, if there were changes; "this" instance if not
     */
    public FeatureConfig withFeature(DeserializationFeature f) {
        // For example, features 0b0101 with mask 0b0010 gives 0b0111; if the bit was already set
        // the value is unchanged and this is returned.
        int newFeatures = (features | f.getMask());
        return (newFeatures == features) ? this
                : new FeatureConfig(this, index, newFeatures,
                        firstOffset, firstLength,
                        secondOffset, secondLength);
    }

    /**
     * Fluent factory for creating a new configuration instance with specified
     * features removed.
     * 
     * @param f
     *
     * @return Newly constructed configuration, if there were changes; "this" instance if not
     */
    public FeatureConfig withoutFeature(DeserializationFeature f) {
        // Clearing a bit that was not set leaves features equal, so no copy is made.
        int newFeatures = (features & ~f.getMask());
        return (newFeatures == features) ? this
                : new FeatureConfig(this, index, newFeatures,
                        firstOffset, firstLength,
                        secondOffset, secondLength);
    }
}
