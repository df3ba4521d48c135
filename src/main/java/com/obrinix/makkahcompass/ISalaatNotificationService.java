/*
 * Declares two operations: scheduling the next alarm and unscheduling all alarms.
 */
package com.obrinix.makkahcompass;

public interface ISalaatNotificationService {
	public abstract void ScheduleNextAlarm();
	public abstract void UnscheduleAlarms();
}
