/*
 * Shows a fixed grid of web sites as icon tiles and opens the tapped site's address in the in-app
 * web view activity. Three arrays line up by index: siteNames gives each tile's label, the
 * drawable list in populateItems gives its icon, and siteUrls gives the address opened on tap. An
 * entry added to one array must therefore be added to all three at the same position.
 * populateItems builds the adapter's rows and also starts the native ad, and onResume reloads that
 * ad after the configured interval.
 */
package com.pelnerex.messenger.clm.qwdeqw;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.pelnerex.messenger.clm.R;
import com.pelnerex.messenger.clm.basesuper.BaseFragment;
import com.pelnerex.messenger.clm.superacitvity.NWebViewLatestActicity;
import com.pelnerex.moudles.grhty.qwdeqw.AdStrings;
import com.pelnerex.moudles.grhty.xcsad.FbNativeAdLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FreeAppsFragment extends BaseFragment {
    /**
     * Assigned in onCreateView before setupGrid, which depends on it.
     */
    GridView gridView;

    private RelativeLayout adContainer;
    RelativeLayout contentView;
    /**
     * 48 labels; index i must name the same site as siteUrls[i] and the i-th drawable in
     * populateItems.
     */
    String[] siteNames = {"Facebook", "Twitter", "Instagram", "Snapchat", "Dailymotion",
            "VK", "Pinterest", "Outlook", "Gmail", "Quora", "Yahoo Messenger",
            "Aol", "Yandex mail", "Vine", "Badoo", "Flickr", "9gag", "Google+",
            "Zoosk", "Vimeo", "Linkedin", "Flipboard", "Topface", "My space",
            "Mocospace", "Tumblr", "Reddit", "Mail.ru", "Plenty of fish", "Buzzfeed", "Weheartit",
            "Yelp", "Soundcloud", "Fandango", "Cyworld", "Digg", "Classmates", "Matchandtalk",
            "Meetme", "Last.fm", "Twoo", "Box", "Ok", "Wayn", "Slack", "Netflix", "Medium",
            "Meetup"};
    /**
     * 48 addresses, read by tile position in the click handler and passed to the web view activity
     * under the extra key "name".
     */
    String[] siteUrls = {"https://www.facebook.com/",
            "https://twitter.com/login",
            "https://www.instagram.com/?hl=en",
            "https://accounts.snapchat.com/accounts/login",
            "http://www.dailymotion.com",
            "https://vk.com/",
            "https://in.pinterest.com/",
            "https://outlook.live.com/owa/",
            "https://mail.google.com/mail/u/0/",
            "https://www.quora.com/",
            "https://messenger.yahoo.com/",
            "http://www.aol.in/",
            "https://mail.yandex.com/",
            "https://vine.co/",
            "https://badoo.com/",
            "https://www.flickr.com/",
            "http://9gag.com/",
            "https://plus.google.com/",
            "https://www.zoosk.com/",
            "https://vimeo.com/",
            "https://in.linkedin.com/",
            "https://flipboard.com/",
            "https://topface.com/",
            "https://myspace.com/signin",
            "http://www.mocospace.com/",
            "https://www.tumblr.com/",
            "https://www.reddit.com/",
            "https://mail.ru/",
            "http://www.pof.com/",
            "https://www.buzzfeed.com/?country=in",
            "http://weheartit.com/",
            "https://www.yelp.com/sf",
            "https://soundcloud.com/",
            "http://www.fandango.com/",
            "http://www.cyworld.com/cymain/?f=cymain",
            "http://digg.com/",
            "http://www.classmates.com/",
            "https://www.matchandtalk.com/en/",
            "https://www.meetme.com/",
            "https://www.last.fm/",
            "https://www.twoo.com/",
            "https://www.box.com/home",
            "https://ok.ru/",
            "http://www2.wayn.com/",
            "https://slack.com/",
            "https://www.netflix.com/in/",
            "https://medium.com/",
            "https://www.meetup.com/"};


    /**
     * Each row holds the keys "image" (a drawable resource id) and "text", which must match the
     * from array in setupGrid.
     */
    private List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
    private SimpleAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.free_main, container, false);
        // Both views must be found before setupGrid, because populateItems hands adContainer to
        // the ad loader.
        adContainer = view.findViewById(R.id.relative_ad_8);
        contentView = view.findViewById(R.id.freeview);

        gridView = view.findViewById(R.id.gv);
        setupGrid();

        return view;
    }

    // Reloads the native ad once the configured interval since the last one has passed.
    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences preferences = getActivity().getSharedPreferences("native_ad", Context.MODE_PRIVATE);
        long lastShowTime = preferences.getLong("show_native_ad_time", 0);

        // Zero means no time has been saved, so the ad stays as populateItems loaded it.
        if (lastShowTime != 0) {
            long now = System.currentTimeMillis();
            // The configured value counts seconds; for example, "45" needs more than 45000 ms
            // since the last show. Only failures of the ad call itself are caught.
            if ((now - lastShowTime) > Integer.valueOf(AdStrings.getCodeKappa()) * 1000) {
                try {
                    FbNativeAdLoader.getInstance().showNativeAd(getContext(), adContainer);
                } catch (Exception e) {

                }

            }
        }

    }

    private void setupGrid() {
        // Runs first because it replaces items, and the adapter below must be built from the new
        // list.
        populateItems();

        // SimpleAdapter puts each row's "image" value into the view with id iv and its "text"
        // value into tv, pairing the two arrays by index.
        String[] from = {"image", "text"};
        int[] to = {R.id.iv, R.id.tv};

        adapter = new SimpleAdapter(getContext(), items, R.layout.grid_view, from, to);
        gridView.setAdapter(adapter);

        // Opens the site of the tapped tile in the in-app web view.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // The position goes straight into siteUrls, which works because the grid rows were
                // built in array order.
                Intent intent = new Intent(getContext(), NWebViewLatestActicity.class);
                intent.putExtra("name", siteUrls[position]);
                getContext().startActivity(intent);
            }
        });

    }

    public void populateItems() {

        int images[] = {R.drawable.t, R.drawable.aj, R.drawable.z, R.drawable.ae, R.drawable.r, R.drawable.am, R.drawable.a9, R.drawable.a7, R.drawable.x, R.drawable.ab,
                R.drawable.ao, R.drawable.l, R.drawable.ap, R.drawable.al, R.drawable.m, R.drawable.v, R.drawable.j, R.drawable.y, R.drawable.ar, R.drawable.ak,
                R.drawable.a1, R.drawable.w, R.drawable.ah, R.drawable.a5, R.drawable.ai, R.drawable.ac, R.drawable.a2, R.drawable.k, R.drawable.o,
                R.drawable.an, R.drawable.aq, R.drawable.af, R.drawable.u, R.drawable.q, R.drawable.ag, R.drawable.s, R.drawable.p, R.drawable.h, R.drawable.a8,
                R.drawable.a0, R.drawable.a_, R.drawable.n, R.drawable.aa, R.drawable.i, R.drawable.ad1,R.drawable.a6,R.drawable.a3,R.drawable.a4};

        // Sized by siteNames but filled up to images.length; the two lengths are equal (48), and a
        // longer image list would throw ArrayIndexOutOfBoundsException.
        String[] text = new String[siteNames.length];
        for (int i = 0; i < images.length; i++) {

            text[i] = siteNames[i];
        }

        // Each call builds a new list rather than adding to the old one, so rows are never
        // duplicated.
        items = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < images.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("image", images[i]);
            map.put("text", text[i]);
            items.add(map);
        }
        // Starts the native ad while the grid is being built, so it loads once per created view.
        FbNativeAdLoader.getInstance().showNativeAd(getContext(), adContainer);
    }


}
