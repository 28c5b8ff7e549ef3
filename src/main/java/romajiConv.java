/**
 * Converts a string of kana-range characters into romaji, and tests strings or single characters
 * against two fixed code-point ranges. stringToRomaji walks the input once, left to right, and
 * looks up each character's spelling in charToChar. It then patches that spelling by context: it
 * doubles consonants, merges small kana into the preceding syllable, and repeats a letter for the
 * extension mark. Several branches depend on the lengths charToChar returns: one letter for vowels
 * and "n", none for small tsu, and the character itself when no test matches. The string and
 * character checks all combine isKana and isKatakana, every member is static, and no state is
 * shared.
 */
public class romajiConv
{
	/**
	 * Builds the result in one StringBuffer that later branches edit in place: the small-kana
	 * branch deletes its last character and the extension branch copies it, so each output depends
	 * on what was appended for the previous input character. Characters with no charToChar entry,
	 * such as Latin letters or digits, are copied through unchanged.
	 */
	public static String stringToRomaji( String source )
	{
		// null and empty input are returned as they are, so a null argument yields null rather
		// than an empty string.
		if ( source == null || source.length() == 0 ) return source;
			
		StringBuffer converted = new StringBuffer();

		for ( int i = 0; i < source.length(); i++ )
		{
			char qBuffer = source.charAt( i );

			// small tsu doubles the first letter of the following kana
			if ( 	( qBuffer == 0x3063 || qBuffer == 0x30C3 ) &&
					i < source.length() - 1 )
			{
				// Example: if the next character spells "ka", 'k' is appended here and "ka" on the
				// next line, giving "kka". The length test skips the doubling when the next
				// character is itself small tsu, whose spelling is empty.
				if ( charToChar( source.charAt( i + 1 ) ).length() > 0 )
					converted.append( charToChar( source.charAt( i + 1 ) ).charAt( 0 ) );
			
				// The pre-increment consumes the following character here, so the loop skips it
				// and it never reaches the small-kana or extension branches. A small tsu in last
				// position fails the bound check above and reaches the final else, where its empty
				// spelling adds nothing.
				converted.append( charToChar( source.charAt( ++i ) ) );
			}
			// small ya/yu/yo and small vowels merge with the preceding kana,
			// replacing its trailing vowel
			else if ( ( qBuffer == 0x3083 || qBuffer == 0x30E3 ||
										qBuffer == 0x3041 || qBuffer == 0x3043 ||
										qBuffer == 0x3045 || qBuffer == 0x3047 || qBuffer == 0x3049 ||
										qBuffer == 0x3087 || qBuffer == 0x30E7 ||
										qBuffer == 0x3085 || qBuffer == 0x30E5 ||
										qBuffer == 0x30A1 || qBuffer == 0x30A7 ||
										qBuffer == 0x30A3 || qBuffer == 0x30A9 ||
										qBuffer == 0x30A5 ) && i > 0 )
			{
				// Drops the trailing vowel of the previous syllable, and the branches below
				// rebuild the sound from the consonant that remains. Example: "ki" becomes "k",
				// then the small ya spelling "ya" is appended, giving "kya". The i > 0 test
				// ensures an earlier syllable exists; at position 0 a small kana falls through to
				// the final else and keeps its own spelling.
				converted.deleteCharAt( converted.length() - 1 );
				// a plain u before a small vowel reads as w: wi/we/wo
				if ( source.charAt( i - 1 ) == 0x3046 || source.charAt( i - 1 ) == 0x30A6 )
					converted.append( 'w' );

				// chi + small ya/yu/yo -> cha/chu/cho
				if ( converted.length() >= 2 &&
						 converted.charAt( converted.length() - 2 ) == 'c' &&
						 converted.charAt( converted.length() - 1 ) == 'h' )
				{
					// For small ya/yu/yo only the vowel at index 1 is kept, since "ch" already
					// carries the sound: "chi" becomes "ch", plus 'a' from "ya", giving "cha". A
					// small vowel spells a single letter and is appended whole, so "chi" plus
					// small e gives "che".
					if ( charToChar( qBuffer ).length() > 1 )
						converted.append( charToChar( qBuffer ).charAt( 1 ) );
					else
						converted.append( charToChar( qBuffer ) );
				}
				// ji + small ya/yu/yo -> ja/ju/jo
				else if ( converted.length() >= 1 &&
									converted.charAt( converted.length() - 1 ) == 'j' )
				{
					if ( charToChar( qBuffer ).length() > 1 )
						converted.append( charToChar( qBuffer ).charAt( 1 ) );
					else
						converted.append( charToChar( qBuffer ) );
				}
				// shi + small ya/yu/yo -> sha/shu/sho
				else if ( converted.length() >= 2 &&
									converted.charAt( converted.length() - 2 ) == 's' &&
									converted.charAt( converted.length() - 1 ) == 'h' )
				{
					if ( charToChar( qBuffer ).length() > 1 )
						converted.append( charToChar( qBuffer ).charAt( 1 ) );
					else
						converted.append( charToChar( qBuffer ) );
				}
				else if ( charToChar( qBuffer ).length() > 1 )
					converted.append( charToChar( qBuffer ) );
				else
					converted.append( charToChar( qBuffer ) );
			}
			// handle the mark for extending the previous vowel
			else if ( qBuffer == 0x30FC && i > 0 )
			{
				// Repeats the last letter written, so "ko" followed by the mark gives "koo". At
				// position 0 the mark goes to the final else instead and is copied unchanged,
				// because charToChar has no test for it.
				converted.append( converted.charAt( converted.length() - 1 ) );
			}
			else
			{
				// Plain syllables, a small tsu in last position, and a small kana or extension
				// mark at position 0 all land here.
				converted.append( charToChar( qBuffer ) );
			}
		}
		
		return converted.toString();
	}
	/**
	 * Maps one character to its romaji spelling through a chain of equality tests, and the first
	 * match returns, so test order decides the result for any code tested more than once. Most
	 * tests accept two codes that share one spelling. stringToRomaji relies on the lengths: vowels
	 * and "n" give one letter, small tsu gives "", syllables give two or three letters such as
	 * "shi" or "tsu", and an unmatched character comes back as a one-character string of itself.
	 */
	private static String charToChar( char subSource )
	{
		if ( subSource == 0x3042 || subSource == 0x30A2 )
			return "a";
		
		if ( subSource == 0x3041 || subSource == 0x30A1 )
			return "a";
		
		if ( subSource == 0x3049 || subSource == 0x30A9 )
			return "o";
		
		if ( subSource == 0x3044 || subSource == 0x30A4 )
			return "i";
		
		if ( subSource == 0x3043 || subSource == 0x30A3 )
			return "i";
		
		if ( subSource == 0x3046 || subSource == 0x30A6 )
			return "u";
		
		// The only single-code test; its two-letter spelling lets the generic small-kana branch
		// work: "vu" loses 'u', then the small a spelling "a" is appended, giving "va".
		if ( subSource == 0x30F4 )
			return "vu";
		
		if ( subSource == 0x3045 || subSource == 0x30A5 )
			return "u";
		
		if ( subSource == 0x3048 || subSource == 0x30A8 )
			return "e";
		
		if ( subSource == 0x3047 || subSource == 0x30A7 )
			return "e";
		
		if ( subSource == 0x304A || subSource == 0x30AA )
			return "o";
		
		// Shares the spelling "ji" with another pair below, so both take the j branch in
		// stringToRomaji when a small ya follows, giving "ja".
		if ( subSource == 0x3062 || subSource == 0x30C2 )
			return "ji";
		
		if ( subSource == 0x304B || subSource == 0x30AB )
			return "ka";
		
		if ( subSource == 0x304D || subSource == 0x30AD )
			return "ki";
		
		if ( subSource == 0x304F || subSource == 0x30AF )
			return "ku";
		
		if ( subSource == 0x3051 || subSource == 0x30B1 )
			return "ke";
		
		if ( subSource == 0x3053 || subSource == 0x30B3 )
			return "ko";
		
		if ( subSource == 0x304C || subSource == 0x30AC )
			return "ga";
		
		if ( subSource == 0x304E || subSource == 0x30AE )
			return "gi";
		
		if ( subSource == 0x3050 || subSource == 0x30B0 )
			return "gu";
		
		if ( subSource == 0x3052 || subSource == 0x30B2 )
			return "ge";
		
		if ( subSource == 0x3054 || subSource == 0x30B4 )
			return "go";
		
		if ( subSource == 0x3075 || subSource == 0x30D5 )
			return "fu";
		
		if ( subSource == 0x3076 || subSource == 0x30D6 )
			return "bu";
		
		if ( subSource == 0x3077 || subSource == 0x30D7 )
			return "pu";
		
		if ( subSource == 0x3055 || subSource == 0x30B5 )
			return "sa";
		
		if ( subSource == 0x3056 || subSource == 0x30B6 )
			return "za";
		
		if ( subSource == 0x305F || subSource == 0x30BF )
			return "ta";
		
		if ( subSource == 0x3060 || subSource == 0x30C0 )
			return "da";
		
		if ( subSource == 0x306A || subSource == 0x30CA )
			return "na";
		
		if ( subSource == 0x306F || subSource == 0x30CF )
			return "ha";
		
		if ( subSource == 0x3070 || subSource == 0x30D0 )
			return "ba";
		
		if ( subSource == 0x3071 || subSource == 0x30D1 )
			return "pa";
		
		if ( subSource == 0x307E || subSource == 0x30DE )
			return "ma";
		
		if ( subSource == 0x3084 || subSource == 0x30E4 )
			return "ya";
		
		if ( subSource == 0x3089 || subSource == 0x30E9 )
			return "ra";
		
		if ( subSource == 0x308F || subSource == 0x30EF )
			return "wa";
		
		if ( subSource == 0x3093 || subSource == 0x30F3 )
			return "n";
		
		if ( subSource == 0x3057 || subSource == 0x30B7 )
			return "shi";
		
		if ( subSource == 0x3058 || subSource == 0x30B8 )
			return "ji";
		
		if ( subSource == 0x3061 || subSource == 0x30C1 )
			return "chi";
		
		if ( subSource == 0x306B || subSource == 0x30CB )
			return "ni";
		
		if ( subSource == 0x3072 || subSource == 0x30D2 )
			return "hi";
		
		if ( subSource == 0x3073 || subSource == 0x30D3 )
			return "bi";
		
		if ( subSource == 0x3074 || subSource == 0x30D4 )
			return "pi";
		
		if ( subSource == 0x307F || subSource == 0x30DF )
			return "mi";
		
		if ( subSource == 0x308A || subSource == 0x30EA )
			return "ri";
		
		if ( subSource == 0x306B || subSource == 0x30CB )
			return "ni";
		
		if ( subSource == 0x307F || subSource == 0x30DF )
			return "mi";
		
		if ( subSource == 0x3064 || subSource == 0x30C4 )
			return "tsu";
		
		if ( subSource == 0x3065 || subSource == 0x30C5 )
			return "zu";
		
		if ( subSource == 0x305B || subSource == 0x30BB )
			return "se";
		
		if ( subSource == 0x305C || subSource == 0x30BC )
			return "ze";
		
		if ( subSource == 0x3066 || subSource == 0x30C6 )
			return "te";
		
		if ( subSource == 0x3067 || subSource == 0x30C7 )
			return "de";
		
		if ( subSource == 0x306D || subSource == 0x30CD )
			return "ne";
		
		if ( subSource == 0x3078 || subSource == 0x30D8 )
			return "he";
		
		if ( subSource == 0x3079 || subSource == 0x30D9 )
			return "be";
		
		if ( subSource == 0x307A || subSource == 0x30DA )
			return "pe";
		
		if ( subSource == 0x3081 || subSource == 0x30E1 )
			return "me";
		
		if ( subSource == 0x3080 || subSource == 0x30E0 )
			return "mu";
		
		if ( subSource == 0x308C || subSource == 0x30EC )
			return "re";
		
		if ( subSource == 0x306C || subSource == 0x30CC )
			return "nu";
		
		if ( subSource == 0x308B || subSource == 0x30EB )
			return "ru";
		
		if ( subSource == 0x3059 || subSource == 0x30B9 )
			return "su";
		
		if ( subSource == 0x305A || subSource == 0x30BA )
			return "zu";
		
		if ( subSource == 0x305D || subSource == 0x30BD )
			return "so";
		
		if ( subSource == 0x305E || subSource == 0x30BE )
			return "zo";
		
		if ( subSource == 0x3068 || subSource == 0x30C8 )
			return "to";
		
		if ( subSource == 0x3069 || subSource == 0x30C9 )
			return "do";
		
		if ( subSource == 0x306E || subSource == 0x30CE )
			return "no";
		
		if ( subSource == 0x307B || subSource == 0x30DB )
			return "ho";
		
		if ( subSource == 0x307C || subSource == 0x30DC )
			return "bo";
		
		if ( subSource == 0x307D || subSource == 0x30DD )
			return "po";
		
		if ( subSource == 0x3082 || subSource == 0x30E2 )
			return "mo";
		
		if ( subSource == 0x3088 || subSource == 0x30E8 )
			return "yo";
		
		if ( subSource == 0x3086 || subSource == 0x30E6 )
			return "yu";
		
		if ( subSource == 0x3084 || subSource == 0x30E4 )
			return "ya";
		
		if ( subSource == 0x3087 || subSource == 0x30E7 )
			return "yo";
		
		if ( subSource == 0x3085 || subSource == 0x30E5 )
			return "yu";
		
		if ( subSource == 0x3083 || subSource == 0x30E3 )
			return "ya";
		
		if ( subSource == 0x308D || subSource == 0x30ED )
			return "ro";
		
		if ( subSource == 0x3092 || subSource == 0x30F2 )
			return "wo";
		
		if ( subSource == 0x3093 || subSource == 0x30F3 )
			return "n";
		
		// The empty spelling lets stringToRomaji's length test skip doubling when small tsu
		// follows small tsu, and it makes a trailing small tsu add nothing.
		if ( subSource == 0x3063 || subSource == 0x30C3 )
			return "";
		
		// Fallback for every unmatched character, including the extension mark and any
		// non-Japanese text: the character is returned as a one-character string.
		return new String( "" + subSource );
	}
	/**
	 * Returns true at the first character in either range and false for an empty string. inString
	 * must not be null, because its length is read without a check.
	 */
	public static boolean containsKana( String inString )
	{
		for ( int i = 0; i < inString.length(); i++ )
			if ( isKana( inString.charAt( i ) ) ||
				   isKatakana( inString.charAt( i ) ) )
				return true;

		return false;
	}
	/**
	 * Returns false at the first character outside both ranges. Both null and empty strings return
	 * true, whereas containsKana reads the length of a null argument.
	 */
	public static boolean isOnlyKana( String inString )
	{
		if ( inString == null )
			return true;

		for ( int i = 0; i < inString.length(); i++ )
			if ( !isKana( inString.charAt( i ) ) &&
				   !isKatakana( inString.charAt( i ) ) )
				return false;

		return true;
	}
	/**
	 * The same per-character test that containsKana and isOnlyKana apply inline.
	 */
	public static boolean isKanaOrKatakana( char toCheck )
	{
		if ( isKana( toCheck ) || isKatakana( toCheck ) )
			return true;

		return false;
	}
	/**
	 * The tests cover every code from 0x3041 through 0x3096 inclusive and no others, grouped by
	 * their low hex digit, so the result equals toCheck >= 0x3041 && toCheck <= 0x3096. The
	 * hiragana-side small tsu and small ya/yu/yo codes that stringToRomaji tests lie inside this
	 * range.
	 */
	public static boolean isKana( char toCheck )
	{
		if ( toCheck == 0x3041 )
			return true;

		if ( toCheck == 0x3051 )
			return true;

		if ( toCheck == 0x3061 )
			return true;

		if ( toCheck == 0x3071 )
			return true;

		if ( toCheck == 0x3081 )
			return true;

		if ( toCheck == 0x3091 )
			return true;

		if ( toCheck == 0x3042 )
			return true;

		if ( toCheck == 0x3052 )
			return true;

		if ( toCheck == 0x3062 )
			return true;

		if ( toCheck == 0x3072 )
			return true;

		if ( toCheck == 0x3082 )
			return true;

		if ( toCheck == 0x3092 )
			return true;

		if ( toCheck == 0x3043 )
			return true;

		if ( toCheck == 0x3053 )
			return true;

		if ( toCheck == 0x3063 )
			return true;

		if ( toCheck == 0x3073 )
			return true;

		if ( toCheck == 0x3083 )
			return true;

		if ( toCheck == 0x3093 )
			return true;

		if ( toCheck == 0x3044 )
			return true;

		if ( toCheck == 0x3054 )
			return true;

		if ( toCheck == 0x3064 )
			return true;

		if ( toCheck == 0x3074 )
			return true;

		if ( toCheck == 0x3084 )
			return true;

		if ( toCheck == 0x3094 )
			return true;

		if ( toCheck == 0x3045 )
			return true;

		if ( toCheck == 0x3055 )
			return true;

		if ( toCheck == 0x3065 )
			return true;

		if ( toCheck == 0x3075 )
			return true;

		if ( toCheck == 0x3085 )
			return true;

		if ( toCheck == 0x3095 )
			return true;

		if ( toCheck == 0x3046 )
			return true;

		if ( toCheck == 0x3056 )
			return true;

		if ( toCheck == 0x3066 )
			return true;

		if ( toCheck == 0x3076 )
			return true;

		if ( toCheck == 0x3086 )
			return true;

		if ( toCheck == 0x3096 )
			return true;

		if ( toCheck == 0x3047 )
			return true;

		if ( toCheck == 0x3057 )
			return true;

		if ( toCheck == 0x3067 )
			return true;

		if ( toCheck == 0x3077 )
			return true;

		if ( toCheck == 0x3087 )
			return true;

		if ( toCheck == 0x3048 )
			return true;

		if ( toCheck == 0x3058 )
			return true;

		if ( toCheck == 0x3068 )
			return true;

		if ( toCheck == 0x3078 )
			return true;

		if ( toCheck == 0x3088 )
			return true;

		if ( toCheck == 0x3049 )
			return true;

		if ( toCheck == 0x3059 )
			return true;

		if ( toCheck == 0x3069 )
			return true;

		if ( toCheck == 0x3079 )
			return true;

		if ( toCheck == 0x3089 )
			return true;

		if ( toCheck == 0x304A )
			return true;

		if ( toCheck == 0x305A )
			return true;

		if ( toCheck == 0x306A )
			return true;

		if ( toCheck == 0x307A )
			return true;

		if ( toCheck == 0x308A )
			return true;

		if ( toCheck == 0x304B )
			return true;

		if ( toCheck == 0x305B )
			return true;

		if ( toCheck == 0x306B )
			return true;

		if ( toCheck == 0x307B )
			return true;

		if ( toCheck == 0x308B )
			return true;

		if ( toCheck == 0x304C )
			return true;

		if ( toCheck == 0x305C )
			return true;

		if ( toCheck == 0x306C )
			return true;

		if ( toCheck == 0x307C )
			return true;

		if ( toCheck == 0x308C )
			return true;

		if ( toCheck == 0x3050 )
			return true;

		if ( toCheck == 0x3060 )
			return true;

		if ( toCheck == 0x3070 )
			return true;

		if ( toCheck == 0x3080 )
			return true;

		if ( toCheck == 0x3090 )
			return true;

		if ( toCheck == 0x304D )
			return true;

		if ( toCheck == 0x305D )
			return true;

		if ( toCheck == 0x306D )
			return true;

		if ( toCheck == 0x307D )
			return true;

		if ( toCheck == 0x308D )
			return true;

		if ( toCheck == 0x304E )
			return true;

		if ( toCheck == 0x305E )
			return true;

		if ( toCheck == 0x306E )
			return true;

		if ( toCheck == 0x307E )
			return true;

		if ( toCheck == 0x308E )
			return true;

		if ( toCheck == 0x304F )
			return true;

		if ( toCheck == 0x305F )
			return true;

		if ( toCheck == 0x306F )
			return true;

		if ( toCheck == 0x307F )
			return true;

		if ( toCheck == 0x308F )
			return true;

		return false;
	}
	/**
	 * The tests cover every code from 0x30A0 through 0x30FF inclusive, all 96 values, so the
	 * result equals a range check on those bounds. The range includes 0x30FC, the extension mark
	 * handled by stringToRomaji, so isOnlyKana accepts strings that contain it.
	 */
	public static boolean isKatakana( char toCheck )
	{
		if ( toCheck == 0x30A0 )
			return true;

		if ( toCheck == 0x30B0 )
			return true;

		if ( toCheck == 0x30C0 )
			return true;

		if ( toCheck == 0x30D0 )
			return true;

		if ( toCheck == 0x30E0 )
			return true;

		if ( toCheck == 0x30F0 )
			return true;

		if ( toCheck == 0x30A1 )
			return true;

		if ( toCheck == 0x30B1 )
			return true;

		if ( toCheck == 0x30C1 )
			return true;

		if ( toCheck == 0x30D1 )
			return true;

		if ( toCheck == 0x30E1 )
			return true;

		if ( toCheck == 0x30F1 )
			return true;

		if ( toCheck == 0x30A2 )
			return true;

		if ( toCheck == 0x30B2 )
			return true;

		if ( toCheck == 0x30C2 )
			return true;

		if ( toCheck == 0x30D2 )
			return true;

		if ( toCheck == 0x30E2 )
			return true;

		if ( toCheck == 0x30F2 )
			return true;

		if ( toCheck == 0x30A3 )
			return true;

		if ( toCheck == 0x30B3 )
			return true;

		if ( toCheck == 0x30C3 )
			return true;

		if ( toCheck == 0x30D3 )
			return true;

		if ( toCheck == 0x30E3 )
			return true;

		if ( toCheck == 0x30F3 )
			return true;

		if ( toCheck == 0x30A4 )
			return true;

		if ( toCheck == 0x30B4 )
			return true;

		if ( toCheck == 0x30C4 )
			return true;

		if ( toCheck == 0x30D4 )
			return true;

		if ( toCheck == 0x30E4 )
			return true;

		if ( toCheck == 0x30F4 )
			return true;

		if ( toCheck == 0x30A5 )
			return true;

		if ( toCheck == 0x30B5 )
			return true;

		if ( toCheck == 0x30C5 )
			return true;

		if ( toCheck == 0x30D5 )
			return true;

		if ( toCheck == 0x30E5 )
			return true;

		if ( toCheck == 0x30F5 )
			return true;

		if ( toCheck == 0x30A6 )
			return true;

		if ( toCheck == 0x30B6 )
			return true;

		if ( toCheck == 0x30C6 )
			return true;

		if ( toCheck == 0x30D6 )
			return true;

		if ( toCheck == 0x30E6 )
			return true;

		if ( toCheck == 0x30F6 )
			return true;

		if ( toCheck == 0x30A7 )
			return true;

		if ( toCheck == 0x30B7 )
			return true;

		if ( toCheck == 0x30C7 )
			return true;

		if ( toCheck == 0x30D7 )
			return true;

		if ( toCheck == 0x30E7 )
			return true;

		if ( toCheck == 0x30F7 )
			return true;

		if ( toCheck == 0x30A8 )
			return true;

		if ( toCheck == 0x30B8 )
			return true;

		if ( toCheck == 0x30C8 )
			return true;

		if ( toCheck == 0x30D8 )
			return true;

		if ( toCheck == 0x30E8 )
			return true;

		if ( toCheck == 0x30F8 )
			return true;

		if ( toCheck == 0x30A9 )
			return true;

		if ( toCheck == 0x30B9 )
			return true;

		if ( toCheck == 0x30C9 )
			return true;

		if ( toCheck == 0x30D9 )
			return true;

		if ( toCheck == 0x30E9 )
			return true;

		if ( toCheck == 0x30F9 )
			return true;

		if ( toCheck == 0x30AA )
			return true;

		if ( toCheck == 0x30BA )
			return true;

		if ( toCheck == 0x30CA )
			return true;

		if ( toCheck == 0x30DA )
			return true;

		if ( toCheck == 0x30EA )
			return true;

		if ( toCheck == 0x30FA )
			return true;

		if ( toCheck == 0x30AB )
			return true;

		if ( toCheck == 0x30BB )
			return true;

		if ( toCheck == 0x30CB )
			return true;

		if ( toCheck == 0x30DB )
			return true;

		if ( toCheck == 0x30EB )
			return true;

		if ( toCheck == 0x30FB )
			return true;

		if ( toCheck == 0x30AC )
			return true;

		if ( toCheck == 0x30BC )
			return true;

		if ( toCheck == 0x30CC )
			return true;

		if ( toCheck == 0x30DC )
			return true;

		if ( toCheck == 0x30EC )
			return true;

		if ( toCheck == 0x30FC )
			return true;

		if ( toCheck == 0x30AD )
			return true;

		if ( toCheck == 0x30BD )
			return true;

		if ( toCheck == 0x30CD )
			return true;

		if ( toCheck == 0x30DD )
			return true;

		if ( toCheck == 0x30ED )
			return true;

		if ( toCheck == 0x30FD )
			return true;

		if ( toCheck == 0x30AE )
			return true;

		if ( toCheck == 0x30BE )
			return true;

		if ( toCheck == 0x30CE )
			return true;

		if ( toCheck == 0x30DE )
			return true;

		if ( toCheck == 0x30EE )
			return true;

		if ( toCheck == 0x30FE )
			return true;

		if ( toCheck == 0x30AF )
			return true;

		if ( toCheck == 0x30BF )
			return true;

		if ( toCheck == 0x30CF )
			return true;

		if ( toCheck == 0x30DF )
			return true;

		if ( toCheck == 0x30EF )
			return true;

		if ( toCheck == 0x30FF )
			return true;

		return false;
	}
}
