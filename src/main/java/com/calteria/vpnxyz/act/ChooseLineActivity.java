package com.calteria.vpnxyz.act;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calteria.vpnxyz.R;
import com.calteria.vpnxyz.adapter.VPNProfileAdapter;
import com.calteria.vpnxyz.dialog.ErrDialog;
import com.calteria.vpnxyz.model.SysConfig;
import com.calteria.vpnxyz.model.VPNProfile;
import com.calteria.vpnxyz.utils.DbUtils;
import com.calteria.vpnxyz.utils.VPNUtils;

/**
 * Lists VPN lines grouped by country and connects to the one the user taps. Data comes from
 * VPNUtils.loadVPNDatas into the expandable adapter. On a tap, VPNUtils.chooseVPNItem picks a line
 * from that country's group, the choice is written into the stored SysConfig, and startVPN runs
 * the permission flow. The activity binds MService only while resumed so it can stop a running VPN
 * before switching, and it finishes once the VPN request returns.
 */
public class ChooseLineActivity extends BaseActivity {


    VPNProfileAdapter adapter;

    ExpandableListView recycler_view;

    SwipeRefreshLayout swipeRefreshLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_vpnactivity);
        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setAdapter(adapter = new VPNProfileAdapter(context));
        adapter.setOnItemSelectedListener(profile -> {
            showLoading();
            // A running connection is stopped before choosing, so the new line replaces it.
            if (isVPNRunning()) {
                stopVPN();
            }
            VPNUtils.chooseVPNItem(adapter.get(profile.getCountry_code()), chosen -> {
                // A null choice is retried once after reloading the list. If the fresh list also
                // yields nothing, or loading fails, an error dialog replaces the spinner.
                if (chosen == null) {
                    try {
                        VPNUtils.loadVPNDatas(context, map -> {
                            if (map != null) {
                                adapter.clear();
                                adapter.putAll(map);
                                adapter.notifyDataSetChanged();
                                VPNUtils.chooseVPNItem(adapter.get(profile.getCountry_code()), chosenAfterReload -> {
                                    if (chosenAfterReload == null) {
                                        // Dialog work is posted to the handler so it runs on the
                                        // UI thread, whatever thread delivered the callback.
                                        handler.post(() -> {
                                            closeLoading();
                                            new ErrDialog(context).show();
                                        });
                                    } else {
                                        setVPN(chosenAfterReload);
                                    }
                                });
                            } else {
                                handler.post(() -> {
                                    closeLoading();
                                    new ErrDialog(context).show();
                                });
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.post(() -> {
                            closeLoading();
                            new ErrDialog(context).show();
                        });
                    }
                } else {
                    setVPN(chosen);
                }
            });
        });

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this::loadData);

        loadData();
    }

    private final void setVPN(VPNProfile profile) {
        try {
            SysConfig config = DbUtils.getConfig();
            config.setProfile(profile.getCountry_code() + "-" + "Line 1");
            // The proxy port is taken from the profile's http field.
            config.setPort(profile.getHttp());
            config.setUsername(profile.getUsername());
            config.setPassword(profile.getPassword());
            config.setProxy_address(profile.getProxy_address());
            config.setIsVIP(profile.isAd() ? 1 : 0);
            // Expiration is now plus 1000*60*60*2 = 7,200,000 ms, two hours.
            config.setExpiration(System.currentTimeMillis() + 1000 * 60 * 60 * 2);
            DbUtils.updateSystemConfig(config);
            MainActivity.adFlag = true;
            // After one second the loading dialog closes and startVPN runs. This relies on
            // showLoading having created loadingDialog in the tap handler.
            handler.postDelayed(() -> {
                loadingDialog.dismiss();
                startVPN();
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes whatever the result, after the base class has started MService on RESULT_OK.
        // When permission was already granted, startVPN reaches here directly.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Bound while resumed so the tap handler can ask isVPNRunning; unbinding in onPause pairs
        // with it.
        bindVPNService();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unBindVPNService();
    }

    private final void loadData() {
        try {
            swipeRefreshLayout.setRefreshing(true);
            VPNUtils.loadVPNDatas(context, map -> {
                // The spinner stops even when loading failed and map is null.
                handler.post(() -> swipeRefreshLayout.setRefreshing(false));
                if (map != null) {
                    adapter.clear();
                    adapter.putAll(map);
                    adapter.notifyDataSetChanged();
                    // Only the first country group opens expanded; every other group is collapsed,
                    // including any the user opened before a refresh.
                    for (int i = 0; i < adapter.getGroupCount(); i++) {
                        if (i == 0) {
                            recycler_view.expandGroup(i);
                        } else {
                            recycler_view.collapseGroup(i);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
