/*
 * One shared-preferences file: its name and its entries.
 */
package com.cyrarix.sdk.monitors.sharedprefs.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public final class PreferenceFile {
    @JsonProperty("fileName")
    public final String fileName;
    @JsonProperty("entries")
    public final List<PreferenceEntry> entries;

    public PreferenceFile(String fileName, List<PreferenceEntry> entries) {
        this.fileName = fileName;
        this.entries = entries;
    }

    @Override
    public String toString() {
        return "{fileName='" + fileName + "', entries=" + entries + "}";
    }
}
