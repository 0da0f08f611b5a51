/*
 * Shows one entry picked by the "myItems" extra, dials a star-prefixed short code and runs banner
 * and interstitial ads plus a feedback panel. onCreate loads the banner, fills the heading and
 * body through incomingIntent, and starts the interstitial, which reloads itself after each close
 * so that onResume can show it. A dial button reaches myDialAction, which maps the same extra to a
 * short code in the code field and calls dialCode. When the call permission is missing, the code
 * field keeps that value across the permission prompt, and onRequestPermissionsResult calls
 * dialCode again on a grant. Back and the feedback button both swap between the main layout and
 * the feedback panel.
 */
package org.garrero.www.shortcode;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Shows one entry picked by the "myItems" extra, dials its short code and hosts banner and
 * interstitial ads plus a feedback panel. Callers must put a "myItems" string extra; a missing
 * extra fails with NullPointerException in incomingIntent and myDialAction.
 */
public class ContentDisplay extends AppCompatActivity {
    /**
     * Request code used by makePhoneCall; onRequestPermissionsResult tells the two prompts apart
     * by it.
     */
    private final static int REQUEST_CALL = 1;
    /**
     * Request code used by dialCode, so its denial leads to one more prompt under REQUEST_CALL.
     */
    private final static int MY_PERMISSIONS_REQUEST_CALL_PHONE = 101;
    /**
     * Last "myItems" value read, written by both incomingIntent and myDialAction.
     */
    private String myItem;
    /**
     * Short code set by myDialAction and read by dialCode and makePhoneCall; it stays null until a
     * key in myDialAction matches.
     */
    private String code;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;


