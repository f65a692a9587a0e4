/*
 * Shows one row per app with its icon, name, package name and a switch, and keeps the switch in
 * step with the stored SysConfig package list. Binding reads the config to set each switch, while
 * a click on either the row or the switch runs onClick, which adds or removes that package, saves
 * the config and rebinds the row. The config is read again on every bind and click, so the stored
 * string is the only state.
 */
package com.calteria.vpnxyz.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calteria.vpnxyz.R;
import com.calteria.vpnxyz.model.AppInfo;
import com.calteria.vpnxyz.model.SysConfig;
import com.calteria.vpnxyz.utils.DbUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists apps with one switch each. A switch is on when the app's package name is one of the
 * comma-separated entries of the stored SysConfig's vpn_pkgs string.
 */
public class AppListAdapter extends BaseRecyclerAdapter<AppInfo, AppListAdapter.AppListHolder> {

    public AppListAdapter(Context context) {
        super(context);
    }

    @Override
    public AppListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppListHolder(inflater.inflate(R.layout.item_app1, parent, false));
    }

    @Override
    public void onBindViewHolder(AppListHolder holder, int position) {
        AppInfo info = getPosition(position);

        holder.item_logo.setImageDrawable(info.getIcon());
        holder.item_name.setText(info.getAppName());
        holder.item_pkgname.setText(info.getPkgName());
        // The AppInfo is kept as the tag of both the row and the switch, so onClick can get the
        // item back from whichever view was tapped, and both taps do the same toggle.
        holder.itemView.setTag(info);
        holder.itemView.setOnClickListener(this);
        holder.item_switch.setTag(info);
        holder.item_switch.setOnClickListener(this);
        // The checked state comes from the config on every bind, not from the holder, so a
        // recycled view never keeps the previous app's state.
        holder.item_switch.setChecked(isIn(info.getPkgName()));
    }

    /**
     * Matches whole entries only, so "com.a" does not match a list holding "com.ab", and a null or
     * empty list always gives false.
     */
    private final boolean isIn(String pkgName) {
        SysConfig config = DbUtils.getConfig();
        return !TextUtils.isEmpty(config.getVpn_pkgs()) && Arrays.asList(config.getVpn_pkgs().split(",")).contains(pkgName);
    }

    @Override
    public void onClick(View v) {
        // The base handler is empty, and calling it keeps any behaviour a base class adds there.
        super.onClick(v);

        try {
            AppInfo info = (AppInfo) v.getTag();
            SysConfig config = DbUtils.getConfig();
            if (isIn(info.getPkgName())) {
                // Only the whole name goes, with the comma beside it, e.g. "a,b,c" minus "b" gives "a,c".
                List<String> pkgs = new ArrayList<>(Arrays.asList(config.getVpn_pkgs().split(",")));
                pkgs.remove(info.getPkgName());
                config.setVpn_pkgs(TextUtils.join(",", pkgs));
            } else {
                // The separator goes in only when entries already exist, e.g. "" plus "a" gives
                // "a" and "a" plus "b" gives "a,b".
                StringBuilder builder = new StringBuilder(config.getVpn_pkgs());
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(info.getPkgName());
                config.setVpn_pkgs(builder.toString());
            }

            // The config is saved before the notify, so the rebind's isIn call reads the new list.
            DbUtils.updateSystemConfig(config);
            // indexOf finds the clicked item in the adapter list by equals, and only that row is
            // rebound.
            notifyItemChanged(gettList().indexOf(info));
        } catch (Exception e) {
            // Any exception in the toggle is printed and not rethrown.
            e.printStackTrace();
        }
    }

    static class AppListHolder extends RecyclerView.ViewHolder {

        ImageView item_logo;
        TextView item_name;
        TextView item_pkgname;
        SwitchCompat item_switch;

        public AppListHolder(View itemView) {
            super(itemView);

            this.item_logo = itemView.findViewById(R.id.item_logo);
            this.item_name = itemView.findViewById(R.id.item_name);
            this.item_pkgname = itemView.findViewById(R.id.item_pkgname);
            this.item_switch = itemView.findViewById(R.id.item_switch);
        }
    }
}
