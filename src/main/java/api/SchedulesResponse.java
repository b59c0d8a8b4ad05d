package api;

/**
 * The REST server's answer to users/0/schedules: status and the user's meetings.
 */
public final class SchedulesResponse
{
   private String status;
   private MeetingList data;

   public String getStatus()
   {
      return status;
   }

   /**
    * The list inside may itself be null; check both levels.
    */
   public MeetingList getData()
   {
      return data;
   }
}
