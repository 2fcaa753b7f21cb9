/*
 * Asks for the listing of the directory at "path" through the "file-system.list-directory"
 * message; the reply is a ListDirResponse.
 */
package com.cyrarix.sdk.monitors.file.request;

import com.cyrarix.sdk.core.message.AnsRequest;
import com.cyrarix.sdk.core.message.Request;
import com.cyrarix.sdk.monitors.file.response.ListDirResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

@Request("file-system.list-directory")
public class ListDirRequest implements AnsRequest<ListDirResponse> {
  @JsonProperty("path")
  public String path;

  @Override
  public String toString() {
    return "ListDirRequest{"
        + "path='" + path + '\'' + '}';
  }
}
