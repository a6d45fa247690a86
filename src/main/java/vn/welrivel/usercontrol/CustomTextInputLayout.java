package vn.welrivel.usercontrol;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;

/**
 * TextInputLayout for use in layouts (ShipmentCreateActivity's recipient address). It adds no
 * behaviour: MessageUtils finds it as the field's TextInputLayout and shows errors through it.
 */
public class CustomTextInputLayout extends TextInputLayout {

    public CustomTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
