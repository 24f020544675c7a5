/*
 * A title bar built in code rather than from a layout file: the constructor uses button() to add
 * two text buttons pinned to the left and right edges, then adds a title centered in the bar. The
 * left button calls back on its hosting Activity. The right button starts hidden, and
 * setRightBtnDrawable shows it. The getters hand out both buttons.
 */
package com.eltevio.dgc.widget.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import selnotia.fjrl.R;

/**
 * A screen's title bar: a back button on the left (it presses back), the title in the middle and
 * an optional button on the right, hidden until given a picture or text.
 */
public class OCTitleLayout extends RelativeLayout {
    private final TextView leftBtn;
    private final TextView titleText;
    private final TextView rightBtn;

    public OCTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 48 dp converted to pixels for this screen's density, e.g. 96 px at density 2; as a
        // minimum height it lets taller content still grow the bar.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        setMinimumHeight(height);
        setBackgroundColor(getResources().getColor(R.color.title_bar_bg));
        leftBtn = button(context, context.getString(R.string.title_back), ALIGN_PARENT_LEFT);
        // The cast needs the view's context to be an Activity; any other Context throws
        // ClassCastException on the tap.
        leftBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).onBackPressed();
            }
        });
        rightBtn = button(context, "", ALIGN_PARENT_RIGHT);
        // GONE rather than INVISIBLE, so the hidden button takes no room.
        rightBtn.setVisibility(GONE);
        titleText = new TextView(context);
        titleText.setTextColor(Color.WHITE);
        titleText.setTextSize(18);
        titleText.setSingleLine(true);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centered in the whole bar with no rule tying it to the buttons, so a long title can run
        // under them.
        lp.addRule(CENTER_IN_PARENT);
        addView(titleText, lp);
    }

    /**
     * Adds a full-height, centered white button on the side named by the given RelativeLayout
     * alignment rule, and returns it.
     */
    private TextView button(Context context, String text, int side) {
        TextView btn = new TextView(context);
        btn.setText(text);
        btn.setTextColor(Color.WHITE);
        btn.setTextSize(16);
        btn.setGravity(Gravity.CENTER);
        // Raw pixels, not dp, so this padding shrinks on denser screens.
        btn.setPadding(24, 0, 24, 0);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(side);
        addView(btn, lp);
        return btn;
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    /** Shows the right button with the given picture. */
    public void setRightBtnDrawable(int drawableRes) {
        // A background, so the picture stretches over the whole button.
        rightBtn.setBackgroundResource(drawableRes);
        rightBtn.setVisibility(VISIBLE);
    }

    public TextView getRightBtn() {
        return rightBtn;
    }

    public View getLeftBtn() {
        return leftBtn;
    }
}