    /**
     * setContentView must run before any findViewById, and incomingIntent comes after it because
     * showEntry looks up views in this layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_display);




        // Gain a reference to the banner view in the xml file
        mAdView = findViewById(R.id.adView);
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);

        // gain intent information
        incomingIntent();

        mInterstitialAd = new InterstitialAd(this);
        // set the interstitial ad unit id
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        // construct an ad request
        AdRequest full_adRequest = new AdRequest.Builder().build();
        // start loading the interstitial ad
        mInterstitialAd.loadAd(full_adRequest);

        // An interstitial can be shown once per load, so closing one requests a new ad for the
        // next resume.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                AdRequest fullReq = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(fullReq);
            }
        });
    }



    /**
     * Shows nothing when no ad is ready yet; it only issues another load request, so the first
     * resume after onCreate usually shows no ad.
     */
    public void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);}

    }

    /**
     * Runs on every resume, including the return from the dialer, so each call can be followed by
     * an interstitial.
     */
    @Override
    protected void onResume() {

        showInterstitial();

        super.onResume();
    }


    /**
     * Both views must exist in activity_content_display, or setText fails on a null view.
     */
    public void showEntry(String head, String content) {
        TextView tv_content = findViewById(R.id.tv_content);
        TextView tv_head = findViewById(R.id.tv_head);

        tv_head.setText(head);
        tv_content.setText(content);

    }

    public void incomingIntent() {
        Intent intent = getIntent();
        String item = intent.getExtras().getString("myItems");
        myItem = item;
        // Only "00" has text here; any other key leaves the views as the layout defines them.
        switch (item) {
            case "00":
                showEntry(getString(R.string.head_00), getString(R.string.content_00));
                break;

        }

    }

    /**
     * Uses code as the whole URI, without the "tel:" prefix or trailing "#" that dialCode adds.
     */
    private void makePhoneCall() {
        Intent intent = new Intent(Intent.ACTION_CALL);
        if (ActivityCompat.checkSelfPermission(ContentDisplay.this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.shouldShowRequestPermissionRationale(ContentDisplay.this,
                    Manifest.permission.CALL_PHONE);
            ActivityCompat.requestPermissions(ContentDisplay.this,
                    new String[]{Manifest.permission.CALL_PHONE},
                    REQUEST_CALL);
        } else {
            intent.setData(Uri.parse(code));
            startActivity(intent);
        }
    }


    /**
     * Places the call directly with ACTION_CALL, so it needs CALL_PHONE; without it, the call only
     * asks for the permission and the grant callback calls dialCode again.
     */
    public void dialCode() {
        Intent intent = new Intent(Intent.ACTION_CALL);
        if (ActivityCompat.checkSelfPermission(ContentDisplay.this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.shouldShowRequestPermissionRationale(ContentDisplay.this,
                    Manifest.permission.CALL_PHONE);
            ActivityCompat.requestPermissions(ContentDisplay.this,
                    new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
        } else {
            Uri number = Uri.parse("tel:" + code);
            // "#" is percent-encoded because a raw "#" would start a URI fragment and be cut from
            // the dialed string. For example, code "*156" becomes "tel:*156" and then
            // "tel:*156%23".
            Uri fullDialPadCall = Uri.parse(number + Uri.encode("#"));
            intent.setData(fullDialPadCall);
            startActivity(intent);
        }
    }

    @Override
    //Callback for the result from requesting permissions.
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            // On a grant under either code, dialCode runs again, now passes the check and dials the
            // code kept from before the prompt.
            case MY_PERMISSIONS_REQUEST_CALL_PHONE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted, dial the short code
                    dialCode();

                } else {
                    // On denial or cancel, makePhoneCall asks once more under REQUEST_CALL, whose
                    // denial is not asked again, so the prompts do not repeat endlessly.
                    makePhoneCall();
                    return;
                }
            }
            break;
            // A grant under this code also goes to dialCode, so the "#"-terminated form is dialed
            // in both paths.
            case REQUEST_CALL:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dialCode();
                }
        }
    }

    /**
     * Reads the extra again instead of using myItem. Several keys share a code, such as "06", "16"
     * and "26" all giving "*165". A key not listed leaves code unchanged and dials nothing.
     */
    public void myDialAction(View view) {

        Intent intent = getIntent();
        String item = intent.getExtras().getString("myItems");
        myItem = item;
        switch (item) {

            case "00":
                code ="*156";
                dialCode();
                break;

            case "06":
                code ="*165";
                dialCode();
                break;

            case "10":
                code ="*170";
                dialCode();
                break;

            case "11":
                code ="*150";
                dialCode();
                break;

            case "02":
                code ="*160";
                dialCode();
                break;

            case "12":
                code ="*175";
                dialCode();
                break;

            case "16":
                code ="*165";
                dialCode();
                break;
            case "26":
                code ="*165";
                dialCode();
                break;

            case "03":
                code ="*160";
                dialCode();
                break;

            case "20":
                code ="*180";
                dialCode();
                break;

            case "13":
                code ="*175";
                dialCode();
                break;

            case "30":
                code ="*141";
                dialCode();
                break;

            case "40":
                code ="*160*20";
                dialCode();
                break;

            case "50":
                code ="*160*22";
                dialCode();
                break;

            case "60":
                code ="*162*2";
                dialCode();
                break;

            case "70":
                code ="*160*40";
                dialCode();
                break;

            case "01":
                code ="*150";
                dialCode();
                break;


        }
    }

    /**
     * Back first closes an open feedback panel and only leaves the activity when the panel is not
     * visible.
     */
    @Override
    public void onBackPressed() {

        ScrollView scrollView = findViewById(R.id.feedback_Layout);
        if(scrollView.getVisibility() == View.VISIBLE){

            toggleFeedback();
        }
        else{
            super.onBackPressed();
        }
    }

    public void feedBackProvider(View view) {

        toggleFeedback();
    }


    /**
     * The main layout is restored only when the panel is visible and the main layout is not. Every
     * other state, including both visible, goes to the else branch, which hides the main layout
     * and shows the panel. A second toggle from there then restores the main layout.
     */
    public void toggleFeedback(){
        RelativeLayout relativeLayout = findViewById(R.id.mainLayout);
        ScrollView scrollView = findViewById(R.id.feedback_Layout);


        if(scrollView.getVisibility() == View.VISIBLE && relativeLayout.getVisibility() != View.VISIBLE){
            relativeLayout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        }

        else{
            relativeLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        }
    }

    public void rateApp(View view) {

        Toast.makeText(this,"Coming soon...",Toast.LENGTH_SHORT).show();
    }

    /**
     * Chooses the target by the clicked view's id, and an id not listed does nothing.
     * ACTION_SENDTO with smsto: or mailto: data limits the handlers to messaging or mail apps.
     */
    public void smsOrMail(View view) {

        Intent intent = null;
        switch (view.getId()) {
            case R.id.whatsapp_btn:
                intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("smsto:"+"+15550100000"));

                startActivity(intent);
                break;

            case R.id.email_btn:
                intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:help@support.example"));
                intent.putExtra(Intent.EXTRA_SUBJECT, "Sample Apps Inc. Help Center");
                startActivity(intent);
                break;

            case R.id.request_feature_btn:
                intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:help@support.example"));
                intent.putExtra(Intent.EXTRA_SUBJECT, "Sample Apps Inc. Help Request for more app Features");
                intent.putExtra(Intent.EXTRA_TEXT, "Hi there! Could you work on adding this to the app?");
                startActivity(intent);
                break;
        }



    }

    /**
     * Opens the page with ACTION_VIEW, so the device's browser or any app that claims the link
     * handles it.
     */
    public void OtherAppsList(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://code.example/telco-helper"));
        startActivity(intent);

    }
}
