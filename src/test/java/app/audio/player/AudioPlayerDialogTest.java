/*
 * Robolectric tests of AudioPlayerDialog. The first plays a file with its folder as the playlist,
 * then covers seeking, pause, next and previous with wrap-round, the playlist panel, and release
 * on close. The second covers list mode over all music and a lone file of unknown type. setUp
 * gives every shadow media source a 60 s duration. It writes three one-byte mp3 files and a text
 * file in Music, plus one mp3 in Podcasts, so folder mode finds three tracks and list mode four.
 */
package app.audio.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.media.MediaProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import files.apps.fileexplorer.filemanager.R;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerDialogTest {

    private AppCompatActivity activity;
    private File music;

    @Before
    public void setUp() throws IOException {
        // MediaInfo(60000, 0) sets a 60 000 ms duration and no preparation delay, so the total
        // shows 1:00.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        music = new File(Environment.getExternalStorageDirectory(), "Music");
        File podcasts = new File(Environment.getExternalStorageDirectory(), "Podcasts");
        music.mkdirs();
        podcasts.mkdirs();
        // lyrics.txt is not audio and p.mp3 sits in another folder, so both must stay out of the
        // folder playlist.
        for (File file : new File[]{new File(music, "x.mp3"), new File(music, "y.mp3"), new File(music, "z.mp3"),
                new File(music, "lyrics.txt"), new File(podcasts, "p.mp3")}) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(1);
            }
        }
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(AudioPlayerDialog player, int id) {
        return ((TextView) player.dialog.findViewById(id)).getText().toString();
    }

    private void click(AudioPlayerDialog player, int id) {
        player.dialog.findViewById(id).performClick();
        idle();
    }

    @Test
    public void playsTheFolderAndClosingReleasesThePlayer() {
        AudioPlayerDialog player = new AudioPlayerDialog();
        player.showPlayer(activity, new File(music, "y.mp3"), false);
        idle();
        assertTrue(player.dialog.isShowing());
        View next = player.dialog.findViewById(R.id.audio_next);
        // The MediaPlayer is reached through the next button's listener, which holds it.
        MediaPlayer mediaPlayer = ((NextButtonListener) shadowOf(next).getOnClickListener()).mediaPlayer;
        assertTrue(mediaPlayer.isPlaying());
        assertEquals("y.mp3", text(player, R.id.audio_file_name));
        assertEquals("Unknown Album - Unknown Artist", text(player, R.id.audio_file_album));
        assertNotNull(((ImageView) player.dialog.findViewById(R.id.music_file_image)).getDrawable());

        // Progress is a percentage of the 60 s track. After 6150 ms the label reads 0:06 and the
        // bar 10; a later bar position of 50 gives 0:30.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6150));
        assertEquals("0:06", text(player, R.id.audio_progress));
        assertEquals("1:00", text(player, R.id.audio_total_progress));
        SeekBar seekBar = player.dialog.findViewById(R.id.seek_bar);
        assertEquals(10, seekBar.getProgress());
        SeekBar.OnSeekBarChangeListener seek = shadowOf(seekBar).getOnSeekBarChangeListener();
        // Start and stop tracking wrap setProgress as a user drag would, and 200 ms more lets the
        // progress label refresh.
        seek.onStartTrackingTouch(seekBar);
        seekBar.setProgress(50);
        seek.onStopTrackingTouch(seekBar);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("0:30", text(player, R.id.audio_progress));

        click(player, R.id.audio_play_pause);
        assertFalse(mediaPlayer.isPlaying());
        click(player, R.id.audio_play_pause);
        assertTrue(mediaPlayer.isPlaying());
        // Next and previous follow the folder's listing, wrapping round.
        java.util.List<File> files = player.playlistAdapter.files;
        assertEquals(3, files.size());
        // The listing order is not fixed, so expectations are computed from the adapter's list.
        // From y's index, next goes to +1 then +2 mod 3, and previous steps back to +1. If y is at
        // index 2, next wraps to index 0.
        int y = files.indexOf(new File(music, "y.mp3"));
        click(player, R.id.audio_next);
        assertEquals(files.get((y + 1) % 3).getName(), text(player, R.id.audio_file_name));
        click(player, R.id.audio_next);
        assertEquals(files.get((y + 2) % 3).getName(), text(player, R.id.audio_file_name));
        click(player, R.id.audio_previous);
        assertEquals(files.get((y + 1) % 3).getName(), text(player, R.id.audio_file_name));

        // The playlist: a pick plays and the next track follows the pick.
        click(player, R.id.play_list);
        View list = player.dialog.findViewById(R.id.play_list_layout);
        assertEquals(View.VISIBLE, list.getVisibility());
        RecyclerView recycler = player.dialog.findViewById(R.id.recycler_view);
        assertEquals(3, recycler.getAdapter().getItemCount());
        // A holder is created and bound directly at y's position so its click can be performed and
        // its artist line checked.
        PlaylistAdapter.PlaylistViewHolder row = player.playlistAdapter.onCreateViewHolder(recycler, 0);
        player.playlistAdapter.onBindViewHolder(row, y);
        assertEquals("Unknown Album - Unknown Artist", row.artist.getText().toString());
        // Picking y plays y and hides the panel, and the next track is then y's successor rather
        // than the one that was playing.
        row.itemView.performClick();
        idle();
        assertEquals("y.mp3", text(player, R.id.audio_file_name));
        assertEquals(View.GONE, list.getVisibility());
        click(player, R.id.audio_next);
        assertEquals(files.get((y + 1) % 3).getName(), text(player, R.id.audio_file_name));

        click(player, R.id.close_player_dialog);
        assertFalse(player.dialog.isShowing());
        // END is the shadow player's state after release.
        assertEquals("END", shadowOf(mediaPlayer).getState().name());
        // No progress update runs on the released player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void listModePlaysAllMusicAndAnEmptyListIsHarmless() throws IOException {
        // With the provider registered under "media", list mode finds four tracks: the three in
        // Music plus p.mp3, but not lyrics.txt.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        AudioPlayerDialog player = new AudioPlayerDialog();
        player.showPlayer(activity, new File(music, "x.mp3"), true);
        idle();
        assertEquals(4, player.playlistAdapter.getItemCount());

        // A lone audio file whose name the type detection does not know: no playlist.
        File odd = new File(Environment.getExternalStorageDirectory(), "Voice/memo.xyz");
        // The .xyz name is not recognised as audio, so no playlist is built for this file.
        odd.getParentFile().mkdirs();
        new FileOutputStream(odd).close();
        AudioPlayerDialog single = new AudioPlayerDialog();
        single.showPlayer(activity, odd, false);
        idle();
        // With no playlist, next and previous must not throw and must leave the same file showing.
        click(single, R.id.audio_next);
        click(single, R.id.audio_previous);
        assertEquals("memo.xyz", text(single, R.id.audio_file_name));
    }
}
