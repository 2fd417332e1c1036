/*
 * Carries one user-properties request for a ServiceClient, forwarding its arguments and callback
 * to the client's service.
 */
package app.flags;

final class UserPropertiesTask extends ServiceClient.ServiceTask {
  private final ServiceClient client;
  private final String origin;
  private final String name;
  private final boolean includeSystem;
  private final ResultCallback callback;

  UserPropertiesTask(ServiceClient client, String origin, String name, boolean includeSystem, ResultCallback callback) {
    // ServiceTask is an inner class of ServiceClient, so the qualified super call ties this task
    // to the given client.
    client.super();
    this.client = client;
    this.origin = origin;
    this.name = name;
    this.includeSystem = includeSystem;
    this.callback = callback;
  }

  @Override
  final void fetchUserProperties() {
    client.service.getUserProperties(origin, name, includeSystem, callback);
  }

  @Override
  protected final void deliverResult() {
    callback.onResult(null);
  }
}
