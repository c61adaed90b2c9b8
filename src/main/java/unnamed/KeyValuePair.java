/*
 * Gson model whose fields are filled from the JSON keys code, message and status; status may hold
 * any type T.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class KeyValuePair<T> {

  @SerializedName("code")
  public String name;

  @SerializedName("message")
  public String url;

  @SerializedName("status")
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
