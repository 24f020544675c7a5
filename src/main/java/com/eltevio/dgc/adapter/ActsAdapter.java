/*
 * Lists activity entries, each showing the owner's avatar, name, creation time and subject, with a
 * delete button per row. Each button gets an ActsDeleteClickListener. deleteActs sends the server
 * delete request, and its ActsDeleteCallback receives the adapter and the row position.
 */
package com.eltevio.dgc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.eltevio.dgc.ImageUrls;
import com.eltevio.dgc.entity.ActsInfo;
import com.waychel.tools.util.TimeUtil;
import com.waychel.tools.http.HttpRequester;
import com.eltevio.dgc.util.session.UserSession;
import com.waychel.tools.http.RequestParams;
import com.waychel.tools.http.client.HttpRequest;
import com.waychel.tools.image.ImageLoader;
import com.waychel.tools.util.LogUtils;
import com.waychel.tools.widget.CircleImageView;

import selnotia.fjrl.R;

import java.util.List;

public class ActsAdapter extends BaseAdapter {

    Context context;

    /**
     * The caller's list is held directly, not copied, so the caller's changes appear on the next
     * refresh; a null list gives zero rows through getCount.
     */
    List<ActsInfo> actsList;

    ImageLoader imageLoader;

    public ActsAdapter(Context context, List<ActsInfo> actsList) {
        this.context = context;
        this.actsList = actsList;
        this.inflater = LayoutInflater.from(context);
        imageLoader = new ImageLoader(context);
    }

    /**
     * Created in the constructor from the given context and reused for every row.
     */
    private LayoutInflater inflater;

    @Override
    public int getCount() {
        return actsList != null ? actsList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return actsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView,
            ViewGroup parent) {
        final ActsInfo item = actsList.get(position);
        final ActsViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.acts_item, null);
            holder = new ActsViewHolder();
            holder.headImg = (CircleImageView) convertView.findViewById(R.id.acts_head);
            holder.ownerNameText = (TextView) convertView.findViewById(R.id.acts_owner_name);
            holder.createTimeText = (TextView) convertView.findViewById(R.id.acts_create_time);
            holder.subjectText = (TextView) convertView.findViewById(R.id.acts_subject);
            holder.deleteBtn = (Button) convertView.findViewById(R.id.del_acts);

            holder.info = item;
            convertView.setTag(holder);
        } else {
            holder = (ActsViewHolder) convertView.getTag();
        }

        // The avatar is loaded from the cut-image URL built from the entry's image id.
        String headUrl = ImageUrls.getUrl(context, R.string.comm_cut_img_url, item.getImg_id());
        imageLoader.display(holder.headImg, headUrl);

        holder.ownerNameText.setText(item.getOwner_name());
        // create_time is in seconds; multiplying by 1000 gives the milliseconds the formatter
        // takes, so 1 becomes 1000.
        holder.createTimeText.setText("" + TimeUtil.format(context, item.getCreate_time() * 1000l));
        holder.subjectText.setText(item.getSubject());
        // A new listener on each bind ties the button to the current item and position, replacing
        // the one left from the view's previous row.
        holder.deleteBtn.setOnClickListener(new ActsDeleteClickListener(this, item, position));

        return convertView;
    }

    /**
     * Posts post_id, the entry's uid, op 0 and act_kind 1 to the bbs_act_del URL. The response
     * goes to ActsDeleteCallback with the position; nothing is removed from the list here.
     */
    public void deleteActs(final ActsInfo info, final int position) {
        String url = ImageUrls.getUrl(context, R.string.bbs_act_del);
        HttpRequester client = new HttpRequester();
        LogUtils.debug("--删除收藏--  " + info.getUid() + "    " + UserSession.getInstance().getUid());
        LogUtils.debug("------ post_id:" + info.getPost_id() + "  uid:" + info.getUid() + "  op:0   act_kind:1");
        RequestParams params = new RequestParams();
        params.add("post_id", info.getPost_id(), "uid", info.getUid(), "op", 0, "act_kind", 1);
        client.request(HttpRequest.HttpMethod.POST, url, params, new ActsDeleteCallback(this, position));
    }

    /**
     * Row view cache stored as the row's tag; info is assigned only when the row is first
     * inflated.
     */
    public class ActsViewHolder {
        public CircleImageView headImg;
        public TextView ownerNameText;
        public TextView createTimeText;
        public TextView subjectText;
        public Button deleteBtn;
        public ActsInfo info;
    }

}
