package webservice;

import api.ScheduleManager;

public abstract interface ScheduleCallback
{
   public abstract void onSchedules(ScheduleManager response);
}
