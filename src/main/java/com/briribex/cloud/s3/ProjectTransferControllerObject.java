/*
 * Tracks a batch of S3 object transfers in two maps that share the same teamwork key: one holds
 * the running task and one holds its result code. When a task ends, updateResultsWhenTaskFinish
 * drops the task and records its code. The code is recorded only for keys already present in the
 * result map, so that map must be seeded beforehand. getTransferProgress reads only the result
 * map, while cancelRemainTasks acts on the tasks. After releaseObject nulls both maps, the other
 * methods do nothing and progress reads -1.
 */
package com.briribex.cloud.s3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ProjectTransferControllerObject {

    protected HashMap<String, BaseTransferS3ObjectTask> taskList;
    protected HashMap<String, Integer> taskResult;

    protected ProjectTransferControllerObject(HashMap<String, BaseTransferS3ObjectTask> taskList, HashMap<String, Integer> taskResult) {
        this.taskList = taskList;
        this.taskResult = taskResult;
    }

    protected void updateResultsWhenTaskFinish(String teamworkKey, int result) {
        removeTransferObject(teamworkKey);
        updateTaskResult(teamworkKey, result);
    }

    /**
     * 當一個物件上傳或是下載成功或失敗或取消的時候, 將正在處理此物件的工作移除.
     */
    private void removeTransferObject(String teamworkKey) {
        if (taskList != null) {
            taskList.remove(teamworkKey);
        }
    }

    /**
     * 更新一個物件的處理結果.
     */
    private void updateTaskResult(String teamworkKey, int result) {
        if (taskResult != null) {
            // A key that was never seeded is ignored, so a result for an unknown key cannot grow
            // the map and change the progress denominator.
            if (taskResult.containsKey(teamworkKey)) {
                taskResult.put(teamworkKey, result);
            }
        }
    }

    /**
     * 取得 0 ~ 100 代表的整體處理進度值. 所有項目均是同等一樣的算出進度值. <br>
     * 結果為 0 的項目算作完成, 結果為 -2 的項目不計入完成數. <br>
     * -1 : 有項目的結果不是 0 或 -2, 或沒有任何項目. <br>
     * 0~100 : 處理中的比例. <br>
     */
    protected int getTransferProgress() {
        int progress = -1;
        if (taskResult != null) {
            int totalTask = taskResult.size();
            int successTask = 0;
            for (Map.Entry<String, Integer> targetResult : taskResult.entrySet()) {
                int value = targetResult.getValue();
                // Entries of -2 still count in totalTask, so they lower the percentage: three 0s
                // and one -2 give 3*100/4 = 75. Any code other than 0 or -2 makes the method
                // return -1 at once.
                if (value != -2) {
                    if (value != 0) {
                        return -1;
                    }
                    successTask++;
                }
            }

            // An empty map leaves progress at -1 instead of dividing by zero.
            if (totalTask != 0) {
                progress = successTask * 100 / totalTask;
            }
        }
        return progress;
    }

    /**
     * 取消所有正在等待處理的工作.
     */
    protected void cancelRemainTasks() {
        if ((taskList != null) && (taskList.size() > 0)) {
            // Cancelling works on a copy of the values, so the loop does not iterate the live map
            // if a cancellation leads to entries being removed.
            List<BaseTransferS3ObjectTask> taskObjectList = new ArrayList<BaseTransferS3ObjectTask>(taskList.values());
            for (BaseTransferS3ObjectTask task : taskObjectList) {
                task.cancel(true);
            }
        }
    }

    protected void releaseObject() {
        cancelRemainTasks();
        taskList = null;
        taskResult = null;
    }

}
