/*
 * Starts each task on its own new daemon thread, so the JVM can exit while a task still runs.
 */
package com.ralvoro.util.Helper;

public class Helper_ThreadPool {
    //在单独的线程中运行任务
    public static void ThreadPool_StartSingle(Runnable task) {
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        thread.start();
    }
}
