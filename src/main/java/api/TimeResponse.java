package api;

/**
 * The REST server's answer to time: status, the user's id (result) and the server time (data).
 */
public final class TimeResponse
{
   private String status;
   private ResultId result;
   private TextValue data;

   public String getStatus()
   {
      return status;
   }

   /**
    * result and data are separate parts; either may be null on its own.
    */
   public ResultId getResult()
   {
      return result;
   }

   public TextValue getData()
   {
      return data;
   }
}
