/*
 * Shows the user's followed channels as list rows and handles each row's actions. setPindaoList
 * copies entries into pindaoList, and getView binds each row. While binding, it fills missing
 * fields with defaults and merges in fresh data supplied through setUpdatedInfos, which it
 * persists through the SectionFragment callback and then drops from the map. Tapping a row opens
 * SectionMainActivity through openSection, the delete area removes the row, and a long press
 * builds a dialog whose choices LongClickItemListener carries out. The overridden
 * notifyDataSetChanged keeps the footer's empty state in step with the list, so every refresh goes
 * through it.
 */
package com.eltevio.dgc.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltevio.dgc.MainActivity;
import com.eltevio.dgc.ImageUrls;
import com.eltevio.dgc.activity.SectionMainActivity;
import com.eltevio.dgc.entity.ItemEntity;
import com.eltevio.dgc.entity.PindaoInfo;
import com.eltevio.dgc.entity.event.PindaoListEvent;
import com.eltevio.dgc.fragment.SectionFragment;
import com.eltevio.dgc.util.DrawableUtil;
import com.eltevio.dgc.util.session.UserSession;
import com.eltevio.dgc.widget.custom.SectionFootLayout;
import com.waychel.tools.image.ImageLoader;
import com.waychel.tools.util.LogUtils;

import de.greenrobot.event.EventBus;

