/*
 * Reply to a delete request, serialized as a single "success" flag that is fixed at construction.
 */
package com.cyrarix.sdk.monitors.file.response;

import com.cyrarix.sdk.core.message.RequestResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

@RequestResponse
public class DeleteFileResponse {
  @JsonProperty("success")
  private final boolean success;

  public DeleteFileResponse(boolean success) {
    this.success = success;
  }
}
