/*
 * Lists a directory by running the system ls -l command and turns each entry line into an LsEntry
 * holding the name and a four-digit octal permission string. list() starts the process and
 * parseLines() reads its output line by line. toOctal() then builds the mode from specialBits()
 * plus one tripletBits() digit each for owner, group and other. Any failure yields an empty list
 * rather than an exception.
 */
package com.cyrarix.sdk.monitors.file.listing;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class LsOutputParser {

  /**
   * Converts an ls permission column such as "drwxr-xr-x" into a four-digit octal mode.
   */
  private String toOctal(String rwx) {
    // Drops the file-type character, so indexes 0-8 below address the nine rwx positions;
    // "drwxr-xr-x" becomes "rwxr-xr-x".
    rwx = rwx.substring(1, rwx.length());

    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(specialBits(rwx));

    // i takes 0, 3 and 6 for owner, group and other; "rwxr-xr-x" gives 7, 5, 5, and with a special
    // digit of 0 the result is "0755".
    for (int i = 0; i <= 6; i += 3) {
      String tri = rwx.substring(i, (i + 3));
      stringBuilder.append(String.valueOf(tripletBits(tri)));
    }

    return stringBuilder.toString();
  }

  private int tripletBits(String tri) {
    int exec = 0;

    if (tri.charAt(0) == 'r') {
      exec = 4;
    }
    if (tri.charAt(1) == 'w') {
      exec += 2;
    }
    // Lowercase s or t means execute plus a special bit, so it counts as x; uppercase S or T means
    // the special bit without execute and adds nothing here.
    if (tri.charAt(2) == 'x' || tri.charAt(2) == 's' || tri.charAt(2) == 't') {
      exec += 1;
    }
    return exec;
  }

  public List<LsEntry> list(File folder) {
    try {
      Process ls = Runtime.getRuntime().exec(new String[] {"ls", "-l", folder.getAbsolutePath()});
      BufferedReader reader = new BufferedReader(new InputStreamReader(ls.getInputStream()));

      List<LsEntry> entries = parseLines(reader);

      // The output is read to the end before waiting, so the process can't stall on a full pipe
      // while waitFor blocks.
      ls.waitFor();
      reader.close();

      return entries;
    } catch (Exception e) {
      e.printStackTrace();
      return new ArrayList<>();
    }
  }

  private List<LsEntry> parseLines(BufferedReader reader) throws IOException {
    List<LsEntry> entries = new ArrayList<>();
    for (String line; (line = reader.readLine()) != null; ) {
      String[] chunks = line.split("\\s+");
      String name;
      String octalPermissions;

      // Skips lines with two or fewer chunks, such as the "total 8" header that ls prints first.
      if (chunks.length > 2) {
        String permissions = chunks[0];
        // A symbolic link line ends in "name -> target", so the name sits three chunks from the
        // end.
        if (chunks[chunks.length - 2].equals("->")) {
          name = chunks[chunks.length - 3];
        } else {
          name = chunks[chunks.length - 1];
        }
        octalPermissions = toOctal(permissions);
        LsEntry entry = new LsEntry(name, octalPermissions);
        entries.add(entry);
      }
    }
    return entries;
  }

  /**
   * Digit for the setuid, setgid and sticky bits.
   */
  private int specialBits(String in) {
    int pos = 0;
    // Indexes 2, 5 and 8 are the execute slots of owner, group and other; "rwsr-xr-t" gives 4 + 1
    // = 5.
    if (in.charAt(2) == 's' || in.charAt(2) == 'S') {
      pos = 4;
    }
    if (in.charAt(5) == 's' || in.charAt(5) == 'S') {
      pos += 2;
    }
    if (in.charAt(8) == 't' || in.charAt(8) == 'T') {
      pos += 1;
    }
    return pos;
  }

  public static class LsEntry {
    private String name;
    private String permissions;

    private LsEntry(String name, String permissions) {
      this.name = name;
      this.permissions = permissions;
    }

    public String getName() {
      return name;
    }

    public String getPermissions() {
      return permissions;
    }
  }
}
