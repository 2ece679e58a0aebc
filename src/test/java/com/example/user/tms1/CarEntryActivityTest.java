/*
 * Checks the car entry screen end to end against the stub server. Each test may first edit the
 * server's task or storage data, then opens the screen, idles the main looper until the reply
 * arrives, and asserts on views, toasts, the notice popup, started intents or what the server
 * recorded. CarSignActivityTest reuses these static helpers and reaches the sign screen through
 * open.
 */
package com.example.user.tms1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.user.tms1.UI.CarCommodityActivity;
import com.example.user.tms1.UI.CarEntryActivity;
import com.example.user.tms1.UI.CarSignActivity;
import com.example.user.tms1.bean.CarSignBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class CarEntryActivityTest extends AppHarness {

    /** Opens the screen and waits until the task has come from the server. */
    static CarEntryActivity open() throws InterruptedException {
        // setup runs the activity through to resumed; the reply then comes back through the main
        // looper, which waitFor idles.
        CarEntryActivity activity = Robolectric.buildActivity(CarEntryActivity.class).setup().get();
        // Any one of three signs ends the wait: the car number filled in, a toast from a failed
        // load, or the sign button hidden for a task without storage, so the failure tests don't
        // time out.
        waitFor(() -> text(activity, R.id.CarNumber).length() > 0 || ShadowToast.getTextOfLatestToast() != null
                || activity.findViewById(R.id.car_sign_btn).getVisibility() == View.GONE);
        return activity;
    }

    static String text(CarEntryActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Robolectric records the last popup shown in the app, so after a later open this returns the
     * newest screen's notice.
     */
    static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static View popup(int id) {
        return latestPopup().getContentView().findViewById(id);
    }

    @Test
    public void showsTheDriversTask() throws Exception {
        CarEntryActivity activity = open();
        assertEquals("板车号：冀F12345", text(activity, R.id.CarNumber));
        assertEquals("司机姓名：张三", text(activity, R.id.driverName));
        assertEquals("要求到位时间：2026-12-18 09:00", text(activity, R.id.require_entryTime));
        assertEquals("装运任务库区：保定成品库", text(activity, R.id.ship_task_depot));
        assertEquals("库区地址：保定市莲池区乐凯南大街1号", text(activity, R.id.ship_address));
        assertEquals("板车道：A3", text(activity, R.id.traffic_lane));
        assertEquals("商品车道：B7", text(activity, R.id.commodity_lane));
        assertEquals("商品车台数：2", text(activity, R.id.commodity_carNum));
        assertEquals("办公室电话：0312-1234567", text(activity, R.id.office_telephone));
        assertEquals("进场请佩戴安全帽，限速5公里。", text(activity, R.id.neddAttention));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.car_sign_btn).getVisibility());
    }

    @Test
    public void unknownDriverToastsTheServersMessage() throws Exception {
        signIn("13899999999");
        CarEntryActivity activity = open();
        waitForToast("没有进场任务");
        // With no task the fields stay empty, and tapping the sign button must neither crash nor
        // disable it.
        assertEquals("", text(activity, R.id.CarNumber));
        activity.findViewById(R.id.car_sign_btn).performClick();
        assertTrue(activity.findViewById(R.id.car_sign_btn).isClickable());
    }

    @Test
    public void taskWithoutStorageHidesTheSignButton() throws Exception {
        // Editing the server's data before open means the reply this screen gets has an empty
        // storage name.
        server.tasks.getAsJsonObject(DRIVER).addProperty("storageName", "");
        CarEntryActivity activity = open();
        assertEquals(View.GONE, activity.findViewById(R.id.car_sign_btn).getVisibility());
    }

    @Test
    public void noticeCountsDownThenSignInCloses() throws Exception {
        open();
        PopupWindow popupWindow = latestPopup();
        assertTrue(popupWindow.isShowing());
        assertEquals("装车前请检查绑带，确认车辆固定。", ((TextView) popup(R.id.tv_content)).getText().toString());
        Button signIn = (Button) popup(R.id.btn_sign_in);
        // The notice's sign-in button starts disabled and becomes enabled only once the countdown
        // shows 0, with white text and an image background.
        assertFalse(signIn.isEnabled());
        waitFor(signIn::isEnabled);
        assertEquals("0", ((TextView) popup(R.id.tv_count_down)).getText().toString());
        assertEquals(0xFFFFFFFF, signIn.getCurrentTextColor());
        assertTrue(signIn.getBackground() instanceof BitmapDrawable);

        signIn.performClick();
        waitFor(() -> !popupWindow.isShowing());
        assertEquals(View.GONE, popup(R.id.tv_count_down).getVisibility());
        assertEquals(1, server.tasks.getAsJsonObject(DRIVER).get("isLearn").getAsInt());
    }

    @Test
    public void noticeSignInFailureToastsTheServersMessage() throws Exception {
        open();
        // Changing learnId after the popup is up makes the server reject the notice sign-in with
        // its own message.
        server.tasks.getAsJsonObject(DRIVER).addProperty("learnId", 99);
        popup(R.id.btn_sign_in).performClick();
        waitForToast("没有该通告");
        // An empty body parses to null in OkhttpUtils, which reports it as a failure, so the
        // screen shows its network text and keeps the popup open.
        answerAll("");
        popup(R.id.btn_sign_in).performClick();
        waitForToast("网络异常");
        assertTrue(latestPopup().isShowing());
    }

    @Test
    public void noticeKindsShowTheirOwnView() throws Exception {
        int[] views = {R.id.tv_content, R.id.iv_content, R.id.video_view};
        // Each pass sets kind, then opens a new screen, and only that kind's view may be visible;
        // for kind 2, only iv_content is.
        for (int kind = 1; kind <= 3; kind++) {
            server.tasks.getAsJsonObject(DRIVER).addProperty("kind", kind);
            server.tasks.getAsJsonObject(DRIVER).addProperty("content", kind == 1 ? "请系好绑带" : kind == 2 ? "media/notice.png" : "media/notice.mp4");
            open();
            for (int i = 0; i < views.length; i++) {
                assertEquals("kind " + kind, i == kind - 1 ? View.VISIBLE : View.GONE, popup(views[i]).getVisibility());
            }
        }
        // The video path in the data is relative, and the view must get it resolved against the
        // server's base URL.
        assertEquals(server.url() + "media/notice.mp4", shadowOf((android.widget.VideoView) popup(R.id.video_view)).getVideoURIString());
    }

    @Test
    public void signButtonOpensTheSignScreenWithTheStoragesFence() throws Exception {
        CarEntryActivity activity = open();
        activity.findViewById(R.id.car_sign_btn).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CarSignActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("冀F12345", ((CarSignBean) intent.getSerializableExtra("csbean")).getCarName());
        // These values come from the stub server's storage entry for the task's storage name.
        assertEquals(38.8671, intent.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(115.4646, intent.getDoubleExtra("longitude", 0), 1e-9);
        assertEquals(500f, intent.getFloatExtra("radius", 0), 0);
    }

    @Test
    public void unknownStorageToastsAndCloses() throws Exception {
        server.storages.remove("保定成品库");
        CarEntryActivity activity = open();
        activity.findViewById(R.id.car_sign_btn).performClick();
        waitForToast("数据异常");
        assertFalse(activity.isFinishing());
        // The toast appears before the screen closes; idling one second of looper time lets the
        // delayed finish run.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void commodityButtonListsTheTasksCars() throws Exception {
        CarEntryActivity activity = open();
        activity.findViewById(R.id.btn_commodity).performClick();
        // Builds the list screen from the intent the entry screen actually started, so its extras
        // are the ones that screen sent.
        CarCommodityActivity commodity = Robolectric.buildActivity(CarCommodityActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView list = commodity.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        int[] views = {R.id.tv_take_user, R.id.tv_take_address, R.id.tv_dealer_name, R.id.tv_car_type_name,
                R.id.tv_car_color, R.id.tv_take_telphone, R.id.tv_vin};
        String[][] rows = {{"李四", "石家庄市裕华区", "石家庄恒达", "H6", "白色", "13900000001", "LGWEF4A51KF000001"},
                {"王五", "邯郸市丛台区", "邯郸通达", "M6", "黑色", "13900000002", "LGWEF4A51KF000002"}};
        for (int row = 0; row < rows.length; row++) {
            // A null convertView makes the adapter inflate and bind a fresh row for each position.
            View view = list.getAdapter().getView(row, null, list);
            for (int i = 0; i < views.length; i++) {
                assertEquals(rows[row][i], ((TextView) view.findViewById(views[i])).getText().toString());
            }
        }
    }

    @Test
    public void backAndUpCloseTheScreen() throws Exception {
        CarEntryActivity activity = open();
        // Both the layout's back button and the action bar's home item close the screen.
        activity.findViewById(R.id.btn_Back).performClick();
        assertTrue(activity.isFinishing());
        CarEntryActivity other = open();
        other.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(other.isFinishing());
    }
}
