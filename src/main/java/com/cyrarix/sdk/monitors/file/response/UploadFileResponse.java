/*
 * Reply to an upload request, serialized as one "success" flag that is fixed when the reply is
 * constructed.
 */
package com.cyrarix.sdk.monitors.file.response;

import com.cyrarix.sdk.core.message.RequestResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

@RequestResponse
public class UploadFileResponse {
  @JsonProperty("success")
  private final boolean success;

  public UploadFileResponse(boolean success) {
    this.success = success;
  }
}
