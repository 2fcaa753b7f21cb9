/*
 * Debug helpers that report where code was called from, turn resource ids into entry names,
 * shorten MotionLayout layout names to a length limit, and print the current call stack to the
 * verbose log.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.constraintlayout.motion.widget.MotionLayout;

import java.nio.CharBuffer;

@SuppressLint("LogConditional")
public class DebugUtils {

    static public String getCallerLocationWithMethod() {
        StackTraceElement e = new Throwable().getStackTrace()[1];
        return ".(" + e.getFileName() + ":" + e.getLineNumber() + ") " + e.getMethodName() + "()";
    }

    static public String getCallerLocation() {

        StackTraceElement e = new Throwable().getStackTrace()[1];
        return ".(" + e.getFileName() + ":" + e.getLineNumber() + ")";
    }

    /**
     * @param context used to look up the resource
     * @param value   an R.<subclass> value
     * @return the resource entry name, "UNKNOWN" for -1 or "?" followed by the value if it is not found
     */
    static public String getResourceName(Context context, int value) {
        if (value == -1) {
            return "UNKNOWN";
        }
        try {
            return context.getResources().getResourceEntryName(value);
        } catch (Exception e) {
            // Any lookup failure becomes "?" followed by the raw id, for example "?123".
            return "?" + value;
        }
    }

    static public String getViewResourceName(View view) {
        try {
            // A view with no id, or an id missing from resources, makes the lookup throw and
            // yields "UNKNOWN".
            return view.getContext().getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return "UNKNOWN";
        }
    }

    static public String getLayoutName(MotionLayout motionLayout, int id) {
        return abbreviateLayoutName(motionLayout, id, -1);
    }

    static public String abbreviateLayoutName(MotionLayout motionLayout, int layout, int len) {
        if (layout == -1) {
            return "UNDEFINED";
        }

        // Unlike getResourceName, a failed lookup here is not caught, and the exception reaches
        // the caller.
        String text = motionLayout.getContext().getResources().getResourceEntryName(layout);
        if (len == -1) {
            return text;
        }
        if (text.length() > len) {
            // Drops each run of vowels that follows a character other than an underscore, so
            // vowels at the start of a name or of a segment stay: "main_activity" becomes
            // "mn_actvty".
            text = text.replaceAll("([^_])[aeiou]+", "$1");
        }
        if (text.length() > len) {
            String temp = text.replaceAll("[^_]", "");
            int cnt = temp.length();
            if (cnt > 0) {
                // The excess is spread evenly over the underscores, and each '.' in the regex
                // matches any character, so that many characters before every underscore are cut:
                // "mn_actvty" with len 8 gives "._", and the result is "m_actvty". Integer
                // division can still leave the text longer than len.
                int dots = (text.length() - len) / temp.length();
                String dotStr = CharBuffer.allocate(dots).toString().replace('\0', '.') + "_";
                text = text.replaceAll(dotStr, "_");

            }
        }
        return text;
    }

    static public void logStackTrace(String tag, String msg, int n) {
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        // Capped so the loop never indexes past the last frame; an n of zero or less logs nothing.
        n = Math.min(n, stackTrace.length - 1);
        String indent = " ";
        for (int i = 1; i <= n; i++) {
            StackTraceElement e = stackTrace[i];
            String at = ".(" + stackTrace[i].getFileName() + ":" + stackTrace[i].getLineNumber() + ") " + stackTrace[i].getMethodName();
            // Grows before each line, so the first frame gets two spaces and each deeper frame one
            // more.
            indent += " ";
            Log.v(tag, msg + indent + at + indent);
        }
    }
}
