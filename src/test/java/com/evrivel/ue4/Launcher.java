/*
 * Builds GameActivity up to the resumed state and saves a picture of its decor view. Each tap from
 * the taps property is then replayed as a down and an up at the same point, and another picture
 * and view tree follow each tap. show idles the main looper before drawing, so posted work and
 * layout have finished. print walks only the visible views under FWLayout children. The analytics
 * example runs last, after all taps.
 */
package com.evrivel.ue4;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltenix.analytics.external.analytics.DTDAccrualType;
import com.eltenix.analytics.unrealwrapper.DTDAnalyticsUnreal;
import com.eltenix.analytics.unrealwrapper.DTDAntiCheatUnreal;
import com.eltenix.analytics.unrealwrapper.DTDUserCardUnreal;
import com.game.plugin.widget.FWLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

/**
 * Starts the app as an Android device would, under Robolectric (not a test):
 * mvn -q test -Dtest=Launcher -Dtaps="x,y;x,y"
 * Replays each tap on the activity's window, writes target/screen-N.png after launch and after each tap,
 * and prints the plugin's views. Then runs the analytics host example.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        int screen = 0;
        show(activity, screen++);
        // Without a taps property the split yields one empty item, which the next check skips.
        for (String tap : System.getProperty("taps", "").split(";")) {
            if (tap.trim().isEmpty()) {
                continue;
            }
            // Each item is "x,y" in window pixels; an item without a comma throws at xy[1].
            String[] xy = tap.split(",");
            System.out.println("tap " + tap.trim());
            // A down then an up at the same point, with no move, is what FwMainIcon turns into a
            // click.
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                // Both events share one time for downTime and eventTime, like an instant tap.
                long now = SystemClock.uptimeMillis();
                activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                        Float.parseFloat(xy[0].trim()), Float.parseFloat(xy[1].trim()), 0));
            }
            show(activity, screen++);
        }
        runAnalyticsHostExample();
    }

    private static void show(GameActivity activity, int screen) throws Exception {
        // Runs queued main-thread work such as layout passes and posted clicks, so the picture
        // shows the settled state.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // createBitmap throws when the decor's width or height is 0, i.e. before it has been laid
        // out.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The target folder must already exist, because FileOutputStream does not create folders.
        try (FileOutputStream out = new FileOutputStream("target/screen-" + screen + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("target/screen-" + screen + ".png, screen " + decor.getWidth() + "x" + decor.getHeight());
        for (int i = 0; i < decor.getChildCount(); i++) {
            // Prints only the plugin's layout, not the game's own views.
            if (decor.getChildAt(i) instanceof FWLayout) {
                print(decor.getChildAt(i), "  ");
            }
        }
    }

    private static void print(View view, String indent) {
        // Hidden subtrees are skipped, so after a tap the printout shows the panel or the icon,
        // whichever is visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        int[] at = new int[2];
        // Position in the window rather than in the parent, so nested rows show absolute places.
        view.getLocationInWindow(at);
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text + " at " + at[0] + "," + at[1]
                + " size " + view.getWidth() + "x" + view.getHeight());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    /**
     * The engine's side of the analytics wrapper, done once: drives it as the game's C++ would, printing each answer.
     */
    private static void runAnalyticsHostExample() {
        Context app = RuntimeEnvironment.getApplication();
        // Installed first, so every later step's output is printed with its level.
        DTDAnalyticsUnreal.setLoggerMessageClosure((level, message) -> System.out.println("logger [" + level + "] " + message));
        // Set before initialize; the tests show the version is read when a batch is sent.
        DTDAnalyticsUnreal.setSDKVersion("ue-plugin-1.0");
        DTDAnalyticsUnreal.initialize("demo-token", app);
        DTDAnalyticsUnreal.setUserId("player-1");
        DTDAnalyticsUnreal.levelUp(2);
        DTDAnalyticsUnreal.customEvent("shop_opened");
        DTDAnalyticsUnreal.currencyAccrual("gold", 100, "coins", DTDAccrualType.Earned);
        DTDAnalyticsUnreal.realCurrencyPayment("order-1", 0.99, "USD", "signature");
        // Getters answer through callbacks, and each lambda prints its answer.
        DTDAnalyticsUnreal.getUserId(id -> System.out.println("user id: " + id));
        DTDAnalyticsUnreal.getCurrentLevel(level -> System.out.println("level: " + level));
        DTDAnalyticsUnreal.getDeviceId(id -> System.out.println("device id: " + id));
        DTDAnalyticsUnreal.getSdkVersion(version -> System.out.println("SDK version: " + version));
        DTDUserCardUnreal.set("gems", 5L);
        // gems becomes 8: set to 5, then increased by 3.
        DTDUserCardUnreal.increment("gems", 3L);
        DTDUserCardUnreal.getValue("gems", value -> System.out.println("user card gems: " + value));
        DTDAntiCheatUnreal.verifyPayment("order-1", "gems_pack", "signature",
                (verified, status) -> System.out.println("payment verified: " + verified + ", receipt status: " + status));
        // Flushes the buffered events, so the batch appears through the logger.
        DTDAnalyticsUnreal.sendBufferedEvents();
    }
}
