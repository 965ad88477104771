/*
 * Checks the support tab's links and its video. Each link click is caught as the next activity
 * start that Robolectric's shadow records, and the test inspects that intent. The play button adds
 * a YouTubePlayerSupportFragment. The fragment keeps that fragment's player in the static
 * SupportFragment.videoPlayer and keeps the fullscreen state in the static fullScreen field.
 */
package com.zenrenor.fragment;

import static com.zenrenor.AppDriver.advance;
import static com.zenrenor.AppDriver.imageOf;
import static com.zenrenor.AppDriver.launch;
import static com.zenrenor.AppDriver.open;
import static com.zenrenor.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.zenrenor.R;
import com.zenrenor.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SupportFragmentTest {

    @Test
    public void linksOpenTheirPagesAndTheNumberTheDialer() {
        HomeActivity activity = launch();
        SupportFragment support = open(activity, activity.ivSupport);
        assertEquals(text(R.string.support), activity.tvTitle.getText().toString());
        assertEquals(R.mipmap.ic_support_selected, imageOf(activity.ivSupport));
        // On this tab the toolbar's option icon is hidden but still holds its space.
        assertEquals(View.INVISIBLE, activity.ivToolOption.getVisibility());

        support.tvUrl.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(text(R.string.url_path), intent.getDataString());
        // With no package set, the page goes to whatever app handles the link.
        assertNull(intent.getPackage());

        support.tvLocator.performClick();
        assertEquals(text(R.string.locator_path), shadowOf(activity).getNextStartedActivity().getDataString());

        support.tvManual.performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(text(R.string.manual_path), intent.getDataString());
        assertEquals("application/pdf", intent.getType());
        // Unlike the other links, the manual is sent with a PDF type to one named package.
        assertEquals("com.google.android.apps.docs", intent.getPackage());

        support.tvPhoneNumber.performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        // ACTION_DIAL only fills in the dialer, and the number shown on screen becomes the tel:
        // URI.
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel:" + support.tvPhoneNumber.getText(), intent.getDataString());
    }

    @Test
    public void playLoadsTheSupportVideoAndTracksFullscreen() {
        HomeActivity activity = launch();
        SupportFragment support = open(activity, activity.ivSupport);
        support.ivPlay.performClick();
        advance(0);

        assertEquals(View.INVISIBLE, support.ivPlay.getVisibility());
        assertTrue(support.getChildFragmentManager().findFragmentById(R.id.youtube_layout) instanceof YouTubePlayerSupportFragment);
        // Player.getLoadedVideo is set by loadVideo and not by cueVideo, so this check shows the
        // fragment starts playback rather than only cueing the video.
        assertEquals("jYcrdrUU_Qc", ((YouTubePlayerSupportFragment.Player) SupportFragment.videoPlayer).getLoadedVideo());

        // Player.setFullscreen only calls the listener the fragment registered, so these steps
        // show that the listener copies each state into fullScreen.
        SupportFragment.videoPlayer.setFullscreen(true);
        assertTrue(SupportFragment.fullScreen);
        SupportFragment.videoPlayer.setFullscreen(false);
        assertFalse(SupportFragment.fullScreen);
    }
}
