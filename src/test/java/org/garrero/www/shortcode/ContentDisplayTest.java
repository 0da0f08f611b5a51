/*
 * Robolectric tests that start ContentDisplay with an Intent carrying a "myItems" key, then check
 * the text it shows, the intents it starts, the permission requests it makes and the ad events it
 * logs. The helpers build and set up the activity, click a view and take the intent it started,
 * read TextView text, and collect messages logged under "Ads". CALL_PHONE is granted on the shadow
 * application, so whether a grant comes before the click or before a result callback decides if a
 * call goes out. The ad classes log each load and show under "Ads", so the ad tests assert on the
 * order of those messages.
 */
package org.garrero.www.shortcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContentDisplayTest {
    /**
     * One array serves three uses: granting the permission, passing permissions into
     * onRequestPermissionsResult, and comparing with what the activity requested.
     */
    private static final String[] CALL_PHONE = {Manifest.permission.CALL_PHONE};

    /**
     * setup() takes the activity through create, start and resume, so ads and views are ready. The
     * controller is returned so a test can drive more lifecycle steps.
     */
    private static ActivityController<ContentDisplay> start(String key) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentDisplay.class)
                .putExtra("myItems", key);
        return Robolectric.buildActivity(ContentDisplay.class, intent).setup();
    }

    private static ContentDisplay launch(String key) {
        return start(key).get();
    }

    private static void grantCallPhone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CALL_PHONE);
    }

    /**
     * getNextStartedActivity removes the intent it returns from the queue, and it returns null if
     * the click started nothing, so each call sees only intents started since the last call.
     */
    private static Intent click(ContentDisplay activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(ContentDisplay activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> adLog() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void entryZeroZeroFillsHeadAndContentOtherKeysKeepLayoutText() {
        ContentDisplay activity = launch("00");
        assertEquals(activity.getString(R.string.head_00), text(activity, R.id.tv_head));
        assertEquals(activity.getString(R.string.content_00), text(activity, R.id.tv_content));

        // Key "06" has its own dial code but no text, so the layout's default text stays.
        activity = launch("06");
        assertEquals("Shortcode", text(activity, R.id.tv_head));
        assertEquals("No entry chosen.", text(activity, R.id.tv_content));
    }

    @Test
    public void dialButtonCallsTheEntrysShortCode() {
        grantCallPhone();
        // Each pair is a key and the call URI it must produce; keys "06", "16" and "26" share one
        // URI.
        String[][] cases = {{"00", "tel:*156%23"}, {"40", "tel:*160*20%23"}, {"06", "tel:*165%23"},
                {"16", "tel:*165%23"}, {"26", "tel:*165%23"}, {"01", "tel:*150%23"}};
        for (String[] c : cases) {
            Intent call = click(launch(c[0]), R.id.dial_btn);
            assertEquals(Intent.ACTION_CALL, call.getAction());
            assertEquals(c[1], call.getData().toString());
        }
    }

    @Test
    public void unlistedKeyDialsNothing() {
        grantCallPhone();
        ContentDisplay activity = launch("99");
        // The permission is already granted, so a null intent means the key has no code, and the
        // null request shows nothing was asked either.
        assertNull(click(activity, R.id.dial_btn));
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void withoutPermissionDialAsksWithCode101AndDialsOnceGranted() {
        // No grant was given, so clicking asks for the permission with request code 101 instead of
        // calling.
        ContentDisplay activity = launch("40");
        click(activity, R.id.dial_btn);
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(101, request.requestCode);
        assertEquals(Arrays.asList(CALL_PHONE), Arrays.asList(request.requestedPermissions));

        grantCallPhone();
        // The grant is in place and result code 101 arrives, which gives exactly one call; the
        // second null read shows it was not started twice.
        activity.onRequestPermissionsResult(101, CALL_PHONE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("tel:*160*20%23", shadowOf(activity).getNextStartedActivity().getData().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void deniedOrCancelledPermissionAsksOnceMoreWithCode1AndDialsOnlyIfThatIsGranted() {
        ContentDisplay activity = null;
        // Two rounds on fresh activities: one explicit denial and one empty results array, as when
        // the request is cancelled. In both, a failed 101 result leads to a second request with
        // code 1. A failed code-1 result starts nothing and asks nothing further, which assertSame
        // proves by finding the last request unchanged.
        for (int[] results : new int[][]{{PackageManager.PERMISSION_DENIED}, {}}) {
            activity = launch("00");
            click(activity, R.id.dial_btn);
            activity.onRequestPermissionsResult(101, CALL_PHONE, results);
            PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            assertEquals(1, request.requestCode);
            assertNull(shadowOf(activity).getNextStartedActivity());
            activity.onRequestPermissionsResult(1, CALL_PHONE, results);
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertSame(request, shadowOf(activity).getLastRequestedPermission());
        }

        // The activity here is the one from the empty-results round; once the permission is
        // granted, a code-1 result calls the "00" code.
        grantCallPhone();
        activity.onRequestPermissionsResult(1, CALL_PHONE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("tel:*156%23", shadowOf(activity).getNextStartedActivity().getData().toString());
    }

    @Test
    public void bannerLoadsAnAd() {
        launch("00");
        assertEquals("banner loaded", adLog().get(0));
    }

    @Test
    public void interstitialIsShownOnEachResumeAndLoadedAgainAfterClose() {
        // InterstitialAd.show() calls the listener's onAdClosed() at once. The expected list is
        // therefore: banner load, interstitial load, show on the first resume, reload after the
        // close, and then, after pause and resume, a second show and reload.
        ActivityController<ContentDisplay> controller = start("00");
        controller.pause().resume();
        String loaded = "interstitial loaded interstitial-placeholder";
        String shown = "interstitial shown interstitial-placeholder";
        assertEquals(Arrays.asList("banner loaded", loaded, shown, loaded, shown, loaded), adLog());
    }

    @Test
    public void feedbackButtonAndBackSwitchPanelsThenBackLeaves() {
        ContentDisplay activity = launch("00");
        View main = activity.findViewById(R.id.mainLayout);
        View feedback = activity.findViewById(R.id.feedback_Layout);

        // The same button toggles between the two panels. Back while feedback is showing returns
        // to the main panel without finishing. A second back finishes the activity.
        activity.findViewById(R.id.feedback_btn).performClick();
        assertEquals(View.GONE, main.getVisibility());
        assertEquals(View.VISIBLE, feedback.getVisibility());
        activity.findViewById(R.id.feedback_btn).performClick();
        assertEquals(View.VISIBLE, main.getVisibility());
        assertEquals(View.GONE, feedback.getVisibility());

        activity.findViewById(R.id.feedback_btn).performClick();
        activity.onBackPressed();
        assertEquals(View.VISIBLE, main.getVisibility());
        assertEquals(View.GONE, feedback.getVisibility());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void contactButtonsSendSmsOrMailAndOtherViewsSendNothing() {
        ContentDisplay activity = launch("00");
        // These tests reach smsOrMail through the clicks, and each send intent uses ACTION_SENDTO
        // with an smsto or mailto URI.
        Intent sms = click(activity, R.id.whatsapp_btn);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:+15550100000", sms.getData().toString());

        Intent mail = click(activity, R.id.email_btn);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:help@support.example", mail.getData().toString());
        assertEquals("Sample Apps Inc. Help Center", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        Intent feature = click(activity, R.id.request_feature_btn);
        assertEquals(Intent.ACTION_SENDTO, feature.getAction());
        assertEquals("mailto:help@support.example", feature.getData().toString());
        assertEquals("Sample Apps Inc. Help Request for more app Features",
                feature.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Hi there! Could you work on adding this to the app?",
                feature.getStringExtra(Intent.EXTRA_TEXT));

        // When smsOrMail is called directly with a view that is not a contact button, it starts
        // nothing.
        activity.smsOrMail(activity.findViewById(R.id.tv_head));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rateButtonShowsComingSoon() {
        ContentDisplay activity = launch("00");
        activity.findViewById(R.id.rate_btn).performClick();
        // ShadowToast keeps the text of the latest toast, so this checks the message without a
        // visible toast.
        assertEquals("Coming soon...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherAppsButtonOpensTheAppPage() {
        // The button starts a view intent for a web address.
        Intent view = click(launch("00"), R.id.other_apps_btn);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://code.example/telco-helper", view.getData().toString());
    }
}
