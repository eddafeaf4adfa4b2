/*
 * Runs a bottom-sheet audio player around one MediaPlayer, one Handler and a list of files.
 * showPlayer builds the sheet, plays the chosen file through loadAndPlay, collects a playlist and
 * wires the buttons, seek bar and dismissal. Previous, next and playlist picks all come back into
 * loadAndPlay, which swaps in a new progress task each time. The fields currentIndex, progressTask
 * and playFailed carry state between these calls, so the index must stay in step with whichever
 * file is playing. The dismiss listener is where the player is stopped and released, whether the
 * sheet closes from the close button, a finished track or a failed load.
 */
package app.audio.player;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import app.fileutil.FileUtils;
import app.fileutil.ToastUtils;
import app.fileutil.widget.ThemedBottomSheetDialog;

import files.apps.fileexplorer.filemanager.R;
import files.apps.fileexplorer.filemanager.utils.SquareImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows a bottom sheet dialog for playing audio files.
 */
public class AudioPlayerDialog {

    /**
     * Built in showPlayer. playFile reads its files list and the dismiss listener releases its
     * retriever, so both need showPlayer to have run first.
     */
    public PlaylistAdapter playlistAdapter;
    public ThemedBottomSheetDialog dialog;
    /**
     * Position of the playing file in the playlist. It is -1 when the opened file is not in the
     * list, which next turns into 0 and previous into the last index.
     */
    public int currentIndex = 0;
    /**
     * Set by loadAndPlay when the file can't be read or prepared, and checked by showPlayer to
     * skip showing the sheet. This class never sets it back to false.
     */
    public boolean playFailed = false;
    // The running 100 ms progress update, replaced on each track and removed on close
    public Runnable progressTask;

    public AudioPlayerDialog(){
    }

