/*
 * Checks the sign screen reached through the entry screen's sign button. moveTo places the device
 * relative to the storage fence, which is centred at 38.8671, 115.4646 with a radius of 500 m.
 */
package com.example.user.tms1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.example.user.tms1.UI.CarEntryActivity;
import com.example.user.tms1.UI.CarSignActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CarSignActivityTest extends AppHarness {

    /** Opens the sign screen from the car entry screen's sign button. */
    static CarSignActivity openSignScreen() throws InterruptedException {
        // Builds the sign screen from the intent the entry screen started, so the fence and task
        // extras are the real ones.
        CarEntryActivity entry = CarEntryActivityTest.open();
        entry.findViewById(R.id.car_sign_btn).performClick();
        waitFor(() -> shadowOf(entry).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(CarSignActivity.class, shadowOf(entry).getNextStartedActivity()).setup().get();
    }

    @Test
    public void signsInInsideTheStoragesFence() throws Exception {
        // About 100 m north and 35 m east of the fence centre, well inside 500 m.
        moveTo(38.8680, 115.4650);
        CarSignActivity activity = openSignScreen();
        assertEquals("打卡签到", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("板车号：冀F12345\n装运任务库区：保定成品库", ((TextView) activity.findViewById(R.id.tv_task)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.sign_out_btn).getVisibility());
        signInOnceFenced(activity);
        waitForToast("签到成功！");
        assertTrue(server.tasks.getAsJsonObject(DRIVER).has("signTime"));
        activity.findViewById(R.id.sign_in_btn).performClick();
        assertEquals("已签到", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.back_fl).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signInWaitsForTheFenceAndRefusesOutside() throws Exception {
        CarSignActivity activity = openSignScreen();
        // Before any location arrives the status is still 0, so the first tap only asks the driver
        // to arrive.
        activity.findViewById(R.id.sign_in_btn).performClick();
        assertEquals("到场后方可签到", ShadowToast.getTextOfLatestToast());
        // 0.0329 degrees north is about 3.7 km away, outside the 500 m fence.
        moveTo(38.9, 115.4646);
        signInOnceFenced(activity);
        assertEquals("不在范围内", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signInFailureToastsTheServersMessageOrTheFixedText() throws Exception {
        moveTo(38.8671, 115.4646);
        CarSignActivity activity = openSignScreen();
        // An unknown task number makes the server refuse with its own message; the refusal clears
        // signed, which lets the next tap post again.
        server.tasks.getAsJsonObject(DRIVER).addProperty("taskNo", "RW0");
        signInOnceFenced(activity);
        waitForToast("没有该任务");
        // The canned failing reply ends in the fixed failure text.
        answerAll(CloudStorageTest.FAILED);
        signInOnceFenced(activity);
        waitForToast("签到失败！");
    }
}
