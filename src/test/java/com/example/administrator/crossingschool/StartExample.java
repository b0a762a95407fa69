package com.example.administrator.crossingschool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.ui.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * The example start: the replacement server on 127.0.0.1, the app from its launcher intent with
 * Robolectric as the host, through the splash to the first screen, whose visible texts it prints.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(0);
        try {
            RetrofitClient.appUrl = server.appUrl();
            RetrofitClient.baseUrl = server.baseUrl();

            Intent launcher = new Intent(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName("com.example.administrator.crossingschool", StartActivity.class.getName());
            Activity splash = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
            show(splash);

            // The splash waits 2 s, then routes; the host starts the screen it asks for.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            idleNetwork();
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next == null) {
                System.out.println("No next screen was started.");
                return;
            }
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(cls, next).setup().get();
            idleNetwork();
            show(screen);
        } finally {
            server.stop();
        }
    }

    /** Lets replies from the server arrive on the main looper. */
    private static void idleNetwork() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static void show(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("Screen: " + activity.getClass().getSimpleName() + "  texts: " + texts);
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        } else if (!(view instanceof ViewGroup) && view.getContentDescription() != null) {
            out.add("[" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
