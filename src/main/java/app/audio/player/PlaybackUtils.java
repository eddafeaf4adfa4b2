/*
 * Converts between MediaPlayer millisecond times, the seek bar's 0 to 100 scale and the m:ss time
 * labels, working in whole seconds for the percent conversions.
 */
package app.audio.player;

public class PlaybackUtils {
    /**
     * Both times are cut to whole seconds first. For example, 61500 of 185000 ms gives 61/185*100
     * = 32.97, which is returned as 32.
     */
    public static int getProgressPercent(long currentDuration, long totalDuration) {
        int progress = 0;
        double currentSeconds = (int) (currentDuration / 1000);
        double totalSeconds = (int) (totalDuration / 1000);
        progress = ((Double) ((currentSeconds / totalSeconds) * 100)).intValue();
        return progress;
    }

    /**
     * Seconds are padded to two digits but minutes are not: 65000 ms gives 1:05, and 3725000 ms
     * gives 1:2:05 with the hour part.
     */
    public static String formatTime(long milliseconds) {
        String finalTimerString = "";
        String hoursString = "";
        String secondsString = "";

        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        if (hours > 0) {
            hoursString = hours + ":";
        }

        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }

        finalTimerString = hoursString + minutes + ":" + secondsString;

        return finalTimerString;
    }

    /**
     * Works in whole seconds. Progress 50 on a 185432 ms track gives 185 s, half of that truncates
     * to 92, and 92000 ms is returned.
     */
    public static int getSeekPosition(int progress, int totalDuration) {
        int currentDuration = 0;
        totalDuration = totalDuration / 1000;
        currentDuration = (int) ((((double) progress) / 100) * totalDuration);

        return currentDuration * 1000;
    }
}
