/*
 * Adds a SimpleWebViewFragment with a URL argument and runs the main looper for a second, so its
 * delayed WebView setup happens. It then replaces the fragment with an empty one on the back stack
 * and pops back. The second check shows the returned fragment builds its WebView again for its new
 * view.
 */
package com.zenrorio.launcher.theme.fragment;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The web page is built a moment after its view, and again for a view that comes back. */
@RunWith(RobolectricTestRunner.class)
public class SimpleWebViewFragmentTest {

    @Test
    public void aPageBackFromTheBackStackShowsItsWebViewAgain() {
        FragmentManager fragments = Robolectric.buildActivity(FragmentActivity.class).setup().get()
                .getSupportFragmentManager();
        SimpleWebViewFragment page = new SimpleWebViewFragment();
        Bundle args = new Bundle();
        args.putString(SimpleWebViewFragment.EXTRA_URL, "127.0.0.1/help.html");
        page.setArguments(args);
        fragments.beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(page.getWebView());

        // commit only queues the transaction, so executePendingTransactions runs it before the
        // pop. popBackStackImmediate then brings the web page back and makes it create its view
        // again.
        fragments.beginTransaction().replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
        fragments.executePendingTransactions();
        fragments.popBackStackImmediate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(page.getWebView());
    }
}
