/*
 * Carries bytes to write for "file-system.upload-item": "path" names the target and "content"
 * holds the data, which Jackson reads as Base64 text by default. toString leaves the content out.
 */
package com.cyrarix.sdk.monitors.file.request;

import com.cyrarix.sdk.core.message.AnsRequest;
import com.cyrarix.sdk.core.message.Request;
import com.cyrarix.sdk.monitors.file.response.UploadFileResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

@Request("file-system.upload-item")
public class UploadFileRequest implements AnsRequest<UploadFileResponse> {
  @JsonProperty("path")
  public String path;

  @JsonProperty("content")
  public byte[] content;

  @Override
  public String toString() {
    return "UploadFileRequest{" +
        "path='" + path + '\'' +
        '}';
  }
}
