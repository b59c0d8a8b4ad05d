package api;

/**
 * The REST server's answer to date: status and today's date in the Persian calendar (data).
 */
public final class DateResponse
{
   private String status;
   /**
    * Fields have getters only; this class never assigns them.
    */
   private TextValue data;

   public String getStatus()
   {
      return status;
   }

   public TextValue getData()
   {
      return data;
   }
}
