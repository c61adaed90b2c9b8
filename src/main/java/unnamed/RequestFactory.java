/*
 * Builds a Request from a method, a URL and the raws array.
 */
package unnamed;

public interface RequestFactory {
    Request create(RequestMethod method, String url, String[] raws);
}
