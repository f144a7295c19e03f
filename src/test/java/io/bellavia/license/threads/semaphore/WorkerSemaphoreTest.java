package io.bellavia.license.threads.semaphore;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import io.bellavia.license.StandInFixture;

import org.junit.jupiter.api.Test;

class WorkerSemaphoreTest {

	/** A worker that dies of an uncaught exception gives its slot to the pending worker of its type. */
	@Test
	void aFailedWorkerIsFollowedByThePendingOne() throws Exception {
		StandInFixture.start();
		WorkerSemaphore ws = WorkerSemaphore.getInstance();
		Thread first;
		Thread next;
		synchronized (ws) { // the first worker cannot report its own end meanwhile
			first = thread(WorkerSemaphore._NAME_MACHINE_ID + "_" + ws.startMachineIDPassiveThread());
			// A second worker of the same type is only queued while the first holds the slot.
			String pending = WorkerSemaphore._NAME_MACHINE_ID + "_" + ws.startMachineIDPassiveThread();
			assertNull(thread(pending));
			// Calling the handler directly reports the first worker as failed, and the queued
			// worker starts at once.
			ws.uncaughtException(first, new IllegalStateException("worker failure"));
			next = thread(pending);
			assertNotNull(next);
		}
		// Both are joined so neither outlives the test.
		first.join();
		next.join();
	}

	/** The started, still running worker thread of that name, or null. */
	private static Thread thread(String name) {
		// getAllStackTraces lists only live threads, so a finished or unstarted worker gives null.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals(name)).findFirst().orElse(null);
	}
}
