/*
 * Request for "file-system.rename-item" with two JSON fields: "path" for the item and "name" for
 * its new name. A RenameFileResponse reports the outcome.
 */
package com.cyrarix.sdk.monitors.file.request;

import com.cyrarix.sdk.core.message.AnsRequest;
import com.cyrarix.sdk.core.message.Request;
import com.cyrarix.sdk.monitors.file.response.RenameFileResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

@Request("file-system.rename-item")
public class RenameFileRequest implements AnsRequest<RenameFileResponse> {
  @JsonProperty("path")
  public String path;

  @JsonProperty("name")
  public String name;

  @Override
  public String toString() {
    return "RenameFileRequest{"
        + "path='" + path + '\'' + '}';
  }
}
