// Stand-in for the ad network SDK (banner/feed ads and reward videos).
package adnet;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class AdNetwork {
    private static final Set<String> positions = new HashSet<>();

    public interface Listener {
        void onLoaded(View ad);

        void onFailed(String error);

        default void onClicked() {}

        default void onReward() {}
    }

    public static void setPositions(Collection<String> posIds) {
        positions.clear();
        if (posIds != null) positions.addAll(posIds);
    }

    public static void load(Context context, String posId, Listener l) {
        post(() -> {
            if (!positions.contains(posId)) { l.onFailed("no ad for " + posId); return; }
            TextView ad = new TextView(context);
            ad.setText("AD " + posId);
            ad.setTextColor(Color.WHITE);
            ad.setBackgroundColor(0xFFFF9800);
            ad.setPadding(24, 24, 24, 24);
            ad.setOnClickListener(v -> l.onClicked());
            l.onLoaded(ad);
        });
    }

    public static void playReward(Context context, String posId, Listener l) {
        post(() -> {
            if (!positions.contains(posId)) { l.onFailed("no ad for " + posId); return; }
            l.onLoaded(null);
            l.onReward();
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
