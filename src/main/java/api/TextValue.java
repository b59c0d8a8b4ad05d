package api;

/**
 * The "data" part of the time and date answers: one text value ("HH:MM:SS" or "yyyy/MM/dd").
 */
public final class TextValue
{
   /**
    * Raw text as sent; neither format is checked or parsed here.
    */
   public String value;
}
