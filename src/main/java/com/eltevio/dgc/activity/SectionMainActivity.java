package com.eltevio.dgc.activity;

import android.view.View;
import android.widget.TextView;

import com.eltevio.dgc.activity.basic.BaseFragmentActivity;
import com.eltevio.dgc.entity.PindaoInfo;
import com.eltevio.dgc.fragment.PostListFragment;

import selnotia.fjrl.R;

/**
 * One channel: its title over the channel's post list, and a button that posts to it. Opened
 * with the extras kind_id and data (the PindaoInfo).
 */
public class SectionMainActivity extends BaseFragmentActivity {
    private PostListFragment postList;

    @Override
    protected void bindLayout() {
        setContentView(R.layout.activity_section_main);
    }

    @Override
    protected void initViews() {
        PindaoInfo info = (PindaoInfo) getIntent().getSerializableExtra("data");
        ((TextView) findViewById(R.id.section_main_title_tv)).setText(info.getTitle());
        findViewById(R.id.section_main_post_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postList.openPicPost();
            }
        });
    }

    @Override
    protected void initData() {
        // After a recreation the system has restored the list already.
        postList = (PostListFragment) getSupportFragmentManager().findFragmentById(R.id.section_main_content);
        if (postList == null) {
            postList = PostListFragment.newInstance(getIntent().getStringExtra("kind_id"));
            getSupportFragmentManager().beginTransaction().add(R.id.section_main_content, postList).commit();
        }
    }
}
