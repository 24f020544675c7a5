/*
 * Backs an expandable list from a list of GroupFriend: each group row is one TextView with the
 * group's title and friend count, and each child row reuses the friend_user_item layout and fills
 * only the head image and the name. The list is held as given and replaced whole by setGroups,
 * whose notifyDataSetChanged makes the view ask for counts and rows again. One ImageLoader, made
 * in the constructor, serves every child row. Group and child ids are plain positions, and
 * hasStableIds reports that they are not stable.
 */
package com.eltevio.dgc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltevio.dgc.ImageUrls;
import com.eltevio.dgc.entity.FriendInfo;
import com.eltevio.dgc.entity.GroupFriend;
import com.waychel.tools.image.ImageLoader;

import java.util.List;

import selnotia.fjrl.R;

/** The friends page: a row per group (its title and size), under it a row per friend (head and name). */
public class FriendGroupAdapter extends BaseExpandableListAdapter {
    private final Context context;
    /**
     * Not final because setGroups swaps in a new list; every count and row method reads whatever
     * list is current.
     */
    private List<GroupFriend> groups;
    private final ImageLoader imageLoader;

    public FriendGroupAdapter(Context context, List<GroupFriend> groups) {
        this.context = context;
        this.groups = groups;
        // Created once per adapter so all child rows share one loader instead of making one per
        // bound row.
        imageLoader = new ImageLoader(context);
    }

    /** Shows the given groups in place of the current ones. */
    public void setGroups(List<GroupFriend> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's children list must be non-null; an empty list gives a group that expands to
        // no rows.
        return groups.get(groupPosition).getChildren().size();
    }

    @Override
    public GroupFriend getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public FriendInfo getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups (the first friend of every group gets 0), which
        // hasStableIds returning false allows.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; otherwise friend_group_item is inflated, and the cast
        // requires that layout's root to be a TextView.
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.friend_group_item, parent, false));
        GroupFriend group = groups.get(groupPosition);
        // The format string gets the title first and the child count second, so a group with three
        // friends shows its title with 3.
        row.setText(context.getString(R.string.friends_group_title, group.getTitle(), group.getChildren().size()));
        return row;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        // Only the head and name views are set here; the layout's info and extra views are left as
        // they are.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.friend_user_item, parent, false);
        FriendInfo friend = getChild(groupPosition, childPosition);
        // The head URL is the comm_cut_img_url template filled with the friend's img_id.
        imageLoader.display((ImageView) row.findViewById(R.id.friend_row_head),
                ImageUrls.getUrl(context, R.string.comm_cut_img_url, friend.getImg_id()));
        ((TextView) row.findViewById(R.id.friend_row_name)).setText(friend.getUser_name());
        return row;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Friend rows cannot be selected, so a tap on one does not select it.
        return false;
    }
}
