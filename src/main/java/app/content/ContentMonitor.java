package app.content;

import app.http.call.Call;

import java.io.IOException;

/**
 * Content of the device that is reported to the web service.
 */
public interface ContentMonitor {

  /**
   * The request that reports the content for the device duid.
   */
  Call<?, ?> createRequest(String duid) throws IOException;
}
