/*
 * Lets the user pick whether the VPN applies only to chosen apps or to all apps except chosen
 * ones, and lists installed apps in a four-column grid. The mode is written to SysConfig at once
 * on each radio change. The app list is rebuilt on every resume, so it reflects changes made
 * elsewhere to the saved package list.
 */
package com.calteria.vpnxyz.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calteria.vpnxyz.R;
import com.calteria.vpnxyz.adapter.AppListAdapter;
import com.calteria.vpnxyz.model.AppInfo;
import com.calteria.vpnxyz.model.SysConfig;
import com.calteria.vpnxyz.model.VPNType;
import com.calteria.vpnxyz.utils.AppUtils;
import com.calteria.vpnxyz.utils.DbUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingProxyTypeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_proxy_type);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.setAdapter(adapter = new AppListAdapter(context));
        RadioGroup radioGroup = findViewById(R.id.rg);
        // Registered before the saved mode is checked below. RadioGroup.check fires this listener,
        // so the initial selection writes the same value back to config.
        radioGroup.setOnCheckedChangeListener((rg, checkedId) -> {
            SysConfig config = DbUtils.getConfig();
            if (checkedId == R.id.allow_app) {
                config.setVpn_type(VPNType.ALLOW_APP);
            } else if (checkedId == R.id.prohibit_app) {
                config.setVpn_type(VPNType.PROHIBIT_APP);
            }
            DbUtils.updateSystemConfig(config);
        });
        // A stored type matching neither constant leaves both buttons unchecked.
        int vpn_type = DbUtils.getConfig().getVpn_type();
        switch (vpn_type) {
            case VPNType.ALLOW_APP:
                radioGroup.check(R.id.allow_app);
                break;
            case VPNType.PROHIBIT_APP:
                radioGroup.check(R.id.prohibit_app);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    AppListAdapter adapter;
    /**
     * Runs from onResume, after onCreate has created the adapter, so adapter is non-null here. Any
     * failure is printed and leaves the adapter as far as it got.
     */
    private final void loadData() {
        try {
            List<AppInfo> apps = AppUtils.queryAppList(context);
            SysConfig config = DbUtils.getConfig();
            adapter.clear();
            // Apps whose package appears in the comma-separated vpn_pkgs list go first, and the
            // rest follow, each group in query order. For vpn_pkgs "a,b" and apps [c, b, a], the
            // grid shows b, a, c.
            if (!TextUtils.isEmpty(config.getVpn_pkgs())) {
                List<AppInfo> unConfig = new ArrayList<>();
                for (AppInfo item : apps) {
                    if (Arrays.asList(config.getVpn_pkgs().split(",")).contains(item.getPkgName())) {
                        adapter.add(item);
                    } else {
                        unConfig.add(item);
                    }
                }
                adapter.addAll(unConfig);
            } else {
                adapter.addAll(apps);
            }
            // A single full refresh after clear and the adds redraws the grid once.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
