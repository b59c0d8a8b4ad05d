package api;

/**
 * The REST server's answer to authenticate: its status ("SUCCESS" when the login was accepted).
 */
public final class LoginResponse
{
   private String status;

   /**
    * Returns null if status was never set; compare using "SUCCESS".equals.
    */
   public String getStatus()
   {
      return status;
   }
}
