/*
 * Tints drawables with the app's primary dark colour, resolved through the context stored at
 * construction. The TextView overload tints each compound drawable with SRC_IN, which replaces the
 * colour while keeping the shape. The Drawable overload uses MULTIPLY, which blends the colour
 * with the drawable's own pixels.
 */
package vn.welrivel.modules.Infrastructure;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import vn.welrivel.nascoexpress.R;

public class DrawableContext {
    private Context _context;

    public DrawableContext(Context context) {
        this._context = context;
    }

    public void setColor(TextView textView) {
        for (Drawable drawable : textView.getCompoundDrawables()) {
            // Empty compound slots are returned as null and skipped.
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(_context, R.color.colorPrimaryDark), PorterDuff.Mode.SRC_IN));
            }
        }
    }

    public void setColor(Drawable drawable) {
        drawable.setColorFilter(ContextCompat.getColor(_context, R.color.colorPrimaryDark), PorterDuff.Mode.MULTIPLY);
    }
}