    /**
     * list chooses the playlist source: true takes FileUtils.getMusicFiles, and false takes the
     * audio files beside file in its directory. The first track starts playing before the playlist
     * and listeners exist, and the sheet is shown only if that first load succeeded.
     */
    public void showPlayer(Activity activity, File file, boolean list) {
        dialog = new ThemedBottomSheetDialog(activity);
        dialog.setCancelable(true);

        View contentView = LayoutInflater.from(activity)
                .inflate(R.layout.dialog_play_music, null);

        dialog.setContentView(contentView);
        // The content view's parent is the bottom-sheet container only after setContentView, so
        // this is the earliest point where the state can be set to expanded.
        BottomSheetBehavior.from((View) contentView.getParent()).setState(
                BottomSheetBehavior.STATE_EXPANDED);

        RelativeLayout audioPlayerContainer = contentView.findViewById(R.id.player_layout);
        ImageView closeDialogButton = contentView.findViewById(R.id.close_player_dialog);
        SquareImageView audioCover = contentView.findViewById(R.id.music_file_image);
        LinearLayout audioTitleLayout = contentView.findViewById(R.id.audio_title_layout);
        TextView audioTitle = contentView.findViewById(R.id.audio_file_name);
        TextView audioDescription = contentView.findViewById(R.id.audio_file_album);
        TextView progressText = contentView.findViewById(R.id.audio_progress);
        TextView totalProgressText = contentView.findViewById(R.id.audio_total_progress);
        SeekBar audioSeekBar = contentView.findViewById(R.id.seek_bar);
        ImageView previousButton = contentView.findViewById(R.id.audio_previous);
        ImageView playPauseButton = contentView.findViewById(R.id.audio_play_pause);
        ImageView nextButton = contentView.findViewById(R.id.audio_next);
        LinearLayout playlistContainer = contentView.findViewById(R.id.play_list_layout);
        RecyclerView playlistRecyclerView = contentView.findViewById(R.id.recycler_view);
        ImageView playlistToggle = contentView.findViewById(R.id.play_list);

        // This player, helper and Handler are shared by every listener below. The no-argument
        // Handler posts to the looper of the thread that calls showPlayer.
        MediaPlayer mediaPlayer = new MediaPlayer();
        PlaybackUtils playbackUtils = new PlaybackUtils();
        Handler handler = new Handler();

        // Starts the chosen file at once. On failure loadAndPlay sets playFailed, which keeps the
        // sheet from being shown at the end.
        loadAndPlay(mediaPlayer, file, activity, null, playbackUtils, handler,
            audioCover, audioTitle, audioDescription, playPauseButton, progressText,
            totalProgressText, audioSeekBar);

        List<File> playlistFiles;
        if (list) {
            playlistFiles = FileUtils.getMusicFiles(activity);
        } else {
            playlistFiles = new ArrayList<>();
            // Only visible entries of the parent directory are scanned, and each is kept when
            // detectType classes it as audio. The opened file is therefore included when it is
            // visible and detected as audio.
            File[] siblings = FileUtils.listVisibleFiles(file.getParentFile());
            for (int i = 0; i < siblings.length; i++) {
                if (FileUtils.FileType.AUDIO == FileUtils.FileType.detectType(siblings[i])) {
                    playlistFiles.add(siblings[i]);
                }
            }
        }

        playlistToggle.setOnClickListener(v -> {
            // With an empty playlist the toggle only shows a toast. Otherwise it flips the list
            // between shown and hidden and swaps the icon to match.
            if (playlistFiles.size() > 0) {
                if (playlistContainer.getVisibility() == View.GONE) {
                    playlistContainer.setVisibility(View.VISIBLE);
                    playlistToggle.setImageDrawable(activity.getResources()
                        .getDrawable(R.drawable.ic_player_close));
                } else {
                    playlistContainer.setVisibility(View.GONE);
                    playlistToggle.setImageDrawable(activity.getResources()
                        .getDrawable(R.drawable.ic_audio_player_playlist));
                }
            } else {
                ToastUtils.showToast(activity, "No other audio file found in this directory");
            }
        });

        // indexOf gives -1 when the file is missing from the list. Next then starts at 0 and
        // previous at the last file.
        currentIndex = playlistFiles.indexOf(file);
        // The click listener gets this dialog plus the same player and views, so work triggered
        // from a row acts on this sheet's player.
        playlistAdapter = new PlaylistAdapter(activity, playlistFiles, new PlaylistItemClickListener(this,
            mediaPlayer, activity, null, playbackUtils, handler, audioCover, audioTitle,
            audioDescription, playPauseButton, progressText, totalProgressText,
            audioSeekBar, playlistContainer));
        // Stable ids must be set before the adapter is attached to the RecyclerView, which is why
        // this comes before setAdapter.
        playlistAdapter.setHasStableIds(true);

        playlistRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        playlistRecyclerView.setItemAnimator(new DefaultItemAnimator());
        playlistRecyclerView.setAdapter(playlistAdapter);

        // When a track reaches its end, the whole sheet is dismissed, so playback does not move on
        // to the next file by itself.
        mediaPlayer.setOnCompletionListener(mp -> onPlaybackComplete(mp));

        // The toggle follows the player's own isPlaying state rather than a separate flag, so it
        // stays correct after a seek or a track change.
        playPauseButton.setOnClickListener(v -> {
            if (mediaPlayer.isPlaying()) {
                if (mediaPlayer == null) {
                    return;
                }
                mediaPlayer.pause();
                playPauseButton.setImageResource(R.drawable.ic_play_audio);
            } else {
                if (mediaPlayer == null) {
                    return;
                }
                mediaPlayer.start();
                playPauseButton.setImageResource(R.drawable.ic_pause_audio);
            }
        });

        // The bar runs from 0 to 100, as set in loadAndPlay, so its progress is a percent of the
        // track. It is turned into milliseconds only when the drag ends.
        audioSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The progress updates pause while the user drags.
                handler.removeCallbacks(progressTask);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Removing before reposting keeps only one copy of the task queued, even if one
                // was still pending.
                handler.removeCallbacks(progressTask);
                int totalDuration = mediaPlayer.getDuration();
                // For example, progress 50 on a 185432 ms track gives 92000 ms, because the
                // conversion works in whole seconds.
                int nextSeekPosition = PlaybackUtils.getSeekPosition(seekBar.getProgress(), totalDuration);
                mediaPlayer.seekTo(nextSeekPosition);
                // Restarts the updates 100 ms later with the current track's task, which was
                // stored in progressTask by loadAndPlay.
                scheduleUpdate(progressTask, handler);
            }
        });

        // The previous and next listeners receive the playlist built above. The shared
        // currentIndex decides which file they move to.
        previousButton.setOnClickListener(new PreviousButtonListener(this, mediaPlayer,
            playlistFiles, activity, null, playbackUtils, handler,
            audioCover, audioTitle, audioDescription, playPauseButton,
            progressText, totalProgressText, audioSeekBar));

        nextButton.setOnClickListener(new NextButtonListener(this, playlistFiles, mediaPlayer,
            activity, null, playbackUtils, handler, audioCover,
            audioTitle, audioDescription, playPauseButton, progressText,
            totalProgressText, audioSeekBar));

        // Dismissal stops the progress updates and playback and releases the MediaPlayer and the
        // playlist's metadata retriever.
        dialog.setOnDismissListener(dialogInterface -> {
            handler.removeCallbacks(progressTask);
            // stop is called only while playing, but release follows in every case. After release
            // this player can't be used again.
            if (mediaPlayer.isPlaying() && mediaPlayer != null) {
                mediaPlayer.stop();
                playPauseButton.setImageResource(R.drawable.ic_play_audio);
            }
            mediaPlayer.release();
            // The retriever is closed on each dismissal, and its IOException is only logged.
            try {
                playlistAdapter.retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        });

        // Close stops playback and then dismisses the sheet, which runs the listener above to
        // release the player.
        closeDialogButton.setOnClickListener(v -> stopPlayback(handler, null, mediaPlayer, playPauseButton, v));

        // A failed first load leaves the sheet unshown, and the toast from loadAndPlay is the only
        // feedback.
        if (!playFailed) {
            dialog.show();
        }
    }

    /**
     * Ending the track closes the player the same way the close button does, through the dismiss
     * listener.
     */
    private void onPlaybackComplete(MediaPlayer mp) {
        dialog.dismiss();
    }

    /**
     * The dismiss listener removes the progress updates and releases the player.
     */
    private void stopPlayback(Handler handler, Runnable updatePlayerTask, MediaPlayer mediaPlayer, ImageView playPauseButton, View view) {
        // showPlayer passes null here. The running task stored in progressTask is removed by the
        // dismiss listener that dismiss triggers.
        handler.removeCallbacks(updatePlayerTask);
        if (mediaPlayer.isPlaying() && mediaPlayer != null) {
            mediaPlayer.stop();
            playPauseButton.setImageResource(R.drawable.ic_play_audio);
        }
        dialog.dismiss();
    }

    /**
     * Plays a file picked from the playlist. The index is found in the adapter's own list so that
     * next and previous continue from it, and then the list is hidden.
     */
    public void playFile(MediaPlayer mediaPlayer, Activity activity, Runnable updatePlayerTask,
                        PlaybackUtils playbackUtils, Handler handler, SquareImageView audioCover,
                        TextView audioTitle, TextView audioDescription, ImageView playPauseButton,
                        TextView progressText, TextView totalProgressText, SeekBar audioSeekBar,
                        LinearLayout playlistContainer, File file) {
        currentIndex = playlistAdapter.files.indexOf(file);
        playFileHidingLayout(mediaPlayer, activity, updatePlayerTask, playbackUtils, handler,
            audioCover, audioTitle, audioDescription, playPauseButton, progressText,
            totalProgressText, audioSeekBar, playlistContainer, file);
    }

    private void playFileHidingLayout(MediaPlayer mediaPlayer, Activity activity,
                                     Runnable updateProgressTask, PlaybackUtils playbackUtils,
                                     Handler handler, SquareImageView audioCover,
                                     TextView audioTitle, TextView audioDescription,
                                     ImageView playPauseButton, TextView progressText,
                                     TextView totalProgressText, SeekBar audioSeekBar,
                                     LinearLayout playlistContainer, File file) {
        loadAndPlay(mediaPlayer, file, activity, updateProgressTask, playbackUtils, handler,
            audioCover, audioTitle, audioDescription, playPauseButton, progressText,
            totalProgressText, audioSeekBar);
        // Hides the playlist after a pick so the player controls show again. A list that is
        // already hidden is left alone.
        if (playlistContainer.getVisibility() == View.VISIBLE) {
            playlistContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Loads cover, title and album/artist text, then resets and restarts the shared player on
     * file. Every call replaces the self-reposting 100 ms update task of the previous track.
     */
    public void loadAndPlay(MediaPlayer mediaPlayer, File file, Activity activity,
                           Runnable updatePlayerTask, PlaybackUtils playbackUtils, Handler handler,
                           ImageView audioCover, TextView audioTitle, TextView audioDescription,
                           ImageView playPauseButton, TextView progressText, TextView totalProgressText,
                           SeekBar audioSeekBar) {
        // A fresh retriever reads the tags on each call. If setDataSource fails, the sheet is
        // closed if showing and playFailed is set, yet the tag reads below still run inside their
        // own catch, whose branch shows the file name and icon.
        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        try {
            metadataRetriever.setDataSource(file.getAbsolutePath());
        } catch (Exception e) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            playFailed = true;
            ToastUtils.showToast(activity, activity.getResources().getString(R.string.unplayable_file));
        }

        try {
            // When the file has no embedded picture this is null, and reading its length throws.
            // That lands in the catch, which shows the file icon and name instead.
            byte[] encodedEmbeddedImage = metadataRetriever.getEmbeddedPicture();
            // The memory cache is skipped, so each track decodes its cover afresh. The placeholder
            // shows until Glide sets the image.
            RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .skipMemoryCache(true)
                .dontAnimate()
                .dontTransform()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.drawable.ic_placeholder);

            Bitmap bitmap = BitmapFactory.decodeByteArray(encodedEmbeddedImage, 0,
                encodedEmbeddedImage.length);
            // Bytes that don't decode give a null bitmap. In that case the type icon is shown, but
            // the tag title and album line are still used.
            if (bitmap != null) {
                RequestBuilder<Drawable> requestBuilder = Glide.with(activity)
                    .load(bitmap)
                    .apply(requestOptions);
                requestBuilder.thumbnail(0.1f);
                requestBuilder.into(audioCover);
            } else {
                audioCover.setImageDrawable(ContextCompat.getDrawable(activity,
                    FileUtils.getFileIconRes(file)));
            }
            audioTitle.setText(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE));
            // Album and artist are joined as "album - artist" by plain string concatenation, so a
            // missing tag appears as the text null.
            audioDescription.setText(metadataRetriever
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM)
                + " - "
                + metadataRetriever
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
        } catch (Exception e) {
            audioCover.setImageDrawable(ContextCompat.getDrawable(activity,
                FileUtils.getFileIconRes(file)));
            // The fallback text replaces both tags whenever any step above throws, even if the
            // title was already read.
            audioTitle.setText(file.getName());
            audioDescription.setText("Unknown Album - Unknown Artist");
        }

        try {
            // reset returns the shared player to idle, so a new data source can be set whether it
            // was playing, paused or finished. prepare is synchronous and blocks until the file is
            // ready.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(file.getAbsolutePath());
            mediaPlayer.prepare();
            mediaPlayer.start();

            playPauseButton.setImageResource(R.drawable.ic_pause_audio);

            // A maximum of 100 makes the bar a percent scale, matching getProgressPercent and
            // getSeekPosition.
            audioSeekBar.setProgress(0);
            audioSeekBar.setMax(100);

            // Every 100 ms the task reads position and duration, moves the bar and both time
            // labels, then posts itself again. It keeps running until it is removed from the
            // handler.
            Runnable updateTask = new Runnable() {
                @Override
                public void run() {
                    long totalDuration = mediaPlayer.getDuration();
                    long currentDuration = mediaPlayer.getCurrentPosition();

                    int progress = PlaybackUtils.getProgressPercent(currentDuration, totalDuration);
                    audioSeekBar.setProgress(progress);

                    progressText.setText(PlaybackUtils.formatTime(currentDuration));
                    totalProgressText.setText(PlaybackUtils.formatTime(totalDuration));
                    handler.postDelayed(this, 100);
                }
            };

            // The old track's task must be removed before the field is overwritten. Otherwise it
            // could no longer be found, and two loops would update the same views.
            handler.removeCallbacks(progressTask);
            progressTask = updateTask;
            scheduleUpdate(updateTask, handler);

        } catch (IllegalArgumentException e) {
            // Each of the three failures does the same thing: close the sheet if it is showing,
            // which releases the player through the dismiss listener, set playFailed and show the
            // unplayable-file toast. Before the first show, only the flag and the toast apply.
            e.printStackTrace();
            if (!dialog.isShowing()) {
                playFailed = true;
                ToastUtils.showToast(activity, activity.getResources().getString(R.string.unplayable_file));
            } else {
                dialog.dismiss();
                playFailed = true;
                ToastUtils.showToast(activity, activity.getResources().getString(R.string.unplayable_file));
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            if (!dialog.isShowing()) {
                playFailed = true;
                ToastUtils.showToast(activity, activity.getResources().getString(R.string.unplayable_file));
            } else {
                dialog.dismiss();
                playFailed = true;
                ToastUtils.showToast(activity, activity.getResources().getString(R.string.unplayable_file));
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (!dialog.isShowing()) {
                playFailed = true;
                ToastUtils.showToast(activity, activity.getResources().getString(R.string.unplayable_file));
            } else {
                dialog.dismiss();
                playFailed = true;
                ToastUtils.showToast(activity, activity.getResources().getString(R.string.unplayable_file));
            }
        }
    }

    /**
     * Forwards its arguments unchanged to playPreviousTrack.
     */
    public void playPrevious(MediaPlayer mediaPlayer, List<File> playlistFiles,
                            Activity activity, Runnable updatePlayerTask,
                            PlaybackUtils playbackUtils, Handler handler,
                            SquareImageView audioCover, TextView audioTitle,
                            TextView audioDescription, ImageView playPauseButton,
                            TextView progressText, TextView totalProgressText,
                            SeekBar audioSeekBar, View view) {
        playPreviousTrack(mediaPlayer, playlistFiles, activity, updatePlayerTask, playbackUtils,
            handler, audioCover, audioTitle, audioDescription, playPauseButton,
            progressText, totalProgressText, audioSeekBar, view);
    }

    private void playPreviousTrack(MediaPlayer mediaPlayer, List<File> playlistFiles,
                                  Activity activity, Runnable updateProgressTask,
                                  PlaybackUtils playbackUtils, Handler handler,
                                  SquareImageView audioCover, TextView audioTitle,
                                  TextView audioDescription, ImageView playPauseButton,
                                  TextView progressText, TextView totalProgressText,
                                  SeekBar audioSeekBar, View view) {
        // Steps back with wrap-around: with 5 files, index 0 goes to 4. The branches below redo
        // this same choice, then play the file. An empty playlist has nothing to step to.
        if (playlistFiles.isEmpty()) return;
        int previousIndex = (currentIndex > 0) ? (currentIndex - 1) : (playlistFiles.size() - 1);

        if (currentIndex > 0) {
            previousIndex = currentIndex - 1;
            loadAndPlay(mediaPlayer, playlistFiles.get(previousIndex), activity, updateProgressTask,
                playbackUtils, handler, audioCover, audioTitle, audioDescription,
                playPauseButton, progressText, totalProgressText, audioSeekBar);
        } else {
            previousIndex = playlistFiles.size() - 1;
            loadAndPlay(mediaPlayer, playlistFiles.get(previousIndex), activity, updateProgressTask,
                playbackUtils, handler, audioCover, audioTitle, audioDescription,
                playPauseButton, progressText, totalProgressText, audioSeekBar);
        }
        // The index is updated even if loadAndPlay failed on that file, so the next press moves on
        // from it.
        currentIndex = previousIndex;
    }

    /**
     * Forwards unchanged to playNextTrack. playlistFiles must be the same list that currentIndex
     * was computed against.
     */
    public void playNext(List<File> playlistFiles, MediaPlayer mediaPlayer, Activity activity,
                        Runnable updatePlayerTask, PlaybackUtils playbackUtils, Handler handler,
                        SquareImageView audioCover, TextView audioTitle, TextView audioDescription,
                        ImageView playPauseButton, TextView progressText, TextView totalProgressText,
                        SeekBar audioSeekBar, View view) {
        playNextTrack(playlistFiles, mediaPlayer, activity, updatePlayerTask, playbackUtils, handler,
            audioCover, audioTitle, audioDescription, playPauseButton, progressText,
            totalProgressText, audioSeekBar, view);
    }

    private void playNextTrack(List<File> playlistFiles, MediaPlayer mediaPlayer,
                              Activity activity, Runnable updateProgressTask,
                              PlaybackUtils playbackUtils, Handler handler,
                              SquareImageView audioCover, TextView audioTitle, TextView audioDescription,
                              ImageView playPauseButton, TextView progressText,
                              TextView totalProgressText, SeekBar audioSeekBar, View view) {
        // Steps forward with wrap-around: with 5 files, index 4 goes to 0. An empty playlist
        // has nothing to step to.
        if (playlistFiles.isEmpty()) return;
        // For example, with 5 files index 2 gives 3, and index -1 from a file not in the list
        // gives 0.
        int nextIndex = (currentIndex < (playlistFiles.size() - 1)) ? (currentIndex + 1) : 0;

        if (currentIndex < playlistFiles.size() - 1) {
            nextIndex = currentIndex + 1;
            loadAndPlay(mediaPlayer, playlistFiles.get(nextIndex), activity, updateProgressTask,
                playbackUtils, handler, audioCover, audioTitle, audioDescription,
                playPauseButton, progressText, totalProgressText, audioSeekBar);
        } else {
            nextIndex = 0;
            loadAndPlay(mediaPlayer, playlistFiles.get(nextIndex), activity, updateProgressTask,
                playbackUtils, handler, audioCover, audioTitle, audioDescription,
                playPauseButton, progressText, totalProgressText, audioSeekBar);
        }
        // Stored even when loading that file failed, so another press moves past it.
        currentIndex = nextIndex;
    }

    /**
     * Only queues the first run, 100 ms from now. The task keeps reposting itself after that, so
     * callers must remove any earlier copy first.
     */
    public void scheduleUpdate(Runnable updateTask, Handler handler) {
        handler.postDelayed(updateTask, 100);
    }
}
