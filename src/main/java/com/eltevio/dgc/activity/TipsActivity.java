/*
 * Shows one service notice passed in the "tips" Intent extra as a serializable TipsApi, using the
 * about layout. initViews binds the title view before initData fills it; a missing tip closes the
 * screen at once. Tapping the finish area, pressing back and destroying all end in the overridden
 * finish, which plays the zoom-out exit animation.
 */
package com.eltevio.dgc.activity;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltevio.dgc.activity.basic.BaseFragmentActivity;
import com.eltevio.dgc.entity.api.TipsApi;

import selnotia.fjrl.R;

/**
 * 服务提醒页面
 * 
 */
public class TipsActivity extends BaseFragmentActivity {

    private RelativeLayout tipsLayout;
    private LinearLayout lineLayout;
    private LinearLayout finishLayout;
    private RelativeLayout rootLayout;

    private TextView titleText;
    private TextView contentText;

    @Override
    protected void bindLayout() {
        setContentView(R.layout.activity_about);
    }

    @Override
    protected void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.rl);
        tipsLayout = (RelativeLayout) findViewById(R.id.tips_rl);
        lineLayout = (LinearLayout) findViewById(R.id.about_line_ll);
        titleText = (TextView) findViewById(R.id.about_owen_tv);
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            TipsApi tip = (TipsApi) getIntent().getSerializableExtra("tips");
            if (tip == null) {
                finish();
            } else {
                showTips(tip);
            }
        }
    }

    private void showTips(TipsApi tip) {
        contentText = (TextView) findViewById(R.id.tips_content_tv);
        finishLayout = (LinearLayout) findViewById(R.id.tips_finish_ll);
        contentText.setText(tip.getContent() == null ? "内容为空" : tip.getContent());
        // A null title falls back to a notice label with the tip id, e.g. id 7 gives "系统公告(7)"; a
        // null content shows a placeholder.
        titleText.setText(tip.getTitle() == null ? "系统公告(" + tip.getTip_id() + ")" : tip.getTitle());
        finishLayout.setOnClickListener(new TipsFinishClickListener(this));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Enter animation 0 means none; only the exit zoom plays, on every path that calls finish.
        overridePendingTransition(0, R.anim.w_zoom_top_out);
    }

}
