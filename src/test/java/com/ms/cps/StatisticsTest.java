package com.ms.cps;

import static com.brivozo.ad.HostSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.brivozo.ad.standin.StandInServer;
import com.ms.cps.statistic.StatisticManager;
import com.ms.cps.statistic.model.Category;
import com.ms.cps.statistic.model.StatisticEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    // The statistics folders are fixed when their classes load, from the first test's app.
    private static Application app;

    private StandInServer server;

    @Before
    public void setUp() throws IOException {
        if (app == null) {
            app = RuntimeEnvironment.getApplication();
        }
        // A new server per test means a new port and counts that start at zero, so each test must
        // init the manager with this server's URL.
        server = new StandInServer();
    }

    @After
    public void tearDown() throws IOException {
        server.close();
    }

    private void init(String path) {
        StatisticManager.init(app, List.of(new Category(server.url(path), "ev", Category.Frequency.FREQUENCY_AT_ONCE)), "");
    }

    private static String log() {
        return log("ev");
    }

    /** Logs an event of the category whose line ends with mark=MARK and returns MARK. */
    private static String log(String category) {
        // The random mark makes each event's line unique, even though every test shares the same
        // folders.
        String mark = UUID.randomUUID().toString();
        StatisticEvent event = new StatisticEvent(category) {
        };
        event.putParam("mark", mark);
        StatisticManager.getInstance().log(event);
        return mark;
    }

    private boolean received(String mark) {
        // the stand-in keeps only the lines of gzipped uploads
        return server.statistics().stream().anyMatch(line -> line.contains("`ct=ev`") && line.endsWith("`mark=" + mark));
    }

    /** The files of the work and stash folders that hold the text. */
    private static List<File> filesWith(String text) {
        List<File> found = new ArrayList<>();
        for (String folder : new String[]{"MS-CPSwork", "MS-CPSstash"}) {
            File[] files = new File(app.getFilesDir(), folder).listFiles();
            // listFiles gives null for a folder that does not exist yet, which is read here as
            // empty.
            for (File file : files == null ? new File[0] : files) {
                try {
                    if (Files.readString(file.toPath()).contains(text)) {
                        found.add(file);
                    }
                } catch (IOException deletedMeanwhile) {
                    // not there any more
                }
            }
        }
        return found;
    }

    @Test
    public void eventIsUploadedGzippedAndItsFileDeleted() {
        init("/");
        String mark = log();
        await(() -> received(mark));
        // After a successful upload the event's file is gone from both folders.
        await(() -> filesWith(mark).isEmpty());
    }

    @Test
    public void failedUploadKeepsTheFileInTheStashForTheNextTry() {
        // Every request to this path answers 500.
        server.fail("/down", 500);
        init("/down");
        String first = log();
        await(() -> server.requestCount("/down") == 1);
        // the second try starts only once the first failure has been handled
        log();
        await(() -> server.requestCount("/down") == 2);
        List<File> kept = filesWith(first);
        // The first event is in exactly one file, and that file is in the stash folder.
        assertEquals(1, kept.size());
        assertEquals("MS-CPSstash", kept.get(0).getParentFile().getName());

        // Pointing the category at a working path lets the stashed event go out on the next
        // upload.
        init("/");
        await(() -> received(first));
    }

    @Test
    public void damagedFileIsLeftOutOfTheUpload() throws IOException {
        init("/");
        File damaged = new File(app.getFilesDir(), "MS-CPSstash/ev-1-1");
        Files.writeString(damaged.toPath(), "tm=0`ct=ev`id=0`mark=damaged\n");
        String mark = log();
        // The hand-written stash file must be gone, and its line must not be in any upload, by the
        // time the next ev event arrives.
        await(() -> received(mark) && !damaged.exists());
        assertFalse(server.statistics().toString().contains("mark=damaged"));
    }

    @Test
    public void dailyCategoryWaitsADayAfterAnUpload() {
        // /daily answers {} with status 200, so the first daily upload succeeds.
        server.answerRaw("/daily", "{}");
        StatisticManager.init(app, List.of(new Category(server.url("/daily"), "dy", Category.Frequency.FREQUENCY_DAILY),
                new Category(server.url("/"), "ev", Category.Frequency.FREQUENCY_AT_ONCE)), "");
        String first = log("dy");
        // The first dy event uploads at once, and its file is removed.
        await(() -> server.requestCount("/daily") == 1 && filesWith(first).isEmpty());

        String second = log("dy");
        // A second dy event within the day stays in the stash instead of being sent.
        await(() -> !filesWith(second).isEmpty() && filesWith(second).get(0).getParentFile().getName().equals("MS-CPSstash"));
        // An ev event still arriving shows the manager is running, so the missing second daily
        // request is not just a delay.
        String other = log();
        await(() -> received(other));

        assertEquals(1, server.requestCount("/daily"));
        assertEquals(1, filesWith(second).size());
    }

    @Test
    public void everyEventOfABurstArrives() {
        init("/");
        List<String> marks = new ArrayList<>();
        // Ten events logged back to back; none of them may be lost or merged away.
        for (int i = 0; i < 10; i++) {
            marks.add(log());
        }
        await(() -> marks.stream().allMatch(this::received));
    }
}
