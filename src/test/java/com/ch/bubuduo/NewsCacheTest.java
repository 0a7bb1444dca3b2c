/*
 * Tests NewsCache against the backend. load sets access key "k" and clears the singleton by
 * reflection so each call starts empty. It then calls loadNews with a callback that records
 * "loaded" or "failed" in heard and returns done. A fetch only succeeds in these tests once a
 * backend user exists for "k".
 */
package com.ch.bubuduo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.base.util.LoadCallback;
import com.ch.bubuduo.application.App;
import com.ch.bubuduo.helper.NewsCache;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import server.Backend;

/** NewsCache fetching pages from the backend and handing them out. */
public class NewsCacheTest extends AppTestCase {
    private final List<String> heard = new ArrayList<>();

    private NewsCache load(boolean done) {
        App.session().setAccessKey("k");
        ReflectionHelpers.setStaticField(NewsCache.class, "instance", null);
        NewsCache.getInstance().loadNews(new LoadCallback() {
            public boolean onLoaded() { return heard.add("loaded") && done; }
            public boolean onFailed() { return heard.add("failed") && done; }
        }, false);
        return NewsCache.getInstance();
    }

    @Test
    public void fetchesAPageAndPollsOldestFirst() {
        backend.usersByKey.put("k", new Backend.User());
        NewsCache cache = load(true);
        waitFor(() -> heard.size() == 1);
        // A page holds four items with ids "27-1" to "27-4". They are polled in that order, and
        // poll returns null once the cache is empty.
        for (int i = 1; i <= 4; i++) assertEquals("27-" + i, cache.pollNews().id);
        assertNull(cache.pollNews());
        assertEquals(List.of("loaded"), heard);
    }

    @Test
    public void failsThenKeepsTheCallbackAndSendsNothingWhileInFlight() throws Exception {
        // There is no backend user for "k" yet, so the first load fails. With done false, the
        // callback also hears the later fetches.
        NewsCache cache = load(false);
        waitFor(() -> heard.size() == 1);
        backend.usersByKey.put("k", new Backend.User());
        // With newsPage 0 the fetch also reports failure.
        backend.newsPage = 0;
        cache.fetchNews();
        waitFor(() -> heard.size() == 2);
        backend.newsPage = 4;
        // Two fetches in a row yield only one "loaded", even after a 300 ms wait, so the second
        // sent nothing while the first was in flight. Three items remain after one poll.
        cache.fetchNews();
        cache.fetchNews();
        waitFor(() -> heard.size() == 3);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("failed", "failed", "loaded"), heard);
        assertEquals("27-1", cache.pollNews().id);
        assertEquals(3, cache.getCachedCount());
    }
}
