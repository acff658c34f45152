/*
 * Robolectric tests of the store links reachable from Settings: Buy Pro, the Brain apps list with
 * its background icon loads and recycled rows, and the Rate Us dialog's two buttons. Started
 * intents are read from the shadow activity rather than launched, and AsyncTask work is held in
 * chosen executors so the test decides when, and in what order, icon decodes run.
 */
package axon.apps.humanbrain3d;

import static axon.apps.humanbrain3d.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Each expected URL is this prefix plus the package id.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    @Test
    public void buyProOpensThePaidAppsStorePage() {
        Intent store = click(openSettings(false).get(), R.id.buypro);

        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE + "axon.apps.humanbrain3dplus", store.getDataString());
        assertTrue(events().contains("Settings_btn__buyPro Bundle[{action_name=Buy Pro}]"));
    }

    @Test
    public void brainAppsListsTheAppsWithTheirIconsAndOpensTheirStorePages() {
        PausedExecutorService background = new PausedExecutorService();
        // AsyncTask background work now waits in this executor until runAll().
        ShadowPausedAsyncTask.overrideExecutor(background);
        Intent apps = click(openSettings(false).get(), R.id.action_brainapps);
        assertEquals(brain_apps.class.getName(), apps.getComponent().getClassName());

        brain_apps screen = Robolectric.buildActivity(brain_apps.class, apps).setup().get();
        ListView list = screen.findViewById(R.id.brain_apps_list);
        // populateItems lays out the rows so getChildAt can reach them.
        shadowOf(list).populateItems();
        background.runAll();
        // runAll() runs the decodes; idle() then delivers each onPostExecute on the main looper.
        idle();
        assertEquals(2, list.getChildCount());
        assertEquals("3D Human Brain Pro", ((TextView) list.getChildAt(1).findViewById(R.id.app_title)).getText().toString());
        assertEquals("The paid app, with no ads.", ((TextView) list.getChildAt(1).findViewById(R.id.itemDescription)).getText().toString());
        for (int row = 0; row < 2; row++) {
            ImageView icon = list.getChildAt(row).findViewById(R.id.app_icon);
            assertNotNull(((BitmapDrawable) icon.getDrawable()).getBitmap());
        }

        // A recycled row keeps its new icon when the row's earlier load finishes last.
        List<Runnable> loads = new ArrayList<>();
        // The executor only collects each load, so the order they run in is chosen below.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        View row = list.getAdapter().getView(0, null, list);
        // Row 0's view is reused for position 1: loads.get(0) decodes R.raw.brain and loads.get(1)
        // decodes R.raw.applogo_three.
        list.getAdapter().getView(1, row, list);
        loads.get(1).run();
        // The brain icon's result is delivered last, so the row keeps applogo_three only if that
        // late result is dropped.
        loads.get(0).run();
        idle();
        Bitmap icon = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.app_icon)).getDrawable()).getBitmap();
        assertEquals(R.raw.applogo_three, shadowOf(icon).getCreatedFromResId());

        shadowOf(list).performItemClick(1);
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE + "axon.apps.humanbrain3dplus", store.getDataString());
    }

    @Test
    public void rateUsYesOpensTheStorePageAndNotNowOnlyLogs() {
        Brain_settings settings = openSettings(false).get();
        click(settings, R.id.action_rateus);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertTrue(events().contains("Settings_btn__rateUsNegative Bundle[{action_name=Rate Us : Negative}]"));

        click(settings, R.id.action_rateus);
        // The positive button opens the free app's own store page.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE + "axon.apps.humanbrain3d", store.getDataString());
    }
}
