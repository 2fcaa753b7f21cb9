/*
 * Reply listing a directory's entries as FileInfo objects under "files"; the list is kept as
 * given, so its order is the serialized order.
 */
package com.cyrarix.sdk.monitors.file.response;

import com.cyrarix.sdk.core.message.RequestResponse;
import com.cyrarix.sdk.monitors.file.model.FileInfo;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@RequestResponse
public class ListDirResponse {
  @JsonProperty("files")
  private final List<FileInfo> files;

  public ListDirResponse(List<FileInfo> files) {
    super();
    this.files = files;
  }
}
