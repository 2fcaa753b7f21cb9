/*
 * Carries the path of a file-system item to delete; @Request binds it to the
 * "file-system.delete-item" message, which is answered with a DeleteFileResponse.
 */
package com.cyrarix.sdk.monitors.file.request;

import com.cyrarix.sdk.core.message.AnsRequest;
import com.cyrarix.sdk.core.message.Request;
import com.cyrarix.sdk.monitors.file.response.DeleteFileResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

@Request("file-system.delete-item")
public class DeleteFileRequest implements AnsRequest<DeleteFileResponse> {
  @JsonProperty("path")
  public String path;

  @Override
  public String toString() {
    return "DeleteFileRequest{" +
        "path='" + path + '\'' +
        '}';
  }
}
