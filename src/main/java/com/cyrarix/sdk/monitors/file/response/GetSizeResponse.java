/*
 * Reply holding the item's size under the "size" key; the constructor sets it, but the field stays
 * public and mutable.
 */
package com.cyrarix.sdk.monitors.file.response;

import com.cyrarix.sdk.core.message.RequestResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

@RequestResponse
public class GetSizeResponse {
  @JsonProperty("size")
  public long size;

  public GetSizeResponse(long aSize) {
    super();
    size = aSize;
  }
}
