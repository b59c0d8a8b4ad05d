package api;

/**
 * One participant of a scheduled meeting; starred marks its moderator.
 */
public final class ParticipantItem
{
   public String name;
   /**
    * Defaults to false, so an entry is a non-moderator unless set.
    */
   public boolean starred;
}
