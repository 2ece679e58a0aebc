/*
 * Lets the driver sign in at a storage only while a geofence reports the device inside it.
 * onCreate builds the fence from the intent's point and radius and registers a receiver that
 * stores each fence broadcast in currentGeoStatus. onClick checks that status and the signed flag
 * before carSign posts the task, and the reply callbacks clear signed on failure so the driver can
 * tap again. onDestroy undoes the receiver and the fence that onCreate set up.
 */
package com.example.user.tms1.UI;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.location.DPoint;
import com.example.user.tms1.R;
import com.example.user.tms1.bean.BaseBean;
import com.example.user.tms1.bean.CarSignBean;
import com.example.user.tms1.utils.CallBack;
import com.example.user.tms1.utils.OkhttpUtils;
import com.google.gson.Gson;

/**
 * Signs the driver in at the task's storage. The sign-in button works once the device is inside the
 * fence of the given radius around the storage's point, the way CloudStorageTrailerEntry does.
 */
public class CarSignActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The fence's pending intent and the receiver's filter both use this action, so changing it in
     * only one place would leave the status stuck at 0.
     */
    private static final String GEO_FENCE_BROADCAST_ACTION = "com.example.user.tms1.UI.CAR_SIGN_FENCE";

    private CarSignBean csbean;
    private GeoFenceClient geoFenceClient;
    /** The last fence status broadcast, 0 until the first one arrives. */
    private int currentGeoStatus = 0;
    /** Set when a sign-in request is started, and cleared when it fails. */
    private boolean signed;

    /**
     * Runs on the main thread, as onClick does, so currentGeoStatus needs no locking; a broadcast
     * without the status extra puts it back to 0, the waiting state.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            currentGeoStatus = intent.getIntExtra(GeoFence.BUNDLE_KEY_FENCESTATUS, 0);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_sign);
        Intent intent = getIntent();
        csbean = (CarSignBean) intent.getSerializableExtra("csbean");
        findViewById(R.id.sign_out_btn).setVisibility(View.GONE);
        findViewById(R.id.sign_in_btn).setOnClickListener(this);
        findViewById(R.id.back_fl).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_tv)).setText("打卡签到");
        ((TextView) findViewById(R.id.tv_task)).setText("板车号：" + csbean.getCarName() + "\n装运任务库区：" + csbean.getStorageName());

        // The receiver is registered before the fence exists, so the first status broadcast
        // already has a listener; RECEIVER_NOT_EXPORTED keeps other apps from sending to it.
        ContextCompat.registerReceiver(this, receiver, new IntentFilter(GEO_FENCE_BROADCAST_ACTION),
                ContextCompat.RECEIVER_NOT_EXPORTED);
        DPoint center = new DPoint();
        center.latitude = intent.getDoubleExtra("latitude", 0);
        center.longitude = intent.getDoubleExtra("longitude", 0);
        geoFenceClient = new GeoFenceClient(this);
        // Both entering and leaving send broadcasts, so the status follows the device in and out
        // instead of keeping the first entry.
        geoFenceClient.setActivateAction(GeoFenceClient.GEOFENCE_IN | GeoFenceClient.GEOFENCE_OUT);
        geoFenceClient.addGeoFence(center, intent.getFloatExtra("radius", 0), "签到");
        geoFenceClient.createPendingIntent(GEO_FENCE_BROADCAST_ACTION);
    }

    @Override
    public void onClick(View view) {
        // The checks run in order: no status yet, outside, already signed, then inside or stayed,
        // and any other status does nothing. Example: with STATUS_IN and signed false, a tap sets
        // signed and posts once; a second tap before the reply toasts 已签到 instead of posting
        // again.
        if (view.getId() == R.id.back_fl) {
            finish();
        } else if (currentGeoStatus == 0) {
            Toast.makeText(this, "到场后方可签到", Toast.LENGTH_SHORT).show();
        } else if (currentGeoStatus == GeoFence.STATUS_OUT) {
            Toast.makeText(this, "不在范围内", Toast.LENGTH_SHORT).show();
        } else if (signed) {
            Toast.makeText(this, "已签到", Toast.LENGTH_SHORT).show();
        } else if (currentGeoStatus == GeoFence.STATUS_IN || currentGeoStatus == GeoFence.STATUS_STAYED) {
            signed = true;
            carSign();
        }
    }

    private void carSign() {
        OkhttpUtils.postFromParameters("visualBoardZC/carSign", new Gson().toJson(csbean), BaseBean.class,
                new CallBack<BaseBean>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(BaseBean response) {
                        // Only flag 1 keeps signed set; any other flag clears it so the next tap
                        // can retry, and an empty server message falls back to the fixed failure
                        // text.
                        if (response.getFlag() == 1) {
                            toast("签到成功！");
                        } else {
                            signed = false;
                            toast(response.getErrorMessage().isEmpty() ? "签到失败！" : response.getErrorMessage());
                        }
                    }

                    @Override
                    public void onFailed(Exception e) {
                        signed = false;
                        toast("签到失败！");
                    }

                    @Override
                    public void onEnd() {
                    }
                });
    }

    private void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Undoes both registrations from onCreate, so neither the receiver nor the fence outlives
        // the screen.
        super.onDestroy();
        unregisterReceiver(receiver);
        geoFenceClient.removeGeoFence();
    }
}
