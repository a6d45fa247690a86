/*
 * Stand-in for SegmentedButtonGroup of the SegmentedButton library (co.ceryle), which no package
 * registry here serves. It has only what the app uses: a LinearLayout usable in layouts that holds
 * buttons; a click on a child marks it selected and reports its index to the
 * OnClickedButtonPosition listener. The first child starts selected.
 */
package co.ceryle.segmentedbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class SegmentedButtonGroup extends LinearLayout {

    public interface OnClickedButtonPosition {
        void onClickedButtonPosition(int position);
    }

    private OnClickedButtonPosition onClickedButtonPosition;

    private final View.OnClickListener childClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = indexOfChild(v);
            select(position);
            if (onClickedButtonPosition != null) {
                onClickedButtonPosition.onClickedButtonPosition(position);
            }
        }
    };

    public SegmentedButtonGroup(Context context) {
        super(context);
    }

    public SegmentedButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SegmentedButtonGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        wireChildren();
        select(0);
    }

    public void setOnClickedButtonPosition(OnClickedButtonPosition onClickedButtonPosition) {
        this.onClickedButtonPosition = onClickedButtonPosition;
        // Children added in code after inflation get their listener here.
        wireChildren();
    }

    private void wireChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(childClickListener);
        }
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }
}
