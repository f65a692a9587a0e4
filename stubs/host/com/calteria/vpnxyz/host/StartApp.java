/*
 * The start: what Android does when the user opens the app. The launcher IndexActivity posts the
 * init request; the main screen it opens is printed. Run it with the README's start command.
 */
package com.calteria.vpnxyz.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calteria.vpnxyz.act.IndexActivity;
import com.calteria.vpnxyz.act.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AndroidHost.start();
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        Intent[] next = new Intent[1];
        AndroidHost.runUntil(() -> (next[0] = shadowOf(index).getNextStartedActivity()) != null);
        // Unlike Android, which launches the activity named by a started intent, Robolectric only
        // records the intent, so MainActivity is built here from it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        AndroidHost.runUntil(() -> main.findViewById(com.calteria.vpnxyz.R.id.un_connected_area).isShown());
        System.out.println("== " + main.getClass().getSimpleName());
        print(main.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println((view.isClickable() ? "[" : "") + ((TextView) view).getText() + (view.isClickable() ? "]" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
