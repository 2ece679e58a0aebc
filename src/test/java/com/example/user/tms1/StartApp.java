/*
 * Asks the package manager for the activities that answer a launcher intent in this app's package
 * and opens each one in turn. Each screen gets three seconds of wall time to settle. Its class
 * name, its title, the visible text of its window, any popup it newly showed and the latest toast
 * are then written to standard output.
 */
package com.example.user.tms1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start (README): opens the app's launcher screens, as the manifest names them, against the stub
 * server and prints what each one shows. Run like a test, it is not part of the test suite.
 */
public class StartApp extends AppHarness {

    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (ResolveInfo screen : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
            // The popup from before this screen is kept so that one left by an earlier screen is
            // not printed again under this one.
            PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            Class<? extends Activity> type = Class.forName(screen.activityInfo.name).asSubclass(Activity.class);
            // The launcher intent is copied and made explicit for this class, so each screen
            // starts as if launched.
            Activity activity = Robolectric.buildActivity(type, new Intent(main).setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
            long shown = System.currentTimeMillis() + 3000;
            // The condition only turns true after three seconds, so the wait is fixed whatever the
            // screen does.
            waitFor(() -> System.currentTimeMillis() > shown);
            System.out.println("== " + screen.activityInfo.name + " (" + activity.getTitle() + ")");
            print(activity.getWindow().getDecorView());
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // A null popup equals a null before, so screens that show no popup skip this block.
            if (popup != before && popup.isShowing()) {
                System.out.println("-- popup");
                print(popup.getContentView());
            }
            System.out.println("-- latest toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Prints visible text depth first and skips invisible views together with everything under
     * them. A TextView prints its text only when it has some. A horizontal LinearLayout prints its
     * visible direct TextView children on one line, so children A and B give "A B", and its nested
     * groups are not visited. Other groups recurse.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof LinearLayout && ((LinearLayout) view).getOrientation() == LinearLayout.HORIZONTAL) {
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                if (child instanceof TextView && child.getVisibility() == View.VISIBLE) {
                    row.append(((TextView) child).getText()).append(' ');
                }
            }
            // Trimming drops the trailing space. A row with no visible TextView still prints an
            // empty line.
            System.out.println(row.toString().trim());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
