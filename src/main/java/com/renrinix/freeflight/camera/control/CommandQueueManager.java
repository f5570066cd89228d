/*
 * Collects download and delete tasks in insertion order, each pairing a task type with a media
 * item. Adding a task appends it and then calls the queue-change hook.
 */
package com.renrinix.freeflight.camera.control;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;

import com.renrinix.freeflight.media.camera_media.adapter.MediasItemModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class CommandQueueManager {
    @NonNull
    private List<Task> tasks;

    public CommandQueueManager(){
        tasks = new ArrayList<>();
    }

    public static final int DOWNLOAD = 0;
    public static final int DELETE = 1;

    /**
     * Source retention only, so the constraint is a lint check; any int still compiles and is
     * stored as given.
     */
    @IntDef({
            DOWNLOAD,
            DELETE
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface TaskID{};

    public void addTask(@TaskID int taskID, MediasItemModel model){
        tasks.add(new Task(taskID, model));
        notifyQueueChanged();
    }

    private void notifyQueueChanged(){

    }

    /**
     * An inner (non-static) class, so each Task keeps a reference to its manager.
     */
    private class Task{
        Task(int taskID, MediasItemModel model){
            this.taskID = taskID;
            this.model = model;
        }

        MediasItemModel model;
        int taskID;
    }

    /**
     * Callbacks for a task's lifecycle, with progress passed as an int.
     */
    interface TaskListener{
        void start();
        void waitFor();
        void onProgress(int progress);
        void finished();
        void failed();
    }
}
