/*
 * Finds which package names from a fixed messenger list are installed and turns each one found
 * into a ChatAppBean. scan runs the checks on a new worker thread, in array order, then posts the
 * finished list through a Handler so the listener runs on the thread that created the scanner.
 * Only a weak reference to the context reaches the worker, so a scan may end early with no
 * callback at all.
 */
package com.pelnerex.messenger.clm.grhty;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.pelnerex.messenger.clm.utilsuper.ChatAppBean;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public class InstalledAppScanner implements AppScanner {

    /**
     * A Handler built with no arguments binds to the Looper of the thread that creates it, so the
     * scanner must be created on a thread that has one, usually the main thread; results are
     * delivered there.
     */
    private Handler handler = new Handler();

    /**
     * Package names that scan checks; the result order follows this array, and a name that is not
     * installed simply produces no entry.
     */
    private static final String[] messengerPackages = {
            "om.google.android.apps.fireball", "im.allo", "com.google.android.apps.tachyon",
            "om.glidetalk.glideapp", "com.android.mms", "com.android.email", "com.android.sms",
            "com.sec.chaton", "com.google.android.gm", "com.jb.gosms", "com.jb.gosms.aemoji",
            "com.jb.gosmspro.theme.go", "com.jb.gosms.plugin.gochat", "com.google.android.talk",
            "com.facebook.katana", "com.facebook.orca", "com.google.android.apps.messaging",
            "com.whatsapp", "com.aleskovacic.messenger", "org.telegram.messenger",
            "com.snapchat.android", "com.woow.talk", "com.bsb.hike", "com.imo.android.imoim",
            "com.kakao.talk", "jp.naver.line.android", "com.yahoo.mobile.client.android.im",
            "com.nimbuzz", "kik.android", "com.instanza.baba", "com.sgiggle.production",
            "com.icq.mobile.client", "ru.mail", "org.telegram.messenger.erick",
            "com.bbm", "com.skype.raider", "com.viber.voip", "com.tencent.mm",
            "com.igg.android.linkmessenger", "com.calea.echo", "org.thoughtcrime.securesms",
            "com.truecaller.messenger", "ironroad.vms", "org.telegram.plus", "com.xiaomi.channel",
            "org.kontalk", "com.gmessenger.gmessenger", "com.invi.android",
            "org.getgemsmessenger.app", "com.halici.pyramid", "com.smartvia.match_chn",
            "ms.blabber.messenger", "de.shapeservices.impluslite",
            "com.clipdis.clipdisformessenger", "com.vapc.squre", "com.upwork.android",
            "dev.de.dpag.simsme", "com.path.paperboy", "im.fsn.messenger", "com.ansa.messenger",
            "com.reelmessenger", "com.turkcell.bip", "kr.co.tictocplus",
            "com.learnanything.classmessenger", "com.keechat.client", "com.appredeem.smugchat",
            "ch.threema.app", "com.invi.messenger", "com.viettel.mocha.app", "com.vipole.client",
            "com.zohib.android", "org.apache.android.xmpp", "com.me.xapp.product.xface",
            "com.hipchat", "com.getflow.messengeree", "com.fourtalk.im",
            "com.abewy.android.apps.klyph.messenger",
            "com.liquable.nemo", "sg.bigo", "lifeisbetteron.com", "com.jott.android.jottmessenger",
            "com.unearby.sayhi",
            "com.myyearbook.m", "com.jnj.mocospace.android", "net.lovoo.android",
            "com.badoo.mobile",
            "com.voyager.babble", "im.dasher", "com.gowiper.android", "com.moez.QKSMS",
            "com.hejjo.app",
            "com.omtech.uandme", "com.cyberlink.U", "ru.st1ng.vk", "com.chikka.gero",
            "com.textmeinc.textme",
            "free.text.sms", "com.mplusapp", "com.palringo.android", "co.inbox.messenger",
            "com.glidetalk.glideapp",
            "com.rounds.android", "com.catfiz", "air.com.bilye.b_messenger_lite", "com.voxofon",
            "com.oovoo", "com.tuenti.messenger", "com.litebig.messenger", "mic.messenger.im",
            "com.rokoroku.lolmessengerv2", "com.azarlive.android", "com.beetalk",
            "com.minus.android",
            "com.chopchat.mobile", "com.tencent.mobileqqi","com.alibaba.android.rimet",
            "com.hellochat.android","com.tencent.tim"
    };

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed; the catch
     * leaves info null, so the method returns false and prints a stack trace for each missing
     * name.
     */
    private static boolean isInstalled(Context context, String packageName) {
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info != null;
    }

    // Checks the known messenger packages on a background thread and reports the installed ones on the handler's thread.
    public void scan(Context context, final ScanListener listener) {
        // The weak reference keeps the worker thread from holding an Activity alive; get() returns
        // null once the context has been collected, and the scan then stops without a result.
        final WeakReference<Context> contextRef = new WeakReference<>(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only the worker fills this list, and nothing touches it after the post, so the
                // listener receives a list that no other thread is still writing.
                final LinkedList<ChatAppBean> apps = new LinkedList<>();
                for (String packageName : messengerPackages) {
                    // The context is fetched again on each pass, so a context collected mid-scan
                    // stops the loop at the next package.
                    Context context = contextRef.get();
                    if (context == null) {
                        return;
                    }
                    if (isInstalled(context, packageName)) {
                        apps.add(ChatAppBean.fromPackageName(context, packageName));
                    }
                }

                // Posting moves the callback onto the handler's thread; an empty list is still
                // delivered when nothing is installed.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is captured strongly, unlike the context, so it stays
                        // reachable until this posted runnable has run.
                        listener.onScanResult(apps);
                    }
                });

            }
        }).start();
    }
}
