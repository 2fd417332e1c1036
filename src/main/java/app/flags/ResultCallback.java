package app.flags;

/** Receives the result of a service task. */
interface ResultCallback {
  void onResult(Object result);
}
