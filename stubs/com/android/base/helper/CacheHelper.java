// Stand-in for the app's base library (not served): an object store kept in Pref, one object per class.
package com.android.base.helper;

public class CacheHelper {
    private static final CacheHelper INSTANCE = new CacheHelper();

    public static CacheHelper instance() {
        return INSTANCE;
    }

    public void save(Object obj) {
        Pref.edit().putString("cache_" + obj.getClass().getName(), GsonHolder.get().toJson(obj)).apply();
    }

    public <T> T get(Class<T> type) {
        return GsonHolder.get().fromJson(Pref.getString("cache_" + type.getName()), type);
    }
}
