package unnamed;

/**
 * Both hooks return null by default, and subclasses override only what they need.
 */
public abstract class ExpressionVisitor 
{
    public Annotated visitPrimary(FeatureConfig config, Annotated value) {
        return null;
    }

    public Annotated visitContext(FeatureConfig config, TypeDescription ctxt) {
        return null;
    }
}
