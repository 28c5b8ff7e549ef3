/**
 * Maps dictionary part-of-speech codes to text and tests raw part-of-speech fields. lookUp turns
 * one code into its long description. simplePOS reduces slot 2 of an entry array to name, verb,
 * kanji, adj or noun. getAvailableParts supplies a sparse list of names, and comparePOS checks a
 * raw field against one such name. Every method is static and no state is kept. lookUp compares
 * whole codes, while simplePOS and comparePOS search for substrings.
 */
public class partOfSpeech
{

   /**
    * Each code is tested in turn and the first match wins. iK, oK and uK are compared
    * case-sensitively before their lowercase forms, so iK gives irregular kanji usage while ik or
    * IK gives irregular kana usage. An unknown code comes back unchanged.
    */
   public static String lookUp(String key)
   {
      // Other keys compare case-insensitively, so V1 and v1 both give Ichidan verb; a null key
      // throws NullPointerException here because the comparison is called on key itself.
      if(key.equalsIgnoreCase("abbr"))
         return "abbreviation";
     else if(key.equalsIgnoreCase("adj"))
        return "adjective (keiyoushi)";
     else if(key.equalsIgnoreCase("adv"))
        return "adverb (fukushi)";
     else if(key.equalsIgnoreCase("adj-na"))
        return "adjectival nouns or quasi-adjectives (keiyodoshi)";
     else if(key.equalsIgnoreCase("adj-no"))
        return "nouns which may take the genitive case particle no";
     else if(key.equalsIgnoreCase("adj-pn"))
        return "pre-noun adjectival (rentaishi)";
     else if(key.equalsIgnoreCase("adj-s"))
        return "special adjective (e.g. ookii)";
     else if(key.equalsIgnoreCase("adj-t"))
        return "taru adjective";  
     else if(key.equalsIgnoreCase("arch"))
        return "archaism";
   else if(key.equalsIgnoreCase("ateji"))
        return "ateji reading of the kanji";
   else if(key.equalsIgnoreCase("aux"))
        return "auxiliary word or phrase";
   else if(key.equalsIgnoreCase("aux-v"))
        return "auxiliary verb";  
   else if(key.equalsIgnoreCase("conj"))
        return "conjunction";
   else if(key.equalsIgnoreCase("col"))
        return "colloquialism";
      else if(key.equalsIgnoreCase("exp"))
        return "Expressions (phrases, clauses, etc.)";
     else if(key.equalsIgnoreCase("ek"))
        return "exclusively kanji, rarely just in kana";
     else if(key.equalsIgnoreCase("fam"))
        return "familiar language";
     else if(key.equalsIgnoreCase("fem"))
        return "female term or language"; 
           else if(key.equalsIgnoreCase("gikun"))
        return "gikun (meaning) reading";
     else if(key.equalsIgnoreCase("gram"))
        return "grammatical term";
     else if(key.equalsIgnoreCase("hon"))
        return "honorific or respectful (sonkeigo) language"; 
     else if(key.equalsIgnoreCase("hum"))
        return "humble (kenjougo) language";
   else if(key.equalsIgnoreCase("id"))
        return "idiomatic expression";
   else if(key.equalsIgnoreCase("int"))
        return "interjection (kandoushi)";
     else if(key.equals("iK"))
        return "word containing irregular kanji usage";
     else if(key.equalsIgnoreCase("ik"))
        return "word containing irregular kana usage"; 
     else if(key.equalsIgnoreCase("io"))
        return "irregular okurigana usage";
   else if(key.equalsIgnoreCase("MA"))
        return "martial arts term";
   else if(key.equalsIgnoreCase("male"))
        return "male term or language";
   else if(key.equalsIgnoreCase("m-sl"))
        return "manga slang"; 
   else if(key.equalsIgnoreCase("n"))
        return "noun (common) (futsuumeishi)";
     else if(key.equalsIgnoreCase("n-adv"))
        return "adverbial noun (fukushitekimeishi)";
     else if(key.equalsIgnoreCase("n-t"))
        return "noun (temporal) (jisoumeishi)"; 
     else if(key.equalsIgnoreCase("n-suf"))
        return "noun, used as a suffix";
   else if(key.equalsIgnoreCase("neg"))
        return "negative (in a negative sentence, or with negative verb)";
   else if(key.equalsIgnoreCase("neg-v"))
        return "negative verb (when used with)";
   else if(key.equalsIgnoreCase("num"))
        return "number, numeric"; 
   else if(key.equalsIgnoreCase("obs"))
        return "obsolete term";
   else if(key.equalsIgnoreCase("obsc"))
        return "obscure term";
   else if(key.equals("oK"))
        return "word containing out-dated kanji";
     else if(key.equalsIgnoreCase("ok"))
        return "out-dated or obsolete kana usage"; 
   else if(key.equalsIgnoreCase("pol"))
        return "polite (teineigo) language";
   else if(key.equalsIgnoreCase("pref"))
        return "prefix";
   else if(key.equalsIgnoreCase("prt"))
        return "particle";
     else if(key.equalsIgnoreCase("qv"))
        return "quod vide (see another entry)";
   else if(key.equalsIgnoreCase("sl"))
        return "slang";
   else if(key.equalsIgnoreCase("suf"))
        return "suffix";
     else if(key.equals("uK"))
        return "word usually written using kanji alone";
     else if(key.equalsIgnoreCase("uk"))
        return "word usually written using kana alone";
     else if(key.equalsIgnoreCase("v1"))
        return "Ichidan verb";   
     else if(key.equalsIgnoreCase("v5"))
        return "Godan verb (not completely classified)";

   else if(key.equalsIgnoreCase("v5u"))
        return "Godan verb with `u' ending";
     else if(key.equalsIgnoreCase("v5u-s"))
        return "Godan verb with `u' ending - special class";
     else if(key.equalsIgnoreCase("v5k"))
        return "Godan verb with `ku' ending";
     else if(key.equalsIgnoreCase("v5g"))
        return "Godan verb with `gu' ending";
     else if(key.equalsIgnoreCase("v5s"))
        return "Godan verb with `su' ending";
     else if(key.equalsIgnoreCase("v5t"))
        return "Godan verb with `tsu' ending";
     else if(key.equalsIgnoreCase("v5n"))
        return "Godan verb with `nu' ending";
     else if(key.equalsIgnoreCase("v5b"))
        return "Godan verb with `bu' ending";
     else if(key.equalsIgnoreCase("v5m"))
        return "Godan verb with `mu' ending";
     else if(key.equalsIgnoreCase("v5r"))
        return "Godan verb with `ru' ending";
     else if(key.equalsIgnoreCase("v5k-s"))
        return "Godan verb - Iku/Yuku special class";
     else if(key.equalsIgnoreCase("v5z"))
        return "Godan verb - -zuru special class (alternative form of -jiru verbs)";
     else if(key.equalsIgnoreCase("v5aru"))
        return "Godan verb - -aru special class";
     else if(key.equalsIgnoreCase("v5uru"))
        return "Godan verb - Uru old class verb (old form of Eru)";
     
     else if(key.equalsIgnoreCase("vi"))
        return "intransitive verb";

     else if(key.equalsIgnoreCase("vs"))
        return "noun or participle which takes the aux. verb suru";
     else if(key.equalsIgnoreCase("vs-s"))
        return "suru verb - special class";
     else if(key.equalsIgnoreCase("vk"))
        return "Kuru verb - special class";
     else if(key.equalsIgnoreCase("vt"))
        return "transitive verb";
     else if(key.equalsIgnoreCase("vulg"))
        return "vulgar expression or word";
     else if(key.equalsIgnoreCase("X"))
        return "rude or X-rated term (not displayed in educational software)";
      else
        return key;
   }

