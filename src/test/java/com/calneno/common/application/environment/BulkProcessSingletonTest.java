/*
 * Exercises the shared bulk-process tracker singleton. A started job is reported available and
 * unfinished until it is marked complete, and an unknown id reports neither. A job whose last
 * update is over an hour old is dropped when the next job starts. A second case starts jobs from
 * two threads at once and checks that each returned id is still tracked.
 */
package com.calneno.common.application.environment;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calneno.common.values.BulkProcessProgressTrackerVO;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.jupiter.api.Test;

class BulkProcessSingletonTest {

	private final BulkProcessSingleton bulk = BulkProcessSingleton.getInstance();

	@Test
	void jobsAreTrackedUntilCompletedAndExpireAfterAnIdleHour() throws Exception {
		String job = bulk.startBulkProcessTracker();
		assertTrue(bulk.getBulkProcessJobAvailability(job));
		assertFalse(bulk.getBulkProcessStatus(job));
		bulk.updateBulkProcessTracker(job, true);
		assertTrue(bulk.getBulkProcessStatus(job));
		assertFalse(bulk.getBulkProcessJobAvailability("no-such-job") || bulk.getBulkProcessStatus("no-such-job"));

		// an hour and a millisecond without an update: the next job's start clears it
		Field tracker = BulkProcessSingleton.class.getDeclaredField("bulkProcessTracker");
		tracker.setAccessible(true);
		((Map<String, BulkProcessProgressTrackerVO>) tracker.get(bulk)).get(job).setUpdated(System.currentTimeMillis() - 3600001);
		String next = bulk.startBulkProcessTracker();
		assertFalse(bulk.getBulkProcessJobAvailability(job));
		assertTrue(bulk.getBulkProcessJobAvailability(next));
	}

	@Test
	void jobsStartedFromSeveralThreadsAreAllTracked() throws Exception {
		ExecutorService threads = Executors.newFixedThreadPool(2);
		try {
			Callable<List<String>> starts = () -> {
				List<String> jobs = new ArrayList<>();
				// 2000 starts per thread, 4000 in all, make overlapping calls into the tracker
				// likely, so a lost or clashing insert would show up as an unavailable id.
				for (int i = 0; i < 2000; i++) {
					jobs.add(bulk.startBulkProcessTracker());
				}
				return jobs;
			};
			for (Future<List<String>> jobs : threads.invokeAll(List.of(starts, starts))) {
				assertTrue(jobs.get().stream().allMatch(bulk::getBulkProcessJobAvailability));
			}
		} finally {
			threads.shutdown();
		}
	}
}
