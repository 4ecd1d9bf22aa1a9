// Stand-in for the ad network's banner loader: it shows a plain placeholder bar with the word "Ad".
package net.mivorio.dev260045.app519754;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class AdBannerLoader {

    public static void load(Activity activity, LinearLayout layout) {
        load(activity, layout, AdUnits.Type.BANNER, false);
    }

    /**
     * Puts the placeholder banner into the layout, none when suppressed.
     */
    public static void load(Activity activity, LinearLayout layout, AdUnits.Type type, boolean suppressAdMob) {
        if (layout == null || suppressAdMob) {
            return;
        }

        TextView banner = new TextView(activity);
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.BLACK);
        banner.setBackgroundColor(Color.rgb(255, 213, 79));

        layout.removeAllViews();
        layout.addView(banner, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round(50 * activity.getResources().getDisplayMetrics().density)));
    }

    private AdBannerLoader() {}
}
