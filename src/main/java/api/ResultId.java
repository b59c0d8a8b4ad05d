package api;

/**
 * The "result" part of the time answer: the id of the signed-in user.
 */
public final class ResultId
{
   /**
    * Kept as text, not a number; callers parse it themselves.
    */
   public String id;
}
