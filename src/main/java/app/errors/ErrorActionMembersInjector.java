/*
 * Sets ErrorAction's package-private gson field on an instance that is already built.
 */
package app.errors;

import com.google.gson.Gson;

public final class ErrorActionMembersInjector {
  public static void injectGson(ErrorAction instance, Gson gson) {
    instance.gson = gson;
  }
}
