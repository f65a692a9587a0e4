/*
 * Checks that the feedback and rate screens refuse an empty submission and send one request for a
 * filled one. Both go through a shared submit helper that returns the JSON ApiServer received.
 */
package com.calteria.vpnxyz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RatingBar;

import com.calteria.vpnxyz.act.FeedBackActivity;
import com.calteria.vpnxyz.act.RateActivity;
import com.calteria.vpnxyz.host.ApiServer;
import com.calteria.vpnxyz.utils.HttpUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FeedbackRateTest extends BaseAppTest {

    /** Taps submit with nothing to send, then with something, and returns what the API received. */
    private static JSONObject submit(Activity screen, Runnable fill) throws Exception {
        click(screen, R.id.submit);
        // Empty input shows no dialog and keeps the screen open; the later size check of 1 proves
        // it also sent nothing.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(screen.isFinishing());
        fill.run();
        click(screen, R.id.submit);
        // received is cleared before each test, so exactly one entry means the second tap alone
        // sent a request.
        assertTrue(runUntil(() -> screen.isFinishing() && ApiServer.received.size() == 1));
        assertEquals(screen.getString(R.string.successful), ShadowToast.getTextOfLatestToast());
        JSONObject request = ApiServer.received.get(0);
        // Both sides are decoded the way the app decodes them, so the check holds whatever the
        // constants contain.
        assertEquals(HttpUtils.decodeString(IConstant.POST_API3, ""), request.optString(HttpUtils.decodeString(IConstant.GET_PARAMS1, "")));
        return request;
    }

    @Test
    public void feedbackSendsItsTextButNotAnEmptyOne() throws Exception {
        FeedBackActivity screen = open(FeedBackActivity.class);
        JSONObject sent = submit(screen, () -> ((EditText) screen.findViewById(R.id.content)).setText("Fast lines"));
        assertEquals("Fast lines", sent.optString("content"));
    }

    @Test
    public void rateSendsTheStarsButNotZero() throws Exception {
        RateActivity screen = open(RateActivity.class);
        JSONObject sent = submit(screen, () -> ((RatingBar) screen.findViewById(R.id.rate)).setRating(4));
        // A rating of 4 arrives as the number 4.0 under stars.
        assertEquals(4.0, sent.optDouble("stars"), 0);
    }
}
