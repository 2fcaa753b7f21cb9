/*
 * Turns one logcat text line into a LogEvent using whole-line regular expressions, each reading
 * one field from a capture group. Date and time become a timestamp, the first number after them
 * becomes the process id, a letter before a slash or space becomes the level, and the text from
 * there to a colon becomes the tag. Lines that open with the level letter use the short patterns.
 * The injected factory builds the event, and when no tag is found the raw line replaces the
 * message.
 */
package com.cyrarix.sdk.monitors.common.parsers;

import com.cyrarix.sdk.monitors.log.model.LogEvent;
import com.cyrarix.sdk.monitors.log.model.LogLevel;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class uses patterns and contains the logic of parsing raw logcat entries
 * Example of raw logcat output:
 * <pre>
 * {@code
 * 06-21 05:54:49.769  1052  1080 V ActivityManagerService: Checking 2886 match {userId=-10013, ...
 * 06-21 05:54:49.805  2886  2886 W flutter : Flutter flutter.cpp(86): Using the Android Studio engine.
 * }
 * </pre>
 */
public class LogParser {
    private static Pattern datePattern = Pattern.compile("(\\d{2}-\\d{2})([\\s\\S]+)");
    private static Pattern timePattern = Pattern.compile("([\\s\\S]+)(\\s+\\d{2}:\\d{2}:\\d{2}.\\d{3})([\\s\\S]+)");
    /**
     * The leading lazy group takes the capture at the first place where the rest still matches;
     * for "  1052  1080 V ..." it yields "1052  1080", which is the process id and then the thread
     * id.
     */
    private static Pattern processIdPattern = Pattern.compile("([\\s\\S]+?)(\\s+\\d+[\\s-]+\\d+)([\\s\\S]+)");
    /**
     * Matches only when a slash-led token follows the ids directly, so both class examples give an
     * empty tag here.
     */
    private static Pattern tagPattern = Pattern.compile("([\\s\\S]+)(\\s+\\d+[\\s-]+\\d+)(/\\S+]?)([\\s\\S]+)");
    private static Pattern levelTagPattern = Pattern.compile("([\\s\\S]+?)(\\s+\\d+[\\s-]+\\d+)(\\s+\\S[/\\s])([\\s\\S]+)");
    private static Pattern fullTagPattern = Pattern.compile("([\\s\\S]+)(\\s+\\d+[\\s-]+\\d+)(/\\S+]?)(\\s+\\S[/\\s])([\\s\\S]+)");
    //lines with sdk/version:messtag
    private static Pattern shortLevelPattern = Pattern.compile("(^[A-Z][/\\s])([\\s\\S]+)");
    /**
     * Group 2 is the text up to the first colon, e.g. "W/flutter: hi" gives "flutter".
     */
    private static Pattern shortLevelTagPattern = Pattern.compile("(^[A-Z][/\\s])(.*?):([\\s\\S]+)");
    //handmade line
    private static Pattern levelTagMessagePattern = Pattern.compile("([\\s\\S]+)(\\s+\\S[/\\s])(.*?):([\\s\\S]+)");

    /**
     * Factory used to create LogEvent by parser
     */
    private final LogEventFactory eventFactory;

    /**
     * Factory used to instantiate LogEvent
     */
    public interface LogEventFactory {
        LogEvent createLogEvent(long timestamp,
                                LogLevel logLevel,
                                Integer processId,
                                String tag,
                                String message);
    }

    public LogParser(LogEventFactory eventFactory) {
        this.eventFactory = eventFactory;
    }

    /**
     * Returns the first LogLevel whose name starts with the text; every name starts with "", so an
     * empty string yields the first declared constant, while null or no match yields VERBOSE.
     */
    private LogLevel parseLevel(String levelString) {
        if (levelString != null) {
            for (LogLevel level : LogLevel.values()) {
                if (level.name().startsWith(levelString)) {
                    return level;
                }
            }
        }
        return LogLevel.VERBOSE;
    }

    public LogEvent parse(String line) {
        String currentDateString = matchGroup(line, datePattern, 1);
        String currentTimeString = matchGroup(line, timePattern, 2);
        long timeStamp = parseTimestamp(currentDateString, currentTimeString);

        String processIdString = matchGroup(line, processIdPattern, 2);

        //parsing tagString
        String tagString = matchGroup(line, tagPattern, 3).replace("/", "");

        //parsing levelString
        String levelString;
        if (tagString.isEmpty()) { //if tag is missed, then level could be placed at the third group
            levelString = matchGroup(line, levelTagPattern, 3);
        } else {
            levelString = matchGroup(line, fullTagPattern, 4);
        }
        if (levelString.isEmpty()) { //if parsing by group fails, then try to directly check levelString
            levelString = matchGroup(line, shortLevelPattern, 1);
        }
        // A one-letter level gets a trailing space so the startsWith test below treats the line as
        // short-form only when it opens with that letter and a space; "W/" stays as it is. An
        // empty level makes that test true.
        if (levelString.length() == 1) {
            levelString += " ";
        }

        String levelName = levelString.trim().replace("/", "");

        //parsing messageString
        String[] messageParts = line.split("(\\s+\\S[/\\s])(.*?):", 2);
        // The first split cuts from the level token through the next colon, e.g. " V
        // ActivityManagerService:", which leaves the date-and-ids piece and the message. A single
        // piece means there was no such token, so the line-start form is tried, and "W/flutter:
        // hi" splits into an empty piece and " hi".
        if (messageParts.length == 1) {
            messageParts = line.split("(^[A-Z][/\\s])(.*?):");
        }

        String messageString;
        if (messageParts.length == 2) {
            messageString = messageParts[1].trim();
        } else {
            messageString = "";
        }
        // A colon left at the start of the message is dropped along with the spaces after it.
        if (!messageString.isEmpty() && messageString.charAt(0) == ':') {
            messageString = messageString.substring(1).trim();
        }

        LogLevel level = parseLevel(levelName);
        //parsing tag
        String finalTag;
        if (line.startsWith(levelString)) { //short levelString line is placed at the beginning(instead of date, time)
            finalTag = matchGroup(line, shortLevelTagPattern, 2).replace(":", "");
        } else {
            finalTag = matchGroup(line, levelTagMessagePattern, 3).replace(":", "");
        }

        //parsing processId
        Integer finalProcessId;
        Integer processId = null;
        if (!processIdString.isEmpty()) {
            try {
                // The trimmed group reads "pid  tid", so the first space-separated piece is the
                // process id; a piece that won't parse leaves the id null, as an empty group does.
                String[] processAndThreadId = processIdString.split(" ");
                String finalProcessIdString = processAndThreadId[0];
                finalProcessId = Integer.parseInt(finalProcessIdString);
            } catch (Throwable e) {
                finalProcessId = processId;
            }
        } else {
            finalProcessId = processId;
        }

        LogEvent outputEvent = eventFactory.createLogEvent(
                timeStamp,
                level,
                finalProcessId,
                finalTag,
                messageString
        );

        //if tag is empty, then the log came not from the logcat,
        //so set message with raw log that cames from method
        if (hasNoTag(outputEvent)) {
            outputEvent = outputEvent.withMessage(line);
        }

        return outputEvent;
    }

    private boolean hasNoTag(LogEvent outputEvent) {
        return outputEvent.tag == null || outputEvent.tag.isEmpty();
    }

    /**
     * Gives the trimmed group only when the pattern covers the entire line, and otherwise an empty
     * string, so callers never get null.
     */
    private String matchGroup(String line, Pattern pattern, int group) {
        Matcher matcher = pattern.matcher(line);
        String matchedGroup = "";
        if (matcher.matches()) {
            matchedGroup = matcher.group(group).trim();
        }
        return matchedGroup;
    }

    /**
     * Keeps the current year and the default time zone from Calendar and overwrites month
     * (zero-based), day and time; "06-21" and "05:54:49.769" give June 21, 05:54:49.769.
     */
    private long parseTimestamp(String dateString, String timeString) {
        Calendar calendar = Calendar.getInstance();
        String[] dayAndMonth = dateString.split("-"); // MM-DD
        String[] timeValues = timeString.split("[:.]"); // HH:mm:ss.SSS

        // A missing date or time, e.g. "" splitting into one piece, fails the count check and
        // falls back to now.
        if (!isValidTimestampParts(dayAndMonth, timeValues)) {
            return calendar.getTimeInMillis();
        }

        calendar.set(Calendar.MONTH, Integer.parseInt(dayAndMonth[0]) - 1);
        calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dayAndMonth[1]));
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeValues[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(timeValues[1]));
        calendar.set(Calendar.SECOND, Integer.parseInt(timeValues[2]));
        calendar.set(Calendar.MILLISECOND, Integer.parseInt(timeValues[3]));
        return calendar.getTimeInMillis();
    }

    private boolean isValidTimestampParts(String[] dayAndMonth, String[] timeValues) {
        return dayAndMonth.length == 2 && timeValues.length == 4;
    }

}
