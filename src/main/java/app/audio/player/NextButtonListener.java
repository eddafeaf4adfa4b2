/*
 * Click handler for a next control. It captures the dialog, playlist, media player, activity,
 * runnable, PlaybackUtils object, handler and the views a track change updates, all once at
 * construction. On each click it hands them, with the clicked view, to AudioPlayerDialog.playNext.
 * It keeps no state beyond these final references, so the objects passed in must still be the live
 * ones when a click arrives.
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

public final class NextButtonListener implements View.OnClickListener {
    public final AudioPlayerDialog viewModel;
    public final List playlist;
    public final MediaPlayer mediaPlayer;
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

    public NextButtonListener(AudioPlayerDialog viewModel, List playlist, MediaPlayer mediaPlayer, Activity activity, Runnable runnable, PlaybackUtils state, Handler handler, SquareImageView coverImage, TextView titleView, TextView artistView, ImageView playIcon, TextView albumView, TextView durationView, SeekBar seekBar) {
        this.viewModel = viewModel;
        this.playlist = playlist;
        this.mediaPlayer = mediaPlayer;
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
        // For playNext the playlist comes before mediaPlayer. PreviousButtonListener passes them
        // to playPrevious in the reverse order.
        viewModel.playNext(playlist, mediaPlayer, activity, runnable, state, handler, coverImage, titleView, artistView, playIcon, albumView, durationView, seekBar, view);
    }
}
