/*
 * Shows one cloud-warehouse loading record for the signed-in user and lets the driver step it
 * through entry, start of loading and end of loading. onCreate binds the views and then starts a
 * background fetch that posts the user's guid and account to cloud/intoCloudLoading. The fetch
 * parses the reply into the shared cloudInfoBean field and fills the text views on the UI thread.
 * Click handling reads that field: the entry row opens CloudStorageTrailerEntry with the record's
 * location data, and the two loading rows each post a status key and the record id to
 * cloud/updateCloudLoading on a new thread. Each outcome is reported by a Toast posted back
 * through runOnUiThread.
 */
package com.example.user.tms1.UI

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.example.user.tms1.R
import com.example.user.tms1.bean.BaseBean
import com.example.user.tms1.bean.CloudInfoBean
import com.example.user.tms1.utils.AccessClass
import com.example.user.tms1.utils.OkhttpUtils
import com.google.gson.Gson

/**
 * Implements View.OnClickListener, so the single onClick below serves all four views that initView
 * registers.
 */
class CloudStorageActivity : AppCompatActivity(), View.OnClickListener {
    lateinit var title: TextView
    lateinit var tv_cart_number: TextView
    lateinit var tv_driver_name: TextView
    lateinit var tv_schedule_time: TextView
    lateinit var tv_warehouse_area: TextView
    lateinit var tv_warehouse_address: TextView
    lateinit var tv_plate_trailer: TextView
    lateinit var tv_commercial_vehicle: TextView
    lateinit var tv_commercial_vehicle_number: TextView
    lateinit var tv_telephone: TextView
    lateinit var ll_plate_trailer_entry: LinearLayout
    lateinit var ll_plate_trailer_start_loading: LinearLayout
    lateinit var ll_plate_trailer_loading_finished: LinearLayout
    lateinit var back_fl: FrameLayout

