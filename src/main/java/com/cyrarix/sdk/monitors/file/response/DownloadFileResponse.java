/*
 * Reply carrying the requested item's bytes under the "content" key; the array reference is stored
 * as passed in.
 */
package com.cyrarix.sdk.monitors.file.response;

import com.cyrarix.sdk.core.message.RequestResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

@RequestResponse
public class DownloadFileResponse {
  @JsonProperty("content")
  private final byte[] content;

  public DownloadFileResponse(byte[] content) {
    super();
    this.content = content;
  }
}
