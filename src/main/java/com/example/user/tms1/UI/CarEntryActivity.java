/*
 * Shows a driver's vehicle entry task fetched from the server and lets the driver clock in at the
 * storage area. onCreate starts a background thread that posts the user's account and guid, keeps
 * the raw reply in Str_entry, then posts runnableUi to the main-thread handler. runnableUi checks
 * the flag, and RenovateView fills the labels, the goods list and the task fields that later
 * requests reuse. When the reply carries unlearned content, a full-screen popup shows text, an
 * image or a video. A Timer drives a countdown through MyHandler before the popup's sign-in button
 * unlocks, while the sign button asks the clock endpoint for a location and radius and opens
 * CarSignActivity with them.
 */
package com.example.user.tms1.UI;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.user.tms1.R;
import com.example.user.tms1.bean.BaseBean;
import com.example.user.tms1.bean.CarEntryEntity;
import com.example.user.tms1.bean.CarSignBean;
import com.example.user.tms1.bean.TimeBean;
import com.example.user.tms1.utils.AccessClass;
import com.example.user.tms1.utils.CarCommodityAdapter;
import com.example.user.tms1.utils.CallBack;
import com.example.user.tms1.utils.OkhttpUtils;
import com.example.user.tms1.utils.StoreLocal;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, and onClick tells the buttons apart by view id.
 */
public class CarEntryActivity extends AppCompatActivity implements View.OnClickListener{

/**
 * Created on the main thread in onCreate, so its messages and posted runnables run there; the
 * entry loader, the countdown Timer and the clock callback all reach the UI through it.
 */
private Handler handler;
private StoreLocal local;
/**
 * Task fields copied from the entry reply by RenovateView; they stay null until it runs, and
 * toCarSign and signIN send them back to the server.
 */
private String carNameStr, enterPlantRequireDateStr, storageNameStr, truckLaneNoStr, vehicleLaneNoStr, taskNo, enterPlanSendDate;
private String driverName, transBy, truckInDate, vehicleLaneNo;
    /**
     * Supplies the user account and guid that Message_Entry, signIN and toCarSign put in their
     * request bodies.
     */
    public AccessClass aClass = new AccessClass(this);
private Button carSignBtn, btn_sign_in;
private LinearLayout container;
private  PopupWindow popupWindow;
private TextView tv_count_down;

private Timer timer;
private TimerTask timerTask;
/**
 * times is the countdown's remaining seconds, decremented by MyHandler on each tick; learnId is
 * read from the entry reply and sent back by signIN.
 */
private int times, learnId;

private VideoView video_view;
    private  long systemTime = 0;



    /**
     * 属性列表对象
     */
    CarCommodityAdapter  listItemAdapter;
    /**
     * ListView对象
     */
    private ListView list;

