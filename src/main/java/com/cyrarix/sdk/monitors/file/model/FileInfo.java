/*
 * Holds one file-system entry as serialized to JSON under the hyphenated keys given by the
 * annotations, such as "created-date" and "modified-date". Instances are filled only through the
 * nested Builder. Each setter stores one value and returns the same builder for chaining, and
 * build() copies every field into a fresh FileInfo. Fields never set keep Java defaults: null for
 * strings and dates, 0 for size, and false for directory.
 */
package com.cyrarix.sdk.monitors.file.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

public class FileInfo {
  @JsonProperty("name")
  private String name;

  @JsonProperty("created-date")
  private Date createdDate;

  @JsonProperty("modified-date")
  private Date modifiedDate;

  @JsonProperty("size")
  private long size;

  @JsonProperty("directory")
  private boolean directory;

  @JsonProperty("permissions")
  private String permissions;

  public static FileInfo.Builder builder() {
    return new FileInfo.Builder();
  }

  public static final class Builder {
    private String name;
    private Date createdDate;
    private Date modifiedDate;
    private long size;
    private boolean directory;
    private String permissions;

    public FileInfo.Builder name(String name) {
      this.name = name;
      return this;
    }

    public FileInfo.Builder createdDate(Date createdDate) {
      this.createdDate = createdDate;
      return this;
    }

    public FileInfo.Builder modifiedDate(Date modifiedDate) {
      this.modifiedDate = modifiedDate;
      return this;
    }

    public FileInfo.Builder size(long size) {
      this.size = size;
      return this;
    }

    public FileInfo.Builder directory(boolean directory) {
      this.directory = directory;
      return this;
    }

    public FileInfo.Builder permissions(String permissions) {
      this.permissions = permissions;
      return this;
    }

    /**
     * Each call yields a new instance, so one builder can produce several FileInfo objects, and
     * later setter calls don't change ones already built.
     */
    public FileInfo build() {
      FileInfo fileInfo = new FileInfo();
      fileInfo.name = this.name;
      fileInfo.createdDate = this.createdDate;
      fileInfo.modifiedDate = this.modifiedDate;
      fileInfo.size = this.size;
      fileInfo.directory = this.directory;
      fileInfo.permissions = this.permissions;
      return fileInfo;
    }
  }
}
