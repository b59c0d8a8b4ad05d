package api;

/**
 * One scheduled meeting; dates are "yyyy/MM/dd" (Persian calendar), times "HH:MM". type 1 is a starred
 * meeting, 2 a plain one. isPast and isOngoing are set by the client.
 */
public final class MeetingItem
{
   public long id;
   public long groupId;
   public long hostId;
   public String name;
   public String moderatorName;
   public String ownerName;
   public String time;
   public String date;
   public String endDate;
   public String startTime;
   public String endTime;
   public String url;
   public String pin;
   /**
    * Only 1 and 2 carry meaning per the class comment; other values are not rejected here.
    */
   public int type;
   public boolean started;
   public boolean ended;
   public boolean isPast;
   public boolean isOngoing;
}
