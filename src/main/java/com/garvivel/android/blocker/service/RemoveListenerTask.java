package com.garvivel.android.blocker.service;

class RemoveListenerTask implements Runnable {

	final AppBlocker owner;
	final BlockRule rule;

	RemoveListenerTask(AppBlocker owner, BlockRule rule) {
		this.owner = owner;
		this.rule = rule;
	}

	@Override
	public void run() {
		// Only a rule that was actually registered gets detach() and a monitoring update. Unknown
		// rules are ignored.
		if (removeRegistration(rule)) {
			rule.detach(owner.handler);
			owner.updateMonitoring();
		}
	}

	private boolean removeRegistration(BlockRule rule) {
		final int count = owner.registrations.size();
		for (int i = 0; i < count; i++) {
			AppBlocker.Registration registration = (AppBlocker.Registration) owner.registrations.get(i);
			// Matches by identity and removes only the first such entry.
			if (registration.rule == rule) {
				owner.registrations.remove(i);
				return true;
			}
		}
		return false;
	}
}
