package ru.fenvodex.batrack.service.notifications;

import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import ru.fenvodex.batrack.R;

/**
 * Posts the app's notifications on its one channel, which the constructor creates.
 */
public class NotificationManager {

    public static final String CHANNEL_ID = "tracks";

    /**
     * Id 1 belongs to the player's foreground notification.
     */
    private static final int NOTIFICATION_ID = 2;

    private final Context context;

    public NotificationManager(Context context) {
        this.context = context;
        // Channels exist from API 26; creating an existing one again changes nothing.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Tracks",
                    android.app.NotificationManager.IMPORTANCE_LOW);
            context.getSystemService(android.app.NotificationManager.class).createNotificationChannel(channel);
        }
    }

    /**
     * Each call replaces the previous notification of this kind.
     */
    public void showNotification(String title, String text, PendingIntent intent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(intent)
                .setAutoCancel(true);
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, builder.build());
    }
}
