/*
 * Keeps one shared queue of news items that callers take one at a time, and refills it from the
 * news service when it holds fewer than twenty. loadNews stores the caller's callback and refresh
 * flag, then either reports success at once or starts a fetch. The fetch result is handled on the
 * Android main thread: it is appended to the queue and the loading flag is cleared before the
 * stored callback is told. pollNews takes items from the head of the queue.
 */
package com.ch.bubuduo.helper;

import com.android.base.net.exception.ApiException;
import com.android.base.util.CollectionUtils;
import com.android.base.util.LoadCallback;
import com.ch.bubuduo.model.BaseNews;
import com.ch.bubuduo.model.VmNews;
import com.ch.bubuduo.remote.callback.ApiCallback;
import com.ch.bubuduo.remote.service.NewsApi;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NewsCache {

    private static NewsCache instance;
    /**
     * Synchronized wrapper, so appends from the network callback and removals by pollNews each act
     * on the list as one step; it is the only store of cached items.
     */
    private List<BaseNews> newsList = Collections.synchronizedList(new ArrayList<BaseNews>());
    private long lastTimestamp = -10;
    private long sinceId;
    private long cursor;
    private long latestId;
    private int pageNumber = 1;
    private String channelId = "27";

    private long oldSinceId;
    private long oldCursor;
    private long oldLatestId;

    private int loadMode;

    /**
     * Threshold for isCacheSufficient: with 20 or more items queued, loadNews answers from the
     * cache and sends no request.
     */
    private static int minCacheSize = 20;
    private static int pageSize = 4;
    /**
     * True from startFetch until onLoadSucceeded or onLoadFailed, so fetchNews never starts a
     * second request while one is outstanding.
     */
    private boolean loading;
    /**
     * Only the most recent caller's callback is kept; a later loadNews replaces one that is still
     * waiting.
     */
    private LoadCallback callback;
    private boolean isRefresh;

    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * inner test stops two threads that both saw null from creating two instances.
     */
    public static NewsCache getInstance() {
        if (instance == null) {
            synchronized (NewsCache.class) {
                if (instance == null) {
                    instance = new NewsCache();
                }
            }
        }
        return instance;
    }

    public boolean isCacheSufficient() {
        return getCachedCount() >= minCacheSize;
    }

    public void loadNews(LoadCallback callback, boolean isRefresh) {
        this.callback = callback;
        this.isRefresh = isRefresh;
        // Example: with 25 items queued, onLoaded runs at once; with 5, a fetch begins and the
        // callback waits for its result. A callback whose onLoaded returns true is dropped, so it
        // is not called again.
        if (isCacheSufficient()) {
            if (this.callback != null && this.callback.onLoaded()) {
                this.callback = null;
            }
        } else {
            fetchNews();
        }
    }

    public void fetchNews() {
        if (!loading) {
            startFetch(0);
        }
    }

    private void startFetch(int mode) {
        loading = true;
        requestNewsFromServer(mode);
    }

    private void requestNewsFromServer(final int mode) {
        // Picks the paging position before the request. A positive latestId means a page was seen
        // before, and isRefresh then chooses between the saved older values and the latest ones;
        // otherwise both values start from zero.
        if (latestId > 0) {
            if (isRefresh) {
                //下拉刷新
                loadMode = 0;
                sinceId = oldSinceId;
                cursor = oldCursor;
            } else {
                //上拉加载
                loadMode = 1;
                sinceId = oldLatestId;
                cursor = latestId;
            }
        } else {
            //初始化
            loadMode = 2;
            this.sinceId = 0;
            this.cursor = 0;
        }

        NewsApi.getInstance().getNews(channelId, false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback(null) {
                    @Override
                    public void onSuccess(Object o) {
                        handleNews((List) o);
                    }

                    public void handleNews(List<VmNews.NewsKH> page) {
                        // A null or empty page counts as a failure, so the callback gets onFailed
                        // rather than onLoaded.
                        if (CollectionUtils.isNotEmpty(page)) {
                            newsList.addAll(page);
                            onLoadSucceeded();
                        } else {
                            onLoadFailed();
                        }
                    }

                    @Override
                    public void onFailure(ApiException error) {
                        onLoadFailed();
                    }
                });
    }

    public int getCachedCount() {
        return newsList != null ? newsList.size() : 0;
    }


    private void onLoadSucceeded() {
        loading = false;
        // loading is cleared before the callback runs, so a callback that calls fetchNews again
        // can start a new request.
        if (callback != null && callback.onLoaded()) {
            callback = null;
        }
    }

    private void onLoadFailed() {
        loading = false;
        if (callback != null && callback.onFailed()) {
            callback = null;
        }
    }

    /**
     * Removes from the head, so items come out in the order they were appended; returns null when
     * the queue is empty.
     */
    public synchronized BaseNews pollNews() {
        if (newsList != null && newsList.size() > 0) {
            return newsList.remove(0);
        } else {
            return null;
        }
    }
}
