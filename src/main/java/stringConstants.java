/**
 * Holds the part-of-speech text that simplePOS maps to noun.
 */
public class stringConstants
{
   public static String chinesePartOfSpeech = "Kanji - Chinese";
}
