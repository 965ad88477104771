// Stand-in for the YouTube player API, which no package registry here serves. It is a video
// service, not rebuilt: the fragment shows nothing and plays nothing. initialize hands the
// listener a player that keeps the cued and loaded video and the fullscreen flags, and whose
// setFullscreen tells its OnFullscreenListener.
package com.google.android.youtube.player;

import androidx.fragment.app.Fragment;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    public static YouTubePlayerSupportFragment newInstance() {
        return new YouTubePlayerSupportFragment();
    }

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, new Player(), false);
    }

    /** The player handed to the listener. */
    public static class Player implements YouTubePlayer {
        private String cuedVideo, loadedVideo;
        private int fullscreenControlFlags;
        private PlayerStyle style;
        private OnFullscreenListener fullscreenListener;

        /** The video that plays, or null while none was loaded. */
        public String getLoadedVideo() {
            return loadedVideo;
        }

        @Override
        public void cueVideo(String videoId) {
            cuedVideo = videoId;
        }

        @Override
        public void loadVideo(String videoId) {
            cuedVideo = videoId;
            loadedVideo = videoId;
        }

        @Override
        public void setFullscreenControlFlags(int flags) {
            fullscreenControlFlags = flags;
        }

        @Override
        public void addFullscreenControlFlag(int flag) {
            fullscreenControlFlags |= flag;
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
            this.style = style;
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            if (fullscreenListener != null) {
                fullscreenListener.onFullscreen(fullscreen);
            }
        }
    }
}
