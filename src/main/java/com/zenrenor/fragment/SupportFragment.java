/*
 * Holds the support screen: taps on text views open the phone dialer, web pages or a manual, and
 * the play icon embeds a YouTube player that loads one video. The player and its fullscreen flag
 * are static fields, filled in by the initialization callback and fullscreen listener and read by
 * the back-key handler, which leaves fullscreen and pops the back stack. The player fragment is
 * created and added only when play is tapped.
 */
package com.zenrenor.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zenrenor.R;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import java.util.logging.Logger;

public class SupportFragment extends Fragment implements View.OnClickListener {

    private final String TAG = SupportFragment.class.getSimpleName();
    private final Logger log = Logger.getLogger(SupportFragment.class.getName());


    /**
     * Static, so it is shared by every instance of this fragment; it stays null until a player has
     * initialized without being restored.
     */
    public static YouTubePlayer videoPlayer; // object of Google Play YouTube Player
    private YouTubePlayerSupportFragment youTubePlayerFragment;

    /**
     * Request code passed to the YouTube recovery error dialog.
     */
    private final int RECOVERY_DIALOG_REQUEST = 1;

    public static boolean fullScreen; // full screen bool variable

    public TextView tvUrl, tvPhoneNumber, tvLocator, tvManual;
    public ImageView ivPlay;

    public SupportFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_support, container, false);

        tvUrl = rootView.findViewById(R.id.fragment_support_tv_url);
        tvPhoneNumber = rootView.findViewById(R.id.fragment_support_tv_call);
        tvLocator = rootView.findViewById(R.id.fragment_support_tv_location);
        ivPlay = rootView.findViewById(R.id.fragment_support_iv_play);
        tvManual = rootView.findViewById(R.id.fragment_support_tv_manual);

        initParameters();
        initViews();

        // Handles back so that fullscreen is turned off and the fragment stack is cleared in a
        // single step.
        rootView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up event is handled, so a single press runs this once instead of on
                // both down and up.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {

                    // handle back button's click listener
                    fullScreen = false;
                    // The player exists only after play was tapped and initialization succeeded,
                    // so the null check covers every press before that.
                    if (videoPlayer != null) {
                        videoPlayer.setFullscreen(false);
                    }
                    // Passing a null name with POP_BACK_STACK_INCLUSIVE pops every entry on this
                    // fragment manager's back stack.
                    getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                    return true;
                }
                return false;
            }
        });

        return rootView;
    }

    private void initViews() {

        tvManual.setOnClickListener(this);
        ivPlay.setOnClickListener(this);
        tvPhoneNumber.setOnClickListener(this);
        tvUrl.setOnClickListener(this);
        tvLocator.setOnClickListener(this);

    }

    public void call_action() {
        // ACTION_DIAL opens the dialer with the number filled in, using the text shown in
        // tvPhoneNumber, and does not place the call.
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + tvPhoneNumber.getText().toString()));
        startActivity(callIntent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_support_tv_call:
                call_action();
                break;

            case R.id.fragment_support_tv_url:
                goToURL(getActivity().getString(R.string.url_path));
                break;

            case R.id.fragment_support_tv_location:
                goToURL(getActivity().getString(R.string.locator_path));
                break;
            case R.id.fragment_support_tv_manual:
                goToURL(getActivity().getString(R.string.manual_path));
                break;

            case R.id.fragment_support_iv_play:

                // The play icon is hidden so the player added below is not covered. A new player
                // fragment is created on every tap.
                ivPlay.setVisibility(View.INVISIBLE);

                youTubePlayerFragment = YouTubePlayerSupportFragment.newInstance();

                getChildFragmentManager().beginTransaction().add(R.id.youtube_layout, youTubePlayerFragment).commit();

                // Initialization is asynchronous; the player is set up only in the success
                // callback.
                youTubePlayerFragment.initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {

                    @Override
                    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {

                        // A restored player is left as it is, so the video and listeners are set
                        // up only for a new one.
                        if (!wasRestored) { // only set up a freshly created player

                            videoPlayer = player;

                            videoPlayer.cueVideo("");

                            // load the support video
                            videoPlayer.loadVideo("jYcrdrUU_Qc");

                            // configuring player
                            videoPlayer.setFullscreenControlFlags(

                                    YouTubePlayer.FULLSCREEN_FLAG_CONTROL_ORIENTATION
                            );

                                // Adds system-UI control to the orientation flag set above, so
                                // both flags are active.
                                videoPlayer.addFullscreenControlFlag(
                                        YouTubePlayer.FULLSCREEN_FLAG_CONTROL_SYSTEM_UI);


                            // set default player style
                            videoPlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);

                            // track fullscreen state changes
                            videoPlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {

                                @Override
                                public void onFullscreen(boolean b) {

                                    // Keeps the static flag in step with the player; the back
                                    // handler clears it as well.
                                    fullScreen = b;
                                }
                            });
                        }
                    }

                    @Override
                    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {

                        // Recoverable errors show the library's dialog with
                        // RECOVERY_DIALOG_REQUEST, and any other error shows a long toast built
                        // from the error_player format and the reason.
                        if (errorReason.isUserRecoverableError()) { // if error is a recoverable error
                            errorReason.getErrorDialog(getActivity(), RECOVERY_DIALOG_REQUEST).show();
                        } else { // if error is a non-recoverable error

                            String errorMessage = String.format(getString(R.string.error_player),
                                    errorReason.toString());

                            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
                        }
                    }
                });

                break;


        }
    }

    void goToURL(String manual_path) {
        Uri uri = Uri.parse(manual_path);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Any URL containing "pdf" anywhere gets the PDF MIME type and is limited to one package;
        // setDataAndType keeps the URI, because setting only the type would clear the data. If no
        // activity can handle the intent, startActivity throws ActivityNotFoundException.
        if (manual_path.contains("pdf")) {
            intent.setDataAndType(uri, "application/pdf");
            intent.setPackage("com.google.android.apps.docs");

        }
        startActivity(intent);
    }

    private void initParameters() {
    }

}
