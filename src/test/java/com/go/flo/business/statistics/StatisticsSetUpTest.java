/*
 * Drives the first-run flow through the consent page, the start page and the sign-in page, and
 * runs the 8-hour job there. Counting uploads before and after, it checks that the job's
 * installed-apps record goes out only once the set-up is skipped.
 */
package com.go.flo.business.statistics;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;

import com.evernote.android.job.Job;
import com.gau.go.gostaticsdk.StatisticsManager;
import com.go.flo.R;
import com.go.flo.ScreenRun;
import com.go.flo.function.home.page.MainActivity;
import com.go.flo.function.notification.ReminderRun;
import com.go.flo.job.JobRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Statistics made during the first-run set-up are held until the set-up ends. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsSetUpTest {

    @Test
    public void installedAppsRecordedDuringTheSetUpGoOutWhenItEnds() {
        // With the choreographer paused, frame callbacks run only as idle advances the main
        // looper's clock.
        ShadowChoreographer.setPaused(true);
        // Sets the shadowed system clock to the real current time, so date-dependent code sees
        // today.
        SystemClock.setCurrentTimeMillis(new Date().getTime());
        Activity consent = ScreenRun.follow(MainActivity.class);
        consent.findViewById(R.id.fly_ok).performClick();
        idle(3);
        Activity start = ScreenRun.next(consent);
        idle(1);
        start.findViewById(R.id.fragment_scene_btn).performClick();
        idle(1);

        // On the sign-in page the 8-hour job runs: its installed-apps record is made and held.
        final ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // The pool's completed-task count before the job lets the wait below tell when the work
        // the job queued has finished.
        final long done = pool.getCompletedTaskCount();
        int sent = StatisticsManager.getUploads().size();
        assertEquals(Job.Result.SUCCESS, JobRun.run("com.go.flo.job.Common8hJob"));
        // Done means at least one more task has completed, none is running and none is queued.
        ReminderRun.waitFor("installed apps listed", () -> pool.getCompletedTaskCount() > done
                && pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        idle(1);
        // Uploads before index sent are ignored, so only records made since the job ran count.
        assertFalse(installedAppsSent(sent));

        // "Skip" (as a visitor) ends the set-up: the held record goes out.
        start.findViewById(R.id.activity_start_skip).performClick();
        idle(1);
        assertTrue(installedAppsSent(sent));
    }

    private static boolean installedAppsSent(int from) {
        List<StatisticsManager.Upload> uploads = StatisticsManager.getUploads();
        return uploads.subList(from, uploads.size()).toString().contains("102\t658\t");
    }

    /**
     * Advances the main looper in 100 ms steps, so idle(3) is 30 steps or three seconds of posted
     * work, and then settles the background thread too.
     */
    private static void idle(int seconds) {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        ScreenRun.settle();
    }
}
