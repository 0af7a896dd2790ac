/*
 * A singleton wrapper over the libGDX Preferences store "TaskPreference" that keeps daily-task
 * progress: drop-bar counts, counters per color and per prop id, task ids by slot index, the task
 * date, and a refresh flag. Each counter has a separate "pre" key beside its current one. Every
 * setter flushes at once. Getters return 0 when a key is absent, except getTaskId (1), the string
 * getters ("") and getNewShuaxin (false).
 */
package kw.woodnuts.preferece;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import kw.woodnuts.date.DateUtils;
import kw.woodnuts.date.YmdBean;
import kw.woodnuts.flurryfirebase.FirebaseUtils;

public class TaskPreference {
    private static  TaskPreference preferece;
    /**
     * The store is fetched when the singleton is built, so Gdx.app must exist before the first
     * getInstance call.
     */
    private Preferences preferences=Gdx.app.getPreferences("TaskPreference");

    private TaskPreference() {}

    public static TaskPreference getInstance() {
        if (preferece==null) {
            preferece=new TaskPreference();
        }
        return preferece;
    }

    /**
     * Removes every key, including the task date and the refresh flag, so later getters fall back
     * to their defaults.
     */
    public void clear() {
        preferences.clear();
    }

    public void saveDropBar(int dropBar) {
        preferences.putInteger("dropBar",dropBar);
        preferences.flush();
    }

    public void savePreDropBar(int dropBar) {
        preferences.putInteger("predropBar",dropBar);
        preferences.flush();
    }

    public int getDropBar() {
       return preferences.getInteger("dropBar",0);
    }

    public int getPreDropBar() {
        return preferences.getInteger("predropBar",0);
    }

    public void saveCompile(int level) {
        preferences.putInteger("compilelevel",level);
        preferences.flush();
    }

    public int getCompile() {
       return preferences.getInteger("compilelevel",0);
    }

    public void saveColorBar(int color,int dropBar) {
        // The key is the prefix plus the color: color 3 is stored under "alreadydropid3", and its
        // pre twin under "prealreadydropid3".
        preferences.putInteger("alreadydropid"+color,dropBar);
        preferences.flush();
    }

    public void savePreColorBar(int color,int dropBar) {
        preferences.putInteger("prealreadydropid"+color,dropBar);
        preferences.flush();
    }

    public int getPreColorBar(int color) {
      return   preferences.getInteger("prealreadydropid"+color,0);
    }

    public int getColorBar(int color) {
        return   preferences.getInteger("alreadydropid"+color,0);
    }

    public void  usePropIdTimes(int propId,int times) {
        preferences.putInteger("usepropid"+propId,times);
        preferences.flush();
    }

    public void  usePrePropIdTimes(int propId,int times) {
        preferences.putInteger("preusepropid"+propId,times);
        preferences.flush();
    }

    public int getPreUsePropTimes(int propId) {
      return  preferences.getInteger("preusepropid"+propId,0);
    }

    public int getUsePropTimes(int propId) {
       return  preferences.getInteger("usepropid"+propId,0);
    }

    public void saveTask(int index,int value) {
        preferences.putInteger("task"+index,value);
        preferences.flush();
    }

    public int getTaskId(int index) {
        // An unsaved slot reads as task id 1, not 0.
        return preferences.getInteger("task"+index,1);
    }

    public void  saveTaskDate(YmdBean ymdBean) {
        int year=ymdBean.getYear();
        int month=ymdBean.getMonth();
        int day=ymdBean.getDay();
        // The readable date keeps the bean's raw month: year 124, month 0, day 5 gives "124_0_5".
        preferences.putString("taskupdatedate",""+year+"_"+month+"_"+day);

        // A compact form with the month plus one and no separators: the same date gives "12415".
        // This string is also sent to Firebase.
        String data=""+year+(month+1)+day;

        preferences.putString("taskdata",data);
        FirebaseUtils.dailyTaskStart(data);
        preferences.flush();
    }

    public String  getTaskdata() {
        String data=preferences.getString("taskdata","");
        // A missing or very short value (under 3 chars) is rebuilt from today's date in the same
        // compact form, then stored and flushed, so later calls return the saved value.
        if (data.length()<3) {
            YmdBean ymdBean = DateUtils.getDataBean();
            int year=ymdBean.getYear();
            int month=ymdBean.getMonth();
            int day=ymdBean.getDay();
            data=""+year+(month+1)+day;
            preferences.putString("taskdata",data);
            preferences.flush();
            data=preferences.getString("taskdata","");
        }
        return data;
    }

    public String  getTaskDate() {
        return preferences.getString("taskupdatedate","");
    }

    public void saveNewShuaxin() {
        // Only ever set to true here; clear() is the only way back to the default false.
        preferences.putBoolean("isNewShuaxin",true);
        preferences.flush();
    }

    public boolean getNewShuaxin() {
       return preferences.getBoolean("isNewShuaxin",false);
    }
}
