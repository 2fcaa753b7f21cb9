/*
 * One app database: its id (a hash of its path), its name and its path.
 */
package com.cyrarix.sdk.monitors.sqlite.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public final class DatabaseInfo {
    @JsonProperty("id")
    private final String id;
    @JsonProperty("name")
    private final String name;
    @JsonProperty("path")
    private final String path;

    public DatabaseInfo(String id, String name, String path) {
        this.id = id;
        this.name = name;
        this.path = path;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
