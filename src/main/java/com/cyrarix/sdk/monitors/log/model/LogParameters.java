/*
 * Plain holder for an optional process id, level, tag and message. All constructors funnel into
 * the four-argument form and fill any unspecified field with null. The no-argument form sets the
 * level to VERBOSE. Level prints as a single character rather than its constant name.
 */
package com.cyrarix.sdk.monitors.log.model;

public class LogParameters {
    /**
     * toString returns only the code letter, so string concatenation yields "W" for WARNING, while
     * name() still returns "WARNING".
     */
    public enum Level {
        VERBOSE('V'),
        DEBUG('D'),
        INFO('I'),
        WARNING('W'),
        ERROR('E'),
        FATAL('F'),
        SILENT('S');

        private final char code;

        Level(char code) {
            this.code = code;
        }

        @Override
        public String toString() {
            return Character.toString(code);
        }
    }

    private Integer pid;
    private Level level;
    private String tag;
    private String message;

    /**
     * Results in pid, tag and message all null and level VERBOSE.
     */
    public LogParameters() {
        this(Level.VERBOSE);
    }

    public LogParameters(Level level) {
        //noinspection NullableProblems
        this(null, level);
    }

    /**
     * The suppression only silences the IDE's nullability warning for passing null tag and
     * message.
     */
    public LogParameters(Integer pid, Level level) {
        //noinspection NullableProblems
        this(pid, level, null, null);
    }

    public LogParameters(Integer pid, Level level, String tag, String message) {
        this.pid = pid;
        this.level = level;
        this.tag = tag;
        this.message = message;
    }

    public Level getLevel() {
        return level;
    }

    public String getMessage() {
        return message;
    }

    public Integer getPid() {
        return pid;
    }

    public String getTag() {
        return tag;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LogParameters that = (LogParameters) o;

        // Level is an enum, so identity comparison is correct; the remaining fields may be null
        // and are compared null-safely.
        if (level != that.level) return false;
        if (pid != null ? !pid.equals(that.pid) : that.pid != null) return false;
        if (tag != null ? !tag.equals(that.tag) : that.tag != null) return false;
        return message != null ? message.equals(that.message) : that.message == null;

    }

    @Override
    public int hashCode() {
        // Null fields contribute 0, so two instances with the same nulls hash alike, which keeps
        // hashCode consistent with equals.
        int result = pid != null ? pid.hashCode() : 0;
        result = 31 * result + (level != null ? level.hashCode() : 0);
        result = 31 * result + (tag != null ? tag.hashCode() : 0);
        result = 31 * result + (message != null ? message.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // level goes through Level.toString, so it prints as its letter, for example "level=E".
        return "LogParameters{" +
                "pid=" + pid +
                ", level=" + level +
                ", tag='" + tag + '\'' +
                ", message='" + message + '\'' +
                '}';
    }

}
