/*
 * Robolectric tests of the floating mod menu inside GameActivity. Setup builds the activity
 * through resume and idles the main looper, so the floating layout is attached to the decor view
 * and laid out. Helpers find the layout among the decor's children and views among its direct
 * children, and they build touches at window coordinates. The socket tests reach SocketUtils'
 * private localSocketSender and connect fields by reflection to plug in a stream, then wait for
 * queued sends. Singletons such as FWDataUtils and PluginApplication.mApp keep their state between
 * steps within a test, so the order of steps matters.
 */
package com.game.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.net.LocalSocket;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrivel.ue4.CameApplication;
import com.evrivel.ue4.GameActivity;
import com.game.plugin.app.PluginApplication;
import com.game.plugin.utils.BitmapUtils;
import com.game.plugin.utils.CachedThreadPool;
import com.game.plugin.utils.DisplayUtils;
import com.game.plugin.utils.SocketUtils;
import com.game.plugin.widget.FWDataUtils;
import com.game.plugin.widget.FWLayout;
import com.game.plugin.widget.FwCrackContent;
import com.game.plugin.widget.FwMainIcon;
import com.game.plugin.widget.ToolsLayoutParamsHelper;
import com.game.plugin.zz.esp.UnzipAssets;
import com.tinybuildgames.helloneighbor.PluginCrackContentTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ModMenuTest {
    private Application app;
    private ActivityController<GameActivity> controller;
    private GameActivity activity;
    private ViewGroup decor;

    @Before
    public void launch() {
        // Robolectric builds the application from the manifest; the first test checks that it is
        // CameApplication.
        app = RuntimeEnvironment.getApplication();
        // setup drives the activity through create, start, resume and visible, so the decor view
        // is attached.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        decor = (ViewGroup) activity.getWindow().getDecorView();
        // Idles so the layout added at start is measured and placed before tests read its bounds.
        idle();
    }

    @Test
    public void startAttachesPluginAndReleasesIcon() throws Exception {
        assertTrue(app instanceof CameApplication);
        assertEquals(Arrays.asList(PluginCrackContentTask.CRACK_INFO), PluginApplication.mApp.getCrackDataList());
        // The copy in the files folder must match the asset byte for byte, which shows that
        // releaseData ran at start.
        try (InputStream asset = app.getAssets().open("icon.png")) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(new File(app.getFilesDir(), "icon.png").toPath()));
        }
    }

    @Test
    public void iconFloatsAtLeftCentre() {
        FWLayout layout = layout();
        FwMainIcon icon = child(FwMainIcon.class);
        assertEquals(View.VISIBLE, icon.getVisibility());
        // Icon width is 45 dp in pixels, rounded as dip2px does.
        assertEquals(DisplayUtils.getIns().dip2px(45), icon.getWidth());
        assertEquals(0, layout.getLeft());
        // Left-centre gravity: the layout's middle is within one pixel of the decor's middle,
        // allowing for odd heights halving with a remainder.
        assertEquals(decor.getHeight() / 2, layout.getTop() + layout.getHeight() / 2, 1);
        // Width of the decoded icon bitmap that the test expects.
        assertEquals(64, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
        // The white flag is off at start, so the icon has no colour filter.
        assertNull(icon.getDrawable().getColorFilter());

        // Re-attaching with the white flag true makes the next getMainIcon call tint its drawable.
        PluginApplication.attachApplication(app, Direction.LEFT_CENTER, true, PluginApplication.mApp.getCrackDataList());
        assertNotNull(BitmapUtils.getIns().getMainIcon().getColorFilter());
    }

    @Test
    public void dragMovesLayoutBelowActionBarAndIsNoClick() {
        FWLayout layout = layout();
        // A new helper on the same activity gives the action bar height that the drag's minimum
        // top is expected to equal.
        int minPadding = new ToolsLayoutParamsHelper(activity).getActionBarHeight();
        int x = layout.getLeft() + 10;
        int y = layout.getTop() + 10;
        touch(MotionEvent.ACTION_DOWN, x, y);
        // Moving up 2000 pushes past the top, so the top clamps to the action bar height, while
        // 100 to the right fits and gives left 100.
        touch(MotionEvent.ACTION_MOVE, x + 100, y - 2000);
        touch(MotionEvent.ACTION_UP, x + 100, y - 2000);
        idle();
        assertEquals(100, layout.getLeft());
        assertTrue(minPadding > 0);
        assertEquals(minPadding, layout.getTop());
        // The icon is still visible because a drag is not a click, so the panel never opened.
        assertEquals(View.VISIBLE, child(FwMainIcon.class).getVisibility());
        // setXY followed: a forwarded touch at the new place reaches the icon
        assertTrue(layout.dispatchTouchEventFix(event(MotionEvent.ACTION_DOWN, 110, layout.getTop() + 10)));
    }

    @Test
    public void tapOnIconOpensPanelWithOneRowPerEntry() {
        tapIcon();
        // The tap swaps the icon for the panel in the same layout.
        assertEquals(View.GONE, child(FwMainIcon.class).getVisibility());
        FwCrackContent panel = child(FwCrackContent.class);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Minimum width is two thirds of the shorter screen side.
        assertTrue(panel.getWidth() >= Math.min(decor.getWidth(), decor.getHeight()) * 2 / 3);
        assertEquals("Back", text(panel, 0));
        // One back button plus one row per entry.
        assertEquals(PluginCrackContentTask.CRACK_INFO.length + 1, panel.getChildCount());
        assertEquals(PluginCrackContentTask.CRACK_INFO[0].getName() + "  OFF", text(panel, 1));
    }

    @Test
    public void labelsAreChineseInChineseLocale() {
        Locale locale = Locale.getDefault();
        // Switched before the tap, so the panel must be built on the tap, since it reads the
        // language when built; restored in finally so other tests keep their locale.
        Locale.setDefault(Locale.CHINA);
        try {
            tapIcon();
            FwCrackContent panel = child(FwCrackContent.class);
            assertEquals("返回", text(panel, 0));
            assertTrue(text(panel, 1).endsWith("关"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void tapOnEntryFlipsItsState() {
        tapIcon();
        FwCrackContent panel = child(FwCrackContent.class);
        // Child 2 is entry 1, because child 0 is the back button; a second click flips it back.
        panel.getChildAt(2).performClick();
        assertTrue(FWDataUtils.getIns().isOpen(PluginCrackContentTask.CRACK_INFO[1]));
        assertEquals(PluginCrackContentTask.CRACK_INFO[1].getName() + "  ON", text(panel, 2));
        panel.getChildAt(2).performClick();
        assertFalse(FWDataUtils.getIns().isOpen(PluginCrackContentTask.CRACK_INFO[1]));
    }

    @Test
    public void entryIsFramedInBytesAndAFailedWriteIsNotSentAgain() throws Exception {
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        // This stream fails on every byte, so the first send fails.
        connectTo(new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                throw new IOException("peer closed");
            }
        });
        SocketUtils.getIns().send("速度", 2);
        // send runs on the single executor, so awaitSends waits until it has finished.
        awaitSends();
        // A failed write clears the connect flag, and the failed message is not kept: the good
        // stream later receives exactly one frame.
        assertFalse((Boolean) socketField("connect").get(SocketUtils.getIns()));
        connectTo(received);
        SocketUtils.getIns().send("速度", 2);
        awaitSends();
        // Cleared so later uses of the singleton do not write to this test's stream.
        socketField("connect").set(SocketUtils.getIns(), false);
        byte[] name = "速度".getBytes(StandardCharsets.UTF_8);
        // Expected frame: a little-endian int byte length, the UTF-8 name, then a little-endian
        // int id; "速度" is 6 bytes, so the frame is 4 + 6 + 4 = 14 bytes.
        ByteBuffer frame = ByteBuffer.allocate(name.length + 8).order(ByteOrder.LITTLE_ENDIAN);
        frame.putInt(name.length).put(name).putInt(2);
        assertArrayEquals(frame.array(), received.toByteArray());
    }

    @Test
    public void checkRefusesWithDialogWhenMarketAppIsMissing() {
        // Re-attached with flags under which check needs a certain package installed; without it,
        // tapping an entry shows a dialog and changes nothing.
        PluginApplication.attachApplication(app, PluginApplication.mApp.getCrackDataList(), false, true);
        tapIcon();
        child(FwCrackContent.class).getChildAt(1).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(FWDataUtils.getIns().isOpen(PluginCrackContentTask.CRACK_INFO[0]));

        PackageInfo market = new PackageInfo();
        market.packageName = "com.lion.market";
        // Once that package is in the shadow package manager, check passes.
        shadowOf(app.getPackageManager()).installPackage(market);
        assertTrue(PluginApplication.mApp.check(activity));
    }

    @Test
    public void backButtonAndOutsideTouchBringBackTheIcon() {
        tapIcon();
        // Child 0 is the back button.
        child(FwCrackContent.class).getChildAt(0).performClick();
        assertEquals(View.VISIBLE, child(FwMainIcon.class).getVisibility());
        assertEquals(View.GONE, child(FwCrackContent.class).getVisibility());

        tapIcon();
        FwCrackContent panel = child(FwCrackContent.class);
        // A down just outside the panel's bounds closes it and shows the icon again.
        layout().dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, panel.getWidth() + 5, panel.getHeight() + 5));
        assertEquals(View.VISIBLE, child(FwMainIcon.class).getVisibility());
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void unhandledTouchIsForwardedToTheLayoutAtItsPlace() {
        FWLayout layout = layout();
        MotionEvent down = event(MotionEvent.ACTION_DOWN, 10, layout.getTop() + 10);
        // The decor's touch listener forwards a down inside the layout and reports it handled, and
        // the caller's event keeps its y afterwards.
        assertTrue(shadowOf(decor).getOnTouchListener().onTouch(decor, down));
        assertEquals(layout.getTop() + 10, down.getY(), 0);
        // A down at y 5 misses the layout, so it is not handled.
        assertFalse(shadowOf(decor).getOnTouchListener().onTouch(decor, event(MotionEvent.ACTION_DOWN, 10, 5)));
    }

    @Test
    public void forwardedTouchIsClampedToTheScreen() {
        FWLayout layout = layout();
        // placed past the right edge: it is shown, and hit, at the edge
        layout.setXY(decor.getWidth() - 10, layout.getTop());
        // A touch 40 px from the right edge lands on the icon, which is drawn at the edge.
        assertTrue(layout.dispatchTouchEventFix(event(MotionEvent.ACTION_DOWN, decor.getWidth() - 40, layout.getTop() + 5)));
    }

    @Test
    public void destroyRemovesTheLayout() {
        FWLayout layout = layout();
        // Destroying the activity detaches the layout from its parent.
        controller.pause().stop().destroy();
        assertNull(layout.getParent());
    }

    @Test
    public void releaseDataKeepsAnExistingCopy() throws Exception {
        File icon = new File(app.getFilesDir(), "icon.png");
        // Three marker bytes stand for an existing copy, so the test can tell it was not
        // overwritten.
        Files.write(icon.toPath(), new byte[]{1, 2, 3});
        UnzipAssets.releaseData(app, "icon.png");
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(icon.toPath()));
    }

    private static void connectTo(OutputStream stream) throws Exception {
        // A LocalSocket whose output stream is the given one; connect is set true so send writes
        // to it.
        socketField("localSocketSender").set(SocketUtils.getIns(), new LocalSocket() {
            @Override
            public OutputStream getOutputStream() {
                return stream;
            }
        });
        socketField("connect").set(SocketUtils.getIns(), true);
    }

    private static Field socketField(String name) throws Exception {
        // getDeclaredField finds private fields declared on SocketUtils itself, not inherited
        // ones.
        Field field = SocketUtils.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void awaitSends() throws InterruptedException {
        // The executor runs tasks in order, so once this latch task runs every earlier send has
        // finished; the wait is bounded at 5 seconds.
        CountDownLatch done = new CountDownLatch(1);
        CachedThreadPool.getIns().executeSingle(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    private void tapIcon() {
        FWLayout layout = layout();
        // A down and an up 10 px inside the layout's top left, with no move, make a tap on the
        // icon.
        touch(MotionEvent.ACTION_DOWN, layout.getLeft() + 10, layout.getTop() + 10);
        touch(MotionEvent.ACTION_UP, layout.getLeft() + 10, layout.getTop() + 10);
        idle();
    }

    private void touch(int action, int x, int y) {
        activity.dispatchTouchEvent(event(action, x, y));
    }

    private static MotionEvent event(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // Uses window coordinates and zero meta state.
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    private FWLayout layout() {
        // Returns the first FWLayout among the decor's children, or null when there is none.
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof FWLayout) {
                return (FWLayout) decor.getChildAt(i);
            }
        }
        return null;
    }

    private <T extends View> T child(Class<T> type) {
        FWLayout layout = layout();
        // Searches direct children only, returning the first of the given type or null.
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (type.isInstance(layout.getChildAt(i))) {
                return type.cast(layout.getChildAt(i));
            }
        }
        return null;
    }

    private static String text(ViewGroup panel, int index) {
        return ((TextView) panel.getChildAt(index)).getText().toString();
    }

    private static void idle() {
        // Runs all queued main-looper work, such as layout passes and posted clicks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
