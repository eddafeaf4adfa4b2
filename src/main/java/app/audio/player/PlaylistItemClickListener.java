/*
 * Bridges a playlist row tap to playback. The adapter reports only the chosen File, so this
 * listener holds everything else AudioPlayerDialog.playFile needs. That covers the media player,
 * activity, runnable, PlaybackUtils object, handler, the views to refresh and a LinearLayout
 * container, all fixed at construction. Each selection forwards them with that File and keeps
 * nothing between calls.
 */
package app.audio.player;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import files.apps.fileexplorer.filemanager.utils.SquareImageView;

import java.io.File;

public final class PlaylistItemClickListener implements PlaylistAdapter.OnFileSelectedListener  {
    public final AudioPlayerDialog viewModel;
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
    public final LinearLayout container;

    public PlaylistItemClickListener(AudioPlayerDialog viewModel, MediaPlayer mediaPlayer, Activity activity, Runnable runnable, PlaybackUtils state, Handler handler, SquareImageView coverImage, TextView titleView, TextView artistView, ImageView playIcon, TextView albumView, TextView durationView, SeekBar seekBar, LinearLayout container) {
        this.viewModel = viewModel;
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
        this.container = container;
    }

    @Override
    public final void onFileSelected(File file) {
        // The selected File goes last. No clicked View is passed, unlike the button listeners,
        // since OnFileSelectedListener supplies only the file.
        viewModel.playFile(mediaPlayer, activity, runnable, state, handler, coverImage, titleView, artistView, playIcon, albumView, durationView, seekBar, container, file);
    }
}
