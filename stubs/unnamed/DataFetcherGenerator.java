package unnamed;

/**
 * Stand-in for Glide's DataFetcherGenerator (package-private in Glide), the type the renamed copy
 * DiskCacheDataGenerator implements. No job uses it.
 */
public interface DataFetcherGenerator {
    boolean startNext();

    void cancel();
}
