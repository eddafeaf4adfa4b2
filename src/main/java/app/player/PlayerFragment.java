/*
 * A full-screen media player screen that plays one file and the other media files in its folder.
 * MediaPlayer draws into a TextureView, and the fragment also handles on-screen controls, touch
 * gestures, a sleep timer and phone-call pauses. setFilePath must store lastFilePath before
 * onViewCreated runs; onViewCreated then wires the listeners, creates the player, builds playlist
 * and originalPlaylist, and calls playCurrentTrack, which prepares asynchronously so that
 * onPrepared sizes the video and starts playback. Most methods share trackIndex, repeatMode,
 * shuffled, locked, interacting and resumeOnRelease. Per-file resume positions live in default
 * SharedPreferences under "key_resume_playback_" plus the path: onDestroy writes them,
 * onCompletion removes them, and onPrepared and onDialogResult read them.
 */
package app.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import androidx.transition.Fade;
import androidx.transition.Slide;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;
import com.transitionseverywhere.extra.Scale;

import files.apps.fileexplorer.filemanager.R;

import app.fileutil.ViewStyler;
import app.dialog.DialogResultListener;
import app.dialog.MessageDialog;
import app.dialog.ListPickerDialog;
import app.player.service.ThemeColors;
import app.player.service.DisplayUtils;
import app.player.service.PlaybackService;
import app.player.service.MediaFileLister;
import app.player.service.ToggleClickListener;
import files.apps.fileexplorer.filemanager.videoplayer.SettingsActivity;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Receives dialog results through DialogResultListener, such as the resume prompt shown from
 * onPrepared, and attaches the player to the video surface through SurfaceTextureListener.
 */
public class PlayerFragment extends Fragment implements DialogResultListener,TextureView.SurfaceTextureListener {
    /**
     * Shared object handed out by getInstance; it is created on the first call and kept for later
     * calls.
     */
    public static PlayerFragment instance;
    public TextureView videoView;
    public ImageView backwardButton, forwardButton,backButton,repeatButton,shuffleButton,timerButton,
            playlistButton,settingsButton,lockButton,previousButton,playButton,nextButton,rotateButton,
            brightnessButton,volumeButton,fastForwardButton,rewindButton,unlockButton,audioIcon,toolToggleButton;
    public TextView infoText,titleText,volumeText,brightnessText,timeText,speedDialogTitle;
    public LinearLayout volumePanel,brightnessPanel,speedPanel,toolPanel;
    public SeekBar speedSeekBar,brightnessSeekBar, volumeSeekBar,seekBar;
    public View rootView,topArea,bottomArea,leftArea,rightArea;
    /**
     * Created in onViewCreated and set to null in onDestroy after release; isPlayerReady and
     * pausePlayback check for null, but many other methods call it directly.
     */
    public MediaPlayer mediaPlayer;
    /**
     * playlist is the order playNext and playPrevious walk, and may be shuffled; originalPlaylist
     * keeps the folder order so that turning shuffle off can restore it.
     */
    public List<File> playlist,originalPlaylist;
    /**
     * Position of the current file in playlist; it is valid only while playlist is non-empty, and
     * every navigation method changes it before calling playCurrentTrack.
     */
    public int trackIndex;
    public Activity hostActivity;
    /**
     * 0 is no repeat, 1 is repeat all (the start value) and 2 is repeat one; cycleRepeatMode steps
     * 0 to 1 to 2 and back to 0.
     */
    public int repeatMode;
    /**
     * Index of the chosen sleep timer entry, 0 for off and 1 to 5 for 15, 30, 60, 90 and 120
     * minutes, in the same order as the dialog list.
     */
    public int sleepTimerIndex;
    /**
     * resumeOnRelease records that playback was paused by a seek gesture, the seek bar or a
     * ringing call and should restart when that ends. interacting makes the next auto-hide skip
     * hiding the controls once. locked limits taps to showing the unlock button.
     */
    public boolean shuffled,interacting,landscape,resumeOnRelease,locked;
    public View decorView;
    /**
     * Length of the current file in milliseconds, set in onPrepared; it is 0 until the first file
     * is prepared.
     */
    public int duration;

    public AudioManager audioManager; // For controlling device volume
    /**
     * -1 marks "not yet read"; onDown resets it so adjustVolume reads the stream volume again at
     * the start of each swipe.
     */
    public int initialVolume = -1; // Volume when scrolling starts
    public int maxVolume; // Max device volume
    public float originalBrightness = -1f; // Brightness when scrolling starts
    /**
     * Stays null below API 23, and every use of it is inside an SDK_INT check for M or above.
     */
    public PlaybackParams playbackParams;
    public GestureDetector gestureDetector;
    /**
     * Created in onViewCreated; progressHandler runs the 100 ms progress loop, and sleepHandler
     * holds the one pending sleepStopper post.
     */
    public Handler progressHandler,sleepHandler;
    // Removed in onDestroy, so no call reaches a closed player
    public TelephonyManager phoneManager;
    public PhoneStateListener phoneListener;
    // Path of the file to play
    public String lastFilePath;
    public ViewStyler viewStyler;


    // Updates the progress bar and time display with the current playback position.
    public Runnable progressUpdater = new Runnable() {
        public void run() {
            // Reposts itself, so once started it keeps refreshing the time text and seek bar every
            // 100 ms until removeCallbacks is called in onPause or onDestroy.
            updateProgress(mediaPlayer.getCurrentPosition());
            // Will run this again in 100 ms
            progressHandler.postDelayed(this, 100);
        }
    };

    /**
     * Posted by setSleepTimer after the chosen delay; finishing the host activity ends playback
     * through the lifecycle, and onDestroy releases the player.
     */
    public Runnable sleepStopper = new Runnable() {
        public void run() {
            hostActivity. finish();
        }
    };

    // Returns the single instance of PlayerFragment
    public static PlayerFragment getInstance() {
        // Creates the fragment only when none exists yet, so later calls return the same object
        // along with its playlist and player state.
        if (instance == null) {
            instance = new PlayerFragment();
        }
        return instance;
    }
    private void onBackClicked(View view) {
        // Passes the top-bar back button on to the activity's normal back handling.
        getActivity().onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // In landscape, the forced non-fullscreen flag is cleared and fullscreen is set; in
        // portrait, non-fullscreen is forced. The video is relaid out only when the player reports
        // a size, because before preparation both dimensions are 0 and the fit ratio in
        // updateVideoLayout would divide by zero.
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
        // the screen has turned: fit the video to its new size
        if (mediaPlayer.getVideoWidth() > 0 && mediaPlayer.getVideoHeight() > 0) {
            updateVideoLayout();
        }
    }
    // This method is called to create and return the root view of the fragment.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated without attaching, since the fragment manager adds the returned
        // view to the container itself.
        rootView = inflater.inflate(R.layout.fragment_player, container, false);

