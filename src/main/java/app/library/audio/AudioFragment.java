package app.library.audio;

import android.app.Activity;
import android.content.Context;

import app.audio.player.AudioPlayerDialog;
import app.constants.FragmentTags;
import app.documents.DocumentsFragment;
import app.fileutil.FileUtils;

import java.io.File;
import java.util.List;

/**
 * "Music": every audio file of the media store; a tap plays it in the bottom-sheet player with
 * all music as the playlist.
 */
public class AudioFragment extends DocumentsFragment {

    public static AudioFragment newInstance(Activity activity) {
        return new AudioFragment();
    }

    @Override
    public String getScreenTag() {
        return FragmentTags.AUDIO_LIBRARY_TAG;
    }

    @Override
    public String getTitle() {
        return "Music";
    }

    @Override
    public List<File> loadFiles(Context context) {
        // The list is whatever FileUtils.getMusicFiles returns, so files the media store has not
        // indexed do not appear.
        return FileUtils.getMusicFiles(context);
    }

    @Override
    public void openFile(File file) {
        // Playback runs in the bottom-sheet player dialog, shown over this fragment's activity.
        new AudioPlayerDialog().showPlayer(requireActivity(), file, true);
    }

    public void handleBackPress() {
        // Back navigation is left to DocumentsFragment.goBack.
        goBack();
    }
}
