/*
 * Loads daily tasks from Task.csv, groups them by type, and picks one task per type for the
 * current day, saving the picks through TaskPreference. getAllTaskMap loads the tasks lazily and
 * runs the daily split on first use.
 */
package kw.woodnuts.csv;

import com.badlogic.gdx.utils.Array;
import com.kw.gdx.resource.csvanddata.demo.CsvUtils;

import java.util.HashMap;

import kw.woodnuts.csv.bean.TaskBean;
import kw.woodnuts.date.DateUtils;
import kw.woodnuts.date.YmdBean;
import kw.woodnuts.preferece.TaskPreference;

public class TaskCsv {
    private static HashMap<Integer, TaskBean> allTaskMap;
    private static HashMap<Integer, Array<TaskBean>> taskBeanHashMap;

    public static void readTask() {
        if(allTaskMap!=null){
            allTaskMap.clear();
            allTaskMap = null;
        }
        allTaskMap = new HashMap<>();
        taskBeanHashMap = new HashMap<>();
        Array<TaskBean> taskBeans = CsvUtils.common("csv/Task.csv", TaskBean.class);
        for (TaskBean taskBean : taskBeans) {
            if (!taskBeanHashMap.containsKey(taskBean.getType())) {
                taskBeanHashMap.put(taskBean.getType(), new Array<TaskBean>());
            }
            allTaskMap.put(taskBean.getId(),taskBean);
            taskBeanHashMap.get(taskBean.getType()).add(taskBean);
        }
    }



    public static HashMap<Integer, Array<TaskBean>> getTaskBeanHashMap() {
        return taskBeanHashMap;
    }

    //分完任务后，保存到sp中此时最新状态时没有进度的；
    public static void splitTask(HashMap<Integer, Array<TaskBean>> map, int[] currentTaskId) {
        YmdBean dataBean = DateUtils.getDataBean();
        splitTask(dataBean,map,currentTaskId);
    }

    //分完任务保存到本地以后。
    public static void splitTask(YmdBean dataBean, HashMap<Integer, Array<TaskBean>> map, int[] currentTaskId) {
        // With a null currentTaskId, the split is skipped when the saved date string, built as
        // year_month_day, equals today's; a non-null array forces a fresh split.
        if(currentTaskId == null) {
            String format = dataBean.getYear() + "_" + dataBean.getMonth() + "_" + dataBean.getDay();
            if (format.equals(TaskPreference.getInstance().getTaskDate())) {
                return;
            }
        }
        // Types 1, 2 and 3 must each be present in map with at least one task, because a missing
        // type gives null and an empty one divides by zero.
        int taskTypes = 3;
        TaskPreference.getInstance().clear();
        TaskPreference.getInstance().saveTaskDate(dataBean);
        TaskPreference.getInstance().saveNewShuaxin();
        for (int i = 1; i <= taskTypes; i++) {
            Array<TaskBean> taskBeans = map.get(i);
            // The day count picks tasks in rotation; for example, a count of 100 over 3 tasks
            // gives 100 % 3 = 1, which is the second task. Math.abs keeps the index non-negative
            // when the count is negative.
            int abs = Math.abs(DateUtils.countDays(dataBean.getYear(), dataBean.getMonth(), dataBean.getDay()));
            int index = abs % (taskBeans.size);

            TaskBean taskBean = taskBeans.get(index);
            TaskPreference.getInstance().saveTask(i,taskBean.getId());
            // Ids 1 and 2 are checked first, so those tasks never reach the type-based resets
            // below.
            if(taskBean.getId() ==1){
                TaskPreference.getInstance().saveDropBar(0);
            }else if(taskBean.getId() ==2){
                TaskPreference.getInstance().saveCompile(0);
            }else if(taskBean.getType() == 2){
                TaskPreference.getInstance().saveColorBar(taskBean.getDropid(),0);
            }else if(taskBean.getType() == 3){
                TaskPreference.getInstance().usePropIdTimes(taskBean.getPropid(),0);
            }
        }
    }

    public static HashMap<Integer, TaskBean> getAllTaskMap() {
        if(allTaskMap == null){
            readTask();
            // Passing null lets a restart on the same day keep the tasks already saved.
            splitTask(taskBeanHashMap,null);
        }
        return allTaskMap;
    }

    public static HashMap<Integer, Array<TaskBean>> taskBeanHashMap() {
        return taskBeanHashMap;
    }
}
