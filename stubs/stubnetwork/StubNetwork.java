package stubnetwork;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.core.api.tracker.contentinfo.NativeData;

/**
 * Stand-in for an ad network's SDK, shared by the stand-in adapters beside it: the real networks
 * are ad services and can't be had. A network ad unit id that starts with "nofill" never fills;
 * any other fills, on the main thread, after the request returns. An ad is a plain coloured block
 * with its text, shown once it is attached to a window.
 */
final class StubNetwork {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    static boolean fills(String networkAdUnitId) {
        return networkAdUnitId == null || !networkAdUnitId.startsWith("nofill");
    }

    static AdError noFill() {
        return AdError.INTERNAL_ERROR().innerMessage("No Fill");
    }

    static NativeData data(String networkAdUnitId) {
        return new NativeData("Title of " + networkAdUnitId, "Stub Ads", "Body of " + networkAdUnitId, "Install",
                "Stub Advertiser", "com.example.stubgame", true, AdContentInfo.ContentType.IMAGE,
                "https://ads.example/click", networkAdUnitId.contains("express")
                ? AdContentInfo.RenderType.EXPRESS : AdContentInfo.RenderType.NATIVE);
    }

    static TextView adView(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /**
     * Runs the action just after the view is first attached to a window.
     */
    static void onShown(final View view, final Runnable action) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override public void onViewAttachedToWindow(View v) {
                view.removeOnAttachStateChangeListener(this);
                MAIN.post(action);
            }

            @Override public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