        viewStyler = new ViewStyler();

        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE); // For controlling device volume
        // Find the views inside the root view
        backwardButton = rootView.findViewById(R.id.btnbackward);
        // Named "btnVolume" and "btnBrightNess", these are the panels that adjustVolume and
        // adjustBrightness show with a percentage text during vertical swipes.
        volumePanel = rootView.findViewById(R.id.btnVolume);
        volumeText = rootView.findViewById(R.id.volume_text);
        viewStyler.applyMediumToTextView(volumeText);

        brightnessPanel = rootView.findViewById(R.id.btnBrightNess);
        brightnessText = rootView.findViewById(R.id.brightness_text);
        viewStyler.applyMediumToTextView(brightnessText);
        forwardButton = rootView.findViewById(R.id.btnforward);
        backButton = rootView.findViewById(R.id.back_button);
        toolPanel = rootView.findViewById(R.id.tool_component);
        toolToggleButton = rootView.findViewById(R.id.collapse_expand_tool_component);
        audioIcon = rootView.findViewById(R.id.audio_icon);
        videoView = rootView.findViewById(R.id.texture_view);
        topArea = rootView.findViewById(R.id.top_area);
        bottomArea = rootView.findViewById(R.id.bottom_area);
        leftArea = rootView.findViewById(R.id.left_area);
        rightArea = rootView.findViewById(R.id.right_area);
        unlockButton = rootView.findViewById(R.id.unlock);
        repeatButton = rootView.findViewById(R.id.repeat);
        shuffleButton = rootView.findViewById(R.id.shuffle);
        timerButton = rootView.findViewById(R.id.timer);
        playlistButton = rootView.findViewById(R.id.playlist);
        settingsButton = rootView.findViewById(R.id.settings);
        lockButton = rootView.findViewById(R.id.lock);
        previousButton = rootView.findViewById(R.id.previous);
        playButton = rootView.findViewById(R.id.play);
        nextButton = rootView.findViewById(R.id.next);
        rotateButton = rootView.findViewById(R.id.rotate);
        brightnessButton = rootView.findViewById(R.id.brightness);
        volumeButton = rootView.findViewById(R.id.sound_volume);
        fastForwardButton = rootView.findViewById(R.id.fast_forward_ten_sec);
        rewindButton = rootView.findViewById(R.id.rewind_ten_sec);
        infoText = rootView.findViewById(R.id.information);
        titleText = rootView.findViewById(R.id.title);
        viewStyler.applyMediumToTextView(titleText);
        timeText = rootView.findViewById(R.id.time);
        speedDialogTitle = rootView.findViewById(R.id.playback_dialog_title);
        viewStyler.applyMediumToTextView(timeText);
        viewStyler.applyMediumToTextView(speedDialogTitle);
        speedSeekBar = rootView.findViewById(R.id.seek_bar_speed);
        speedPanel = rootView.findViewById(R.id.playback_speed_dialog);
        // The views are only looked up and given simple listeners here; listeners that need the
        // player or the host activity are set in onViewCreated, once the activity is available.
        backButton.setOnClickListener(view -> onBackClicked(view));
        closeSpeedButton = rootView.findViewById(R.id.close_dialog);
        // Hides the speed panel with a scale and fade. The toggle state only picks the
        // interpolator, and the panel becomes INVISIBLE on every click.
        closeSpeedButton.setOnClickListener(new ToggleClickListener() {
            @Override
            public void onToggle(boolean expanded) {
                TransitionSet transition = new TransitionSet();
                transition.addTransition(new Scale(1-0.3f));
                transition.addTransition(new Fade());
                transition.setInterpolator(expanded ? new LinearOutSlowInInterpolator() : new FastOutLinearInInterpolator());
                TransitionManager.beginDelayedTransition(speedPanel, transition);
                speedPanel.setVisibility(View.INVISIBLE);


            }
        });
        // Slides the tool panel in from the left when the toggle reports expanded, and removes it
        // from the layout (GONE) when collapsed.
        toolToggleButton.setOnClickListener(new ToggleClickListener() {
            @Override
            public void onToggle(boolean expanded) {
                Slide transition = new Slide(Gravity.LEFT);
                TransitionManager.beginDelayedTransition(toolPanel, transition);
                toolPanel.setVisibility(expanded ? View.VISIBLE : View.GONE);
            }
        });




        brightnessSeekBar = rootView.findViewById(R.id.seek_bar_brightness);
        volumeSeekBar = rootView.findViewById(R.id.seek_bar_sound_volume);
        seekBar = rootView.findViewById(R.id.seek_bar);
        // speedButton and closeSpeedButton are declared further down in the class; the click and
        // seek listeners that onViewCreated gives them rely on this lookup having run first.
        speedButton =rootView.findViewById(R.id.playback);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // The order is: stop the progress and sleep posts, stop the background service, drop the
        // call listener, save the position and release the player. Releasing last lets the
        // position still be read from the live player.
        super.onDestroy();

        // Stop Runnables and services
        progressHandler.removeCallbacks(progressUpdater);
        // Removing a pending sleepStopper keeps a timer set earlier from finishing the activity
        // after this fragment is gone.
        sleepHandler.removeCallbacks(sleepStopper);
        stopPlaybackService();
        // phoneListener is registered in onViewCreated; LISTEN_NONE stops call-state callbacks
        // from calling pause or start on a released player.
        if (phoneListener != null) phoneManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);

        // Remember the position of the current file, then release the media player
        if (mediaPlayer != null) {
            // With a playlist, the file at trackIndex is the one being played, so its path is the
            // key under which the position is saved.
            File currentFile = playlist != null ? playlist.get(trackIndex) : null;
            if (currentFile != null) {
                // The key is "key_resume_playback_" plus the file path, the same key onPrepared
                // checks and onCompletion removes. A position of 0 is treated by onPrepared as
                // nothing to resume.
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(hostActivity).edit();
                editor.putInt("key_resume_playback_" +
                        currentFile.getPath(), mediaPlayer.getCurrentPosition());
                editor.apply();
            }
            // The player is stopped and released before the field is set to null, so later
            // isPlaying and isPlayerReady calls return false instead of touching a released
            // player.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onPause() {
        // When the fragment leaves the foreground, the background-playback setting decides between
        // handing playback to PlaybackService and stopping it; the service is only started when
        // there is something in the playlist.
        super.onPause();

        // The setting defaults to false, so with nothing saved any running service is stopped.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(hostActivity);
        // If background playback enabled, start service. Otherwise stop any existing service.
        if (!prefs.getBoolean("key_background_playback", false)) {
            stopPlaybackService();
        } else if (playlist != null && playlist.size() > 0) {
            startPlaybackService();
        }

        // Pause progress updates on pause.
        progressHandler.removeCallbacks(progressUpdater);
    }

    @Override
    public void onResume() {
        // Icons are refreshed first so that settings changed elsewhere, such as theme colors read
        // in refreshControlIcons, show on return.
        super.onResume();

        // Update the icons and colors of the controls.
        refreshControlIcons();

        // Resume UI updates
        progressHandler.removeCallbacks(progressUpdater);
        // Removing first makes sure only one progress loop runs, even if onResume follows another
        // onResume without an onPause in between.
        progressHandler.postDelayed(progressUpdater, 100);

        // Reapply video scaling and transform.
        if (mediaPlayer.getVideoWidth() > 0 && mediaPlayer.getVideoHeight() > 0) {
            updateVideoLayout();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // A new Surface is made for each texture that becomes available, so the video picture
        // reappears after the TextureView is recreated; sound does not depend on it.
        mediaPlayer.setSurface(new Surface(surfaceTexture));
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Detaches the video output while the texture goes away; mediaPlayer may already be null
        // here if onDestroy ran first.
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    /**
     * Assigned in onCreateView; speedButton opens the speed panel and shows the speed range icon,
     * and closeSpeedButton hides the panel.
     */
    public ImageView speedButton,closeSpeedButton;
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cached because many callbacks below need an Activity, and the same reference is used for
        // preferences, the window and services.
        hostActivity = getActivity();

        // All touches on the video go through onVideoTouch, which handles finger-lift first and
        // then hands the event to gestureDetector.
        videoView.setOnTouchListener((view12, motionEvent) -> onVideoTouch(view12, motionEvent));

        audioIcon.setBackground(getResources().getDrawable(R.drawable.ic_file_type_music));
        // Shuffle and the sleep timer start off, and the dim alpha of 0.5 is how this screen shows
        // an off toggle.
        shuffleButton.setAlpha(0.5f);
        timerButton.setAlpha(0.5f);

        // Control buttons
        unlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click listener only forwards to a method of this class, so the behavior
                // lives in those methods and the same methods can be called from other paths.
                unlockControls();
            }
        });
        repeatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cycleRepeatMode();
            }
        });

        shuffleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleShuffle();
            }
        });

        timerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSleepTimerDialog();
            }
        });

        playlistButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPlaylist();
            }
        });

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSettings();
            }
        });


        lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lockControls();
            }
        });


        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playPrevious();
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePlayPause();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playNext();
            }
        });


        // Read once here; adjustVolume scales its swipe fraction by this value, and
        // showVolumeControl reads it again for its seek bar.
        maxVolume = audioManager.getStreamMaxVolume(audioManager.STREAM_MUSIC);

        rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleOrientation();
            }
        });

        brightnessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBrightnessControl();
            }
        });
        volumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showVolumeControl();
            }
        });

        fastForwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                seekForward();
            }
        });

        rewindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                seekBackward();
            }
        });



        // These touch listeners only dim a button while it is pressed. They return false so the
        // event still reaches the click listener set above; returning true would swallow the
        // click.
        unlockButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    unlockButton.setAlpha(0.5f); // Apply opacity on press
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    unlockButton.setAlpha(1.0f); // Restore opacity
                } else {
                    return false;
                }
                return false;
            }
        });

        repeatButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    repeatButton.setAlpha(0.5f); // Apply opacity on press
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    repeatButton.setAlpha(1.0f); // Restore opacity
                } else {
                    return false;
                }
                return false;
            }
        });
        shuffleButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    shuffleButton.setAlpha(0.5f); // Apply opacity on press
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    shuffleButton.setAlpha(1.0f); // Restore opacity
                } else {
                    return false;
                }
                return false;
            }
        });
        timerButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    timerButton.setAlpha(0.5f); // Apply opacity on press
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // With no timer set, the button stays at the dim 0.5 alpha after release so it
                    // keeps showing the off state.
                    if (sleepTimerIndex == 0) return false;
                    timerButton.setAlpha(1.0f); // Restore opacity
                } else {
                    return false;
                }
                return false;
            }
        });

        playlistButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    playlistButton.setAlpha(0.5f); // Apply opacity on press
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    playlistButton.setAlpha(1.0f); // Restore opacity
                } else {
                    return false;
                }
                return false;
            }
        });

        settingsButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    settingsButton.setAlpha(0.5f); // Apply opacity on press
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    settingsButton.setAlpha(1.0f); // Restore opacity
                } else {
                    return false;
                }
                return false;
            }
        });
        lockButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    lockButton.setAlpha(0.5f); // Apply opacity on press
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    lockButton.setAlpha(1.0f); // Restore opacity
                } else {
                    return false;
                }
                return false;
            }
        });

        previousButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    previousButton.setAlpha(0.5f); // Apply opacity on press
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    previousButton.setAlpha(1.0f); // Restore opacity
                } else {
                    return false;
                }
                return false;
            }
        });
        playButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    playButton.setAlpha(0.5f); // Apply opacity on press
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    playButton.setAlpha(1.0f); // Restore opacity
                } else {
                    return false;
                }
                return false;
            }
        });
        nextButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    nextButton.setAlpha(0.5f); // Apply opacity on press
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    nextButton.setAlpha(1.0f); // Restore opacity
                } else {
                    return false;
                }
                return false;
            }
        });
        rotateButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    rotateButton.setAlpha(0.5f); // Apply opacity on press
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    rotateButton.setAlpha(1.0f); // Restore opacity
                } else {
                    return false;
                }
                return false;
            }
        });


        brightnessButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    brightnessButton.setAlpha(0.5f); // Apply opacity on press
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    brightnessButton.setAlpha(1.0f); // Restore opacity
                } else {
                    return false;
                }
                return false;
            }
        });

        volumeButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    volumeButton.setAlpha(0.5f); // Apply opacity on press
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    volumeButton.setAlpha(1.0f); // Restore opacity
                } else {
                    return false;
                }
                return false;
            }
        });

        fastForwardButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    fastForwardButton.setAlpha(0.5f); // Apply opacity on press
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    fastForwardButton.setAlpha(1.0f); // Restore opacity
                } else {
                    return false;
                }
                return false;
            }
        });

        rewindButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    rewindButton.setAlpha(0.5f); // Apply opacity on press
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    rewindButton.setAlpha(1.0f); // Restore opacity
                } else {
                    return false;
                }
                return false;
            }
        });

        // Change media playback speed
        speedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // PlaybackParams exists from API 23 (M); older devices only get a toast.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    // Playback speed is only supported in Android 6.0 and above
                    Toast.makeText(hostActivity, "Slow down / double speed playback (Android 6.0+)", Toast.LENGTH_SHORT).show();
                } else  {
                    // The panel only opens when DisplayUtils.getMediaType returns 2 for the
                    // current file name; otherwise the toast is shown and nothing changes.
                    if (DisplayUtils.getMediaType(getCurrentFileName()) != 2) {
                        Toast.makeText(hostActivity, "Slow down / double speed playback (Only video)", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Setting interacting makes the next auto-hide leave the controls up once, so
                    // the speed panel is not hidden straight after opening; the side areas are
                    // hidden to make room.
                    interacting = true;
                    leftArea.setVisibility(View.GONE);
                    rightArea.setVisibility(View.GONE);
                    TransitionSet transition = new TransitionSet();
                    transition.addTransition(new Scale(1-0.3f));
                    transition.addTransition(new Fade());
                    transition.setInterpolator(new LinearOutSlowInInterpolator());
                    TransitionManager.beginDelayedTransition(speedPanel, transition);
                    speedPanel.setVisibility(View.VISIBLE);
                }
            }
        });

        speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            /**
             * Notification that the progress level has changed. Clients can use the fromUser parameter
             * to distinguish user-initiated changes from those that occurred programmatically.
             *
             * @param seekBar  The SeekBar whose progress has changed
             * @param progress The current progress level.
             * @param fromUser True if the progress change was initiated by the user.
             */
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (DisplayUtils.getMediaType(getCurrentFileName())  != 2) return;
                        // Progress runs from 0 to 14 (max MAX_SEEKBAR-1), giving speeds in steps
                        // of 0.2: progress 0 gives 0.2x, progress 4 gives 1.0x and progress 14
                        // gives 3.0x.
                        double speed = (progress + 1) * 0.2;
                        BigDecimal bigDecimal = new BigDecimal(speed);
                        bigDecimal.setScale(1, 1);

                        // Set speed
                        playbackParams.setSpeed(bigDecimal.floatValue());
                        // Setting params on the live player applies the speed at once; onPrepared
                        // applies the same playbackParams again for each new file.
                        mediaPlayer.setPlaybackParams(playbackParams);
                    }
                }
            }

            /**
             * Notification that the user has started a touch gesture.
             *
             * @param seekBar The SeekBar in which the touch gesture began
             */
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Starts playback when the speed slider is touched, so the new speed can be heard
                // while dragging.
                resumePlayback();
            }

            /**
             * Notification that the user has finished a touch gesture.
             *
             * @param seekBar The SeekBar in which the touch gesture began
             */
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The icon shows the range: progress 0 to 4 (up to 1.0x) shows the 1x icon, 5 to 9
                // (1.2x to 2.0x) the 2x icon, and 10 to 14 (2.2x to 3.0x) the 3x icon.
                if (seekBar.getProgress() <= 4) {
                    speedButton.setBackground(getResources().getDrawable(R.drawable.ic_playback_1x));
                } else if (seekBar.getProgress() <= 9 && seekBar.getProgress() > 4) {
                    speedButton.setBackground(getResources().getDrawable(R.drawable.ic_playback_2x));
                } else if (seekBar.getProgress() <= 14 && seekBar.getProgress() > 9) {
                    speedButton.setBackground(getResources().getDrawable(R.drawable.ic_playback_3x));
                }
            }
        });

        // Setting video brightness
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Only allow setting brightness if video file
                    if (DisplayUtils.getMediaType(getCurrentFileName()) != 2) return;

                    WindowManager.LayoutParams lp = hostActivity.getWindow().getAttributes();
                    // The bar runs from 0 to 10, so progress 7 sets window brightness 0.7. This
                    // changes only this window's brightness, not the system setting.
                    lp.screenBrightness = progress/10f;
                    hostActivity.getWindow().setAttributes(lp);
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Save brightness

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(hostActivity);
                SharedPreferences.Editor editor = prefs.edit();
                // Stored on the same 0 to 10 scale; onViewCreated and showBrightnessControl read
                // it back and divide by 10.
                editor.putInt("key_player_brightness", seekBar.getProgress());
                editor.apply();
            }
        });

        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int lastProgress;
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress maps straight to a music-stream volume step, because showVolumeControl
                // sets the bar's max to the stream maximum. Flag 0 changes the volume without
                // showing the system volume UI.
                if (fromUser) {
                    int previousProgress = lastProgress;

                    // Set the volume to match seek bar position
                    audioManager.setStreamVolume(audioManager.STREAM_MUSIC, progress, 0);
                    lastProgress = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Record start volume
                lastProgress = volumeSeekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only seek if this change is from a user gesture.
                if (fromUser) {
                    // seekBar's max is the duration in milliseconds, so progress is a position in
                    // milliseconds and can be passed to seekTo unchanged.
                    mediaPlayer.seekTo(progress);
                    updateProgress(progress);
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {interacting = true;
                // The player's state is remembered before pausing, so releasing the bar only
                // resumes playback that was running when the drag began.
                resumeOnRelease = mediaPlayer.isPlaying();
                pausePlayback();}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The flag is cleared before resuming so a later finger-lift in onVideoTouch does
                // not start playback a second time.
                if (resumeOnRelease) {
                    resumeOnRelease = false;
                    resumePlayback();
                }
            }
        });

        // Show or hide the controls together with the system bars
        decorView = hostActivity.getWindow().getDecorView();
        // The controls follow the system bars: setImmersiveMode hides the bars, and a tap that
        // brings the bars back reports visibility 0, which shows the controls again.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Any flag set means the bars are hidden, so every control, the speed panel and
                // both slider bars are hidden with them.
                if (visibility != 0) {
                    // System bars are hidden: hide all controls
                    unlockButton.setVisibility(View.GONE);
                    topArea.setVisibility(View.GONE);
                    bottomArea.setVisibility(View.GONE);
                    leftArea.setVisibility(View.GONE);
                    rightArea.setVisibility(View.GONE);

                    TransitionSet transition = new TransitionSet();
                    transition.addTransition(new Scale(1-0.3f));
                    transition.addTransition(new Fade());
                    transition.setInterpolator(new FastOutLinearInInterpolator());
                    TransitionManager.beginDelayedTransition(speedPanel, transition);
                    speedPanel.setVisibility(View.INVISIBLE);
                    brightnessSeekBar.setVisibility(View.GONE);
                    volumeSeekBar.setVisibility(View.GONE);
                } else {
                    // If locked only show the unlock button, otherwise show the controls
                    if (locked) {
                        // While locked, only the unlock button appears, and the bars are hidden
                        // again after one second.
                        unlockButton.setVisibility(View.VISIBLE);
                        Handler handler = new Handler();
                        handler.postDelayed( new Runnable() {
                            public void run() {
                                setImmersiveMode();
                            }
                        }, 1000);
                    } else {
                        topArea.setVisibility(View.VISIBLE);
                        bottomArea.setVisibility(View.VISIBLE);
                        leftArea.setVisibility(View.GONE);
                        rightArea.setVisibility(View.GONE);
                        // Trigger the auto hide in 2 s
                        Handler handler = new Handler();
                        // After 2 s the controls hide again if "key_ui_auto_hide" is on (default
                        // true) and nothing set interacting. The flag is cleared either way, so it
                        // only holds off one auto-hide.
                        handler.postDelayed( new Runnable() {
                            public void run() {
                                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(hostActivity);
                                if (prefs.getBoolean("key_ui_auto_hide", true)
                                        && !interacting) {
                                    setImmersiveMode();
                                }
                                interacting = false;
                            }
                        }, 2000);
                    }
                }
            }
        });

        // The player must exist before the surface listener is set below, because
        // onSurfaceTextureAvailable hands the surface straight to it.
        mediaPlayer = new MediaPlayer();
        // Routing audio to the music stream ties playback to the volume that adjustVolume and the
        // volume seek bar change.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Called when media player is ready
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // onPrepared is the first point where the video size is known, so the layout is
                // fitted here before playback starts.
                updateVideoLayout();

                // Set the file title
                titleText.setText(getCurrentFileName());

                // Set duration and seek bar
                duration = mp.getDuration();
                // The seek bar works in milliseconds, so its maximum equals the duration; for a
                // 125 s file it is 125000.
                seekBar.setMax(duration);

                // Apply the current playback speed
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Each prepare starts at normal speed, so the speed chosen on the slider is
                    // applied again for each new file.
                    mediaPlayer.setPlaybackParams(playbackParams);
                }
                // Start playback
                resumePlayback();
                // The prompt is only offered for the file opened through lastFilePath, when
                // "key_resume_playback" is on and a position above 0 is stored. Playback has
                // already started, and choosing Resume seeks through onDialogResult.
                String recentFile = playlist.get(trackIndex).getPath();
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(hostActivity);
                // Check if this file was left open before and ask if continue
                if (prefs.getBoolean("key_resume_playback", false)
                        && recentFile.equals(lastFilePath)
                        && prefs.getInt("key_resume_playback_"+ recentFile, 0) > 0) {
                    // Continue file playback?

                    MessageDialog resumePlaybackDialog = MessageDialog.newInstance(
                            1,
                            R.drawable.ic_settings_resume_playback,
                            "Resume Playback",
                            "You can resume from where you stopped",
                            "Resume",
                            "Cancel");
                    // Not cancelable, so the prompt closes only through one of its buttons and
                    // always reports a result to onDialogResult.
                    resumePlaybackDialog.setCancelable(false);
                    // Results come back to onDialogResult with the tag "Resume Playback", which
                    // must match the tag passed to show below.
                    resumePlaybackDialog.setResultListener(PlayerFragment.this);
                    resumePlaybackDialog.show(getChildFragmentManager(), "Resume Playback");
                }
            }
        });

        // An unplayable file stops here instead of completing and skipping on to the next one.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> true);
        // When a file plays to its end, its stored resume position is removed so it starts from
        // the beginning next time; then, if "key_continuous_playback" is on (default true),
        // playNext applies the repeat mode.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(hostActivity);

                // The file has finished, so forget its resume position
                try {
                    // Wrapped in try because playlist or trackIndex may not be valid here; a
                    // failure is only printed, and the continuous-playback step still runs.
                    File file = playlist.get(trackIndex);
                    if (file != null) {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.remove("key_resume_playback_" +
                                file.getPath());
                        editor.apply();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (prefs.getBoolean("key_continuous_playback", true)) {
                    playNext();

                }
            }
        });

        // Set up the Gesture Detector
        gestureDetector = new GestureDetector(hostActivity, new GestureDetector.SimpleOnGestureListener(){
            // State for one gesture: firstScroll is set by onDown and cleared by the first
            // onScroll, which also decides isHorizontal and isRightSide for the rest of that
            // swipe.
            boolean firstScroll;
            boolean isRightSide; // Whether the first scroll was on the right side (sets volume or brightness)
            boolean isHorizontal; // First scroll direction, true if horizontal

            // Simulates a press ripple on the view's background.
            public void flashRipple(final View v) {
                // Forces the pressed state on a RippleDrawable background for 200 ms to show a
                // press without a real touch; other backgrounds and pre-Lollipop devices get no
                // effect.
                final Drawable background = v.getBackground();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && background instanceof RippleDrawable) {
                    final RippleDrawable ripple = (RippleDrawable) background;
                    ripple.setState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled});
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override public void run() {
                            ripple.setState(new int[]{});
                        }
                    }, 200);
                }
            }
            // Starting or continuing a single finger scrolling action
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // deltaYtotal measures from where the finger first went down, positive when moving
                // up, so vertical changes are offsets from the start of the swipe rather than sums
                // of small steps.
                float startX = e1.getX();
                float deltaYtotal = e1.getY() - e2.getY();

                // Check what type of scroll it is if this is the first event
                if (firstScroll) {
                    // The direction and side are fixed on the first scroll event, so a swipe that
                    // later drifts does not switch between seeking and volume or brightness.
                    isHorizontal = Math.abs(distanceX) >= Math.abs(distanceY); // true if scrolling horizontally
                    isRightSide = startX > videoView.getWidth() * 0.5F; // true if touching right half of screen
                    firstScroll = false;
                }

                // While locked, scrolling only brings up the unlock button through
                // updateControlsVisibility.
                if (!locked) {
                    if (isHorizontal) {
                        // Seek through the media
                        if (mediaPlayer.isPlaying()) {
                            // A horizontal drag pauses playback and marks it to resume;
                            // onVideoTouch restarts it when the finger lifts.
                            resumeOnRelease = true;
                            pausePlayback();
                        }
                        // This is the player's position before this step's seek, which is also the
                        // time shown in infoText.
                        int ms = mediaPlayer.getCurrentPosition();
                        // Once the position is past the duration, only a drag to the left
                        // (distanceX above 0) is applied, so the seek can move back but not
                        // further forward.
                        if (ms <= duration || distanceX > 0.0F) {
                            // For ms 125000: seconds is 125, minutes is 2 and seconds becomes 5,
                            // while minute (ms/60000) is 2, so the text reads "02:05".
                            int seconds = (ms / 1000);
                            int minutes = seconds / 60;
                            seconds = seconds - minutes * 60;
                            int minute = ms / 60000;
                            if (infoText.getVisibility() != View.VISIBLE) infoText.setVisibility(View.VISIBLE);
                            infoText.setText(String.format(Locale.US, "%02d:%02d", minute, seconds));
                            // distanceX is positive when the finger moves left, so a left drag
                            // seeks back and a right drag seeks forward: 100 ms per pixel.
                            mediaPlayer.seekTo(ms - (int) (distanceX * 100));
                        }
                    } else {
                        // Right side changes volume, left side changes brightness
                        float change = deltaYtotal / 360f;
                        // Dividing by 360 turns 180 px of upward travel into +0.5; the right half
                        // drives volume and the left half brightness, and the panel of the other
                        // one is hidden.
                        if (isRightSide) {
                            brightnessPanel.setVisibility(View.GONE);
                            adjustVolume(change);
                        } else {
                            volumePanel.setVisibility(View.GONE);
                            adjustBrightness(change);
                        }
                    }
                } else {
                    // Controls are locked. Show the 'unlock' button.
                    updateControlsVisibility();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap on the right half jumps 10 s forward and on the left half 10 s
                // back, flashing the matching on-screen button. While locked it only toggles the
                // unlock button.
                if (!locked) {
                    boolean onRightSide =e.getX() > videoView.getWidth() * 0.5F;
                    if (onRightSide) {
                        showBriefly(forwardButton);
                        mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() + 10*1000);
                        flashRipple(forwardButton);
                    } else {
                        showBriefly(backwardButton);
                        backwardButton.performClick();
                        flashRipple(backwardButton);
                        mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() - 10*1000);
                    }
                } else {
                    updateControlsVisibility();
                }
                // The base SimpleOnGestureListener returns false, so the double tap is reported as
                // not consumed.
                return super.onDoubleTap(e);
            }
            // Marks the start of a new scroll
            @Override
            public boolean onDown(MotionEvent e) {
                // onDown begins every gesture, so the direction test and the start values for
                // volume and brightness are fresh for each swipe.
                firstScroll = true;
                // Each swipe starts from the current volume and brightness.
                initialVolume = -1;
                originalBrightness = -1f;
                return true; // Return true for the ongoing event to capture other events
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float v, float v1) {
                // Flings are reported as consumed and do nothing; seeking only follows the scroll
                // events.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A single tap hides the system bars and flips the control overlay between shown
                // and hidden.
                setImmersiveMode();
                updateControlsVisibility();
                return true;
            }

            // Shows a view for a second, then hides it
            public void showBriefly(final View view) {
                // Each call posts its own hide, so calling it again within a second does not
                // extend the first timer.
                view.setVisibility(View.VISIBLE);
                Handler handler = new Handler();
                handler.postDelayed( new Runnable() { public void run() {view.setVisibility(View.GONE);}}, 1000);
            }
            public void hideAfterClick(final View view) {
                // Clicks the view and removes it 900 ms later; each call posts a separate hide.
                view.performClick();
                Handler handler = new Handler();
                handler.postDelayed( new Runnable() { public void run() {view.setVisibility(View.GONE);}}, 900);
            }

            // Change brightness
            public final void adjustBrightness(final float brightnessChange) {
                // The panel is shown first, then the new brightness is computed from the start
                // value plus the swipe offset and written to the window, and the percentage is
                // shown.
                brightnessPanel.setVisibility(View.VISIBLE);
                Window window = getActivity().getWindow();
                // Get current brightness on first update
                if (originalBrightness < 0) {
                    // Read only once per swipe, because onDown reset the value to -1.
                    originalBrightness = window.getAttributes().screenBrightness;

                    // A value of 0 or below means the brightness is unknown; use 50%
                    if (originalBrightness <= 0f) {
                        originalBrightness = .5f;
                    } else if (originalBrightness < .01f) {
                        // Start values above 0 but below 0.01 are raised to 0.01, the same floor
                        // used when clamping below.
                        originalBrightness = .01f;
                    }
                }
                // Example: start 0.5 plus a change of 0.5 gives 1.0; a change of -0.7 gives -0.2,
                // which the clamp below raises to 0.01, so the screen never goes fully dark.
                WindowManager.LayoutParams lp = window.getAttributes();
                // Change brightness
                lp.screenBrightness = originalBrightness + brightnessChange;

                // Ensure doesn't go out of bounds
                if (lp.screenBrightness > 1) {
                    // Window brightness must lie between 0 and 1; the 0.01 floor keeps the window
                    // from going fully black.
                    lp.screenBrightness = 1;
                } else if (lp.screenBrightness < .01f) {
                    lp.screenBrightness = .01f;
                }

                // Set screen brightness
                window.setAttributes(lp);

                // Report current brightness to user
                int percent = (int)(lp.screenBrightness*100);
                // Brightness 0.37 shows as "37"; the cast truncates toward zero.
                String viewText = ""+percent;
                brightnessText.setText(viewText);
                // The panel was set VISIBLE at the top of this method, so this check decides
                // between the one-second and the 900 ms hide path.
                if (brightnessPanel.getVisibility() == View.GONE) showBriefly(brightnessPanel);
                else hideAfterClick(brightnessPanel);
            }

            // Change volume and show the new value
            public final void adjustVolume(final float volumeChange) {
                // Volume is the start volume plus the swipe fraction times maxVolume, clamped to
                // 0..maxVolume, then written to the music stream and shown as a percentage.
                volumePanel.setVisibility(View.VISIBLE);

                if (initialVolume == -1) { // Initial volume not set, so set it now
                    // Read once per swipe, because onDown set it back to -1; a negative reading is
                    // treated as 0.
                    initialVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    if (initialVolume < 0) initialVolume = 0;
                }
                // Change volume from what it was when a scroll started
                int value = initialVolume + (int) (volumeChange * maxVolume);
                // Normalize to range of accepted values
                if (value > maxVolume) value = maxVolume;
                else if (value < 0) value = 0;

                // Example with maxVolume 15: start 7 and change 0.5 give 7 + 7 = 14; change -1.0
                // gives -8, which becomes 0.
                audioManager.setStreamVolume(audioManager.STREAM_MUSIC, value, 0);

                // 14 of 15 gives 93.33, shown as 93; the cast truncates.
                double percentToRound = value * 1.0 / maxVolume * 100.0;
                int percentOutput = (int)percentToRound;

                // Report current volume to user
                String viewText = percentOutput + "%";
                if (percentOutput == 0) viewText = "off";

                // Only the bare number is shown in the panel.
                volumeText.setText(String.valueOf(percentOutput));
                if (volumePanel.getVisibility() == View.GONE) showBriefly(volumePanel);
                else hideAfterClick(volumePanel);
                viewText += "  " + percentOutput;


            }
        });

        // Pause playback during phone calls
        phoneManager = (TelephonyManager) hostActivity.getSystemService(Context.TELEPHONY_SERVICE);
        // Playback pauses on a ringing or active call. Only the ringing state remembers whether
        // the player was running, so going back to idle resumes only playback that was running
        // when the phone rang.
        phoneListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                super.onCallStateChanged(state, incomingNumber);
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE: // Default state
                        // Going back to idle resumes only when resumeOnRelease was set; the flag
                        // is shared with the seek gestures and the seek bar.
                        if (resumeOnRelease) {
                            resumeOnRelease = false;
                            resumePlayback();
                        }
                        break;
                    case TelephonyManager.CALL_STATE_RINGING: // Call arrives
                        // The playing state is saved before pausing, because after the pause
                        // isPlaying would return false.
                        resumeOnRelease = mediaPlayer.isPlaying();
                        pausePlayback();
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK: // Call answered or outgoing calls
                        // A call answered or placed pauses without changing resumeOnRelease, so
                        // the idle state later follows what the ringing state recorded.
                        pausePlayback();
                        break;
                }
            }
        };
        // Registered here and removed in onDestroy; callbacks arrive for the rest of the
        // fragment's life.
        phoneManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

        // From here on, a surface that becomes available is given to the player created above.
        videoView.setSurfaceTextureListener(PlayerFragment.this);

        // UI initialization
        speedButton .setBackground(getResources().getDrawable(R.drawable.ic_playback_1x));
        // 15 steps, 0 to 14, map to 0.2x to 3.0x in onProgressChanged.
        final int MAX_SEEKBAR = 15;
        speedSeekBar.setMax(MAX_SEEKBAR-1);
        speedSeekBar.setProgress(4); // Set initially to 1x speed

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(hostActivity);

        // Apply the saved player brightness
        WindowManager.LayoutParams lp = hostActivity.getWindow().getAttributes();
        // The default is the window's brightness (-10 for the window default of -1). A stored
        // value is on the 0 to 10 scale of brightnessSeekBar.
        int value = prefs.getInt("key_player_brightness", (int)(lp.screenBrightness*10));
        // A saved 7 gives window brightness 0.7; the bar below is set to the same value so it and
        // the window agree.
        lp.screenBrightness = value/10f;
        hostActivity.getWindow().setAttributes(lp);
        brightnessSeekBar.setMax(10);
        brightnessSeekBar.setProgress(value);


        // Initialize state
        repeatMode = 1;
        sleepTimerIndex = 0; // Index corresponding to no timer set
        shuffled=false;
        locked =false;
        landscape = true;
        resumeOnRelease = false;
        interacting = false;
        // Both handlers are made here, before onResume posts the progress loop, and before the
        // early return below so that onPause and onDestroy can still use them.
        progressHandler = new Handler();
        sleepHandler = new Handler();


        // Create the playback speed params. They are applied when the player is prepared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Starts at 1.0x, matching speedSeekBar progress 4; onPrepared passes these params to
            // the player.
            playbackParams = new PlaybackParams();
            playbackParams.setSpeed(1f);
        }
        // Get playlist
        String filePath = lastFilePath;
        // Without a path from setFilePath there is nothing to play, so the activity is closed and
        // none of the playlist state is set up.
        if (filePath == null || filePath.isEmpty()) {
            hostActivity.finish();
            return; // No file to play, close the activity
        }
        File file = new File(filePath);
        String path = file.getAbsolutePath();
        // The playlist is the media files of the opened file's folder as returned by
        // MediaFileLister, and originalPlaylist is then a separate copy in that same order.
        playlist = MediaFileLister.listMediaFiles(hostActivity, file.getParent());
        // Make a copy of the original order in a new list. That way when shuffled we can use the
        // original order again when shuffle is turned off.
        originalPlaylist = new ArrayList<File>();
        originalPlaylist.addAll(playlist);
        // A file that is not in the directory listing is played first anyway.
        trackIndex = playlist.indexOf(file);
        // indexOf uses File.equals, which compares path strings, so a file given with another path
        // form is not matched and is added at the front of both lists.
        if (trackIndex < 0) {
            playlist.add(0, file);
            originalPlaylist.add(0, file);
            trackIndex = 0;
        }


        // Start playback
        playCurrentTrack();
        // Playback is requested first; the system bars are then hidden, and the saved orientation
        // choice (default true) is applied through toggleOrientation.
        setImmersiveMode();
        landscape = prefs.getBoolean("key_player_orientation", true);
        toggleOrientation();
    }

    // Hides the navigation and status bars
    public final void setImmersiveMode() {
        // Hides the navigation and status bars; the next tap that brings them back fires the
        // system UI visibility listener with 0, which shows the controls.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    public boolean isPlayerReady() {
        // True from onViewCreated until onDestroy releases the player.
        return mediaPlayer != null;
    }
    public boolean isPlaying() {
        // Guards against null, so it is usable before onViewCreated and after onDestroy.
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }
    public String getPositionText() {
        if (mediaPlayer == null) return "";
        // Two lines, position over total. At 61500 ms of 125000 ms it gives "01:01" then "02:05";
        // it returns "" when there is no player.
        int ms = mediaPlayer.getCurrentPosition();
        int seconds = duration/1000 - duration/1000/60*60;
        int currentSeconds = ms/1000;
        int currentMinutes = currentSeconds/60;
        return String.format(Locale.US,"%02d:%02d\n%02d:%02d", currentMinutes, currentSeconds-(currentMinutes*60),
                duration/1000/60, seconds);
    }


    public String getCurrentFileName() {
        // Returns "" for a missing or empty playlist, so the title and getMediaType checks get a
        // name even before a file is loaded.
        if (playlist == null || playlist.isEmpty()) {
            return "";
        }
        return playlist.get(trackIndex).getName();
    }

    public void setFilePath(String path) {
        // No path (the notification) keeps the current track.
        if (path == null && playlist != null) return;
        // With no playlist yet, only lastFilePath is stored and onViewCreated builds the playlist
        // from it. With a playlist, only trackIndex and the lists change; playback is not started
        // here.
        lastFilePath = path;
        if (playlist != null && playlist.size() > 0) {
            // A path in the current folder just moves trackIndex; any other path reloads both
            // lists from that path's folder and puts the file at the front if the listing lacks
            // it.
            trackIndex = playlist.indexOf(new File(lastFilePath));
            // A file of another folder brings that folder's playlist.
            if (trackIndex < 0) {
                File file = new File(lastFilePath);
                playlist.clear();
                playlist.addAll(MediaFileLister.listMediaFiles(hostActivity, file.getParent()));
                if (!playlist.contains(file)) playlist.add(0, file);
                originalPlaylist.clear();
                originalPlaylist.addAll(playlist);
                trackIndex = playlist.indexOf(file);
            }
        }
    }

    public final void updateProgress(int position) {
        // For duration 125000 ms and position 61500 ms this writes "01:01 / 02:05" and moves the
        // seek bar to 61500.
        int durationSeconds = duration/1000 - duration/1000/60*60;
        int durationMinutes = duration/60000;
        int seconds = position/1000;
        seconds = seconds - seconds/60*60;
        int minutes = position/60000;
        timeText.setText(String.format(Locale.US, "%02d:%02d / %02d:%02d", minutes, seconds,
                durationMinutes, durationSeconds));
        // Since this is called from the seek bar's own change callback too, setting the same
        // progress here does not cause another seek.
        seekBar.setProgress(position);
    }

    public void playCurrentTrack() {

        // Nothing to play if the playlist is empty
        if (playlist.size() < 1) return;

        try {
            // Reads the file at trackIndex, remembers its path, resets the player and starts an
            // asynchronous prepare; playback begins in onPrepared.
            String recentFile = playlist.get(trackIndex).getPath();

            // Remember the last played file
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(hostActivity);
            SharedPreferences.Editor editor = prefs.edit();
            // Saved before loading, so the path is stored even if loading the file fails below.
            editor.putString("key_last_file_path", recentFile);
            editor.apply();

            // reset puts the player back in the idle state, which setDataSource requires when a
            // file has already been loaded.
            mediaPlayer.reset();
            // A content URI that names no file is the one last opened (a File folds its "//").
            if (recentFile.startsWith("content:")) mediaPlayer.setDataSource(hostActivity, Uri.parse(lastFilePath));
            else mediaPlayer.setDataSource(recentFile);

            // Prepare asynchronously; playback starts in onPrepared.
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException | IllegalStateException | IOException | SecurityException e) {
            // A file that cannot be opened is only printed; the player stays reset, and nothing
            // moves on to another track.
            e.printStackTrace();
        }
    }

    public void playNext() {
        // Called for the next button and on completion. Repeat off stops at the last track,
        // rewinding and pausing; repeat all wraps to index 0; repeat one restarts the current file
        // without reloading it.
        switch (repeatMode) {
            case 0: // No repeat
                if (trackIndex < playlist.size()-1) {
                    trackIndex++;
                    playCurrentTrack();
                } else {
                    // Reached the end of the playlist
                    mediaPlayer.seekTo(0);
                    // At the end with repeat off, the player is left paused at 0 and trackIndex
                    // stays on the last file.
                    pausePlayback();
                }
                break;
            case 1: // Repeat all
                if (trackIndex < playlist.size()-1) {
                    trackIndex++;
                } else {
                    // Reached the end of the playlist. Go back to start
                    trackIndex = 0;
                }
                // With three tracks, index 2 wraps to 0 and the first file is loaded again.
                playCurrentTrack();
                break;
            case 2: // Repeat one
                // Replay the current track
                mediaPlayer.seekTo(0);
                // Repeat one reuses the loaded file, so no new prepare happens and the resume
                // prompt is not shown again.
                resumePlayback();
                break;
        }
    }

    public void playPrevious() {
        // Within the first 3 s of a file, previous moves back one track; later it only restarts
        // the current file. Repeat all wraps from index 0 to the last index, and repeat one always
        // restarts.
        switch (repeatMode) {
            case 0: // No repeat. If we're at the first track, then start from the beginning of the track
                if (trackIndex == 0) {
                    mediaPlayer.seekTo(0);
                } else {
                    // Go to the previous track if we're less than 3s into the track
                    if (mediaPlayer.getCurrentPosition() < 3000) {
                        // Example: at 2 s into track 3, trackIndex becomes 2 and that file is
                        // loaded; at 5 s it would seek to 0 instead.
                        trackIndex--;
                        playCurrentTrack();
                    } else {
                        mediaPlayer.seekTo(0);
                    }
                }
                break;
            case 1:
                // Repeat all. If we're at the first track, then go to the last track (wrap around)
                if (trackIndex == 0) {
                    // At index 0 under repeat all, the same 3 s rule applies, but the step back
                    // wraps to playlist.size() - 1.
                    if (mediaPlayer.getCurrentPosition() < 3000) {
                        trackIndex = playlist.size() - 1;
                        playCurrentTrack();
                    } else {
                        mediaPlayer.seekTo(0);
                    }
                } else {
                    if (mediaPlayer.getCurrentPosition() < 3000) {
                        trackIndex--;
                        playCurrentTrack();
                    } else {
                        mediaPlayer.seekTo(0);
                    }
                }
                break;
            case 2:
                // Repeat one. Restart the current track
                mediaPlayer.seekTo(0);
                resumePlayback();
                break;
        }
    }

    public void pausePlayback() {
        if (mediaPlayer != null) {
            // The play icon shows after a pause so that the button offers the opposite action.
            mediaPlayer.pause();
            playButton.setBackground(getResources().getDrawable(R.drawable.ic_player_play));
        }
    }

    public void resumePlayback() {
        if (mediaPlayer != null) {
            // start also resumes after a pause, and the pause icon shows while playing.
            mediaPlayer.start();
            playButton.setBackground(getResources().getDrawable(R.drawable.ic_player_pause));
        }
    }

    public void startPlaybackService() {
        // The service is sent an Intent with a start action; it only runs when onPause sees
        // background playback enabled.
        Intent i = new Intent(hostActivity, PlaybackService.class);
        i.setAction("com.kisaragi_millennium.karasawa.action_start");
        hostActivity.startService(i);
    }

    public final void stopPlaybackService() {
        // Stopping is also delivered through startService, with a different action, so the service
        // itself handles the stop request.
        Intent i = new Intent(hostActivity, PlaybackService.class);
        i.setAction("com.kisaragi_millennium.karasawa.action_stop");
        hostActivity.startService(i);
    }

    private boolean onVideoTouch(final View v, final MotionEvent event) {
        // Resume playback and hide the seek info when the finger is lifted
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // When the finger lifts after a horizontal seek, playback resumes and the time overlay
            // is hidden; the event still goes on to gestureDetector afterwards.
            if (resumeOnRelease) {
                resumeOnRelease = false;
                resumePlayback();
            }
            // hide the infotext
            infoText.setVisibility(View.GONE);
        }
        // Let gesture detector handle it
        return gestureDetector.onTouchEvent(event);
    }

    public final void showSleepTimerDialog() {
        // The list order must match setSleepTimer's cases: position 0 is off, and positions 1 to 5
        // are 15 to 120 minutes.
        List<String> items = new ArrayList<String>();
        items.add("OFF");
        items.add("15 min");
        items.add("30 min");
        items.add("60 min");
        items.add("90 min");
        items.add("120 min");
        // The picker callback passes the chosen position to onSleepTimerSelected, which casts it
        // to Integer.
        ListPickerDialog.show(hostActivity, R.drawable.ic_player_timer_off, "Sleep timer", items, param -> onSleepTimerSelected(param));
    }
    public final void setSleepTimer(int index) {
        // The index sets both the icon and the delay; any index outside 0 to 5 leaves minutes at
        // 0, so only the old timer is cancelled.
        sleepTimerIndex = index;
        // Set image
        // 0 value corresponds to no stop time required
        int minutes = 0;
        switch (sleepTimerIndex) {
            case 1:
                minutes = 15;
                timerButton.setBackground(getResources().getDrawable(R.drawable.ic_player_timer_15));
                timerButton.setAlpha(1f);
                break;
            case 2:
                minutes = 30;
                timerButton.setBackground(getResources().getDrawable(R.drawable.ic_player_timer_30));
                timerButton.setAlpha(1f);
                break;
            case 3:
                minutes = 60;
                timerButton.setBackground(getResources().getDrawable(R.drawable.ic_player_timer_60));
                timerButton.setAlpha(1f);
                break;
            case 4:
                minutes = 90;
                timerButton.setBackground(getResources().getDrawable(R.drawable.ic_player_timer_90));
                timerButton.setAlpha(1f);
                break;
            case 5:
                minutes = 120;
                timerButton.setBackground(getResources().getDrawable(R.drawable.ic_player_timer_120));
                timerButton.setAlpha(1f);
                break;
            case 0: // Off
                timerButton.setBackground(getResources().getDrawable(R.drawable.ic_player_timer_off));
                timerButton.setAlpha(.5f);
                break;
        }

        // Set timer that closes the player
        sleepHandler.removeCallbacks(sleepStopper);
        if (minutes != 0) {
            // Index 3 gives 60 minutes, posted as 60 * 1000 * 60 = 3,600,000 ms; removing first
            // keeps at most one sleepStopper pending.
            sleepHandler.postDelayed(sleepStopper, minutes * 1000 * 60);
        }
    }

    public final void seekBackward() {
        // Jumps 10 s back from the current position; near the start this asks seekTo for a
        // negative time.
        mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() - 10 * 1000);
    }

    public final void seekForward() {
        mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() + 10 * 1000);
    }

    public final void unlockControls() {
        // Clearing the lock and hiding the bars, then toggling the overlay, brings back the normal
        // controls.
        locked = false;
        setImmersiveMode();
        updateControlsVisibility();
    }

    public final void lockControls() {
        // Locking hides the bars, then updateControlsVisibility shows only the unlock button for
        // one second.
        locked = true;
        setImmersiveMode();
        updateControlsVisibility();
    }

    public void togglePlayPause() {
        // Pausing shows the banner_container view and playing hides it; handleBackPress checks the
        // same view.
        if (mediaPlayer.isPlaying()) {
            pausePlayback();
            rootView.findViewById(R.id.banner_container).setVisibility(View.VISIBLE);
        } else {
            resumePlayback();
            rootView.findViewById(R.id.banner_container).setVisibility(View.GONE);
        }
    }

    public final void cycleRepeatMode() {
        // Each step updates the icon, and the dim 0.5 alpha marks repeat off, matching the icons
        // refreshControlIcons sets for the same modes.
        switch (repeatMode) {
            case 0: // No repeat
                repeatMode = 1;
                repeatButton.setBackground(getResources().getDrawable(R.drawable.ic_player_repeat_all));
                repeatButton.setAlpha(1f);
                break;
            case 1: // Repeat all
                repeatMode = 2;
                repeatButton.setBackground(getResources().getDrawable(R.drawable.ic_player_repeat_one));
                repeatButton.setAlpha(1f);
                break;
            case 2: // Repeat one
                repeatMode = 0;
                repeatButton.setBackground(getResources().getDrawable(R.drawable.ic_player_repeat_off));
                repeatButton.setAlpha(.5f);
                break;
        }
    }

    public final void toggleShuffle() {
        // Turning shuffle off restores originalPlaylist and looks up the current file again;
        // turning it on shuffles and moves the current file to index 0, so playback goes on with
        // the rest in random order.
        if (shuffled) {
            shuffled = false;
            shuffleButton.setBackground(getResources().getDrawable(R.drawable.ic_player_shuffle_off));
            shuffleButton.setAlpha(0.5f);
            // Remember current track
            File currentFile = playlist.get(trackIndex);
            playlist.clear();
            playlist.addAll(originalPlaylist);
            // If the current file is not in originalPlaylist, the loop finds nothing and
            // trackIndex keeps its old value.
            int i=0;
            for (File file : playlist) {
                if (file.equals(currentFile)) {
                    trackIndex = i;
                    break;
                }
                i++;
            }
        } else {
            shuffled = true;
            shuffleButton.setBackground(getResources().getDrawable(R.drawable.ic_player_shuffle_on));
            shuffleButton.setAlpha(1f);

            File currentFile = playlist.get(trackIndex);
            // Collections.shuffle reorders the list in place, and the current file is then taken
            // out and put back at the front.
            Collections.shuffle(playlist);
            trackIndex = 0;
            for (File file : playlist) {
                if (file.equals(currentFile)) {
                    playlist.remove(file);
                    break;
                }
            }
            // After this, index 0 holds the current file, which is why trackIndex was set to 0
            // above.
            playlist.add(0,currentFile);
        }
    }

    // Lists the playlist; the track picked plays.
    public final void openPlaylist() {
        // Lists the file names in the current playlist order, so with shuffle on the picker shows
        // the shuffled order.
        List<String> names = new ArrayList<String>();
        for (File file : playlist) names.add(file.getName());
        ListPickerDialog.show(hostActivity, R.drawable.ic_player_playlist, "Playlist", names, param -> {
            // The picker's position is used directly as trackIndex, which holds only while the
            // playlist matches the names listed above.
            trackIndex = (Integer) param;
            playCurrentTrack();
        });
    }

    public final void openSettings() {
        // Opens the settings screen; onResume refreshes the icons and colors when the user
        // returns.
        startActivity(new Intent(hostActivity, SettingsActivity.class));
    }

    public final void toggleOrientation() {
        // The flag holds what the next call switches to. true requests landscape and
        // leaves false, false requests sensor portrait and leaves true. onViewCreated loads the
        // saved preference and then calls this method, so a saved true ends in landscape.
        if (landscape) {
            landscape = false;
            // The request changes the rotation; onConfigurationChanged then runs with the new
            // orientation and fits the video again.
            hostActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            landscape = true;
            hostActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        // This fits the video to the display size at this moment; onConfigurationChanged repeats
        // it once the rotation takes effect.
        updateVideoLayout();
        Display display = hostActivity.getWindowManager().getDefaultDisplay();
        final Point realSize = new Point(0, 0);
        final Point size = new Point(0,0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(realSize);
        } else {
            try {
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                realSize.set((Integer) mGetRawW.invoke(display), (Integer) mGetRawH.invoke(display));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        display.getSize(size);
    }

    // Scales the video view to fit the screen while keeping the aspect ratio
    public final void updateVideoLayout() {
        // Fits the video inside the full display size while keeping its aspect ratio, centers the
        // view and applies the horizontal flip setting.
        Display display = hostActivity.getWindowManager().getDefaultDisplay();
        Point realSize = new Point(0, 0);
        // getRealSize includes the system bar areas; before API 17 the raw size comes from
        // getRawWidth and getRawHeight through reflection, and on failure the point stays 0 by 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(realSize);
        } else {
            try {
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                realSize.set((Integer) mGetRawW.invoke(display), (Integer) mGetRawH.invoke(display));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Callers check that both sizes are above 0, because before preparation they are 0.
        float videoWidth = mediaPlayer.getVideoWidth();
        float videoHeight = mediaPlayer.getVideoHeight();
        float screenWidth = realSize.x;
        float screenHeight = realSize.y;
        float scale;
        // Wider video is fitted by width, taller by height. A 1920x1080 video on a 2400x1080
        // screen: 1.78 < 2.22, so scale is 1080/1080 = 1 and it fills the height at 1920x1080. On
        // a 1080x2400 screen, 1.78 >= 0.45, so scale is 1080/1920 = 0.5625, giving 1080x607.
        if (videoWidth / videoHeight >= screenWidth / screenHeight) {
            scale = screenWidth / videoWidth;
        } else {
            scale = screenHeight / videoHeight;
        }
        float scaledWidth = videoWidth * scale;
        float scaledHeight = videoHeight * scale;
        Matrix matrix = new Matrix();
        matrix.setScale(1f, 1f, scaledWidth, scaledHeight);
        videoView.setTransform(matrix);
        // Sizing the view itself, centered in its FrameLayout, leaves bars on the sides or at the
        // top and bottom.
        videoView.setLayoutParams(new FrameLayout.LayoutParams((int) scaledWidth, (int) scaledHeight, Gravity.CENTER));
        // A negative X scale mirrors the picture left to right; it is set again on each layout so
        // that turning the setting off takes effect.
        if (PreferenceManager.getDefaultSharedPreferences(hostActivity).getBoolean("key_flip_horizontal", false)) {
            videoView.setScaleX(-1f);
        } else {
            videoView.setScaleX(1f);
        }
    }

    // Updates the icons and colors of all controls
    public final void refreshControlIcons() {
        // Sets every control icon again from the current state (repeat mode, shuffle, timer, play
        // state) and applies the theme's text and seek bar colors.
        audioIcon.setBackground(getResources().getDrawable(R.drawable.ic_file_type_music));
        unlockButton.setBackground(getResources().getDrawable(R.drawable.ic_player_lock));
        playlistButton.setBackground(getResources().getDrawable(R.drawable.ic_player_playlist));
        settingsButton.setBackground(getResources().getDrawable(R.drawable.ic_player_settings));
        lockButton.setBackground(getResources().getDrawable(R.drawable.ic_player_unlock));
        previousButton.setBackground(getResources().getDrawable(R.drawable.ic_player_previous));
        nextButton.setBackground(getResources().getDrawable(R.drawable.ic_player_next));
        rotateButton.setBackground(getResources().getDrawable(R.drawable.ic_player_rotate));
        brightnessButton.setBackground(getResources().getDrawable(R.drawable.ic_player_brightness));
        volumeButton.setBackground(getResources().getDrawable(R.drawable.ic_player_sound_volume));
        fastForwardButton.setBackground(getResources().getDrawable(R.drawable.ic_player_fast_forward_ten_sec));
        rewindButton.setBackground(getResources().getDrawable(R.drawable.ic_player_rewind_ten_sec));
        // Same mapping as cycleRepeatMode, so the icon matches repeatMode however the mode was
        // reached.
        switch (repeatMode) {
            case 0: // No repeat
                repeatButton.setBackground(getResources().getDrawable(R.drawable.ic_player_repeat_off));
                repeatButton.setAlpha(.5f);
                break;
            case 1: // Repeat all
                repeatButton.setBackground(getResources().getDrawable(R.drawable.ic_player_repeat_all));
                repeatButton.setAlpha(1f);
                break;
            case 2: // Repeat one
                repeatButton.setBackground(getResources().getDrawable(R.drawable.ic_player_repeat_one));
                repeatButton.setAlpha(1f);
                break;
        }
        if (shuffled) {
            shuffleButton.setBackground(getResources().getDrawable(R.drawable.ic_player_shuffle_on));
            shuffleButton.setAlpha(1f);
        } else {
            shuffleButton.setBackground(getResources().getDrawable(R.drawable.ic_player_shuffle_off));
            shuffleButton.setAlpha(0.5f);
        }
        switch (sleepTimerIndex) {
            case 0: // Off
                timerButton.setBackground(getResources().getDrawable(R.drawable.ic_player_timer_off));
                timerButton.setAlpha(.5f);
                break;
            case 1:
                timerButton.setBackground(getResources().getDrawable(R.drawable.ic_player_timer_15));
                timerButton.setAlpha(1f);
                break;
            case 2:
                timerButton.setBackground(getResources().getDrawable(R.drawable.ic_player_timer_30));
                timerButton.setAlpha(1f);
                break;
            case 3:
                timerButton.setBackground(getResources().getDrawable(R.drawable.ic_player_timer_60));
                timerButton.setAlpha(1f);
                break;
            case 4:
                timerButton.setBackground(getResources().getDrawable(R.drawable.ic_player_timer_90));
                timerButton.setAlpha(1f);
                break;
            case 5:
                timerButton.setBackground(getResources().getDrawable(R.drawable.ic_player_timer_120));
                timerButton.setAlpha(1f);
                break;
        }
        int playIcon;
        // The play icon is shown only when a player exists and is paused; with no player the pause
        // icon is used.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            playIcon = R.drawable.ic_player_play;
        } else {
            playIcon = R.drawable.ic_player_pause;
        }
        playButton.setBackground(getResources().getDrawable(playIcon));

        // Theme colors
        String textColor = ThemeColors.getColor(hostActivity, 9);
        // ThemeColors gives color strings that Color.parseColor reads; a string that cannot be
        // parsed would throw here.
        String progressColor = ThemeColors.getColor(hostActivity, 10);
        String thumbColor = ThemeColors.getColor(hostActivity, 11);
        infoText.setTextColor(Color.parseColor(textColor));
        titleText.setTextColor(Color.parseColor(textColor));
        timeText.setTextColor(Color.parseColor(textColor));
        speedSeekBar.getProgressDrawable().setColorFilter(Color.parseColor(progressColor), PorterDuff.Mode.SRC_IN);
        speedSeekBar.getThumb().setColorFilter(Color.parseColor(thumbColor), PorterDuff.Mode.SRC_IN);
        brightnessSeekBar.getProgressDrawable().setColorFilter(Color.parseColor(progressColor), PorterDuff.Mode.SRC_IN);
        brightnessSeekBar.getThumb().setColorFilter(Color.parseColor(thumbColor), PorterDuff.Mode.SRC_IN);
        volumeSeekBar.getProgressDrawable().setColorFilter(Color.parseColor(progressColor), PorterDuff.Mode.SRC_IN);
        volumeSeekBar.getThumb().setColorFilter(Color.parseColor(thumbColor), PorterDuff.Mode.SRC_IN);
        seekBar.getProgressDrawable().setColorFilter(Color.parseColor(progressColor), PorterDuff.Mode.SRC_IN);
        seekBar.getThumb().setColorFilter(Color.parseColor(thumbColor), PorterDuff.Mode.SRC_IN);
    }

    private void onSleepTimerSelected(Object param) {
        // The picker's result is the list position, which setSleepTimer uses as its index.
        setSleepTimer((Integer) param);
    }

    // brightness tab
    public final void showBrightnessControl() {
        // Hides the side areas, shows the brightness bar, and applies the saved brightness again
        // so the bar and the window start from the same value.
        leftArea.setVisibility(View.GONE);
        rightArea.setVisibility(View.GONE);
        brightnessSeekBar.setVisibility(View.VISIBLE);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(hostActivity);

        WindowManager.LayoutParams lp = hostActivity.getWindow().getAttributes();
        // Without a saved value, the window's brightness times 10 is used; for 0.6 that is 6.
        int value = prefs.getInt("key_player_brightness", (int)(lp.screenBrightness*10));
        lp.screenBrightness = value/10f;
        hostActivity.getWindow().setAttributes(lp);
        brightnessSeekBar.setMax(10);
        brightnessSeekBar.setProgress(value);
    }


    // volume tab
    public final void showVolumeControl() {
        // The bar's range and position are read from AudioManager each time, so volume changes
        // made with the hardware keys show up.
        leftArea.setVisibility(View.GONE);
        rightArea.setVisibility(View.GONE);
        volumeSeekBar.setVisibility(View.VISIBLE);
        // Max is the music stream's highest step, so each bar step equals one volume step.
        volumeSeekBar.setMax( audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeSeekBar.setProgress( audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Override
    public void onDialogResult(String tag, Object result) {
        // Results are told apart by tag. The resume prompt seeks only when the positive button was
        // pressed, reading the same key onDestroy wrote for the file at trackIndex.
        if (tag.equals("Sleep timer")) {
            setSleepTimer((Integer) result);
        } else if (tag.equals("Resume Playback") && ((Integer)result).intValue() == DialogInterface.BUTTON_POSITIVE) {
            // A stored position of 0 is read as the default, which seeks to the start.
            mediaPlayer.seekTo(PreferenceManager.getDefaultSharedPreferences(hostActivity).getInt("key_resume_playback_"+playlist.get(trackIndex).getPath(), 0));
        }
    }

    public boolean handleBackPress() {
        // If the banner view is showing, it is hidden and false is returned; otherwise true is
        // returned.
        if (rootView.findViewById(R.id.banner_container).getVisibility() == View.VISIBLE) {
            rootView.findViewById(R.id.banner_container).setVisibility(View.GONE);
            return false;

        } else {

            return true;
        }
    }

    public void updateControlsVisibility() {
        // Toggles the overlay by whether topArea is visible: visible hides everything, including
        // the speed panel and both slider bars; hidden shows the unlock button when locked or the
        // top and bottom bars otherwise.
        if (topArea.getVisibility() == View.VISIBLE) {
            // Hide controls
            unlockButton.setVisibility(View.GONE);
            topArea.setVisibility(View.GONE);
            bottomArea.setVisibility(View.GONE);
            leftArea.setVisibility(View.GONE);
            rightArea.setVisibility(View.GONE);
            TransitionSet transition = new TransitionSet();
            transition.addTransition(new Scale(1-0.3f));
            transition.addTransition(new Fade());
            transition.setInterpolator(new FastOutLinearInInterpolator());
            TransitionManager.beginDelayedTransition(speedPanel, transition);
            speedPanel.setVisibility(View.INVISIBLE);
            brightnessSeekBar.setVisibility(View.GONE);
            volumeSeekBar.setVisibility(View.GONE);
        } else {
            // If locked only show the unlock button, otherwise show the controls
            if (locked) {
                // Locked: only the unlock button shows, and the system bars are hidden again after
                // 1 s.
                unlockButton.setVisibility(View.VISIBLE);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        setImmersiveMode();
                    }
                }, 1000);

            } else {
                topArea.setVisibility(View.VISIBLE);
                bottomArea.setVisibility(View.VISIBLE);
                unlockButton.setVisibility(View.GONE);
                leftArea.setVisibility(View.GONE);
                rightArea.setVisibility(View.GONE);
                // Unlocked: the top and bottom bars show, and they hide after 2 s under the same
                // auto-hide and interacting rules as the system UI listener.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(hostActivity);
                        if (prefs.getBoolean("key_ui_auto_hide", true)
                                && !interacting) {
                            setImmersiveMode();
                        }
                        interacting = false;
                    }
                }, 2000);
            }
        }
        // When locked, the unlock button is shown again after either branch and removed 1 s later
        // together with the system bars.
        if (locked) {
            unlockButton.setVisibility(View.VISIBLE);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    unlockButton.setVisibility(View.GONE);
                    setImmersiveMode();
                }
            }, 1000);
        }
    }
}
