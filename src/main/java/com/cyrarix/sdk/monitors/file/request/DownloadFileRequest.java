/*
 * Request for the "file-system.download-item" message: the JSON "path" field names the item whose
 * bytes come back in a DownloadFileResponse.
 */
package com.cyrarix.sdk.monitors.file.request;

import com.cyrarix.sdk.core.message.AnsRequest;
import com.cyrarix.sdk.core.message.Request;
import com.cyrarix.sdk.monitors.file.response.DownloadFileResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

@Request("file-system.download-item")
public class DownloadFileRequest implements AnsRequest<DownloadFileResponse> {
  @JsonProperty("path")
  public String path;

  @Override
  public String toString() {
    return "DownloadFileRequest{" +
        "path='" + path + '\'' +
        '}';
  }
}