   /**
    * Reads only slot 2 of the array, where loader_kdict puts an S token or n/a - Kanji; a null
    * slot is treated as empty, and an array with fewer than three elements throws.
    */
   public static String simplePOS(String[] input)
   //parse the pos field of an entry and return the simplified part of
   //speech value
   {
     String posText = input[2];
     
      if(posText == null)
         posText = "";
      
      // Everything from the first <note> tag onward is dropped, so words in a note cannot change
      // the result. The tests then run in order and the first hit decides. A <nameEntry> tag
      // counts only at the very start, and verbs are whatever conjugator.isVerb accepts. The Kanji
      // - Chinese text from stringConstants is checked before the plain Kanji test because it
      // contains Kanji. adj-no, adj-pn, adj-s and adj-t come before adj, so adj-no gives noun
      // while adj-na gives adj.
      if(posText.indexOf("<note>") != -1)
        posText = posText.substring(0,posText.indexOf("<note>"));
      
      //check for <nameEntry> tag
      if(posText.indexOf("<nameEntry>") == 0)
        return "name";
      else if(conjugator.isVerb(posText))
         return "verb";
      else if(posText.indexOf("S") == 0) //kanji entries start with their stroke code
         return "kanji";
      else if(posText.indexOf(stringConstants.chinesePartOfSpeech) != -1)
         return "noun";
      else if(posText.indexOf("Kanji") != -1)
         return "kanji";
     else if(posText.indexOf("adj-no") != -1)
         return "noun";
     else if(posText.indexOf("adj-pn") != -1)
         return "noun";
     else if(posText.indexOf("adj-s") != -1)
         return "noun";
     else if(posText.indexOf("adj-t") != -1)
         return "noun";
     else if(posText.indexOf("adj") != -1)
         return "adj";
     else if(posText.indexOf("Adjective") != -1)
         return "adj";
     else if(posText.indexOf("adv") != -1)
         return "noun";
     else
         return "noun";
   }
   
