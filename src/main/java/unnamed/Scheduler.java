/*
 * Keeps a fixed array of Entity slots, one of which is current, and handles switching between them
 * and timed callbacks. initSlots must run before any other call. requestSwitch only records a
 * target; the next update hides or disposes the old entity, then resets, shows and optionally
 * starts the new one. With no switch pending, update fires onTimer once the deadline passes and
 * re-arms it when the entity repeats. setFlag, clearFlag, pause and resume act only on the current
 * entity and do nothing while a switch is pending.
 */
package unnamed;

public final class Scheduler {
	private Entity[] slots = null;
	private int current = -1,
		pendingTarget = -1;
	private boolean startOnSwitch;
	private long deadline;

	/**
	 * Only the first call takes effect; later calls neither resize the array nor replace the
	 * shared context.
	 */
	public final void initSlots(int count, Object context) {
		if (slots == null) {
			Entity.scheduler = this;
			Entity.data = context;
			slots = new Entity[count];
		}
	}

	/**
	 * Skips an invalid index or an entity equal to the one already there; a replaced entity is
	 * disposed, and settings are copied into the entity's own settings.
	 */
	public final void setSlot(int index, Entity entity, Settings settings) {
		if (slots == null
			|| entity == null
			|| index < 0
			|| index >= slots.length
			|| entity.equals(slots[index])) return;
		if (slots[index] != null) {
			slots[index].dispose();
			slots[index] = null;
		}
		slots[index] = entity;
		if (settings != null) entity.settings.copyFrom(settings);
	}

	/**
	 * The target is not checked here; in update an out-of-range or empty slot leaves current
	 * unchanged, and a negative target requests nothing.
	 */
	public final void requestSwitch(int target, boolean startTimer) {
		pendingTarget = target;
		startOnSwitch = startTimer;
	}

	public final int getCurrent() {
		if (slots == null || current < 0) return -1;
		return current;
	}

	public final void setFlag(int bit) {
		if (slots == null
			|| pendingTarget >= 0
			|| current < 0
			|| slots[current] == null) return;
		// The bit number is offset by 0x30, so 0x30 sets state bit 0 and 0x31 sets bit 1.
		slots[current].state |= 1 << (bit - 0x30);
		slots[current].onEvent(bit);
	}

	public final void clearFlag(int bit) {
		if (slots == null
			|| pendingTarget >= 0
			|| current < 0
			|| slots[current] == null) return;
		slots[current].state &= ~(1 << (bit - 0x30));
	}

	public final void pause() {
		if (slots == null
			|| pendingTarget >= 0
			|| current < 0
			|| slots[current] == null) return;
		// The timer stays off after resume unless restartOnResume re-arms it.
		clearDeadline();
		slots[current].onHide(true);
	}

	public final void resume() {
		if (slots == null
			|| pendingTarget >= 0
			|| current < 0
			|| slots[current] == null) return;
		slots[current].onShow(true);
		if (slots[current].settings.resetOnShow) {
			slots[current].state = 0;
			slots[current].visible = true;
		}
		if (slots[current].settings.restartOnResume) {
			slots[current].onUpdate();
			armDeadline();
		}
	}

	public final void update() {
		if (slots == null) return;
		if (pendingTarget >= 0) {
			clearDeadline();
			if (current >= 0 && slots[current] != null) {
				if (slots[current].settings.notifyOnSwitch) slots[current].onHide(false);
				if (slots[current].settings.disposeOnLeave) {
					slots[current].dispose();
					slots[current] = null;
				}
			}
			if (pendingTarget < slots.length && slots[pendingTarget] != null) {
				current = pendingTarget;
				if (slots[pendingTarget].settings.resetOnShow) {
					slots[pendingTarget].state = 0;
					slots[pendingTarget].visible = true;
				}
				if (slots[pendingTarget].settings.notifyOnSwitch)
					slots[pendingTarget].onShow(false);
				if (startOnSwitch) {
					slots[pendingTarget].onUpdate();
					armDeadline();
				}
			}
			pendingTarget = -1;
		} else {
			// A deadline of -1 means no timer is running.
			if (current >= 0 && deadline >= 0) {
				long now = System.currentTimeMillis();
				long delta = deadline - now;
				if (delta < 0) {
					slots[current].onTimer();

					if (slots[current].settings.repeating) {
						slots[current].onUpdate();
						// Re-arming counts from the current time, so lateness in calling update is
						// not carried into the next period.
						armDeadline();
					} else {
						clearDeadline();
					}
				}
			}
		}
	}

	/**
	 * The delay setting is added to the current millisecond time.
	 */
	private void armDeadline() {
		deadline = System.currentTimeMillis() + slots[current].settings.delay;
	}

	private void clearDeadline() {
		deadline = -1;
	}
}
