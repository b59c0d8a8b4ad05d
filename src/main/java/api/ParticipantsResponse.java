package api;

/**
 * The REST server's answer to schedules/{id}/status: the meeting's participants.
 */
public final class ParticipantsResponse
{
   /**
    * Unlike the other answers, no status is kept for this one.
    */
   private ParticipantList data;

   public ParticipantList getData()
   {
      return data;
   }
}
