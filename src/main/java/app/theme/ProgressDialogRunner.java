/*
 * Runs a task while a progress dialog is shown, and ties the dialog to the owning activity's
 * lifecycle: it hides the dialog when the activity stops and shows it again when the activity
 * starts. When the task ends, even by throwing, cleanup is posted to the handler; cleanup
 * unregisters this listener and dismisses the dialog if it still has a window. Activity
 * destruction runs the same cleanup at once and removes any cleanup still pending.
 */
package app.theme;

import android.app.ProgressDialog;
import android.os.Handler;

import app.theme.custom.LifecycleActivity;

public class ProgressDialogRunner extends LifecycleActivity.LifecycleAdapter implements Runnable {

    public final ProgressDialog dialog;
    public final Handler handler;
    public final LifecycleActivity owner;
    public final Runnable task;
    public final Runnable cleanupTask = new Runnable() {
        @Override
        public void run() {
            owner.listeners.remove(ProgressDialogRunner.this);
            if (dialog.getWindow() != null) {
                dialog.dismiss();
            }
        }
    };

    public ProgressDialogRunner(LifecycleActivity owner, Runnable task, ProgressDialog dialog, Handler handler) {
        this.owner = owner;
        this.dialog = dialog;
        this.task = task;
        // Registers at construction, so lifecycle events reach it before run is called.
        if (!owner.listeners.contains(this)) {
            owner.listeners.add(this);
        }
        this.handler = handler;
    }

    @Override
    public void onStopped(LifecycleActivity owner) {
        dialog.hide();
    }

    @Override
    public void onStarted(LifecycleActivity owner) {
        dialog.show();
    }

    @Override
    public void onDestroyed(LifecycleActivity owner) {
        cleanupTask.run();
        handler.removeCallbacks(cleanupTask);
    }

    @Override
    public void run() {
        try {
            task.run();
        } finally {
            // Posted rather than run here, so the dismissal happens on the handler's thread and
            // not on the thread that ran the task.
            handler.post(cleanupTask);
        }
    }
}
