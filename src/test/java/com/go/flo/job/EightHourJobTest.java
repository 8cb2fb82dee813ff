/*
 * Runs the app's android-job jobs through JobRun and checks what they do and how they are
 * scheduled. The first test installs a French language pack from a local pack server, then
 * publishes a newer pack. It shows that refreshing the list alone leaves the file as it was, while
 * running the 8-hour job replaces it and uploads statistics. The other two tests cover the
 * basic-info job. It uploads nothing until the consent button is clicked, and its next start stays
 * about 8 hours after its last run, even when the jobs are scheduled again.
 */
package com.go.flo.job;

import android.app.Activity;
import android.os.Looper;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;
import com.gau.go.gostaticsdk.StatisticsManager;
import com.go.flo.R;
import com.go.flo.ScreenRun;
import com.go.flo.app.App;
import com.go.flo.function.home.page.MainActivity;
import com.go.flo.function.language.LanguageFiles;
import com.go.flo.function.language.LanguageManager;
import com.go.flo.function.notification.ReminderRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.LanguagePackServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's background jobs: the 8-hour job and the 8-hourly basic-info upload. */
@RunWith(RobolectricTestRunner.class)
public class EightHourJobTest {
    /**
     * Job tags, which JobRun.request uses to find the one scheduled request for each job.
     */
    private static final String COMMON_8H = "com.go.flo.job.Common8hJob";
    private static final String STATISTICS_19 = "com.go.flo.business.statistics.Statistics19Job";

    private final LanguagePackServer server = new LanguagePackServer();

    @After
    public void stopServer() {
        // The property is cleared here because system properties last for the whole JVM.
        System.clearProperty("flo.i18n.base");
        server.stop();
    }

    @Test
    public void eightHourJobSyncsTheLanguagePackAndUploadsStatistics() throws Exception {
        // The two packs differ only in one string's value, so their bytes and their MD5 differ.
        byte[] packV1 = LanguagePackServer.buildPack(Collections.singletonMap("me_remind", "Rappels"));
        byte[] packV2 = LanguagePackServer.buildPack(Collections.singletonMap("me_remind", "Rappel"));
        server.addPack("fr", "Français", packV1);
        System.setProperty("flo.i18n.base", server.start());
        ReminderRun.mainPage();

        // Earlier the user chose French; since then its pack changed and the app's list says so.
        final LanguageManager languages = LanguageManager.getInstance();
        languages.requestPackageList();
        ReminderRun.waitFor("pack list", () -> languages.getLanguageItem("fr_FR") != null);
        languages.downloadAndApply("fr_FR", languages.getLanguageItem("fr_FR").getDownloadUrl());
        ReminderRun.waitFor("French", () -> "fr_FR".equals(languages.getCurrentKeyCode()));
        final File pack = LanguageFiles.getLanguageResFile(App.getInstance(), "fr_FR");
        // Confirms the first version is installed before the newer one is published.
        assertArrayEquals(packV1, Files.readAllBytes(pack.toPath()));
        server.addPack("fr", "Français", packV2);
        languages.requestPackageList();
        final String md5V2 = md5(packV2);
        // The refreshed list is stored with the new pack's MD5, but the check on the next line
        // shows the file itself is not replaced yet.
        ReminderRun.waitFor("new pack list", () -> LanguageFiles.readLanguagesData(App.getInstance()).contains(md5V2));
        assertArrayEquals(packV1, Files.readAllBytes(pack.toPath()));

        // Uploads are counted before the run, so only those made after it are searched below.
        int sent = StatisticsManager.getUploads().size();
        // The job's result comes back at once, but the pack download and the upload run on after
        // it, hence the waits.
        assertEquals(Job.Result.SUCCESS, JobRun.run(COMMON_8H));
        ReminderRun.waitFor("French pack updated", () -> {
            try {
                return Arrays.equals(packV2, Files.readAllBytes(pack.toPath()));
            } catch (java.io.IOException e) {
                return false;
            }
        });
        ReminderRun.waitFor("installed apps uploaded", () -> {
            List<StatisticsManager.Upload> uploads = StatisticsManager.getUploads();
            // Looks for this exact fragment among the uploads made since the job ran.
            return uploads.subList(sent, uploads.size()).toString().contains("102\t658\t658||com.go.flo;");
        });

        // The system runs it again 8 hours on, in its last hour at the earliest.
        JobRequest next = JobRun.request(COMMON_8H);
        // Periodic every 8 hours with a 1-hour flex, so the earliest next run falls in the last
        // hour of the interval.
        assertTrue(next.isPeriodic());
        assertEquals(TimeUnit.HOURS.toMillis(8), next.getIntervalMs());
        assertEquals(TimeUnit.HOURS.toMillis(1), next.getFlexMs());
    }

    @Test
    public void basicInfoJobUploadsNothingBeforeTheUserAgrees() {
        // Pauses the choreographer, as SignInRun.toSignIn does before following MainActivity to
        // the consent screen.
        ShadowChoreographer.setPaused(true);
        ReminderRun.useWallClock();
        Activity consent = ScreenRun.follow(MainActivity.class);
        ReminderRun.settle();
        // First start: the job has never run, so it is due at once.
        assertEquals(1, JobRun.request(STATISTICS_19).getStartMs());
        int sent = basicInfoUploads();
        assertEquals(Job.Result.SUCCESS, JobRun.run(STATISTICS_19));
        ReminderRun.settle();
        // The job reports SUCCESS, yet the count is unchanged, because the user has not agreed
        // yet.
        assertEquals(sent, basicInfoUploads());

        consent.findViewById(R.id.fly_ok).performClick();
        // Idles 3 seconds after the click, as the sign-in helper does after the same button, then
        // polls for the upload.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ReminderRun.waitFor("basic info after consent", () -> basicInfoUploads() > sent);
    }

    @Test
    public void basicInfoJobRunsAgainEightHoursAfterItsLastRunEvenAfterARestart() {
        ReminderRun.mainPage();
        assertEquals(Job.Result.SUCCESS, JobRun.run(STATISTICS_19));
        ReminderRun.settle();
        long eightHours = TimeUnit.HOURS.toMillis(8);
        // The window (8 h − 1 min, 8 h] allows for the time that passed between the run and this
        // read.
        long next = JobRun.request(STATISTICS_19).getStartMs();
        assertTrue(String.valueOf(next), next > eightHours - TimeUnit.MINUTES.toMillis(1) && next <= eightHours);

        // A restart schedules the jobs again, from the last run kept in the database.
        App.getInstance().getJobManager().onStart();
        ReminderRun.settle();
        next = JobRun.request(STATISTICS_19).getStartMs();
        assertTrue(String.valueOf(next), next > eightHours - TimeUnit.MINUTES.toMillis(1) && next <= eightHours);
    }

    private static int basicInfoUploads() {
        int count = 0;
        for (StatisticsManager.Upload upload : StatisticsManager.getUploads()) {
            // Only basic-info uploads are counted; other statistics may be sent at the same time.
            if (upload.logId == StatisticsManager.BASIC_INFO_LOG_ID) {
                count++;
            }
        }
        return count;
    }

    private static String md5(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            // The & 0xFF gives 0 to 255, and %02x pads to two digits, so byte 10 becomes "0a" and
            // the 16-byte digest gives 32 lowercase hex characters.
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }
}
