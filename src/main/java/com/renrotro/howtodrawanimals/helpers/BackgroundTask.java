/*
 * AsyncTask base that runs doWork() on the shared thread pool and calls onFinished() on the main
 * thread when it completes; a cancelled task skips onFinished() because AsyncTask then calls
 * onCancelled() instead of onPostExecute().
 */
package com.renrotro.howtodrawanimals.helpers;

import android.os.AsyncTask;

public abstract class BackgroundTask extends AsyncTask {
    public void start() {
        executeInBackground();
    }

    public void executeInBackground() {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Object[0]);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        doWork();
        return null;
    }

    protected abstract void doWork();

    protected void onFinished() {
    }

    public void cancelTask() {
        cancel(true);
    }

    public boolean isRunning() {
        // PENDING counts as running, so a created but unstarted task reports true.
        return getStatus() == AsyncTask.Status.PENDING || getStatus() == AsyncTask.Status.RUNNING;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        onFinished();
    }
}
