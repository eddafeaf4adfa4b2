/*
 * Turns media-button broadcasts into PlaybackService start commands, one command for each key
 * press.
 */
package app.player.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * Headset and media keys: play/pause, next and previous go to PlaybackService as its own actions.
 */
public class MediaButtonReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) return;
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // Only the key-down half is handled, so one press (down plus up) sends one command.
        if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) return;
        String action;
        switch (event.getKeyCode()) {
            // The headset button sends the same play command as play/pause.
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                action = PlaybackService.ACTION_PLAY;
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                action = PlaybackService.ACTION_NEXT;
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                action = PlaybackService.ACTION_PREVIOUS;
                break;
            // Other keys are ignored and no service start happens.
            default:
                return;
        }
        context.startService(new Intent(context, PlaybackService.class).setAction(action));
    }
}
