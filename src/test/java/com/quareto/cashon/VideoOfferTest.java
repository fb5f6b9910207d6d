/*
 * Opens the main screen, taps offer "104" in the earn list with InstallOfferTest's helpers, and
 * presses the install button of the dialog that appears, expecting the next activity to be the
 * VideoPlayer. It checks the video URI the player loaded, then fires the prepared callback by hand
 * and checks that the player started playback in response.
 */
package com.quareto.cashon;

import android.widget.VideoView;

import com.quareto.cashon.activity.MainActivity;
import com.quareto.cashon.activity.VideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoOfferTest {

    @Test
    public void videoOffer() throws Exception {
        MainActivity main = (MainActivity) Host.launchToMain("device-video");
        InstallOfferTest.tap(InstallOfferTest.earnList(main), "104");
        ShadowDialog.getLatestDialog().findViewById(R.id.installapp).performClick();
        VideoPlayer player = (VideoPlayer) Host.next(main, 10000);
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
        assertEquals("https://rewards-server.example/app/api/video.mp4", video.getVideoURIString());
        video.getOnPreparedListener().onPrepared(null); // the media framework has the video ready
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
