/*
 * Checks TipsActivity, which shows a tip passed as a TipsApi extra under the key "tips". The tests
 * cover its title and content, the fallback texts used when these are missing, and that both the
 * finish row and a missing extra close the page with the zoom-out exit animation.
 */
package com.eltevio.dgc.activity;

import android.content.Intent;
import android.widget.TextView;

import com.eltevio.dgc.ServerTestBase;
import com.eltevio.dgc.entity.api.TipsApi;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

import selnotia.fjrl.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class TipsTest extends ServerTestBase {
    private TipsActivity a;

    /** Opens the page with the tip read from json, or without an extra when json is null. */
    private void open(String json) {
        Intent intent = new Intent(context(), TipsActivity.class);
        if (json != null) {
            // Fields left out of the JSON string stay null on the TipsApi, and the fallback test
            // relies on this.
            intent.putExtra("tips", new Gson().fromJson(json, TipsApi.class));
        }
        a = Robolectric.buildActivity(TipsActivity.class, intent).setup().get();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void assertClosedWithZoomOut() {
        assertTrue(a.isFinishing());
        // Both closing paths must record w_zoom_top_out as the pending exit transition.
        assertEquals(R.anim.w_zoom_top_out, shadowOf(a).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void showsTitleAndContentAndTheFinishRowCloses() {
        open("{tip_id:'t2',title:'社区公约',content:'友善发言'}");
        assertEquals("社区公约", text(R.id.about_owen_tv));
        assertEquals("友善发言", text(R.id.tips_content_tv));
        assertFalse(a.isFinishing());
        a.findViewById(R.id.tips_finish_ll).performClick();
        assertClosedWithZoomOut();
    }

    @Test
    public void withoutAnExtraItClosesAtOnce() {
        open(null);
        assertClosedWithZoomOut();
    }

    @Test
    public void missingTitleAndContentFallBack() {
        open("{tip_id:'7'}");
        // With no title, the tip id fills the fallback, so id 7 gives 系统公告(7); with no content, a
        // fixed text is shown instead.
        assertEquals("系统公告(7)", text(R.id.about_owen_tv));
        assertEquals("内容为空", text(R.id.tips_content_tv));
    }
}
