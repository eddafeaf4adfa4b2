/*
 * Runs a foreground service that shows a custom notification with previous, play/pause, next and
 * close buttons and forwards them to the shared PlayerFragment. Each button is a PendingIntent
 * that starts this same service with an action string, so taps arrive in onStartCommand.
 * ACTION_START builds the notification, a one-second handler task refreshes its title, position
 * text and play icon, and a 30-minute task tears it down and rebuilds it. It also pauses playback
 * when audio becomes noisy and registers a media button receiver, undoing both with the handler
 * tasks in onDestroy.
 */
package app.player.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;

import app.player.PlayerFragment;
import files.apps.fileexplorer.filemanager.R;
import files.apps.fileexplorer.filemanager.videoplayer.PlayerActivity;

public class PlaybackService extends Service{

	private static final int NOTIFICATION_ID = 310;

	private static final String ACTION_START = "com.kisaragi_millennium.karasawa.action_start";
	/**
	 * These three are package-visible, unlike the other actions, so other classes in this package
	 * can use them.
	 */
	static final String ACTION_PREVIOUS = "com.kisaragi_millennium.karasawa.action_previous";
	static final String ACTION_PLAY = "com.kisaragi_millennium.karasawa.action_play";
	static final String ACTION_NEXT = "com.kisaragi_millennium.karasawa.action_next";
	private static final String ACTION_STOP = "com.kisaragi_millennium.karasawa.action_stop";
	private static final String ACTION_MAIN = "com.kisaragi_millennium.karasawa.action_main";

	private static final int UPDATE_INTERVAL = 1000;  //1 second
	private static final int SLEEP_INTERVAL = 30 * 60 * 1000; //30 minutes

	private AudioManager audioManager;
	private ComponentName mediaButtonComponent;
	private NotificationManager notificationManager;
	private Notification notification;
	private RemoteViews notificationView;
	private BroadcastReceiver noisyReceiver;
	private Handler updateHandler;
	private Handler sleepHandler;
	private PlayerFragment controller;

	private Runnable updateTask = new Runnable() {
		@Override
		public void run() {
			// Reposting before the update keeps the one-second cycle going; only onDestroy removes
			// it.
			updateHandler.postDelayed(this, UPDATE_INTERVAL);
			updateNotification();
		}
	};

