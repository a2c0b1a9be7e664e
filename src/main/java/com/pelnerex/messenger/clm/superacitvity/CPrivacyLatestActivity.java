/*
 * Shows a privacy policy web page in a WebView with a native ad slot, and closes when the
 * surrounding frame is tapped.
 */
package com.pelnerex.messenger.clm.superacitvity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.pelnerex.messenger.clm.R;
import com.pelnerex.messenger.clm.basesuper.BaseActivity;
import com.pelnerex.moudles.grhty.xcsad.FbNativeAdLoader;

public class CPrivacyLatestActivity extends  BaseActivity {


    private FrameLayout rootFrame;
    private RelativeLayout adLayout;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_mian);

        rootFrame = findViewById(R.id.frame_1);
        adLayout = findViewById(R.id.relative_ad_18);
        webView = findViewById(R.id.webview);
        // The page is loaded once, on creation, from a URL fixed in code.
        webView.loadUrl("https://app.example/privacy.html");
        // Tapping the frame finishes the activity without setting any result for the caller.
        rootFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        FbNativeAdLoader.getInstance().showNativeAd(this, adLayout);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
