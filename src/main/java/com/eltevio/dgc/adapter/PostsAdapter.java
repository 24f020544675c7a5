/*
 * Shows activity posts with their time, title, board name, read count, start and end times, and
 * the post's first image. setPosts replaces the adapter's own list and appendPosts extends it;
 * both refresh the view. getView parses each post's images with PostImageParser and shows the
 * activity-time hint only when the post has one. getPost gives typed access to entries.
 */
package com.eltevio.dgc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltevio.dgc.ImageUrls;
import com.eltevio.dgc.adapter.common.BasePostAdapter;
import com.eltevio.dgc.entity.api.PostsSimpleInfo;
import com.eltevio.dgc.util.PostImageParser;
import com.waychel.tools.image.ImageLoader;
import com.waychel.tools.util.TimeUtil;

import selnotia.fjrl.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PostsAdapter extends BasePostAdapter<PostsSimpleInfo> {
    private Context context;
    private ImageLoader imageLoader;
    /**
     * Owned by the adapter; entries from callers' lists are copied in, and the lists themselves
     * are never kept.
     */
    private List<PostsSimpleInfo> postsList;

    class PostViewHolder {
        TextView prefixHint;
        TextView timeText;
        TextView titleText;
        TextView nameText;
        TextView readNumText;
        TextView activityTimeText;
        ImageView picImg;
        LinearLayout goingLayout;
    }

    public PostsAdapter(Context context) {
        this.context = context;
        this.postsList = new ArrayList();
        this.imageLoader = new ImageLoader(context);
    }

    @Override
    public void setPosts(List<PostsSimpleInfo> posts) {
        // A null list is ignored and the current posts stay; an empty list clears them.
        if (posts != null) {
            this.postsList.clear();
            this.postsList.addAll(posts);
            notifyDataSetChanged();
        }
    }

    @Override
    public void appendPosts(List<PostsSimpleInfo> posts) {
        // A null or empty page changes nothing and skips the refresh.
        if (posts != null && posts.size() > 0) {
            this.postsList.addAll(posts);
            notifyDataSetChanged();
        }
    }

    public int getCount() {
        return this.postsList.size();
    }

    public Object getItem(int position) {
        return getPost(position);
    }

    public PostsSimpleInfo getPost(int position) {
        return this.postsList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View v, ViewGroup parent) {
        PostViewHolder holder;
        PostsSimpleInfo info = this.postsList.get(position);
        // Parsed before the views are set up; the map keys are used below as image ids, and each
        // value holds size fields that are checked for "w".
        Map<String, Map<String, Integer>> imgs = PostImageParser.parse(info, 0);
        if (v == null) {
            holder = new PostViewHolder();
            v = LayoutInflater.from(this.context).inflate(R.layout.social_activity_item_layout, parent, false);
            holder.goingLayout = (LinearLayout) v.findViewById(R.id.item_going_ll);
            holder.prefixHint = (TextView) v.findViewById(R.id.activity_prefix_hint_tv);
            holder.titleText = (TextView) v.findViewById(R.id.common_posts_title);
            holder.picImg = (ImageView) v.findViewById(R.id.common_posts_pic);
            holder.nameText = (TextView) v.findViewById(R.id.common_posts_name);
            holder.timeText = (TextView) v.findViewById(R.id.common_posts_time);
            holder.readNumText = (TextView) v.findViewById(R.id.item_read_num_tv);
            holder.activityTimeText = (TextView) v.findViewById(R.id.item_activity_time_tv);
            v.setTag(holder);
        } else {
            holder = (PostViewHolder) v.getTag();
        }
        // create_time in seconds is converted to milliseconds for TimeUtil.
        holder.timeText.setText("" + TimeUtil.format(this.context, info.getCreate_time() * 1000L));
        String title = this.context.getString(R.string.oc_acts_posts_item_title_prefix);
        // A post without activity-time info hides the going row and drops the title prefix. With
        // the info, the prefix comes before the subject and the hint shows the info. For example,
        // empty info with subject "Run" gives the title "Run".
        if (TextUtils.isEmpty(info.getAct_time_info())) {
            holder.goingLayout.setVisibility(View.GONE);
            title = "";
        } else {
            holder.goingLayout.setVisibility(View.VISIBLE);
            holder.prefixHint.setText("" + info.getAct_time_info());
        }
        holder.titleText.setText(title + info.getSubject());
        holder.nameText.setText("" + info.getBbs_kind());
        holder.readNumText.setText("" + info.getRead_num());
        holder.activityTimeText.setText(TimeUtil.format(this.context, info.getStart_time()) + "--" + TimeUtil.format(this.context, info.getEnd_time()));
        // The picture view is hidden when the post has no images.
        if (imgs.size() <= 0) {
            holder.picImg.setVisibility(View.GONE);
        } else {
            holder.picImg.setVisibility(View.VISIBLE);
        }
        // Only the first image of the post is shown
        Iterator<Map.Entry<String, Map<String, Integer>>> iterator = imgs.entrySet().iterator();
        if (iterator.hasNext()) {
            Map.Entry<String, Map<String, Integer>> entry = iterator.next();
            holder.picImg.setVisibility(View.VISIBLE);
            // The image loads only when its size map has a "w" entry; the key is passed as the
            // image id together with 500 and 600 to build the URL. Else the view is left empty.
            if (entry.getValue().get("w") != null) {
                this.imageLoader.display(holder.picImg, ImageUrls.getUrl(this.context, R.string.comm_cut_img_url, entry.getKey(), 500, 600));
            } else {
                holder.picImg.setImageDrawable(null);
            }
        }
        return v;
    }
}
