package app.flags;

/** Runs tasks against a service. */
class ServiceClient {
  interface Service {
    void getUserProperties(String origin, String name, boolean includeSystem, ResultCallback callback);
  }

  final Service service;

  ServiceClient(Service service) {
    this.service = service;
  }

  abstract class ServiceTask {
    abstract void fetchUserProperties();

    protected abstract void deliverResult();
  }
}
