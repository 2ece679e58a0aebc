/*
 * A check-in screen lets the user sign in only while inside a circular geofence built from intent
 * extras. initData reads the fence centre, radius and record id, adds a fence that broadcasts on
 * entry and exit, and registers a receiver that copies each reported status into currentGeoStatus.
 * It also requests one low-power location fix, which is posted through MyHandler and shown as a
 * toast. A sign-in tap checks currentGeoStatus and currentStatus, then sends the request on a
 * worker thread; a failed request clears currentStatus so another tap can retry. onDestroy
 * unregisters the receiver and releases the fence and location clients.
 */
package com.example.user.tms1.UI

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.amap.api.fence.GeoFence
import com.amap.api.fence.GeoFenceClient
import com.amap.api.fence.GeoFenceListener
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.location.DPoint
import com.example.user.tms1.R
import com.example.user.tms1.bean.BaseBean
import com.example.user.tms1.utils.AccessClass
import com.example.user.tms1.utils.GDUtils
import com.example.user.tms1.utils.OkhttpUtils
import com.google.gson.Gson
import java.lang.ref.WeakReference

class CloudStorageTrailerEntry : AppCompatActivity(), View.OnClickListener, AMapLocationListener {
    // 高德地图定位
    internal lateinit var locationClient: AMapLocationClient
    internal lateinit var locationOption: AMapLocationClientOption
    //高德地图地理围栏
    private var geoFenceClient: GeoFenceClient? = null


