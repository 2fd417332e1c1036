package com.garvivel.android.blocker.service;

import android.os.Handler;

/**
 * The BlockRule takes a task and tries to match something
 * specific.
 */
public interface BlockRule<Ty> {

	/**
	 * The rule checks if this task matches it. A non-null
	 * result identifies a match.
	 */
	public Ty match(TaskInfo task);

	/**
	 * Called when the rule is unregistered or the registrations are cleared.
	 *
	 * @param handler The handler to work on.
	 */
	public void detach(Handler handler);

	/**
	 * Called when the rule is registered.
	 *
	 * @param handler The handler to work on.
	 */
	public void attach(Handler handler);

}
