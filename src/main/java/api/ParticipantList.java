package api;

import java.util.ArrayList;

/**
 * The "data" part of the schedule status answer: the participants.
 */
public final class ParticipantList
{
   /**
    * Null until assigned; nothing here creates the list, so check before use.
    */
   public ArrayList<ParticipantItem> participants;
}
