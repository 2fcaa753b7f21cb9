/*
 * Reads the check-mark drawable and its tint for a CheckedTextView from XML attributes, and
 * reapplies tint whenever it changes. loadFromAttributes prefers checkMarkCompat and falls back to
 * android:checkMark, then hands any tint attributes to CheckedTextViewCompat. The setters store
 * the tint state and call applyCheckMarkTint, which wraps and mutates the current drawable and
 * sets it back on the view.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

public class CheckableTextHelper {
    public final CheckedTextView view;
    public ColorStateList checkMarkTintList = null;
    public PorterDuff.Mode checkMarkTintMode = null;
    /**
     * Each flag records whether that tint part was ever set, so a null tint still counts as set.
     * applyCheckMarkTint only touches the drawable when at least one flag is true.
     */
    public boolean hasCheckMarkTint = false;
    public boolean hasCheckMarkTintMode = false;

    /**
     * toggleSkipApply alternates on this flag, so the tint is applied only on every other call:
     * calls 1, 3 and 5 apply, and calls 2 and 4 just clear the flag.
     */
    public boolean skipNextApply;

    public CheckableTextHelper(CheckedTextView view) {
        this.view = view;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        TintTypedArray a = TintTypedArray.obtainStyledAttributes(
                this.view.getContext(),
                attrs,
                Styleable.CheckedTextView,
                defStyleAttr,
                0);

        ViewCompat.saveAttributeDataForStyleable(view,
                view.getContext(),
                Styleable.CheckedTextView,
                attrs,
                a.getWrappedTypeArray(),
                defStyleAttr,
                0);
        // The styled array is recycled in finally, so it is released even if a drawable lookup
        // throws.
        try {
            // checkMarkSet starts true when the compat attribute is present. It is reset to false
            // when that attribute resolves to id 0 or the drawable cannot be found, which lets the
            // android:checkMark branch below try instead.
            boolean checkMarkSet = a.hasValue(Styleable.CheckedTextView_checkMarkCompat);
            if (checkMarkSet) {
                int checkMarkResourceId = a.getResourceId(Styleable.CheckedTextView_checkMarkCompat, 0);
                if (checkMarkResourceId != 0) {
                    try {
                        Context underlyingContext = view.getContext();
                        final int checkMarkResId = checkMarkResourceId;
                        CheckedTextView view = this.view;
                        Drawable d = AppCompatResources.getDrawable(underlyingContext
                                , checkMarkResId);
                        view.setCheckMarkDrawable(d);
                        checkMarkSet = true;
                    } catch (Resources.NotFoundException ignored) {
                        // `checkMarkCompat` is not available
                        checkMarkSet = false;
                    }
                } else {
                    checkMarkSet = false;
                }
            }

            // Only runs when the compat attribute was absent or unusable, so a valid
            // checkMarkCompat always wins.
            if (!checkMarkSet && a.hasValue(Styleable.CheckedTextView_android_checkMark)) {
                int checkMarkResourceId = a.getResourceId(Styleable.CheckedTextView_android_checkMark, 0);
                if (checkMarkResourceId != 0) {
                    Context underlyingContext = view.getContext();
                    final int checkMarkResId = checkMarkResourceId;
                    CheckedTextView view = this.view;
                    view.setCheckMarkDrawable(AppCompatResources.getDrawable(underlyingContext, checkMarkResId));
                }
            }

            if (a.hasValue(Styleable.CheckedTextView_checkMarkTint)) {
                CheckedTextViewCompat.setCheckMarkTintList(this.view, a.getColorStateList(Styleable.CheckedTextView_checkMarkTint));
            }

            if (a.hasValue(Styleable.CheckedTextView_checkMarkTintMode)) {
                CheckedTextViewCompat.setCheckMarkTintMode(this.view, PorterDuffHelper.parseTintMode(a
                        .getInt(Styleable.CheckedTextView_checkMarkTintMode, -1), null));
            }
        } finally {
            a.recycle();
        }
    }

    public void toggleSkipApply() {
        if (skipNextApply) {
            skipNextApply = false;
        } else {
            skipNextApply = true;
            this.applyCheckMarkTint();
        }
    }

    public void applyCheckMarkTint() {
        Drawable checkMarkDrawable = CheckedTextViewCompat.getCheckMarkDrawable(view);
        if (checkMarkDrawable != null && (this.hasCheckMarkTint || this.hasCheckMarkTintMode)) {
            // Wrapping and then mutating gives the view its own drawable instance, so tinting does
            // not change other drawables loaded from the same resource.
            checkMarkDrawable = DrawableCompat.wrap(checkMarkDrawable)
                    .mutate();
            if (this.hasCheckMarkTint) {
                DrawableCompat.setTintList(checkMarkDrawable,
                        this.checkMarkTintList);
            }
            if (this.hasCheckMarkTintMode) {
                DrawableCompat.setTintMode(checkMarkDrawable,
                        this.checkMarkTintMode);
            }
            // The new wrapper copies the view's current drawable state, so a state-dependent tint
            // shows the right colour (for example the checked colour) at once rather than after
            // the next state change.
            if (checkMarkDrawable.isStateful()) {
                checkMarkDrawable.setState(view.getDrawableState());
            }
            this.view.setCheckMarkDrawable(checkMarkDrawable);
        }
    }

    /**
     * Passing null still marks the tint as set, so later apply calls tint the drawable with a null
     * list.
     */
    public void setCheckMarkTintList(ColorStateList tint) {
        this.checkMarkTintList = tint;
        this.hasCheckMarkTint = true;
        applyCheckMarkTint();
    }

    public ColorStateList getCheckMarkTintList() {
        return this.checkMarkTintList;
    }

    public void setCheckMarkTintMode(PorterDuff.Mode tintMode) {
        this.checkMarkTintMode = tintMode;
        this.hasCheckMarkTintMode = true;
        applyCheckMarkTint();
    }

    public PorterDuff.Mode getCheckMarkTintMode() {
        return this.checkMarkTintMode;
    }

}
