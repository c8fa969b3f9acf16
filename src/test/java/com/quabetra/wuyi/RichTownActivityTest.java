/*
 * Drives RichTownActivity the way the game calls it and checks the intents it starts and the
 * messages sent to the game. Those messages are read back from the Unity log tag, where
 * UnitySendMessage writes "object.method: text". Each test launches a fresh activity after
 * newProcess resets static state. Web and payment tests build the started WebActivity, steer its
 * WebViewClient, then feed its result back to RichTownActivity.
 */
package com.quabetra.wuyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabetra.wuyi.photo.PhotoManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class RichTownActivityTest {

    /** Each test is a new process for the app: no splash or FileProvider roots left from another. */
    @Before
    public void newProcess() {
        // Robolectric runs the tests in one JVM, so static state persists between them. Nulling
        // the splash singleton and clearing the provider's per-authority path cache make both be
        // rebuilt for this test's app.
        ReflectionHelpers.setStaticField(UnitySplashSDK.class, "mInstance", null);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
    }

    /** Starts the app as Android does: the manifest's launcher intent. */
    private static RichTownActivity launch() {
        // The launcher intent gives the activity the same action and category it gets when started
        // from the home screen.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.quabetra.wuyi");
        // setup() runs create, start and resume and makes the activity visible, so the Unity view
        // and its splash exist before any test uses them.
        return Robolectric.buildActivity(RichTownActivity.class, launcher).setup().get();
    }

    /** What reached the game through UnitySendMessage. */
    private static List<String> unity() {
        // Keeps only the message text, in logging order, so tests can index the first or second
        // message the game received.
        return ShadowLog.getLogsForTag("Unity").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    private static WebActivity open(Intent started) {
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(WebActivity.class, started).setup().get();
    }

    private static boolean navigate(WebActivity web, String url) {
        WebView view = web.findViewById(R.id.web_view);
        // Calls the client as a link tap would. True means the client took the URL over instead of
        // letting the WebView load it itself.
        return shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
    }

    private static File write(File file, byte[] bytes) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    @Test
    public void startShowsSplashOverUnityViewUntilHidden() {
        RichTownActivity activity = launch();
        assertTrue(activity.getApplication() instanceof App);
        ImageView splash = (ImageView) activity.getUnityPlayer().getChildAt(0);
        assertEquals(R.mipmap.login_bg, shadowOf(splash.getDrawable()).getCreatedFromResId());
        System.out.println("splash over the Unity view: mipmap/login_bg, "
                + splash.getLayoutParams().width + "x" + splash.getLayoutParams().height);

        activity.HideSplash();
        // Idling the main looper runs anything HideSplash posted there, so the splash is gone
        // before the children are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.getUnityPlayer().getChildCount());
    }

    @Test
    public void openAlbumPicksCropsAndSendsBase64() throws Exception {
        RichTownActivity activity = launch();
        activity.OpenAlbum();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.jpg");
        // A real MediaStore row gives a content Uri, which the crop intent must carry on
        // unchanged.
        Uri picked = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(200, crop.getIntExtra("outputX", -1));
        assertEquals(200, crop.getIntExtra("outputY", -1));
        assertEquals(1, crop.getIntExtra("aspectX", -1));
        assertEquals(1, crop.getIntExtra("aspectY", -1));
        assertEquals(picked, crop.getData());

        File pictures = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Exactly one *_cropped.jpg target must exist in the external Pictures dir once the crop
        // starts. EXTRA_OUTPUT must be its FileProvider Uri: the authority, the external_files
        // root name, then the path under that root.
        File[] targets = pictures.listFiles((dir, name) -> name.endsWith("_cropped.jpg"));
        assertEquals(1, targets.length);
        assertEquals("content://com.quabetra.wuyi.fileprovider/external_files/Pictures/" + targets[0].getName(),
                crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString());
        // Plays the crop app's part: it writes bytes 1, 2, 3 into the target and returns RESULT_OK
        // with no data, so the activity must read back the file it chose. Those bytes encode to
        // AQID, and the expected text ends in a newline that the encoding appends.
        write(targets[0], new byte[]{1, 2, 3});
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
        assertEquals("_UGUI.GetImgPath: AQID\n", unity().get(0));
    }

    @Test
    public void photoErrorsReachUnity() throws Exception {
        RichTownActivity activity = launch();
        activity.OpenAlbum();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A RESULT_OK pick whose Intent has no data Uri must report error 10000 to the game.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent());
        assertEquals("_UGUI.showErrorMessage: 10000", unity().get(0));

        File blocker = write(new File(activity.getFilesDir(), "blocker"), new byte[0]);
        // Sets PhotoManager's static root below a regular file, where no directory can be created.
        // The next OpenAlbum must then send 10001, which is the second message.
        ReflectionHelpers.setStaticField(PhotoManager.class, "mRoot", new File(blocker, "pictures").getPath());
        activity.OpenAlbum();
        assertEquals("_UGUI.showErrorMessage: 10001", unity().get(1));
    }

    @Test
    public void startWebViewShowsTitleLoadsUrlFollowsLinksAndCloses() {
        RichTownActivity activity = launch();
        activity.StartWebView("Notice", "https://example.com/notice");
        WebActivity web = open(shadowOf(activity).getNextStartedActivity());
        assertEquals("Notice", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        WebView view = web.findViewById(R.id.web_view);
        assertEquals("https://example.com/notice", shadowOf(view).getLastLoadedUrl());

        // An ordinary https link is loaded in the same WebView by the client itself, and the
        // client returns true.
        assertTrue(navigate(web, "https://example.com/more"));
        assertEquals("https://example.com/more", shadowOf(view).getLastLoadedUrl());
        web.findViewById(R.id.btn_close).performClick();
        assertTrue(web.isFinishing());
    }

    private static Intent pay(RichTownActivity activity) {
        // Uses a fixed order number, amount, title and checkout Url. WebActivity must be started
        // for a result with paypal_mode true, and that Intent is returned so its result can be
        // delivered later.
        activity.Pay("ORDER-7", 4.99f, "Gold", "https://www.paypal.com/checkoutnow?token=T1");
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertTrue(started.getBooleanExtra("paypal_mode", false));
        return started;
    }

    private static void finishPayment(RichTownActivity activity, Intent started, WebActivity web) {
        assertTrue(web.isFinishing());
        // Hands WebActivity's result code and Intent to RichTownActivity's onActivityResult, as
        // the system does once the page has finished.
        shadowOf(activity).receiveResult(started, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
    }

    @Test
    public void paySuccessReturnUrlSendsPaySuccess() throws Exception {
        RichTownActivity activity = launch();
        Intent started = pay(activity);
        WebActivity web = open(started);
        assertEquals("Gold", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("https://www.paypal.com/checkoutnow?token=T1",
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());

        // The app's own success return Url carries paymentId and PayerID. The JSON sent as
        // PaySuccess pairs them with Pay's order number: PAY-1 becomes payId, ORDER-7 becomes
        // orderNo and PAYER-1 becomes payerID.
        assertTrue(navigate(web, "richtown://paypal/success?paymentId=PAY-1&PayerID=PAYER-1"));
        finishPayment(activity, started, web);
        String message = unity().get(0);
        assertTrue(message.startsWith("_UGUI.PaySuccess: "));
        JSONObject result = new JSONObject(message.substring("_UGUI.PaySuccess: ".length()));
        assertEquals("PAY-1", result.getString("payId"));
        assertEquals("ORDER-7", result.getString("orderNo"));
        assertEquals("PAYER-1", result.getString("payerID"));
    }

    @Test
    public void payPalPageCarryingBothIdsSucceedsOtherPagesLoadInPlace() throws Exception {
        RichTownActivity activity = launch();
        Intent started = pay(activity);
        WebActivity web = open(started);
        WebView view = web.findViewById(R.id.web_view);

        // The first page lacks PayerID. The second page's host only begins with the payment domain
        // and belongs to another domain. Neither ends the payment, and the second is loaded in
        // place; the later page on the payment host with both ids succeeds.
        navigate(web, "https://www.paypal.com/review?paymentId=PAY-2");
        navigate(web, "https://paypal.com.example.org/done?paymentId=PAY-2&PayerID=PAYER-2");
        assertFalse(web.isFinishing());
        assertEquals("https://paypal.com.example.org/done?paymentId=PAY-2&PayerID=PAYER-2",
                shadowOf(view).getLastLoadedUrl());

        navigate(web, "https://www.paypal.com/done?paymentId=PAY-2&PayerID=PAYER-2");
        finishPayment(activity, started, web);
        JSONObject result = new JSONObject(unity().get(0).substring("_UGUI.PaySuccess: ".length()));
        assertEquals("PAY-2", result.getString("payId"));
        assertEquals("PAYER-2", result.getString("payerID"));
    }

    @Test
    public void payCancelCloseBackAndMissingIdsSendPayError() {
        RichTownActivity activity = launch();
        Intent started = pay(activity);
        WebActivity web = open(started);
        // Three ways out, each of which must finish the page and send PayError Cancel: the app's
        // cancel return Url, the close button, and Back.
        navigate(web, "richtown://paypal/cancel");
        finishPayment(activity, started, web);

        started = pay(activity);
        web = open(started);
        web.findViewById(R.id.btn_close).performClick();
        finishPayment(activity, started, web);

        started = pay(activity);
        web = open(started);
        web.onBackPressed();
        finishPayment(activity, started, web);

        // RESULT_OK with an Intent that lacks the ids must send Failed. Comparing the whole list
        // also proves there is exactly one message per attempt, in order.
        shadowOf(activity).receiveResult(pay(activity), Activity.RESULT_OK, new Intent());
        assertEquals(List.of("_UGUI.PayError: Cancel", "_UGUI.PayError: Cancel", "_UGUI.PayError: Cancel",
                "_UGUI.PayError: Failed"), unity());
    }

    @Test
    public void installViewsApkThroughFileProvider() throws Exception {
        RichTownActivity activity = launch();
        File apk = write(new File(activity.getFilesDir(), "update.apk"), new byte[]{0x50, 0x4b});
        activity.Install(apk.getPath());
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // A file in getFilesDir maps to the provider's files root, giving the authority, the root
        // name and the file name.
        assertEquals("content://com.quabetra.wuyi.fileprovider/files/update.apk", view.getData().toString());
        assertEquals("application/vnd.android.package-archive", view.getType());
        // Masking with both flags checks that the read and write grants are set, whatever other
        // flags the intent carries.
        int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        assertEquals(grants, view.getFlags() & grants);
    }
}