    /**
     * Created in initData from the application context; both requests read the guid and account
     * from it.
     */
    lateinit var aClass: AccessClass
    /**
     * Unassigned until getCarInfo parses a reply, and assigned even when the reply's flag marks a
     * failure, so its entity may be null.
     */
    lateinit var cloudInfoBean: CloudInfoBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cloud_storage)

        // initView runs first so every lateinit view is assigned before the fetch thread can write
        // to it.
        initView()
        initData()
    }

    override fun onClick(v: View) {
        // The three rows send the record's id, so they do nothing until getCarInfo has loaded one.
        if (v.id != R.id.back_fl && (!::cloudInfoBean.isInitialized || cloudInfoBean.getEntity() == null)) return
        when(v.id){
            R.id.ll_plate_trailer_entry -> {
                var intent = Intent()
                intent.setClass(this, CloudStorageTrailerEntry::class.java)
                // Extras are all sent as strings via toString(), so the receiving activity must
                // parse them back.
                intent.putExtra("entryId", cloudInfoBean.getEntity().getId().toString())
                intent.putExtra("entryRadius", cloudInfoBean.getEntity().getRadius().toString())
                intent.putExtra("entryLongitude", cloudInfoBean.getEntity().getLongitude().toString())
                intent.putExtra("entryLatitude", cloudInfoBean.getEntity().getLatitude().toString())
                startActivity(intent)
            }
            R.id.ll_plate_trailer_start_loading -> {
                // okHttp_postFromParameters hands back the reply directly, so the call waits for
                // it here rather than on the UI thread; each tap starts its own thread and sends
                // its own request.
                Thread(Runnable {
                    carEntry(2)
                }).start()
            }
            // Key 3 marks loading as finished, while key 2 on the row above marks it as started.
            R.id.ll_plate_trailer_loading_finished -> {
                Thread(Runnable {
                    carEntry(3)
                }).start()
            }
            R.id.back_fl -> {
                finish()
            }
        }
    }

    private fun initView(){
        title = findViewById<TextView>(R.id.title_tv)
        // The title text is fixed here instead of coming from the layout.
        title.setText("蚂蚁云仓")
        tv_cart_number = findViewById<TextView>(R.id.tv_cart_number)
        tv_driver_name = findViewById<TextView>(R.id.tv_driver_name)
        tv_schedule_time = findViewById<TextView>(R.id.tv_schedule_time)
        tv_warehouse_area = findViewById<TextView>(R.id.tv_warehouse_area)
        tv_warehouse_address = findViewById<TextView>(R.id.tv_warehouse_address)
        tv_plate_trailer = findViewById<TextView>(R.id.tv_plate_trailer)
        tv_commercial_vehicle = findViewById<TextView>(R.id.tv_commercial_vehicle)
        tv_commercial_vehicle_number = findViewById<TextView>(R.id.tv_commercial_vehicle_number)
        tv_telephone = findViewById<TextView>(R.id.tv_telephone)
        back_fl = findViewById<FrameLayout>(R.id.back_fl)

        ll_plate_trailer_entry = findViewById<LinearLayout>(R.id.ll_plate_trailer_entry)
        ll_plate_trailer_start_loading = findViewById<LinearLayout>(R.id.ll_plate_trailer_start_loading)
        ll_plate_trailer_loading_finished = findViewById<LinearLayout>(R.id.ll_plate_trailer_loading_finished)
        ll_plate_trailer_entry.setOnClickListener(this)
        ll_plate_trailer_start_loading.setOnClickListener(this)
        ll_plate_trailer_loading_finished.setOnClickListener(this)
        back_fl.setOnClickListener(this)
    }

    private fun initData(){
        aClass = AccessClass(applicationContext)
        // The fetch runs off the UI thread, and its results are posted back by runOnUiThread
        // inside getCarInfo.
        Thread(Runnable {
            // 获取云仓信息
            getCarInfo()
        }).start()
    }

    // 获取云仓信息
    private fun getCarInfo(){
        // The body is built by concatenation, so guid g1 and mobile 138 give {"guid":
        // "g1","mobile": "138"}.
        var params : String = "{\"guid\": \""+aClass.getGuid()+"\"," +
                "\"mobile\": \""+aClass.getUserAccount()+"\"" +
                "}"

        val response = OkhttpUtils.okHttp_postFromParameters("cloud/intoCloudLoading", params)
        try {
            val gson = Gson()
            // Assigned on the worker thread and read later by the click handlers. If parsing
            // throws, the field stays unassigned and the fixed failure text is shown.
            cloudInfoBean = gson.fromJson(response, CloudInfoBean::class.java)
            // Only flag 1 fills the fields; any other value falls through to the message branch.
            if(cloudInfoBean.getFlag()==1){
                runOnUiThread{
                    tv_cart_number.setText(cloudInfoBean.getEntity().getCarName())
                    tv_driver_name.setText(cloudInfoBean.getEntity().getDriverName())
                    tv_schedule_time.setText(cloudInfoBean.getEntity().getEnterPlantRequireDate())
                    tv_warehouse_area.setText(cloudInfoBean.getEntity().getStorageName())
                    tv_warehouse_address.setText(cloudInfoBean.getEntity().getAddress())
                    tv_plate_trailer.setText(cloudInfoBean.getEntity().getTruckLaneNo())
                    tv_commercial_vehicle.setText(cloudInfoBean.getEntity().getVehicleLaneNo())
                    // The quantity goes through toString before display, unlike the other fields.
                    tv_commercial_vehicle_number.setText(cloudInfoBean.getEntity().getCarQuantity().toString())
                    tv_telephone.setText(cloudInfoBean.getEntity().getTelphone())
                }
            }else{
                runOnUiThread{
                    // The server's errorMessage is shown when it is non-empty, and the fixed
                    // failure text otherwise.
                    if(cloudInfoBean.getErrorMessage().length>0){
                        Toast.makeText(this, cloudInfoBean.getErrorMessage(), Toast.LENGTH_SHORT).show()
                    }else{
                        Toast.makeText(this, "获取云仓信息失败！", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // This is the same fixed text as the empty-message case, so a parse error and a server
            // failure with no message look alike to the user.
            runOnUiThread{ Toast.makeText(this, "获取云仓信息失败！", Toast.LENGTH_SHORT).show() }
        }
    }

    // 车辆装车
    private fun carEntry(key: Int){
        // The key is sent quoted, so key 2 with record id 7 adds "key": "2" and "id": "7". The id
        // is read from cloudInfoBean, which onClick has already checked is loaded with an entity.
        var params : String = "{\"guid\": \""+aClass.getGuid()+"\"," +
                "\"mobile\": \""+aClass.getUserAccount()+"\"," +
                "\"key\": \""+key+"\"," +
                "\"id\": \""+cloudInfoBean.getEntity().getId()+"\"" +
                "}"

        val response = OkhttpUtils.okHttp_postFromParameters("cloud/updateCloudLoading", params)
        try {
            val gson = Gson()
            // The reply is parsed as a BaseBean because only its flag and errorMessage are read.
            val baseBean = gson.fromJson(response, BaseBean::class.java)
            if(baseBean.getFlag()==1){
                runOnUiThread{
                    // Only keys 2 and 3 are ever passed, so every key other than 2 is reported as
                    // loading finished.
                    if(key==2){
                        Toast.makeText(this, "开始装车！", Toast.LENGTH_SHORT).show()
                    }else{
                        Toast.makeText(this, "装车完毕！", Toast.LENGTH_SHORT).show()
                    }
                }
            }else{
                runOnUiThread{
                    // errorMessage goes through toString before the length check, so its text is
                    // what gets tested and shown.
                    if(baseBean.getErrorMessage().toString().length>0){
                        Toast.makeText(this, baseBean.getErrorMessage().toString(), Toast.LENGTH_SHORT).show()
                    }else{
                        if(key==2){
                            Toast.makeText(this, "开始装车 失败！", Toast.LENGTH_SHORT).show()
                        }else{
                            Toast.makeText(this, "装车完毕 失败！", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // When parsing throws, the fallback text is chosen by key exactly as in the
            // empty-message branch above.
            runOnUiThread{ Toast.makeText(this, if(key==2) "开始装车 失败！" else "装车完毕 失败！", Toast.LENGTH_SHORT).show() }
        }
    }
}
