/*
 * Shared base for the app's screens. It keeps a Context, a main-thread Handler and a loading
 * dialog, binds to MService to learn whether the VPN is running, and starts the VPN through the
 * system permission flow. onCreate registers a receiver for the connected broadcast and onDestroy
 * unregisters it, so subclasses must call both supers. Subclasses override onConnect, onDisConnect
 * and vpnConnected as hooks. The service field is set when a binding completes and cleared when
 * the connection is lost.
 */
package com.calteria.vpnxyz.act;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.VpnService;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.calteria.vpnxyz.IConstant;
import com.calteria.vpnxyz.R;
import com.calteria.vpnxyz.dialog.LoadingDialog;
import com.calteria.vpnxyz.service.MService;
import com.calteria.vpnxyz.utils.DbUtils;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    public static final int REQUEST_VPN = 1;

    /**
     * Created while the activity is built on the main thread, so posted tasks run on the UI
     * thread.
     */
    final Handler handler = new Handler();

    Context context;

    /**
     * Set in onDestroy; subclasses check it before acting on late callbacks.
     */
    boolean destroyed;

    LoadingDialog loadingDialog;

    public final void showLoading() {
        // Dismisses any earlier dialog first, so repeated calls leave one dialog showing instead
        // of a stack of them.
        closeLoading();
        try {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void closeLoading() {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Paired with unregisterReceiver in onDestroy; the filter action is the IConstant literal
        // as stored.
        registerReceiver(broadcastReceiver, new IntentFilter(IConstant.vpn_connected_action));
    }

    void onConnect() {

    }

    void onDisConnect() {

    }

    MService service;

    ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast needs the binder returned by MService to be its ServiceBinder, which holds
            // for a binding in the same process.
            MService.ServiceBinder binder = (MService.ServiceBinder) service;
            BaseActivity.this.service = binder.getService();
            onConnect();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            BaseActivity.this.service = null;
            onDisConnect();
        }
    };

    public void bindVPNService() {
        try {
            Intent intent = new Intent(BaseActivity.this, MService.class);
            bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unBindVPNService() {
        try {
            unbindService(serviceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopVPN() {
        try {
            MService.stop(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startVPN() {
        // An empty stored profile makes this a no-op, with no permission prompt.
        if (TextUtils.isEmpty(DbUtils.getConfig().getProfile())) return;
        try {
            // prepare returns an Intent while the user must still grant VPN permission and null
            // once it is granted. The null case calls onActivityResult directly, so both paths
            // reach MService.start in one place.
            Intent intent = VpnService.prepare(this);
            if (intent != null) {
                startActivityForResult(intent, REQUEST_VPN);
            } else {
                onActivityResult(REQUEST_VPN, RESULT_OK, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            vpnConnected();
        }
    };

    void vpnConnected() {

    }

    public boolean isVPNRunning() {

        // Returns false until a binding has delivered the service.
        return service != null && service.isRunning();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Screens without an ic_previous view get no back handler; where the view exists, it
        // closes the activity.
        View v_ic_previous = findViewById(R.id.ic_previous);
        if (v_ic_previous != null)
            v_ic_previous.setOnClickListener(v -> finish());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        unregisterReceiver(broadcastReceiver);
        closeLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A denied permission or a cancelled request arrives with another result code and stops
        // before MService.start.
        if (resultCode != RESULT_OK) return;
        if (requestCode == REQUEST_VPN) {
            MService.start(this);
        }
    }
}
