/*
 * Turns a broadcast that carries id, title and text extras into a status-bar notification; tapping
 * it opens AndroidLauncher. onReceive builds the tap PendingIntent. On Android O and later it
 * registers a channel and uses the platform builder; from Honeycomb up to O it uses
 * NotificationCompat with a tint colour. getBitmapFromDrawable supplies the app icon as the large
 * icon, and any exception is swallowed, so a failure posts nothing.
 */
package com.pelvarex.nuts.bolts.puzzle;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class MYReceiver extends BroadcastReceiver {
    /**
     * Parsed by Color.parseColor and applied only on the pre-O path.
     */
    static String ColorStr = "#53c95b";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            //创建NotificationManager
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The id defaults to 0 and serves as both the PendingIntent request code and the
            // notification ID, so a later broadcast with the same id replaces the earlier
            // notification and its tap intent.
            int id = intent.getIntExtra("id", 0);
            String title = intent.getStringExtra("title");
            String text = intent.getStringExtra("text");
            Intent launchIntent = new Intent(context, AndroidLauncher.class);
            launchIntent.putExtra("id", id);
            // 参数：上下文，请求代码，Intent，标志
            PendingIntent pendingIntent;
            // FLAG_IMMUTABLE is used only from API 23 on; FLAG_UPDATE_CURRENT refreshes the id
            // extra when a request code is reused.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pendingIntent = PendingIntent.getActivity(context, id
                        , launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(context, id
                        , launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {


                //如果是Android O的系统版本，就需要创建NotificationChannel
                NotificationChannel mChannel = new NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                // Registering an existing channel ID again does not fail, so doing it on each
                // broadcast ensures the channel exists before notify.
                notificationManager.createNotificationChannel(mChannel);

                Notification.Builder builder = new Notification.Builder(context, channelID);

                Drawable drawable = context.getApplicationInfo().loadIcon(context.getPackageManager());
                Bitmap bm = getBitmapFromDrawable(drawable);
                builder
                        .setSmallIcon(R.drawable.tuisong)
                        .setLargeIcon(bm)
                        .setContentIntent(pendingIntent)
                        .setContentTitle(title)
                        .setContentText(text);

                notificationManager.notify(id, builder.build());
            } else {
                // Below Honeycomb neither branch runs, so no notification is posted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // 创建Notification.Builder对象
                    NotificationCompat.Builder myBuilder = new NotificationCompat.Builder(context);
                    // 设置在下拉状态栏显示的小图标
                    Drawable drawable = context.getApplicationInfo().loadIcon(context.getPackageManager());
                    Bitmap bm = getBitmapFromDrawable(drawable);
                    myBuilder.setSmallIcon(R.drawable.tuisong).setLargeIcon(bm).setContentIntent(pendingIntent).setContentTitle(title)
                            .setContentText(text).setColor(Color.parseColor(ColorStr));

                    notificationManager.notify(id, myBuilder.build());
                }
            }
        } catch (Exception e) {
        }

    }


    /**
     * Renders the drawable at its intrinsic size into an ARGB_8888 bitmap; a drawable without a
     * positive intrinsic size makes createBitmap throw, and onReceive's catch then posts nothing.
     */
    private Bitmap getBitmapFromDrawable(Drawable drawable) {// 获取BitmapDrawable位图对象
        Bitmap bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * The channel ID and visible name used when the channel is created on Android O and later.
     */
    String channelID = "my_channel_01";
    String channelName = "woodnuts";
}
