package com.pelnerex.messenger.clm.basesuper;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pelnerex.moudles.grhty.xcsad.AdDispatcher;

/**
 * Base of the chat app's screens. Like BaseAdActivity it preloads the ad caches on create, since
 * the pages show their ads and open a tapped app after its interstitial only from those caches.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdDispatcher.getInstance().preloadAll(this);
    }
}