    /**
     * One map per goods car, keyed by the names RenovateView writes; the whole list is handed to
     * CarCommodityActivity.
     */
    ArrayList<HashMap<String, Object>> listData = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_entry_layout);
        // The handler must exist before LoadData runs, because LoadData's thread posts to it.
        handler = new MyHandler(this);
        init();
        LoadData();
        }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.btn_commodity) {
            Intent intent = new Intent(CarEntryActivity.this, CarCommodityActivity.class);
            // listData is still empty if the entry reply has not been shown yet, so an early tap
            // passes a list with no rows.
            intent.putExtra("listData", listData);
            startActivity(intent);
        }

        if (view.getId() == R.id.btn_Back) {
            finish();
        }

        if (view.getId() == R.id.car_sign_btn) {
            // The button stays unclickable until onEnd of the clock request, or until toCarSign
            // returns without one, so a second tap cannot send a second request meanwhile.
            carSignBtn.setClickable(false);
            toCarSign();
        }
        if (view.getId() == R.id.btn_sign_in) {
            // signIN makes a blocking network call, which Android refuses on the main thread, so
            // it runs on its own thread and returns to the UI through runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    signIN();
                }
            }).start();
        }
    }

    private void signIN() {
        String mobile = aClass.getUserAccount();
        String guid = aClass.getGuid();
        // learnId is an int, so it is written as its decimal text in quotes; for example, 12
        // becomes "12".
        String body = "{\"learnId\":\"" + learnId + "\"," +
                "\"guid\":\"" + guid + "\"," +
                "\"taskNo\":\"" + taskNo + "\"," +
                "\"truckLaneNo\":\"" + truckLaneNoStr + "\"," +
                "\"carName\":\"" + carNameStr + "\"," +
                "\"mobile\":\"" + mobile + "\"}";
        String response = OkhttpUtils.okHttp_postFromParameters("visualBoardZC/qualityClockIn",body);
        Gson gson = new Gson();
        // Gson returns null for a null or empty response, and the else branch below reports that
        // case as a network problem.
        final BaseBean baseBean = gson.fromJson(response, BaseBean.class);


        // Flag 1 means the sign-in was accepted, which hides the countdown and closes the popup.
        // Any other flag only shows the server's message, and no reply at all a network hint.
        if (baseBean != null && baseBean.getFlag() == 1) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_count_down.setVisibility(View.GONE);
                    popupWindow.dismiss();
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(CarEntryActivity.this, baseBean == null ? "网络异常" : baseBean.getErrorMessage().toString(), Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /**
     * 初始化组件
     */

    private void init() {
        // Only the commodity, back and sign buttons are wired here; the popup's sign-in button is
        // wired in showPopupWindow because it belongs to the popup's layout.
        findViewById(R.id.btn_commodity).setOnClickListener(this);
        findViewById(R.id.btn_Back).setOnClickListener(this);

        carSignBtn = findViewById(R.id.car_sign_btn);
        carSignBtn.setOnClickListener(this);
         container = findViewById(R.id.container);

        // Shows the up arrow; its tap arrives in onOptionsItemSelected as android.R.id.home.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);

        }

    }

    private void LoadData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message_Entry();
                // The reply is read only after Message_Entry has returned, and posting moves the
                // parsing and view updates onto the main thread.
                handler.post(runnableUi);
            }
        }).start();

    }

    /**
     * 从服务器获取车辆进场数据
     */

    private void Message_Entry() {
        String mobile = aClass.getUserAccount();
        String guid = aClass.getGuid();
        String body = "{\"driverTelphone\":\"" + mobile + "\",\"guid\":\"" + guid + "\",\"mobile\":\"" + mobile + "\"}";
        // This is a blocking call, and the raw body is stored in a field for runnableUi instead of
        // being returned.
        Str_entry = OkhttpUtils.okHttp_postFromParameters("visualBoardZC/carEntrance",body);


    }

    /**
     * 消息接收线程
     */

    Runnable runnableUi = new Runnable() {
        @Override
        public void run() {
            try {
                JSONObject jsonObject = new JSONObject(Str_entry);
                // optString gives an empty string when flag is missing, and only the exact text 0
                // counts as failure, so a reply without a flag still goes to RenovateView.
                String entryFlag = jsonObject.optString("flag");
                    if (!entryFlag.equals("0")) {
                        RenovateView();
                    } else {
                      // get throws JSONException when errorMessage is missing, and the catch below
                      // only prints it.
                      Toast.makeText(getApplicationContext(), jsonObject.get("errorMessage").toString(), Toast.LENGTH_SHORT).show();

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 刷新控件，从服务器获得的数据加载到界面
     */
    private String Str_entry;

    private void RenovateView() {
        try {
            Gson gson = new Gson();
            CarEntryEntity carEntryEntity = gson.fromJson(Str_entry, CarEntryEntity.class);
            // 校验返回内容是否为合法JSON
            new JSONObject(Str_entry);

                // These values are copied into fields so toCarSign and signIN can send them later;
                // address, carQuantity, telphone and matters are only displayed.
                carNameStr = carEntryEntity.getEntity().getCarName();
                 driverName = carEntryEntity.getEntity().getDriverName();
                enterPlantRequireDateStr = carEntryEntity.getEntity().getEnterPlantRequireDate();
                storageNameStr = carEntryEntity.getEntity().getStorageName();
                String address = carEntryEntity.getEntity().getAddress();
                truckLaneNoStr = carEntryEntity.getEntity().getTruckLaneNo();
                vehicleLaneNoStr = carEntryEntity.getEntity().getVehicleLaneNo();
                String carQuantity = carEntryEntity.getEntity().getCarQuantity()+"";
                String telphone = carEntryEntity.getEntity().getTelphone();
                String matters = carEntryEntity.getEntity().getMatters();
                taskNo = carEntryEntity.getEntity().getTaskNo();
                driverName = carEntryEntity.getEntity().getDriverName();
                transBy = carEntryEntity.getEntity().getCarriersName();
                enterPlanSendDate = carEntryEntity.getEntity().getEnterPlantSendDate();
                truckInDate = carEntryEntity.getEntity().getTruckInDate();
                vehicleLaneNo = carEntryEntity.getEntity().getVehicleLaneNo();

                List<CarEntryEntity.EntityBean.GoodCarListBean> goodCarList = carEntryEntity.getEntity().getGoodCarList();
                // With no storage name the sign button is hidden and the method returns here, so
                // the labels, the goods list and the popup below are left unset.
                if (storageNameStr == null || storageNameStr.isEmpty()) {
                    carSignBtn.setVisibility(View.GONE);
                    return;
                } else {
                    carSignBtn.setVisibility(View.VISIBLE);
                    // Maps the storage name to a StoreLocal constant; an unknown name leaves local
                    // as it was.
                    switch (storageNameStr) {
                        case "保定成品库":
                            local = StoreLocal.BAO_DING_FIRST;
                            break;
                        case "徐水成品库":
                            local = StoreLocal.XU_SHUI_FIRST;
                            break;
                        case "保定二期":
                            local = StoreLocal.BAO_DING_SECOND;
                            break;
                        case "天津成品库":
                            local = StoreLocal.TIANJIN;
                            break;
                        case "徐水三期成品库":
                            local = StoreLocal.XU_SHUI_THIRD;
                            break;
                        case "华汽成品库":
                            local = StoreLocal.HUA_QI;
                            break;
                        default:
                            break;
                    }
                }
                String carName = "板车号：" + carNameStr;
                String driver_name = "司机姓名：" + driverName;
                String require_entryTime = "要求到位时间：" + enterPlantRequireDateStr;
                String storage = "装运任务库区：" + storageNameStr;
               String addressStr = "库区地址：" + address;
               String truckLaneNoStr_1 = "板车道：" + truckLaneNoStr;
               String vehicleLaneNoStr_1 = "商品车道：" + vehicleLaneNoStr;
               String carQuantityStr = "商品车台数：" + carQuantity;
               String telphoneStr = "办公室电话：" + telphone;
                ((TextView) findViewById(R.id.CarNumber)).setText(carName);
                ((TextView) findViewById(R.id.driverName)).setText(driver_name);
                ((TextView) findViewById(R.id.require_entryTime)).setText(require_entryTime);
                ((TextView) findViewById(R.id.ship_task_depot)).setText(storage);
                ((TextView) findViewById(R.id.ship_address)).setText(addressStr);
                ((TextView) findViewById(R.id.traffic_lane)).setText(truckLaneNoStr_1);
                ((TextView) findViewById(R.id.commodity_lane)).setText(vehicleLaneNoStr_1);
                ((TextView) findViewById(R.id.commodity_carNum)).setText(carQuantityStr);
                ((TextView) findViewById(R.id.office_telephone)).setText(telphoneStr);
                TextView tv_matters = findViewById(R.id.neddAttention);
                tv_matters.setText(matters);
                // Lets the notes text scroll inside its view.
                tv_matters.setMovementMethod(ScrollingMovementMethod.getInstance());

            if (goodCarList.size() == 0) {
                Log.v("CarEntryActivity", "goodCarList is empty");
            } else {
                // Rows are appended to listData, and onCreate loads data once, so the list holds
                // the cars of one reply.
                for (int i = 0; i < goodCarList.size(); i++) {
                    HashMap<String, Object> item = new HashMap<>();
                    // The key taskUser carries the getTakeUser value, so readers of listData must
                    // use that key.
                    item.put("taskUser", goodCarList.get(i).getTakeUser());
                    item.put("takeAddress", goodCarList.get(i).getTakeAddress());
                    item.put("dealerName", goodCarList.get(i).getDealerName());
                    item.put("carTypeName", goodCarList.get(i).getCarTypeName());
                    item.put("carColor", goodCarList.get(i).getCarColor());
                    item.put("takeTelphone", goodCarList.get(i).getTakeTelphone());
                    item.put("vin", goodCarList.get(i).getVin());
                    listData.add(item);

                }
            }


                int kind = carEntryEntity.getEntity().getKind();
                String showContent = carEntryEntity.getEntity().getContent();
                times = carEntryEntity.getEntity().getTimes();
                int isLearn = carEntryEntity.getEntity().getIsLearn();
                learnId = carEntryEntity.getEntity().getLearnId();


                // The popup opens only when isLearn is 0 and the content is non-empty; any other
                // case shows nothing.
                if (isLearn == 0) {
                    if (!showContent.isEmpty()) {
                        showPopupWindow(times, kind, showContent);
                    }

                }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the activity only weakly, so a pending tick cannot keep a destroyed activity in
     * memory, and messages are dropped once it is gone.
     */
    static class MyHandler extends Handler {
        WeakReference<CarEntryActivity> mActivityReference;

        MyHandler(CarEntryActivity activity) {
            mActivityReference = new WeakReference<CarEntryActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final CarEntryActivity activity = mActivityReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        // Example: times 3 shows 3, 2, 1 and 0 on four ticks one second apart; the
                        // fifth tick sees -1, stops the timer and unlocks the button, about four
                        // seconds after the popup opened.
                        if (activity.times >= 0) {
                            activity.btn_sign_in.setEnabled(false);
                            activity.tv_count_down.setText(String.valueOf(activity.times));
                            activity.times--;
                        } else {
                            activity.stopTimer();
                            activity.btn_sign_in.setEnabled(true);
                            activity.btn_sign_in.setTextColor(activity.getResources().getColor(R.color.white));
                            activity.btn_sign_in.setBackground(activity.getResources().getDrawable(R.drawable.btn_blue));
                        }

                }
            }
        }
    }

    /**
     * 定时器
     */
    private void startTimer(final int times) {
        // The Timer is created only when none exists, so a second call does not schedule a second
        // countdown.
        if (timer == null) {
            timer = new Timer();
            if (timerTask == null) {
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        Message message = handler.obtainMessage();
                        message.what = 1;
                        // A TimerTask runs on the Timer's own thread, so each tick is handed to
                        // the handler, which updates the views.
                        handler.sendMessage(message);
                    }
                };
            }

            if (timer != null)
                timer.schedule(timerTask, 0, 1000);
        }

    }

    /**
     * 停止定时器
     */
    private void stopTimer() {
        // Both are set to null because a cancelled Timer or TimerTask cannot be scheduled again,
        // and startTimer then builds fresh ones.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 通告弹窗
     *
     * @param times
     * @param kind
     * @param model
     */
    public void showPopupWindow(int times, int kind, String model) {
        // Inflated with a null parent because the popup supplies its own window.
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_learn_news_popupwindow, null);

            popupWindow = new PopupWindow(this);
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // The popup fills the screen and ignores outside touches. In this class it is dismissed
        // only after a successful sign-in, or when the screen is destroyed.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(null);

        TextView content = contentView.findViewById(R.id.tv_content);
        tv_count_down = contentView.findViewById(R.id.tv_count_down);
        tv_count_down.setVisibility(View.VISIBLE);
        video_view = contentView.findViewById(R.id.video_view);
        ImageView iv_img = contentView.findViewById(R.id.iv_content);
        final ProgressBar pb_video = contentView.findViewById(R.id.pb_video);
        btn_sign_in = contentView.findViewById(R.id.btn_sign_in);
        btn_sign_in.setOnClickListener(this);
        // The countdown starts before the content is chosen, so it runs for every kind, including
        // values other than 1, 2 and 3.
        startTimer(times);
        if (kind == 1) {
            content.setVisibility(View.VISIBLE);
            iv_img.setVisibility(View.GONE);
            video_view.setVisibility(View.GONE);
            pb_video.setVisibility(View.GONE);
            content.setText(model);
        } else if (kind == 2) {
            content.setVisibility(View.GONE);
            iv_img.setVisibility(View.VISIBLE);
            video_view.setVisibility(View.GONE);
            pb_video.setVisibility(View.GONE);
            // Glide loads model as an image source; disk caching is off, so each popup fetches it
            // again.
            Glide.with(this).asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .load(model)
                    .into(iv_img);
        } else if (kind == 3) {
            content.setVisibility(View.GONE);
            iv_img.setVisibility(View.GONE);
            video_view.setVisibility(View.VISIBLE);
            pb_video.setVisibility(View.VISIBLE);
            playVideo(model, pb_video);

        }
        // container only anchors the window; the popup is centred and fills the screen.
        popupWindow.showAtLocation(container, Gravity.CENTER, 0, 0);

    }

    /**
     * path is parsed as a URI, and the progress bar stays visible until the player reports it is
     * prepared.
     */
    private void playVideo(String path, final ProgressBar pb_video) {
        //初始化控制条
        MediaController mc = new MediaController(this);
        video_view.setMediaController(mc);

        //异步网络视频
        video_view.setVideoURI(Uri.parse(path));
        //监听视频准备就绪
        video_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                pb_video.setVisibility(View.GONE);
            }
        });

        video_view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Toast.makeText(CarEntryActivity.this, "视频播放完成", Toast.LENGTH_SHORT).show();
            }
        });

        video_view.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Returning true marks these two info codes as handled after the toast; other
                // codes return false.
                if (what == MediaPlayer.MEDIA_INFO_NOT_SEEKABLE) {
                    Toast.makeText(CarEntryActivity.this, "媒体信息 无法找到", Toast.LENGTH_SHORT).show();
                    return true;
                }
                if (what == MediaPlayer.MEDIA_INFO_UNKNOWN) {
                    Toast.makeText(CarEntryActivity.this, "媒体信息未知", Toast.LENGTH_SHORT).show();
                    return true;
                }
                return false;
            }

        });

        // start is called before preparation finishes; VideoView keeps the request and begins
        // playback once prepared.
        video_view.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer ends ticks that would post to a finishing activity, and dismissing
        // the popup keeps its window from staying attached.
        stopTimer();
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * ActionBar返回按钮监听
     *
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The ActionBar up arrow closes the screen like the back button.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void toCarSign() {
        // Without a storage name no clock request is sent, and the button works again.
        if (storageNameStr == null || storageNameStr.equals("")) {
            carSignBtn.setClickable(true);
            return;
        }
        // storageNameStr is inserted as is into the JSON text.
        String body = "{\"guid\": \"" + aClass.getGuid() + "\"," +
                "\"mobile\": \"" + aClass.getUserAccount() + "\"," +
                "\"storageName\": \"" + storageNameStr + "\"" +"}";
        Log.d("CarEntryActivity", body);

        // The reply is parsed as a TimeBean and delivered to the callback below rather than
        // returned.
        OkhttpUtils.postFromParameters("visualBoardZC/clock", body,
                TimeBean.class, new CallBack<TimeBean>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(TimeBean response) {
                        if (response.getFlag() == 1) {
                            long currentTimeMillis = response.getEntity().getCurrentTimeMillis();
                            // A zero server time is treated as bad data: the user is told, and the
                            // screen closes one second later through the handler.
                            if (currentTimeMillis == 0) {
                                Toast.makeText(CarEntryActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                       finish();
                                    }
                                }, 1000);
                            } else {

                                // taskNo is still empty when the entry reply has not been shown
                                // yet, so the user is asked to wait instead of moving on to sign.
                                if (taskNo == null || taskNo.equals("")) {
                               Toast.makeText(getApplicationContext(), "加载数据..", Toast.LENGTH_SHORT).show();
                                } else {
                                    Intent intent = new Intent(CarEntryActivity.this, CarSignActivity.class);
                                    CarSignBean csbean = new CarSignBean();
                                    csbean.setCarName(carNameStr);
                                    csbean.setCarriersName(transBy);
                                    csbean.setDriverName(driverName);
                                    csbean.setEnterPlantRequireDate(enterPlantRequireDateStr);
                                    csbean.setEnterPlantSendDate(enterPlanSendDate);
                                    csbean.setGuid(aClass.getGuid());
                                    csbean.setMobile(aClass.getUserAccount());
                                    csbean.setStorageName(storageNameStr);
                                    csbean.setTaskNo(taskNo);
                                    csbean.setTruckLaneNo(truckLaneNoStr);
                                    csbean.setVehicleLaneNo(vehicleLaneNo);
                                    // The clock reply supplies the target point and radius, and
                                    // the task details travel in csbean.
                                    intent.putExtra("latitude", response.getEntity().getLatitude());
                                    intent.putExtra("longitude", response.getEntity().getLongitude());
                                    intent.putExtra("radius", response.getEntity().getRadius());
                                    intent.putExtra("csbean", csbean);
                                    startActivity(intent);
                                }
                            }

                        } else {
                            Toast.makeText(CarEntryActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 1000);
                        }
                    }

                    @Override
                    public void onFailed(Exception e) {
                        // Unlike a bad reply, a failed request does not close the screen, so the
                        // user can tap again once onEnd runs.
                        Toast.makeText(CarEntryActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onEnd() {
                        carSignBtn.setClickable(true);
                    }
                });


    }

}
