/*
 * Click handler for a previous control. It stores, at construction, the dialog, media player,
 * playlist, activity, runnable, PlaybackUtils object, handler and the views a track change
 * refreshes. Every click forwards them, plus the clicked view, to AudioPlayerDialog.playPrevious,
 * and the class holds no state of its own.
 */
package app.audio.player;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import files.apps.fileexplorer.filemanager.utils.SquareImageView;

import java.util.List;

public final class PreviousButtonListener implements View.OnClickListener {
    public final AudioPlayerDialog viewModel;
    public final MediaPlayer mediaPlayer;
    public final List playlist;
    public final Activity activity;
    public final Runnable runnable;
    public final PlaybackUtils state;
    public final Handler handler;
    public final SquareImageView coverImage;
    public final TextView titleView;
    public final TextView artistView;
    public final ImageView playIcon;
    public final TextView albumView;
    public final TextView durationView;
    public final SeekBar seekBar;

    /**
     * Takes mediaPlayer before playlist, the reverse of NextButtonListener's constructor, so check
     * argument order when wiring both.
     */
    public PreviousButtonListener(AudioPlayerDialog viewModel, MediaPlayer mediaPlayer, List playlist, Activity activity, Runnable runnable, PlaybackUtils state, Handler handler, SquareImageView coverImage, TextView titleView, TextView artistView, ImageView playIcon, TextView albumView, TextView durationView, SeekBar seekBar) {
        this.viewModel = viewModel;
        this.mediaPlayer = mediaPlayer;
        this.playlist = playlist;
        this.activity = activity;
        this.runnable = runnable;
        this.state = state;
        this.handler = handler;
        this.coverImage = coverImage;
        this.titleView = titleView;
        this.artistView = artistView;
        this.playIcon = playIcon;
        this.albumView = albumView;
        this.durationView = durationView;
        this.seekBar = seekBar;
    }

    @Override
    public final void onClick(View view) {
        // The argument order must match playPrevious, where mediaPlayer precedes playlist.
        viewModel.playPrevious(mediaPlayer, playlist, activity, runnable, state, handler, coverImage, titleView, artistView, playIcon, albumView, durationView, seekBar, view);
    }
}