import selnotia.fjrl.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SectionChannelAdapter extends BaseAdapter {
    private Context context;
    private ImageLoader imageLoader;
    /**
     * Package-visible because LongClickItemListener reorders and removes entries directly; the
     * adapter owns this list and only copies callers' entries into it.
     */
    List<PindaoInfo> pindaoList;
    /**
     * Views reset by resetScroll, which casts each entry to HorizontalScrollView, so only such
     * views may be added.
     */
    private List<View> scrollViews = new ArrayList();
    private SectionFootLayout footLayout;
    /**
     * Fresh channel data keyed by channel id; getView consumes each entry once and removes it
     * after merging it into the matching row.
     */
    private HashMap<String, PindaoInfo> updatedInfos;
    /**
     * Receives the database writes (updateDb, deleteFromDb, saveList) made by row actions.
     */
    SectionFragment callback;

    /**
     * Caches a row's child views in the row's tag so that recycled rows skip findViewById.
     */
    class ChannelViewHolder {
        LinearLayout deleteLayout;
        RelativeLayout contentLayout;
        ImageView logo;
        TextView titleText;
        TextView followNumText;
        TextView todayNumText;
        TextView descText;
        LinearLayout todayNewsLayout;
        TextView todayNewsNumText;
    }

    /**
     * Handles the row's delete area for the row index captured when the row was bound.
     */
    private class ChannelDeleteListener implements View.OnClickListener {
        private int position;

        private ChannelDeleteListener(int position) {
            this.position = position;
        }

        public void onClick(View v) {
            // When the network type is unknown or absent, the row is kept and only a short toast
            // is shown; nothing is deleted.
            if (UserSession.getInstance().getNetworkType().equals("UnKnown") || UserSession.getInstance().getNetworkType().equals("No")) {
                Toast.makeText(SectionChannelAdapter.this.context, v.getResources().getString(R.string.oc_no_network_connection_hint), Toast.LENGTH_SHORT).show();
                return;
            }
            // The database delete runs before the list removal and uses the same index, so both
            // act on the same entry; the pin_dao_upload event then tells subscribers that the list
            // changed.
            SectionChannelAdapter.this.callback.deleteFromDb(SectionChannelAdapter.this.pindaoList.get(this.position));
            SectionChannelAdapter.this.pindaoList.remove(this.position);
            EventBus.getDefault().post(new PindaoListEvent("pin_dao_upload"));
        }
    }

    /**
     * Long-press menu for one row. Its position and info are fixed at bind time, and
     * LongClickItemListener reads dialog, position, info and adapter from this object to act on
     * the chosen entry.
     */
    class ChannelLongClickListener implements View.OnLongClickListener {
        final SectionChannelAdapter adapter = SectionChannelAdapter.this;
        AlertDialog dialog;
        private View contentView;
        private ListView listView;
        int position;
        PindaoInfo info;

        public ChannelLongClickListener(int position, PindaoInfo info) {
            this.position = position;
            this.info = info;
        }

        public boolean onLongClick(View v) {
            // Menu labels in fixed order: move to top, unfollow (followed by the session's channel
            // name), and details. Their indexes 0, 1 and 2 are the action codes that
            // LongClickItemListener expects.
            String[] itemNames = {v.getResources().getString(R.string.oc_section_long_click_top),
                    v.getResources().getString(R.string.oc_section_long_click_un_follow)
                            + UserSession.getInstance().getChannelName(),
                    v.getResources().getString(R.string.oc_section_long_click_to_details)};
            if (this.position == 0) {
                itemNames[0] = "";
            }
            // The dialog and its list view are built once per listener and reused on later long
            // presses of the same bound row.
            if (this.dialog == null || this.contentView == null || this.listView == null) {
                this.dialog = new AlertDialog.Builder(SectionChannelAdapter.this.context).create();
                this.contentView = LayoutInflater.from(SectionChannelAdapter.this.context).inflate(R.layout.pop_list_view_layout, null);
                this.listView = (ListView) this.contentView.findViewById(R.id.pop_list_view);
            }
            this.dialog.show();
            // The list takes the parent's full width, and its height wraps its entries.
            this.listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            List<ItemEntity> items = new ArrayList();
            // The "move to top" entry is only offered for items that are not already first
            if (this.position != 0) {
                ItemEntity topItem = new ItemEntity();
                topItem.setItemNameColor(SectionChannelAdapter.this.context.getResources().getColor(R.color.black));
                topItem.setItemName(itemNames[0]);
                items.add(topItem);
            }
            ItemEntity unFollowItem = new ItemEntity();
            unFollowItem.setItemNameColor(SectionChannelAdapter.this.context.getResources().getColor(R.color.black));
            unFollowItem.setItemName(itemNames[1]);
            items.add(unFollowItem);
            ItemEntity detailsItem = new ItemEntity();
            detailsItem.setItemNameColor(SectionChannelAdapter.this.context.getResources().getColor(R.color.black));
            detailsItem.setItemName(itemNames[2]);
            items.add(detailsItem);
            ItemListAdapter itemListAdapter = new ItemListAdapter(SectionChannelAdapter.this.context, items);
            this.listView.setAdapter(itemListAdapter);
            // The inflated layout is set as the window content after show(), so the dialog
            // displays this list instead of the default AlertDialog content.
            this.dialog.getWindow().setContentView(this.contentView);
            // The item listener maps the tapped menu index back to an action code; on row 0 the
            // top entry is missing, so it shifts the index by one.
            this.listView.setOnItemClickListener(new LongClickItemListener(this));
            // Returning true consumes the long press, so the row's normal click does not also
            // fire.
            return true;
        }
    }

    /**
     * footLayout must be non-null, because every notifyDataSetChanged call reads it.
     */
    public SectionChannelAdapter(SectionFragment callback, Context context, SectionFootLayout footLayout) {
        this.context = context;
        this.callback = callback;
        this.footLayout = footLayout;
        this.pindaoList = new ArrayList();
        this.imageLoader = new ImageLoader(context);
    }

    /**
     * Replaces the contents by copying, so later changes to the passed list do not affect the
     * rows; null leaves the list empty.
     */
    public void setPindaoList(List<PindaoInfo> list) {
        this.pindaoList.clear();
        if (list != null) {
            this.pindaoList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * The footer is set to its empty state when no channels remain, and then the list is
     * refreshed. For example, after setPindaoList(null) the footer shows empty and getCount
     * returns 0.
     */
    public void notifyDataSetChanged() {
        this.footLayout.setEmpty(this.pindaoList.size() <= 0);
        super.notifyDataSetChanged();
    }

    public int getCount() {
        return this.pindaoList.size();
    }

    public Object getItem(int position) {
        return this.pindaoList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        ChannelViewHolder holder;
        // Newly inflated rows start with the today-news badge hidden (GONE); binding below decides
        // whether to show it.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.section_channel_item, parent, false);
            holder = new ChannelViewHolder();
            holder.contentLayout = (RelativeLayout) view.findViewById(R.id.channel_item_content_rl);
            holder.deleteLayout = (LinearLayout) view.findViewById(R.id.section_channel_delete_ll);
            holder.logo = (ImageView) view.findViewById(R.id.section_channel_item_logo);
            holder.titleText = (TextView) view.findViewById(R.id.section_channel_item_title);
            holder.followNumText = (TextView) view.findViewById(R.id.section_channel_item_follow_num_tv);
            holder.todayNumText = (TextView) view.findViewById(R.id.section_channel_item_today_num_tv);
            holder.descText = (TextView) view.findViewById(R.id.section_channel_item_desc_tv);
            holder.todayNewsLayout = (LinearLayout) view.findViewById(R.id.section_channel_item_today_news_ll);
            holder.todayNewsLayout.setVisibility(View.GONE);
            holder.todayNewsNumText = (TextView) view.findViewById(R.id.section_channel_item_today_news_num_tv);
            view.setTag(holder);
        } else {
            holder = (ChannelViewHolder) view.getTag();
        }
        // Missing fields are defaulted on the stored PindaoInfo itself, so the defaults stay in
        // pindaoList and reach any later updateDb call.
        PindaoInfo info = this.pindaoList.get(position);
        String title = info.getTitle() == null ? this.context.getString(R.string.oc_unknown_name) : info.getTitle();
        // An empty or null image id becomes "0", which later selects the bundled default logo.
        if (TextUtils.isEmpty(info.getImg_id()) || info.getImg_id() == null) {
            info.setImg_id("0");
        }
        if (info.getUser_num() == null) {
            info.setUser_num("0");
        }
        if (info.getPost_num() == null) {
            info.setPost_num("0");
        }
        if (info.getDesc() == null) {
            info.setDesc("");
        }
        String item_img = info.getImg_id();
        String item_user_num = info.getUser_num();
        String item_post_num = info.getPost_num();
        String item_desc = info.getDesc();
        // cur_post_num gets no default here; it drives the today-news badge below.
        String cur_posts_num = info.getCur_post_num();
        // Runs only when an update is pending for this channel's id.
        if (!(this.updatedInfos == null || this.updatedInfos.get(info.getId()) == null)) {
            PindaoInfo updatedInfo = this.updatedInfos.get(info.getId());
            // Each field of the update replaces the displayed value only when it is non-null, so a
            // partial update keeps the current values.
            if (updatedInfo.getTitle() != null) {
                title = updatedInfo.getTitle();
            }
            if (updatedInfo.getImg_id() != null) {
                item_img = updatedInfo.getImg_id();
            }
            if (updatedInfo.getUser_num() != null) {
                item_user_num = updatedInfo.getUser_num();
            }
            if (updatedInfo.getPost_num() != null) {
                item_post_num = updatedInfo.getPost_num();
            }
            // Description choice: a non-empty last_post is parsed as JSON and its subject is used.
            // If last_post is the empty string and desc is non-empty, desc is used. A null
            // last_post keeps the current description. For example, last_post "" with desc "abc"
            // gives "abc".
            if (!(updatedInfo.getLast_post() == null || updatedInfo.getLast_post().equals(""))) {
                try {
                    item_desc = new JSONObject(updatedInfo.getLast_post()).getString("subject");
                } catch (JSONException e) {
                    // On malformed JSON the description stays unchanged and only a debug log is
                    // written.
                    LogUtils.debug("" + e);
                }
            } else if (!(updatedInfo.getLast_post() == null || updatedInfo.getDesc() == null || updatedInfo.getDesc().equals(""))) {
                item_desc = updatedInfo.getDesc();
            }
            // Unlike the other fields, cur_post_num is copied even when it is null.
            cur_posts_num = updatedInfo.getCur_post_num();
            // The merged values are written back to the row's entry, its kind is set to
            // "huashuo_pd", and updateDb persists it.
            info.setImg_id(item_img);
            info.setKind("huashuo_pd");
            info.setTitle(title);
            info.setUser_num(item_user_num);
            info.setPost_num(item_post_num);
            info.setDesc(item_desc);
            info.setCur_post_num(cur_posts_num);
            LogUtils.debug("id:" + info.getId() + ":" + updatedInfo.isCan_post());
            info.setCan_post(updatedInfo.isCan_post());
            this.callback.updateDb(info);
            // Removing the entry makes the merge happen once per id; a later rebind of the same
            // row uses the stored values.
            this.updatedInfos.remove(info.getId());
            // When the last pending update has been consumed and the host is MainActivity, its
            // pin_dao_upload handler is called directly on the current thread.
            if (this.updatedInfos.size() == 0 && (this.context instanceof MainActivity)) {
                ((MainActivity) this.context).onEventMainThread(new PindaoListEvent("pin_dao_upload"));
            }
        }
        holder.titleText.setText("" + title);
        holder.followNumText.setText("" + item_user_num);
        holder.todayNumText.setText("" + item_post_num);
        holder.descText.setText("" + item_desc);
        // A missing count or "0" hides the badge; any other count is formatted into the today-news
        // string and shown with its background drawable.
        if (cur_posts_num == null || cur_posts_num.equals("0")) {
            holder.todayNewsLayout.setVisibility(View.GONE);
        } else {
            holder.todayNewsNumText.setText("" + String.format(this.context.getString(R.string.oc_section_today_news), new Object[]{cur_posts_num}));
            holder.todayNewsLayout.setBackgroundDrawable(DrawableUtil.getDrawable("oc_section_pd_today_news_ico"));
            holder.todayNewsLayout.setVisibility(View.VISIBLE);
        }
        // An image id of "0" (the default set above) or null shows the bundled logo; any other id
        // is loaded from the cut-image URL.
        if (item_img == null || item_img.equals("0")) {
            holder.logo.setImageDrawable(this.context.getResources().getDrawable(R.drawable.section_channel_logo));
        } else {
            this.imageLoader.display(holder.logo, ImageUrls.getUrl(this.context, R.string.comm_cut_img_url, item_img));
        }
        // New listeners are attached on every bind, because a recycled view still carries the
        // listeners for its previous position.
        holder.deleteLayout.setOnClickListener(new ChannelDeleteListener(position));
        holder.contentLayout.setOnClickListener(new ChannelItemClickListener(this, info));
        holder.contentLayout.setOnLongClickListener(new ChannelLongClickListener(position, info));
        return view;
    }

    /**
     * Opens the channel screen. kind_id is the channel id, or the entry's kind_id when the id is
     * null, and the whole entry is passed as "data".
     */
    void openSection(PindaoInfo info) {
        Intent intent = new Intent();
        intent.putExtra("from", "_section_fragment");
        intent.putExtra("kind_id", info.getId() == null ? info.getKind_id() : info.getId());
        intent.putExtra("data", info);
        intent.setClass(this.context, SectionMainActivity.class);
        this.context.startActivity(intent);
    }

    /**
     * Scrolls each tracked view back to the start, clears the tracking list and refreshes. It
     * returns false on every path, both when nothing was tracked and after a reset.
     */
    public boolean resetScroll() {
        if (this.scrollViews == null || this.scrollViews.size() <= 0) {
            return false;
        }
        for (int i = 0; i < this.scrollViews.size(); i++) {
            ((HorizontalScrollView) this.scrollViews.get(i)).smoothScrollTo(0, 0);
        }
        this.scrollViews.clear();
        notifyDataSetChanged();
        return false;
    }

    /**
     * Setting the updates triggers a refresh, so visible rows merge their entries on the next
     * getView; entries for rows that are never bound stay in the map.
     */
    public void setUpdatedInfos(HashMap<String, PindaoInfo> updatedInfos) {
        this.updatedInfos = updatedInfos;
        notifyDataSetChanged();
    }
}
