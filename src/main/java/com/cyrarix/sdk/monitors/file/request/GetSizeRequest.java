/*
 * Asks for the size of the item at "path" through the "file-system.get-size" message; the reply
 * type is GetSizeResponse, as the generic parameter declares.
 */
package com.cyrarix.sdk.monitors.file.request;

import com.cyrarix.sdk.core.message.AnsRequest;
import com.cyrarix.sdk.core.message.Request;
import com.cyrarix.sdk.monitors.file.response.GetSizeResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

@Request("file-system.get-size")
public class GetSizeRequest implements AnsRequest<GetSizeResponse> {
  @JsonProperty("path")
  public String path;

  @Override
  public String toString() {
    return "GetSizeRequest{"
        + "path='" + path + '\'' + '}';
  }
}
