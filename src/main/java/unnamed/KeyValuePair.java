package unnamed;

/**
 * The fields have no setters, so callers assign them directly.
 */
public class KeyValuePair<T> {

  public String name;

  public String url;

  public T value;

  public String getName() {
    return name;
  }

  public T getValue() {
    return value;
  }

  public String getUrl() {
    return url;
  }
}