	private Runnable sleepTask = new Runnable() {
		@Override
		public void run() {
			sleepHandler.postDelayed(this, SLEEP_INTERVAL);
			// The rebuild also resets the title and time to empty until the next update tick fills
			// them.
			rebuildNotification();
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// The controller is fetched once, so every action in this service drives the same
		// PlayerFragment instance.
		controller = PlayerFragment.getInstance();

		noisyReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if(intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)){
					controller.pausePlayback();
				}
			}
		};

		IntentFilter noisyFilter = new IntentFilter();
		noisyFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
		// The receiver stays registered for the service's lifetime and is unregistered in
		// onDestroy.
		registerReceiver(noisyReceiver, noisyFilter);

		mediaButtonComponent = new ComponentName(getPackageName(), MediaButtonReceiver.class.getName());
		audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
		audioManager.registerMediaButtonEventReceiver(mediaButtonComponent);

		updateHandler = new Handler();
		sleepHandler = new Handler();
		// The first refresh runs one second after creation; if ACTION_START has not built the
		// notification by then, updateNotification stops the service.
		updateHandler.postDelayed(updateTask, UPDATE_INTERVAL);
		sleepHandler.postDelayed(sleepTask, SLEEP_INTERVAL);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent or an unready player skips every action and stops the service.
		if(intent != null && controller.isPlayerReady()){
			// Actions matching no case do nothing.
			switch(intent.getAction()){
				case ACTION_START:
					showNotification();
					break;
				case ACTION_PREVIOUS:
					controller.playPrevious();
					break;
				case ACTION_PLAY:
					controller.togglePlayPause();
					break;
				case ACTION_NEXT:
					controller.playNext();
					break;
				case ACTION_STOP:
					controller.pausePlayback();
					// Close pauses the player, then removes the notification along with the
					// foreground state.
					stopForeground(true);
					stopSelf();
					break;
			}
		}else{
			// Nothing to control: the service leaves the foreground and stops.
			stopForeground(true);
			stopSelf();
		}
		// START_NOT_STICKY keeps the system from recreating the service after it is killed.
		return START_NOT_STICKY;
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; clients reach the service only through start intents.
		return null;
	}


	private void rebuildNotification(){
		// Leaving the foreground with true removes the old notification before a new one is posted
		// under the same id.
		stopForeground(true);
		showNotification();
	}

	@SuppressWarnings("deprecation")
	private void showNotification(){
		//build notification
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		boolean defaultColor = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
		int foreground, previousId, playId, nextId, closeId, icon;
		// The key defaults to on from Lollipop, giving black icons and opaque black text (ARGB
		// 0xff000000); otherwise white ones are used.
		if(preferences.getBoolean("key_controller_color", defaultColor)){
			foreground = 0xff000000;
			previousId = R.drawable.ic_player_previous_black;
			// The play button starts with the pause icon; updateNotification sets the right one
			// from isPlaying within a second.
			playId = R.drawable.ic_player_pause_black;
			nextId = R.drawable.ic_player_next_black;
			closeId = R.drawable.ic_player_cancel_black;
			icon = R.drawable.ic_player_icon_black;
		}else{
			foreground = 0xffffffff;
			previousId = R.drawable.ic_player_previous_white;
			playId = R.drawable.ic_player_pause_white;
			nextId = R.drawable.ic_player_next_white;
			closeId = R.drawable.ic_player_cancel_white;
			icon = R.drawable.ic_player_icon_white;
		}
		notificationView = new RemoteViews(getPackageName(), R.layout.notification);
		notificationView.setImageViewResource(R.id.app_icon, R.mipmap.ic_launcher);
		notificationView.setTextViewText(R.id.title, "");
		notificationView.setTextColor(R.id.title, foreground);
		notificationView.setImageViewResource(R.id.previous, previousId);
		notificationView.setImageViewResource(R.id.play, playId);
		notificationView.setImageViewResource(R.id.next, nextId);
		notificationView.setImageViewResource(R.id.close, closeId);
		notificationView.setTextViewText(R.id.time, "");
		notificationView.setTextColor(R.id.time, foreground);
		Intent mainIntent = new Intent(getApplicationContext(), PlayerActivity.class);
		mainIntent.setAction(ACTION_MAIN);
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent main = PendingIntent.getActivity(getApplicationContext(), 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		Intent previous = new Intent(getApplicationContext(), PlaybackService.class);
		previous.setAction(ACTION_PREVIOUS);
		// All service PendingIntents share request code 0 but differ in action, and intent
		// matching compares actions, so each button keeps its own PendingIntent;
		// FLAG_UPDATE_CURRENT refreshes an existing one instead of adding another.
		PendingIntent previousPending = PendingIntent.getService(getApplicationContext(), 0, previous, PendingIntent.FLAG_UPDATE_CURRENT);
		Intent play = new Intent(getApplicationContext(), PlaybackService.class);
		play.setAction(ACTION_PLAY);
		PendingIntent playPending = PendingIntent.getService(getApplicationContext(), 0, play, PendingIntent.FLAG_UPDATE_CURRENT);
		Intent next = new Intent(getApplicationContext(), PlaybackService.class);
		next.setAction(ACTION_NEXT);
		PendingIntent nextPending = PendingIntent.getService(getApplicationContext(), 0, next, PendingIntent.FLAG_UPDATE_CURRENT);
		Intent stop = new Intent(getApplicationContext(), PlaybackService.class);
		stop.setAction(ACTION_STOP);
		PendingIntent stopPending = PendingIntent.getService(getApplicationContext(), 0, stop, PendingIntent.FLAG_UPDATE_CURRENT);
		notificationView.setOnClickPendingIntent(R.id.previous, previousPending);
		notificationView.setOnClickPendingIntent(R.id.play, playPending);
		notificationView.setOnClickPendingIntent(R.id.next, nextPending);
		notificationView.setOnClickPendingIntent(R.id.close, stopPending);
		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			notification = notificationBuilder()
					.setContent(notificationView)
					.setSmallIcon(icon)
					.setContentIntent(main)
					.build();
		}else{
			// Before Lollipop the custom view is set only as bigContentView, so it appears in the
			// expanded notification.
			notification = new Notification.Builder(getApplicationContext())
					.setSmallIcon(icon)
					.setContentIntent(main)
					.build();
			notification.bigContentView = notificationView;
		}
		//show notification
		startForeground(NOTIFICATION_ID, notification);
		// notificationManager is first set here; updateNotification reaches it only once
		// notificationView, set earlier in this method, is non-null.
		notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		notificationManager.notify(NOTIFICATION_ID, notification);
	}

	// From Android 8 a notification needs a channel.
	private Notification.Builder notificationBuilder(){
		// Creating a channel whose id already exists does not add a second one, so this can run on
		// every rebuild.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			NotificationChannel channel = new NotificationChannel("playback", "Playback", NotificationManager.IMPORTANCE_LOW);
			((NotificationManager)getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
			return new Notification.Builder(getApplicationContext(), "playback");
		}
		return new Notification.Builder(getApplicationContext());
	}

	private void updateNotification(){
		boolean defaultColor = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		int pauseId, playId;
		// The preference is read on every tick, so a changed color setting affects the play icon
		// at the next refresh.
		if(preferences.getBoolean("key_controller_color", defaultColor)){
			pauseId = R.drawable.ic_player_pause_black;
			playId = R.drawable.ic_player_play_black;
		}else{
			pauseId = R.drawable.ic_player_pause_white;
			playId = R.drawable.ic_player_play_white;
		}
		// A null view means no notification has been built yet, so there is nothing to refresh and
		// the service stops.
		if(notificationView == null){
			stopForeground(true);
			stopSelf();
			return;
		}
		if(controller.isPlaying()){
			notificationView.setImageViewResource(R.id.play, pauseId);
		}else{
			notificationView.setImageViewResource(R.id.play, playId);
		}
		notificationView.setTextViewText(R.id.title, controller.getCurrentFileName());
		notificationView.setTextViewText(R.id.time, controller.getPositionText());
		// Notifying with the same id and Notification object pushes the edited RemoteViews into
		// the posted notification.
		notificationManager.notify(NOTIFICATION_ID, notification);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cleanup mirrors onCreate: receiver, media button registration, then both pending handler
		// tasks.
		unregisterReceiver(noisyReceiver);
		audioManager.unregisterMediaButtonEventReceiver(mediaButtonComponent);
		updateHandler.removeCallbacks(updateTask);
		sleepHandler.removeCallbacks(sleepTask);
	}

}
