/*
 * Robolectric tests of the cloud storage screen and the trailer entry screen it opens, run against
 * the harness's server. Each test opens the screen through open() and then checks either a toast
 * or the record that server.cloudLoading holds for DRIVER. The asserts show the status each action
 * writes: 1 for trailer in place, 2 for loading started and 3 for loading finished. Each failure
 * test first changes the stored record's id so that the server's own message comes back. It then
 * calls answerAll(FAILED) and expects the screen's fixed text.
 */
package com.example.user.tms1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.TextView;

import com.example.user.tms1.UI.CloudStorageActivity;
import com.example.user.tms1.UI.CloudStorageTrailerEntry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class CloudStorageTest extends AppHarness {
    /**
     * A failure reply with flag 0 and an empty errorMessage. The tests pair it with answerAll and
     * expect each screen's own fixed failure text.
     */
    static final String FAILED = "{\"flag\":0,\"errorMessage\":\"\"}";

    static CloudStorageActivity open() throws InterruptedException {
        CloudStorageActivity activity = Robolectric.buildActivity(CloudStorageActivity.class).setup().get();
        // The wait ends on data or on a toast, because a failed record request shows only a toast.
        // Asserting before either appears would race the request.
        waitFor(() -> ((TextView) activity.findViewById(R.id.tv_cart_number)).length() > 0
                || ShadowToast.getTextOfLatestToast() != null);
        return activity;
    }

    /** Opens the trailer entry screen from the cloud screen's 板车到位 row. */
    static ActivityController<CloudStorageTrailerEntry> openTrailerEntry() throws InterruptedException {
        CloudStorageActivity activity = open();
        activity.findViewById(R.id.ll_plate_trailer_entry).performClick();
        // The intent the cloud screen actually started is reused, so the trailer entry gets the
        // same extras it would get in the app.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The controller is returned, not just the activity, so a test can drive the lifecycle, as
        // the destroy check does.
        return Robolectric.buildActivity(CloudStorageTrailerEntry.class, intent).setup();
    }

    @Test
    public void showsTheLoadingRecord() throws Exception {
        CloudStorageActivity activity = open();
        assertEquals("蚂蚁云仓", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        int[] views = {R.id.tv_cart_number, R.id.tv_driver_name, R.id.tv_schedule_time, R.id.tv_warehouse_area,
                R.id.tv_warehouse_address, R.id.tv_plate_trailer, R.id.tv_commercial_vehicle,
                R.id.tv_commercial_vehicle_number, R.id.tv_telephone};
        String[] texts = {"冀F12345", "张三", "2026-12-18 14:00", "蚂蚁云仓天津库", "天津市东丽区航空路8号", "C1", "D2", "6", "022-7654321"};
        for (int i = 0; i < views.length; i++) {
            assertEquals(texts[i], ((TextView) activity.findViewById(views[i])).getText().toString());
        }
    }

    @Test
    public void recordFailureToastsTheServersMessageOrTheFixedText() throws Exception {
        // This phone has no record, so the first request fails with the server's own message.
        signIn("13899999999");
        CloudStorageActivity activity = open();
        assertEquals("没有云仓装车记录", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.ll_plate_trailer_entry).performClick();
        // With no record loaded, the trailer entry row starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // From here every reply carries an empty errorMessage, so the screen must fall back to its
        // fixed text.
        answerAll(FAILED);
        open();
        waitForToast("获取云仓信息失败！");
    }

    @Test
    public void startsAndFinishesLoading() throws Exception {
        CloudStorageActivity activity = open();
        activity.findViewById(R.id.ll_plate_trailer_start_loading).performClick();
        waitForToast("开始装车！");
        // Starting the load writes status 2 into the server's record, and finishing writes 3.
        assertEquals(2, server.cloudLoading.getAsJsonObject(DRIVER).get("status").getAsInt());
        activity.findViewById(R.id.ll_plate_trailer_loading_finished).performClick();
        waitForToast("装车完毕！");
        assertEquals(3, server.cloudLoading.getAsJsonObject(DRIVER).get("status").getAsInt());
    }

    @Test
    public void loadingFailuresToastTheServersMessageOrTheFixedText() throws Exception {
        CloudStorageActivity activity = open();
        // The screen still posts the id it loaded, so once the stored id is 8 the lookup by id
        // misses and the server answers 没有该装车记录.
        server.cloudLoading.getAsJsonObject(DRIVER).addProperty("id", 8);
        activity.findViewById(R.id.ll_plate_trailer_start_loading).performClick();
        waitForToast("没有该装车记录");
        answerAll(FAILED);
        activity.findViewById(R.id.ll_plate_trailer_start_loading).performClick();
        waitForToast("开始装车 失败！");
        activity.findViewById(R.id.ll_plate_trailer_loading_finished).performClick();
        waitForToast("装车完毕 失败！");
    }

    @Test
    public void trailerEntrySignsInInsideTheFence() throws Exception {
        moveTo(39.0850, 117.2015);
        ActivityController<CloudStorageTrailerEntry> controller = openTrailerEntry();
        CloudStorageTrailerEntry activity = controller.get();
        // The toast prints longitude first and then latitude, as double text: 39.0850 shows as
        // 39.085.
        waitForToast("经度：117.2015\n纬度：39.085");
        signInOnceFenced(activity);
        waitForToast("板车到位 成功！");
        // Trailer in place writes status 1.
        assertEquals(1, server.cloudLoading.getAsJsonObject(DRIVER).get("status").getAsInt());
        activity.findViewById(R.id.sign_in_btn).performClick();
        // The second click is checked with no wait, because it toasts 已签到 at once.
        assertEquals("已签到", ShadowToast.getTextOfLatestToast());
        controller.destroy();
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Destroying the screen must leave no location listener registered with LocationManager.
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void trailerEntryWaitsForTheFenceAndRefusesOutside() throws Exception {
        // No location has been set, so locating fails and signing in is refused until the fence
        // reports arrival.
        CloudStorageTrailerEntry activity = openTrailerEntry().get();
        waitForToast("定位失败");
        activity.findViewById(R.id.sign_in_btn).performClick();
        assertEquals("到场后方可签到", ShadowToast.getTextOfLatestToast());
        // Latitude 39.2 lies outside the fence, so the sign-in is refused with 不在范围内.
        moveTo(39.2, 117.2010);
        signInOnceFenced(activity);
        assertEquals("不在范围内", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void trailerEntryFailuresToastTheServersMessageOrTheFixedText() throws Exception {
        moveTo(39.0842, 117.2010);
        CloudStorageTrailerEntry activity = openTrailerEntry().get();
        server.cloudLoading.getAsJsonObject(DRIVER).addProperty("id", 8);
        // This sign-in reaches the server, so the failure comes from the changed id.
        signInOnceFenced(activity);
        waitForToast("没有该装车记录");
        answerAll(FAILED);
        signInOnceFenced(activity);
        waitForToast("板车到位 失败！");
    }
}
