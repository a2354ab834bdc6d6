/*
 * Callback contract with start and error notifications only, and no success method.
 */
package unnamed;

public interface ResultListener {

  void onStart();
  void onError();
}
