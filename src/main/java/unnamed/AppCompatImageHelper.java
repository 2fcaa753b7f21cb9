/*
 * Manages drawable tinting and drawable level for one ImageView. Tint settings live in three
 * TintInfo slots: supportTint, filled by the setters; generalTint; and imageTint, which is scratch
 * space refilled from the view's platform tint. applyTint chooses a source each time the drawable
 * or a tint changes. loadFromAttributes reads srcCompat, tint and tintMode from XML. saveLevel
 * records a drawable's level, and applyLevel copies it onto the current drawable.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AppCompatImageHelper {
    public final ImageView imageView;
    /**
     * supportTint is written by the setters below. generalTint is only read in this class, and
     * whether it is present decides isPlatformTintAvailable above API 21.
     */
    public TintInfo generalTint;
    public TintInfo supportTint;
    public TintInfo imageTint;
    /**
     * The level that applyLevel copies onto the image drawable; it stays 0 until saveLevel records
     * one.
     */
    public int drawableLevel = 0;

    public AppCompatImageHelper(ImageView imageView) {
        this.imageView = imageView;
    }

    // Applies the view's own image tint to the drawable; returns false when none is set.
    public final boolean applyPlatformTint(Drawable drawable){
        // imageTint is created once and reused. Clearing it keeps flags from an earlier call from
        // carrying into this one.
        if(imageTint == null){
            imageTint = new TintInfo();
        }
        TintInfo imageTint = this.imageTint;
        imageTint.clear();

        ColorStateList colorStateList = ImageTintHelper.getImageTintList(imageView);
        if(colorStateList != null){
            imageTint.mHasTintList = true;
            imageTint.mTintList = colorStateList;
        }
        PorterDuff.Mode tintMode = ImageTintHelper.getImageTintMode(imageView);;
        if (tintMode != null){
            imageTint.mHasTintMode = true;
            imageTint.mTintMode = tintMode;
        }
        // Returns true only if the view has a tint list or a tint mode. In that case applyTint
        // skips the support and general tints.
        if (imageTint.mHasTintList || imageTint.mHasTintMode){
            DrawableTintHelper.applyTint(drawable, imageTint, this.imageView.getDrawableState());
            return true;
        }
        return false;
    }

    public void applyLevel(){
        if(this.imageView.getDrawable() != null){
            this.imageView.getDrawable().setLevel(drawableLevel);
        }
    }

    public void applyTint(){
        Drawable drawable = imageView.getDrawable();
        if(drawable != null){
            PorterDuffHelper.unwrap(drawable);
        }
        if(drawable != null){
            // Fallback order: the platform tint when it is available and actually set, then
            // supportTint, then generalTint. With none of them the drawable is left untouched.
            if(this.isPlatformTintAvailable() && applyPlatformTint(drawable)) {
                return;
            }
            if(supportTint != null){
                DrawableTintHelper.applyTint(drawable, supportTint, imageView.getDrawableState());
            }else if (generalTint != null){
                DrawableTintHelper.applyTint(drawable, generalTint, imageView.getDrawableState());
            }
        }
    }

    public ColorStateList getSupportImageTintList(){
        return supportTint != null ? supportTint.mTintList : null;
    }

    public PorterDuff.Mode getSupportImageTintMode() {
        return supportTint != null ? supportTint.mTintMode : null;
    }

    public boolean isNotRippled(){
        return !(imageView.getBackground() instanceof RippleDrawable);
    }

    public void loadFromAttributes(AttributeSet attributeSet, int defStyleAttr) {
        Context context = imageView.getContext();
        // The typed array must be recycled, so every read sits inside the try with recycle in
        // finally, even if loading a drawable throws.
        TintTypedArray aAtS = TintTypedArray.obtainStyledAttributes(context, attributeSet, Styleable.AppCompatImageView, defStyleAttr, 0);
        ViewCompat.saveAttributeDataForStyleable(this.imageView, imageView.getContext(), Styleable.AppCompatImageView, attributeSet, aAtS.getWrappedTypedArray(), defStyleAttr, 0);
        try{
            Drawable drawable = this.imageView.getDrawable();
            // srcCompat is consulted only when the view has no drawable yet; -1 marks a missing
            // attribute.
            if (drawable == null) {
                int resourceId = aAtS.getResourceId(Styleable.AppCompatImageView_srcCompat, -1);
                if(resourceId != -1){
                    drawable = AppCompatResources.getDrawable(imageView.getContext(), resourceId);
                    if(drawable != null){
                        this.imageView.setImageDrawable(drawable);
                    }
                }
            }
            if(drawable != null){
                PorterDuffHelper.unwrap(drawable);
            }

            if(aAtS.hasValue(Styleable.AppCompatImageView_tint)){
                ImageTintHelper.setImageTintList(this.imageView, aAtS.getColorStateList(Styleable.AppCompatImageView_tint));
            }

            if(aAtS.hasValue(Styleable.AppCompatImageView_tintMode)){
                ImageTintHelper.setImageTintMode(this.imageView, PorterDuffHelper.parseTintMode(aAtS.getInt(Styleable.AppCompatImageView_tintMode, -1), (PorterDuff.Mode) null));
            }

        }finally {
            aAtS.recycle();
        }
    }

    public void saveLevel(Drawable drawable){
        this.drawableLevel = drawable.getLevel();
    }

    public void setImageResourceCompat(int id){
        // Resource id 0 clears the image. In both cases tint is applied again so the new drawable
        // picks up the current settings.
        if(id != 0){
            Drawable drawable = AppCompatResources.getDrawable(imageView.getContext(), id);
            if(drawable != null){
                PorterDuffHelper.unwrap(drawable);
            }
            imageView.setImageDrawable(drawable);
        }else {
            imageView.setImageDrawable(null);
        }

        applyTint();

    }

    public void setSupportImageTintList(ColorStateList colorStateList){
        // Setting only a list leaves any earlier mode in supportTint in place. Both setters create
        // the TintInfo lazily and apply tint immediately.
        if(supportTint == null){
            supportTint = new TintInfo();
        }
        supportTint.mTintList = colorStateList;
        supportTint.mHasTintList = true;

        applyTint();
    }

    public void setSupportImageTintMode(PorterDuff.Mode mode){
        if(supportTint == null){
            supportTint = new TintInfo();
        }
        supportTint.mTintMode = mode;
        supportTint.mHasTintMode = true;
        applyTint();
    }

    // On API 21 the platform tint is always used; above it only when a general tint is set.
    public final boolean isPlatformTintAvailable(){
        if(Build.VERSION.SDK_INT > 21){
            return this.generalTint != null;
        }else if(Build.VERSION.SDK_INT == 21){
            return true;
        }else{
            return false;
        }
    }
}
