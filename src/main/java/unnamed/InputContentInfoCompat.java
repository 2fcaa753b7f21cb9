/*
 * Wraps the platform InputContentInfo on API 25 (N_MR1) or later, and on older devices keeps the
 * content URI, description and link URI in plain fields instead. Every public getter and action
 * forwards to mImpl, which is chosen once at construction and never changes. wrap turns an
 * existing platform object into a compat object and unwrap gives it back. On the older path unwrap
 * yields null and requestPermission does nothing.
 */
package unnamed;

import android.content.ClipDescription;
import android.net.Uri;
import android.os.Build;
import android.view.inputmethod.InputContentInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

/**
 * Helper for accessing features in {@link InputContentInfo}.
 */
public final class InputContentInfoCompat {
    /**
     * Chosen by SDK level in the value constructor, or supplied directly through the other
     * constructor.
     */
    public final InputContentInfoCompatImpl mImpl;

    /**
     * Create a new instance with the provided values.
     *
     * @param contentUri A Uri for accessing the raw data of the content.
     * @param description Metadata of the content.
     * @param linkUri An optional link Uri.
     */
    public InputContentInfoCompat(@NonNull Uri contentUri, @NonNull ClipDescription description,
                                  @Nullable Uri linkUri) {
        // InputContentInfo exists only from API 25, so below that the class must not be touched
        // and the plain-field implementation is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            mImpl = new InputContentInfoCompatApi25Impl(contentUri, description, linkUri);
        } else {
            mImpl = new InputContentInfoCompatBaseImpl(contentUri, description, linkUri);
        }
    }

    /**
     * Uses the given implementation as is, with no SDK check.
     */
    public InputContentInfoCompat(@NonNull InputContentInfoCompatImpl impl) {
        mImpl = impl;
    }

    /**
     * Wraps an {@link InputContentInfo} object in a compat object.
     *
     * @param inputContentInfo An {@link InputContentInfo} object to wrap.
     *
     * @return The wrapped compat object for {@link InputContentInfo} or {@code null} if not available
     *     for this device.
     */
    @Nullable
    public static InputContentInfoCompat wrap(@Nullable Object inputContentInfo) {
        // Returns null both for a null argument and on devices below API 25, where no platform
        // object can exist.
        if (inputContentInfo == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return null;
        }
        // The Object argument is cast inside the implementation, so passing anything other than an
        // InputContentInfo throws ClassCastException.
        return new InputContentInfoCompat(new InputContentInfoCompatApi25Impl(inputContentInfo));
    }

    /**
     * Content URI to be unwrapped.
     * @return Content URI to be unwrapped.
     */
    @NonNull
    public Uri getContentUri() {
        return mImpl.getContentUri();
    }

    /**
     * Returns the metadata of the content.
     *
     * @return The metadata of the content.
     */
    @NonNull
    public ClipDescription getDescription() {
        return mImpl.getDescription();
    }

    /**
     * Returns the link Uri, or {@code null}.
     * @return The link Uri, or {@code null} if not available.
     */
    @Nullable
    public Uri getLinkUri() {
        return mImpl.getLinkUri();
    }

    /**
     * Requests permission for the content through the platform object, if there is one.
     */
    public void requestPermission() {
        mImpl.requestPermission();
    }

    /**
     * Returns the wrapped platform {@link InputContentInfo}, or {@code null} if there is none.
     *
     * @return The platform {@link InputContentInfo} for this {@link InputContentInfoCompat}.
     */
    @Nullable
    public Object unwrap() {
        return mImpl.unwrap();
    }

    /**
     * Shared contract that lets the outer class forward every call without checking the SDK level
     * again.
     */
    public interface InputContentInfoCompatImpl {

        Uri getContentUri();
        void requestPermission();
        Uri getLinkUri();
        ClipDescription getDescription();
        Object unwrap();
    }

    /**
     * Must only be created on API 25 or later, since it references InputContentInfo directly.
     */
    @RequiresApi(Build.VERSION_CODES.N_MR1)
    public static final class InputContentInfoCompatApi25Impl
            implements InputContentInfoCompatImpl {
        @NonNull
        public final InputContentInfo mObject;

        public InputContentInfoCompatApi25Impl(@NonNull Object inputContentInfo) {
            // Keeps the caller's object itself, so unwrap later returns that same instance.
            mObject = (InputContentInfo) inputContentInfo;
        }

        public InputContentInfoCompatApi25Impl(@NonNull Uri contentUri, @NonNull ClipDescription description,
                                        @Nullable Uri linkUri) {
            // Builds a new platform object, so the getters read back the values passed in through
            // it.
            mObject = new InputContentInfo(contentUri, description, linkUri);
        }

        @Override
        @NonNull
        public Uri getContentUri() {
            return mObject.getContentUri();
        }

        @Override
        @NonNull
        public ClipDescription getDescription() {
            return mObject.getDescription();
        }

        @Override
        @Nullable
        public Uri getLinkUri() {
            return mObject.getLinkUri();
        }

        @Override
        public void requestPermission() {
            mObject.requestPermission();
        }

        @Override
        @NonNull
        public Object unwrap() {
            // Returns the platform object itself, never null.
            return mObject;
        }
    }

    /**
     * Fallback for devices below API 25 that only stores the three values it was given.
     */
    public static final class InputContentInfoCompatBaseImpl
            implements InputContentInfoCompatImpl {
        @NonNull
        public final Uri mContentUri;
        @NonNull
        public final ClipDescription mDescription;
        @Nullable
        public final Uri mLinkUri;

        public InputContentInfoCompatBaseImpl(@NonNull Uri contentUri, @NonNull ClipDescription description,
                                       @Nullable Uri linkUri) {
            mContentUri = contentUri;
            mDescription = description;
            mLinkUri = linkUri;
        }

        @Override
        @NonNull
        public Uri getContentUri() {
            return mContentUri;
        }

        @Override
        @Nullable
        public Uri getLinkUri() {
            return mLinkUri;
        }

        @Override
        @NonNull
        public ClipDescription getDescription() {
            return mDescription;
        }

        @Override
        public void requestPermission() {
            // Nothing to request without a platform object.
            return;
        }

        @Override
        @Nullable
        public Object unwrap() {
            // Always null, since no platform object exists on this path; callers of unwrap must
            // handle that.
            return null;
        }
    }}