     /**
      * Returns a new 73-slot array in which only the listed indices hold names; every other slot
      * is null, so callers must skip nulls.
      */
     public static String[] getAvailableParts()
   //returns a list of available parts of speech.
   {
      String[] pos = new String[73];
      // Unspecified has no branch in comparePOS, which therefore returns false for it on every
      // entry.
      pos[0] = "Unspecified";
      pos[1] = "Abbreviation";
      pos[2] = "Adjective (i)";
      pos[3] = "Adjective (na)";
      pos[4] = "Adverb";
      pos[13] = "Conjunction";
      pos[15] = "Expressions (phrases, clauses, etc.)";
      pos[21] = "Honorific language";
      pos[22] = "Humble language";
      pos[31] = "Noun";
      pos[46] = "Slang";
      pos[50] = "Ichidan verb";
      pos[52] = "Godan verb with `u' ending";
      pos[54] = "Godan verb with `ku' ending";
      pos[55] = "Godan verb with `gu' ending";
      pos[56] = "Godan verb with `su' ending";
      pos[57] = "Godan verb with `tsu' ending";
      pos[58] = "Godan verb with `nu' ending";
      pos[59] = "Godan verb with `bu' ending";
      pos[60] = "Godan verb with `mu' ending";
      pos[61] = "Godan verb with `ru' ending";
      pos[62] = "Godan verb - Iku/Yuku special class";
      pos[67] = "Noun or participle which takes the aux. verb suru";
    
      return pos;
   }

   /**
    * Every test is a substring search of entryPOS. Any name not handled below returns false, and a
    * null argument throws NullPointerException.
    */
   public static boolean comparePOS(String selectedPOS, String entryPOS)
   //given the name of a part of speech and the raw pos info of an entry,
   //determines whether the entry belongs to that part of speech.
   {
      if(selectedPOS.equals("Abbreviation"))
      {
         if(entryPOS.indexOf("abbr") != -1)
            return true;
      }
      else if(selectedPOS.equals("Adjective"))
      {
         // Matches any code containing adj, including adj-na and adj-no.
         if(entryPOS.indexOf("adj") != -1)
            return true;
      }
      else if(selectedPOS.equals("Adverb"))
      {
         // adv is also found inside n-adv, so adverbial nouns count here as well.
         if(entryPOS.indexOf("adv") != -1)
            return true;
      }
      else if(selectedPOS.equals("Conjunction"))
      {
         if(entryPOS.indexOf("conj") != -1)
            return true;
      }
      else if(selectedPOS.equals("Expressions (phrases, clauses, etc.)"))
      {
         if(entryPOS.indexOf("exp") != -1)
            return true;
      }
      else if(selectedPOS.equals("Honorific language"))
      {
         if(entryPOS.indexOf("hon") != -1)
            return true;
      }
      else if(selectedPOS.equals("Humble language"))
      {
         if(entryPOS.indexOf("hum") != -1)
            return true;
      }
      else if(selectedPOS.equals("Noun"))
      {
		  // Needs an n anywhere and none of the listed codes that also contain n. For example n,vs
		  // and adj-no give true, but int, conj, hon, v5n or adj-na alone gives false.
		  if(entryPOS.indexOf("n") != -1 && entryPOS.indexOf("neg") == -1 && 
           entryPOS.indexOf("neg-v") == -1 && entryPOS.indexOf("num") == -1 &&
          entryPOS.indexOf("conj") == -1 && entryPOS.indexOf("hon") == -1 &&
          entryPOS.indexOf("int") == -1  && entryPOS.indexOf("v5n") == -1 &&
          entryPOS.indexOf("adj-na") == -1 && entryPOS.indexOf("adj-pn") == -1) 
            return true;
      }
      else if(selectedPOS.equals("Slang"))
      {
         // sl also matches inside m-sl, so manga slang counts as slang.
         if(entryPOS.indexOf("sl") != -1)
            return true;
      }
      else if(selectedPOS.equals("Verb"))
      {
         // Any listed verb code counts, and vs also matches vs-s; v1 or v5r give true while adj or
         // n give false.
         if(entryPOS.indexOf("v1") != -1)
            return true;
         else if(entryPOS.indexOf("v5u") != -1)
            return true;
         else if(entryPOS.indexOf("v5k") != -1)
            return true;
         else if(entryPOS.indexOf("v5g") != -1)
            return true;
         else if(entryPOS.indexOf("v5s") != -1)
            return true;
         else if(entryPOS.indexOf("v5t") != -1)
            return true;
         else if(entryPOS.indexOf("v5n") != -1)
            return true;
         else if(entryPOS.indexOf("v5b") != -1)
            return true;
         else if(entryPOS.indexOf("v5m") != -1)
            return true;
         else if(entryPOS.indexOf("v5r") != -1)
            return true;
         else if(entryPOS.indexOf("v5k-s") != -1)
            return true;
         else if(entryPOS.indexOf("vs") != -1)
            return true;
         
      }
      // Reached when the selected name has no branch or its test found no match.
      return false;
   }

}
