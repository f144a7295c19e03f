package com.calneno.common.values;

import com.calneno.common.threads.interfaces.WorkerServiceRunnable;

/**
 * A worker known to a semaphore: its ID, its runnable and the thread that runs it.
 */
public class WorkerThreadVO
{
	/**
	 * Not Serializable, unlike the other value objects, because it holds a live Thread.
	 */
	private long id;
	private WorkerServiceRunnable runnable;
	/**
	 * Set apart from the runnable, so it stays null until the thread is attached.
	 */
	private Thread thread;

	public long getId()
	{
		return id;
	}

	public void setId(long id)
	{
		this.id = id;
	}

	public WorkerServiceRunnable getRunnable()
	{
		return runnable;
	}

	public void setRunnable(WorkerServiceRunnable runnable)
	{
		this.runnable = runnable;
	}

	public Thread getThread()
	{
		return thread;
	}

	public void setThread(Thread thread)
	{
		this.thread = thread;
	}
}
