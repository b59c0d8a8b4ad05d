package api;

import java.util.ArrayList;

/**
 * The "data" part of the schedules answer: the meetings.
 */
public final class MeetingList
{
   /**
    * Null until assigned; nothing here creates the list, so check before iterating.
    */
   public ArrayList<MeetingItem> value;
}
