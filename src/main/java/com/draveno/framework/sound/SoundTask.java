/*
 * Plays sounds on one background worker thread: playSound queues a task, and run takes tasks in
 * arrival order, waiting while the queue is empty. The queue is guarded by this object's monitor,
 * so addTask wakes the waiting worker. A task whose play call returns -1 goes back to the end of
 * the queue and is tried again later.
 */
package com.draveno.framework.sound;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Array;

public class SoundTask implements Runnable {
    private static SoundTask soundTask = null;
    private volatile Array<Task> tasks = new Array<Task>(8);

    public void playSound(Sound sound, float soundVolume) {
        this.addTask(new Task(sound, soundVolume));
    }

    @Override
    public void run() {
        while (true) {
            Task task = getTask();
            // getTask gives null only when the wait is interrupted with the queue still empty, and
            // that ends the worker loop.
            if (task == null) return;
            if (!task.execute()) {
                addTask(task);
            }
        }
    }

    private synchronized Task getTask() {
        try {
            while (tasks.size == 0) this.wait();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tasks.size == 0 ? null : tasks.removeIndex(0);
    }

    private synchronized void addTask(Task task) {
        tasks.add(task);
        this.notify();
    }

    public synchronized boolean noTask() {
        return tasks.size == 0;
    }

    /**
     * The first call creates the single instance and starts its worker thread; later calls return
     * that same instance.
     */
    public static SoundTask getSoundTask() {
        if (soundTask == null) {
            soundTask = new SoundTask();
            new Thread(soundTask).start();
        }
        return soundTask;
    }

    public class Task {
        private volatile Sound sound;
        private volatile float soundVolume;

        public Task(Sound sound, float soundVolume) {
            this.sound = sound;
            this.soundVolume = soundVolume;
        }

        public boolean execute() {
            return sound.play(soundVolume, 1f, 0f) != -1;
        }
    }
}