    private lateinit var entryId: String
    private lateinit var entryRadius: String
    private lateinit var entryLongitude: String
    private lateinit var entryLatitude: String
    private lateinit var signOutBtn : Button
    private lateinit var signInBtn : Button
    private lateinit var title_tv : TextView
    private lateinit var back_fl : FrameLayout
    /**
     * Stays 0 until the first fence broadcast arrives, and onClick reads 0 as "not yet arrived".
     */
    private var currentGeoStatus = 0
    private lateinit var handler: MyHandler
    /**
     * Empty until a sign-in request is started, then "signed" unless the request fails.
     */
    private var currentStatus = ""//记录是否签到
    //用户数据类
    lateinit var aClass: AccessClass

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_car_sign)

        initView()
        initData()

    }

    private fun initData() {
        handler = MyHandler(this)
        // The launching intent must carry all four extras; a missing one makes the !! throw inside
        // onCreate.
        entryId = intent.getStringExtra("entryId")!!
        entryRadius = intent.getStringExtra("entryRadius")!!
        entryLongitude = intent.getStringExtra("entryLongitude")!!
        entryLatitude = intent.getStringExtra("entryLatitude")!!
        //用户数据类
        aClass = AccessClass(this.applicationContext)
        // The entry fields must be assigned before this call, because initGeoFenceClient parses
        // them.
        initGeoFenceClient()
        // 注册广播
        val filter = IntentFilter()
        filter.addAction(GEO_FENCE_BROADCAST_ACTION)
        // The filter's action has to equal the one passed to createPendingIntent, or fence status
        // updates never reach the receiver.
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        getLocationGD()
    }

    private fun initGeoFenceClient() {
        val center = DPoint()// 圆心
        center.longitude = entryLongitude.toDouble()
        center.latitude = entryLatitude.toDouble()
        // 添加围栏
        geoFenceClient = GeoFenceClient(this)

        // 进入和离开围栏时触发
        geoFenceClient!!.setActivateAction(GeoFenceClient.GEOFENCE_IN or GeoFenceClient.GEOFENCE_OUT)
        geoFenceClient!!.addGeoFence(center, entryRadius.toFloat(), "签到")
        // The listener only logs whether the fence was added. The sign-in check depends solely on
        // the broadcasts.
        val geoFenceListener = GeoFenceListener { geoFenceList, errorCode, customId ->
            if (errorCode == GeoFence.ADDGEOFENCE_SUCCESS) {//判断围栏是否创建成功
                Log.d(TAG,"添加地理围栏成功")

            } else {

                Log.d(TAG,"添加地理围栏失败:$customId")
            }
        }

        geoFenceClient!!.setGeoFenceListener(geoFenceListener)
        // 创建pendingIntent，广播
        geoFenceClient!!.createPendingIntent(GEO_FENCE_BROADCAST_ACTION)
    }



    /**
     * 初始化高德位置
     */
    private fun getLocationGD() {
        //初始化client
        locationClient = AMapLocationClient(this)
        // isOnceLocation is set to true, so onLocationChanged delivers a single result and only
        // one location toast appears.
        locationOption = AMapLocationClientOption()
        // 设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        locationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Battery_Saving
        //设置定位监听
        locationClient.setLocationListener(this)

        // 获取一次定位结果
        locationOption.isOnceLocation = true

        //设置定位参数
        locationClient.setLocationOption(locationOption)
        // 启动定位
        locationClient.startLocation()
    }

    /**
     * 初始化控件
     */
    private fun initView() {
        signOutBtn = findViewById(R.id.sign_out_btn)
        signInBtn = findViewById(R.id.sign_in_btn)
        title_tv  = findViewById(R.id.title_tv)
        back_fl = findViewById(R.id.back_fl)
        // Only the sign-in button is used here, so the sign-out button is hidden and has no
        // listener.
        signOutBtn.visibility = View.GONE
        signInBtn.setOnClickListener(this)
        back_fl.setOnClickListener(this)
        title_tv.text = "打卡签到"
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back_fl -> {//返回
                this.finish()
            }

            R.id.sign_in_btn -> {//开始签到
                Log.e(TAG,currentGeoStatus.toString()+"**")
                Log.e(TAG,currentStatus+"++")
                // The checks run in order: no status yet, outside the fence, already signed, then
                // inside or stayed. Any other status value falls through without feedback. For
                // example, STATUS_STAYED with currentStatus "" sets SIGNED and starts the request.
                if (currentGeoStatus==0){
                    Toast.makeText(this, "到场后方可签到", Toast.LENGTH_SHORT).show()
                }else if (currentGeoStatus==GeoFence.STATUS_OUT){
                    Toast.makeText(this, "不在范围内", Toast.LENGTH_SHORT).show()
                }else if (currentStatus==SIGNED){
                    Toast.makeText(this, "已签到", Toast.LENGTH_SHORT).show()
                }else if (currentGeoStatus==GeoFence.STATUS_IN || currentGeoStatus==GeoFence.STATUS_STAYED) {
                    // The status is set on the UI thread before the thread starts, so repeated
                    // taps while the request is in flight get "已签到" instead of a second request.
                    currentStatus = SIGNED
                    Thread(Runnable { carEntry() }).start()
                }
            }
            else -> {
            }
        }
    }

    /**
     * 签到接口入库
     */
    private fun carEntry() {
        // The JSON is concatenated by hand with key fixed to "1". With guid g, account a and id 7
        // it reads {"guid": "g","mobile": "a","key": "1","id": "7"}.
        var body = "{\"guid\": \"" + aClass.guid + "\"," +
                "\"mobile\": \"" + aClass.userAccount + "\"," +
                "\"key\": \"1" + "\"," +
                "\"id\": \"" + entryId + "\"" +
                "}"
        // This is a blocking network call, which is why carEntry is started on its own thread.
        val serverReply = OkhttpUtils.okHttp_postFromParameters("cloud/updateCloudLoading", body)
        // A reply that fails to parse lands in the catch block, which shows the generic failure text.
        try {
            val gson = Gson()
            val baseBean = gson.fromJson(serverReply, BaseBean::class.java)
            // On success currentStatus keeps SIGNED, so every later tap only shows "已签到".
            if (baseBean.flag == 1) {
                runOnUiThread { Toast.makeText(this, "板车到位 成功！", Toast.LENGTH_SHORT).show() }
            } else {
                // Toasts must be shown on the UI thread because this method runs on a worker
                // thread. Clearing the status there lets the next tap send the request again.
                runOnUiThread {
                    currentStatus = ""
                    if (baseBean.errorMessage.toString().length > 0) {
                        Toast.makeText(this, baseBean.errorMessage.toString(), Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(this, "板车到位 失败！", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            runOnUiThread {
                currentStatus = ""
                Toast.makeText(this, "板车到位 失败！", Toast.LENGTH_SHORT).show()
            }
        }

    }

    //高德的回调 获取当前位置
    override fun onLocationChanged(aMapLocation: AMapLocation?) {
        // Null results are dropped. The message code 5 must match the check in
        // MyHandler.handleMessage.
        if (aMapLocation != null) {
            val msg = handler.obtainMessage()
            msg.obj = aMapLocation
            msg.what = 5
            handler.sendMessage(msg)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // 销毁广播
        unregisterReceiver(receiver)
        // Removing the fence stops further fence broadcasts once the receiver is gone.
        geoFenceClient?.removeGeoFence()
        locationClient.onDestroy()
    }

    /**
     * The handler holds the activity only weakly, so a message handled after the activity is
     * collected is dropped. It is created in onCreate and therefore handles messages on the main
     * thread.
     */
    private class MyHandler(activity: CloudStorageTrailerEntry) : Handler() {
        private val mActivity: WeakReference<CloudStorageTrailerEntry>

        init {
            mActivity = WeakReference(activity)
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activity = mActivity.get()
            if (activity != null) {
                if (msg.what == 5) {//获取高德定位信息
                    val location = msg.obj as AMapLocation
                    val locationStr2 = GDUtils.getLocationStr2(location, 1)
                    // GDUtils returns this particular string when the fix is unusable, and a
                    // generic failure toast is shown instead.
                    if (locationStr2 == "666") {
                        Toast.makeText(activity, "定位失败", Toast.LENGTH_LONG).show()
                    } else {
                        Toast.makeText(activity, locationStr2, Toast.LENGTH_LONG).show()
                    }


                }
            }
        }
    }

    // 接收地理围栏广播
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == GEO_FENCE_BROADCAST_ACTION) {
                val bundle = intent.extras
                // Bundle.getInt returns 0 when the key is absent, which onClick treats the same as
                // no status received.
                val status = bundle!!.getInt(GeoFence.BUNDLE_KEY_FENCESTATUS)
                // Each broadcast overwrites the previous value, so leaving after entering sets
                // STATUS_OUT again and blocks sign-in.
                currentGeoStatus = status
                when (status) {
                    GeoFence.STATUS_IN -> Log.d(TAG, "进入围栏")
                    GeoFence.STATUS_OUT -> Log.d(TAG, "离开围栏")
                    GeoFence.STATUS_STAYED -> Log.d(TAG, status.toString())
                }

            }
        }

    }

    companion object {
        private const val TAG = "CloudStorage"
        /**
         * The same action string is used for the pending intent and the receiver filter, tying the
         * two together.
         */
        private const val GEO_FENCE_BROADCAST_ACTION = "com.example.user.tms1.UI.GEO_FENCE"
        /**
         * Compared against currentStatus in onClick to detect a sign-in already sent or completed.
         */
        private const val SIGNED= "signed"
    }
}
