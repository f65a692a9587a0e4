/*
 * Expandable list whose groups are the country-code keys of an insertion-ordered map and whose
 * children are the VPNProfiles under each code. A group position is mapped to its key by copying
 * the key set into a list, so groups appear in insertion order. Group rows show the country image
 * and name, an expand arrow and a child count. Child rows show a "<code>-Line n" label and an ad
 * marker. Tapping a child row passes its profile to the listener, and its test button runs
 * VPNUtils.connectTest behind a loading dialog, then shows the result dialog through a Handler.
 * The mutators do not notify the list view, so callers must refresh it after changing data.
 */
package com.calteria.vpnxyz.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calteria.vpnxyz.R;
import com.calteria.vpnxyz.dialog.LoadingDialog;
import com.calteria.vpnxyz.dialog.NetTestDialog;
import com.calteria.vpnxyz.model.VPNProfile;
import com.calteria.vpnxyz.utils.AppUtils;
import com.calteria.vpnxyz.utils.VPNUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VPNProfileAdapter extends BaseExpandableListAdapter {
    /**
     * LinkedHashMap keeps keys in insertion order, and putting an existing key again keeps its
     * original group position.
     */
    LinkedHashMap<String, List<VPNProfile>> datas = new LinkedHashMap<>();
    Context context;
    LayoutInflater layoutInflater;
    OnItemSelectedListener onItemSelectedListener;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the adapter, so that
     * thread must have one (normally the UI thread).
     */
    private final Handler handler = new Handler();

    public VPNProfileAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void put(String code, List<VPNProfile> data) {
        // Null or empty codes are ignored, so no group has an empty key.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        datas.put(code, data);
    }

    public void putAll(Map<String, List<VPNProfile>> data) {
        if (data == null || data.isEmpty()) {
            return;
        }

        // Lists for codes already present are replaced, not merged.
        datas.putAll(data);
    }

    public List<VPNProfile> get(String code) {
        // Returns the stored list itself, or null for an unknown code.
        return datas.get(code);
    }

    public void add(String code, VPNProfile profile) {
        if (TextUtils.isEmpty(code)) {
            return;
        }

        List<VPNProfile> profiles = datas.get(code);
        // Makes a list only for a new code. An existing list is appended in place, and putting it
        // again changes nothing.
        if (profiles == null) {
            profiles = new ArrayList<>();
        }

        profiles.add(profile);
        datas.put(code, profiles);
    }

    public void clear() {
        datas.clear();
    }

    @Override
    public int getGroupCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Looks the group's key up again, and a null list stored through put counts as 0 children.
        List<VPNProfile> list = datas.get(getGroup(groupPosition));
        return list == null ? 0 : list.size();
    }

    @Override
    public String getGroup(int groupPosition) {
        // Copies the key set on every call, so each lookup costs time in proportion to the number
        // of groups.
        return new ArrayList<>(datas.keySet()).get(groupPosition);
    }

    @Override
    public VPNProfile getChild(int groupPosition, int childPosition) {
        return datas.get(getGroup(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The ids are plain positions, which is why hasStableIds reports false, and a child id is
        // unique only within its group.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder;
        // Inflates a row only when none is offered for reuse and keeps its holder in the view tag
        // for later reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vpn_group, parent, false);
            viewHolder = new GroupViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }

        String code = getGroup(groupPosition);
        String cn = AppUtils.getCountryName(code);
        // The arrow image follows the expanded state each time the group is redrawn.
        viewHolder.item_rec.setImageResource(isExpanded ? R.drawable.ic_rec_d : R.drawable.ic_rec_r);
        viewHolder.item_icon.setImageResource(AppUtils.getCountryRes(code));
        viewHolder.item_country.setText(cn);
        // For example, 3 profiles under a code show "(3)".
        viewHolder.item_size.setText("(" + getChildrenCount(groupPosition) + ")");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vpn_child, parent, false);
            viewHolder = new ChildViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }

        VPNProfile profile = getChild(groupPosition, childPosition);
        // Ad profiles show the ic_crow drawable in place of their country image.
        viewHolder.item_icon.setImageResource(profile.isAd() ? R.drawable.ic_crow : AppUtils.getCountryRes(profile.getCountry_code()));
        String str = profile.getCountry_code() + "-Line " + (childPosition + 1);
        viewHolder.item_name.setText(str);
        // INVISIBLE keeps the marker's space in the layout, so rows stay aligned.
        viewHolder.item_ad.setVisibility(profile.isAd() ? View.VISIBLE : View.INVISIBLE);
        // Listeners are set again on each bind because views are reused, and each lambda captures
        // the profile for this position.
        viewHolder.itemView.setOnClickListener(v -> {
            if (onItemSelectedListener != null) {
                onItemSelectedListener.itemSelected(profile);
            }
        });

        viewHolder.item_test.setOnClickListener(v -> {
            // Each tap makes its own loading dialog, which the callback below closes.
            LoadingDialog loadingDialog = new LoadingDialog(context);
            loadingDialog.show();
            VPNUtils.connectTest(profile, isReachable -> {
                // Posting through the handler runs the dialog work on the handler's thread,
                // whatever thread connectTest reports from.
                handler.post(() -> {
                    loadingDialog.dismiss();
                    // Passes the same line label shown in the row, together with the profile and
                    // the reachability result.
                    NetTestDialog dialog = new NetTestDialog(context, str, profile, isReachable);
                    dialog.show();
                });
            });
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable, and picking one goes through the row's own click listener
        // instead.
        return false;
    }

    /**
     * Unlike BaseRecyclerAdapter's listener, this one carries only the chosen profile.
     */
    public interface OnItemSelectedListener {
        void itemSelected(VPNProfile profile);
    }

    static class GroupViewHolder {
        View itemView;
        ImageView item_rec;
        ImageView item_icon;
        TextView item_country;
        TextView item_size;

        public GroupViewHolder(View itemView) {
            this.itemView = itemView;
            this.item_rec = itemView.findViewById(R.id.item_rec);
            this.item_icon = itemView.findViewById(R.id.item_icon);
            this.item_country = itemView.findViewById(R.id.item_country);
            this.item_size = itemView.findViewById(R.id.item_size);
        }
    }

    static class ChildViewHolder {
        View itemView;
        ImageView item_icon;
        TextView item_name;
        ImageView item_ad;
        View item_test;

        public ChildViewHolder(View itemView) {
            this.itemView = itemView;
            this.item_icon = itemView.findViewById(R.id.item_icon);
            this.item_name = itemView.findViewById(R.id.item_name);
            this.item_ad = itemView.findViewById(R.id.item_ad);
            this.item_test = itemView.findViewById(R.id.item_test);
        }
    }
}
