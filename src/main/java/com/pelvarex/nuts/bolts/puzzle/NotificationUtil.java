/*
 * Schedules and cancels a series of local reminder alarms. add gets a base midnight and hour from
 * todayZero, then sets six RTC_WAKEUP alarms at the day offsets in days. Each alarm carries an id
 * and a title and text chosen by pickText, for MYReceiver to display. cancelAll clears shown
 * notifications and rebuilds matching PendingIntents to cancel the alarms. The static alarmHour is
 * written by todayZero and must be read after that call.
 */
package com.pelvarex.nuts.bolts.puzzle;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class NotificationUtil {
    /**
     * Character.toChars yields a surrogate pair for code points above 0xFFFF, so the string can be
     * two chars long.
     */
    private static String getEmo(int unicode) {
        char[] chars = Character.toChars(unicode);
        return new String(chars);
    }


    public static TextBean[] narmal = new TextBean[]{
            new TextBean(getEmo(0x1F4C4) + "The survey found that:" + getEmo(0x1F52C), "Screw games can prevent intellectual decline in the brain."), new TextBean("Take a break:", "Have a fun with puzzle game." + getEmo(0x1F579)), new TextBean("It’s time to relax:", getEmo(0x1F9E0) + "Ready to test your IQ?Come and play!"), new TextBean("", "Feel this game too hard?Try to play with boosters." + getEmo(0x1F680)), new TextBean("", "Boost brainpower with Screw games." + getEmo(0x1F9E0)),
    };
    public static TextBean[] backtive = new TextBean[]{new TextBean("Today’s screw games!" + getEmo(0x2600), "It’s time to enjoy a feast for the brain!"), new TextBean("Breathe in……breathe out……" + getEmo(0x1F62E) + getEmo(0x1F4A8), "Take time for yourself in screw game,Be mindful."), new TextBean("Game Tips:" + getEmo(0x1F4A1), "Use boosters to help you pass the levels when you are in trouble!"), new TextBean("Tired of work?" + getEmo(0x1F634), "It’s time for a break!Come back and play with fun!"), new TextBean("90% of player can’t complete next level.", "Can you?" + getEmo(0x1F440))};
    public static TextBean[] zhaohui = new TextBean[]{new TextBean(getEmo(0x1F340) + "You're lucky.", "A daily gift has been doubled." + getEmo(0x1F381)), new TextBean("Long time no see.", "We've got a great bonus for you." + getEmo(0x1F381)), new TextBean(getEmo(0x1F55B) + "Anytime," + getEmo(0x1F4CD) + "Anywhere.", "Your daily rewards have been doubled.Come back and claim it." + getEmo(0x1F381)),
    };

    public static void main(String[] args) {
        TextBean[] textBeans = narmal;
        for (TextBean textBean : textBeans) {


        }
    }


    /**
     * Index 0 to 3 draws from narmal, 4 and 5 from zhaohui, and 6 or more from backtive, each
     * chosen uniformly through r.
     */
    public static TextBean pickText(Random r, int index) {
        TextBean textBean;
        if (index == 0) {
            textBean = narmal[r.nextInt(narmal.length)];
        } else if (index < 4) {
            textBean = narmal[r.nextInt(narmal.length)];
        } else if (index < 6) {
            textBean = zhaohui[r.nextInt(zhaohui.length)];
        } else {
            textBean = backtive[r.nextInt(backtive.length)];
        }
        return textBean;
    }

    /**
     * The alarm hour, set as a side effect of todayZero.
     */
    private static int alarmHour = 0;
    /**
     * Day offsets from the base midnight; add uses days[i] for alarm i, so the array length fixes
     * the count at six alarms.
     */
    static int[] days = {0, 1, 2, 3, 6, 13};

    /**
     * True once local time has reached h:m inclusive, e.g. at 12:30 isPast(12, 30) is true and at
     * 12:29 it is false.
     */
    public static boolean isPast(int h, int m) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        if (hour > h) {
            return true;
        } else if (hour == h) {
            if (minute >= m) {
                return true;
            }
        }

        return false;
    }


    static long todayZero() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());

        // There are three windows. Before 12:30 the base is today's midnight with hour 19, so the
        // first alarm falls this evening. From 12:30 to before 19:30 it is tomorrow's midnight
        // with hour 12. From 19:30 on it is tomorrow's midnight with hour 19.
        if (isPast(12, 30)) {
            if (isPast(19, 30)) {
                // Hour 24 relies on the lenient Calendar rolling over to 00:00 of the next day.
                calendar.set(Calendar.HOUR_OF_DAY, 24);
                alarmHour = 19;
            } else {
                calendar.set(Calendar.HOUR_OF_DAY, 24);
                alarmHour = 12;
            }
        } else {
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            alarmHour = 19;
        }

        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime().getTime();
    }

    public static void add(Context context) {
        try {
            int index = 0;
            Random r = new Random();
            AlarmManager alarmMgr;
            // Java evaluates the firstTime sum left to right, so todayZero() sets alarmHour before
            // alarmHour is read; e.g. at 10:00 the first alarm lands between 19:30 and 20:00
            // today.
            alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // alarmHour:30 plus up to 30 random minutes


            long firstTime = (long) (todayZero() + alarmHour * 60L * 60L * 1000L + 1000L * 60 * 30 + (Math.random() * 1000L * 60 * 30));
            // The component and action must match makePendingIntent's so that cancelAll can find
            // this alarm; extras play no part in that match.
            Intent intent = new Intent(context, MYReceiver.class).setAction(AndroidLauncher.class.getName());
            intent.putExtra("id", index);

            TextBean textBean = pickText(r, index);
            String title = textBean.getTitle();
            // Some texts have an empty title, so a blank title falls back to the app name.
            intent.putExtra("title",title.trim().length() > 0 ? title :context.getResources().getString(R.string.app_name));
            intent.putExtra("text", textBean.getContent());
            PendingIntent pendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The request code equals the id, so each alarm is a distinct PendingIntent, and
                // calling add again replaces each id's alarm instead of adding another.
                pendingIntent = PendingIntent.getBroadcast(context, index
                        , intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getBroadcast(context, index
                        , intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            alarmMgr.set(AlarmManager.RTC_WAKEUP, firstTime, pendingIntent);
            Log.i("Notification", "addNotification" + index + "     " + firstTime);
            // Recomputing the base also sets alarmHour again before the loop reads it.
            long today = todayZero();
            for (int i = 1; i < days.length; ) {
                index++;
                // At 15:00 the base is tomorrow's midnight with hour 12, so days[1]=1 puts this
                // alarm between 12:30 and 13:00 the day after tomorrow.
                long oneDate = (long) (today + ((days[i] * 24 + alarmHour) * 60L * 60L * 1000L) + 1000L * 60 * 30 + (Math.random() * 1000L * 60 * 30));
                intent = new Intent(context, MYReceiver.class).setAction(AndroidLauncher.class.getName());
                intent.putExtra("id", index);
                textBean = pickText(r, index);
                title = textBean.getTitle();
                intent.putExtra("title", title.trim().length() > 0 ? title :context.getResources().getString(R.string.app_name));
                intent.putExtra("text", textBean.getContent());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    pendingIntent = PendingIntent.getBroadcast(context, index
                            , intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingIntent = PendingIntent.getBroadcast(context, index
                            , intent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                alarmMgr.set(AlarmManager.RTC_WAKEUP, oneDate, pendingIntent);
                Log.i("Notification", "addNotification" + index + "     " + oneDate);
                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    public static void cancelAll(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // 取消所有的通知,同样的也有一个cancel(int id) 取消指定ID 的通知;
        notificationManager.cancelAll();
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Ids 0 to 7 cover the six ids that add schedules, with flags split by API level as in
            // add.
            for (int j = 0; j < 8; j++) {
                alarmMgr.cancel(makePendingIntent(context, j, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            }
        } else {
            for (int j = 0; j < 8; j++) {
                alarmMgr.cancel(makePendingIntent(context, j, PendingIntent.FLAG_UPDATE_CURRENT));
            }
        }
    }

    /**
     * Uses the same component, action and request code as add, which is what AlarmManager.cancel
     * compares.
     */
    public static PendingIntent makePendingIntent(Context context, int i, int flag) {
        Intent intent = new Intent(context, MYReceiver.class).setAction(AndroidLauncher.class.getName());
        intent.putExtra("id", i);
        return PendingIntent.getBroadcast(context, i, intent, flag);
    }

    private static String getEmo(String s) {
        return s;
    }

}
