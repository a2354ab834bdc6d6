/*
 * Renders any subclass as JSON through Gson using the runtime class, so subclass fields are
 * included.
 */
package unnamed;

import com.google.gson.Gson;

public class JsonModel {

  @Override
  public String toString() {
    return new Gson().toJson(this, getClass());
  }
}
