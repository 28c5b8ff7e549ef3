/*
 * Builds Japanese verb and adjective conjugation tables from a dictionary entry array, and trims
 * multi-line definition text. getConjList and getAdjConjList take an entry holding the word at
 * index 0, its kana reading at 1 and its part-of-speech text at 2. When romaji is requested they
 * swap the word and the reading. They trim both through firstDefArray and then call getConj or
 * getAdjConj. Those methods pick endings by substring tests on the part-of-speech text and fill a
 * fixed-index array. The returned list pairs the labels with the forms, so the label at index i
 * names form i. Every method is static and no state is shared.
 */
import java.util.ArrayList;

public class conjugator {
    
	/**
	 * Holds the 18 verb labels; the label at index i names vForms[i] in getConj, so a label and
	 * its form slot must be changed together.
	 */
	private static String[] verbLabels() {
		String[] vLabels = new String[18];
		vLabels[0] = "Verb stem: "; 					// masu form without ~masu, linking to other related forms
		vLabels[1] = "Te form: ";						// used for other grammar points
		vLabels[2] = "Potential: ";						// able to do something, possible
		vLabels[3] = "Conditional ~ba: ";				// if I do..
		vLabels[4] = "Conditional ~ta: ";				// if I do..
		vLabels[5] = "Command: ";
		vLabels[6] = "Informal Negative: ";
		vLabels[7] = "Formal: ";
		vLabels[8] = "Formal Negative: ";
		vLabels[9] = "敬語 (Honorific form): ";
		vLabels[10] = "謙譲語 (Humble form): ";
		vLabels[11] = "Past (formal): ";
		vLabels[12] = "Past (informal): ";
		vLabels[13] = "Past (informal) Negative: ";
		// Assigned out of order but stored at 17, the last slot, matching vForms[17] in getConj.
		vLabels[17] = "Volitional: ";					// let's do...
		vLabels[14] = "Causitive: ";					// making someone do something
		vLabels[15] = "Causitive Passive: ";			// enforced action
		vLabels[16] = "Tai Form: ";						// wanting to do
		return vLabels;
	}

	/**
	 * Holds the 9 adjective labels, index-aligned with aForms[0..8] in getAdjConj.
	 */
	private static String[] adjLabels() {
		String[] aLabels = new String[9];
		aLabels[0] = "Plain form: ";
		aLabels[1] = "Te form: ";
		aLabels[2] = "Negative: ";
		aLabels[3] = "Past: ";
		aLabels[4] = "Past Negative: ";
		aLabels[5] = "Formal Present: ";
		aLabels[6] = "Formal Negative Present: ";
		aLabels[7] = "Formal Past: ";
		aLabels[8] = "Formal Negative Past: ";
		return aLabels;
	}

	/**
	 * Returns true when any known verb tag appears anywhere in the text, in either long or short
	 * form. For example, "Godan verb with `ku' ending" and "v5k-s" both pass through the v5k test.
	 */
	public static boolean isVerb(String partOfSpeech) {
		boolean isVerb = false;
		// Null input and input identical to the empty literal return false before any indexOf
		// call.
		if ((partOfSpeech == null) || (partOfSpeech == "")) {
			return isVerb;
		}
		if ((partOfSpeech.indexOf("Ichidan verb") != -1) || (partOfSpeech.indexOf("v1") != -1)) {
			isVerb = true;
		}
		if ((partOfSpeech.indexOf("Godan verb with `ru' ending") != -1) || (partOfSpeech.indexOf("v5r") != -1)) {
			isVerb = true;
		}
		if ((partOfSpeech.indexOf("Godan verb with `u' ending") != -1) || (partOfSpeech.indexOf("v5u") != -1)) {
			isVerb = true;
		}
		if ((partOfSpeech.indexOf("Godan verb with `ku' ending") != -1) || (partOfSpeech.indexOf("v5k") != -1)) {
			isVerb = true;
		}
		if ((partOfSpeech.indexOf("Godan verb with `gu' ending") != -1) || (partOfSpeech.indexOf("v5g") != -1)) {
			isVerb = true;
		}
		if ((partOfSpeech.indexOf("Godan verb with `su' ending") != -1) || (partOfSpeech.indexOf("v5s") != -1)) {
			isVerb = true;
		}
		if ((partOfSpeech.indexOf("Godan verb with `tsu' ending") != -1) || (partOfSpeech.indexOf("v5t") != -1)) {
			isVerb = true;
		}
		if ((partOfSpeech.indexOf("Godan verb with `nu' ending") != -1) || (partOfSpeech.indexOf("v5n") != -1)) {
			isVerb = true;
		}
		if ((partOfSpeech.indexOf("Godan verb with `bu' ending") != -1) || (partOfSpeech.indexOf("v5b") != -1)) {
			isVerb = true;
		}
		if ((partOfSpeech.indexOf("Godan verb with `mu' ending") != -1) || (partOfSpeech.indexOf("v5m") != -1)) {
			isVerb = true;
		}
		if ((partOfSpeech.indexOf("suru verb - special class") != -1) || (partOfSpeech.indexOf("vs-s") != -1)) {
			isVerb = true;		// special
		}
		if ((partOfSpeech.indexOf("Godan verb - Iku/Yuku special class") != -1) || (partOfSpeech.indexOf("v5k-s") != -1)) {
			isVerb = true;		// special
		}
		if ((partOfSpeech.indexOf("Kuru verb - special class") != -1) || (partOfSpeech.indexOf("vk") != -1)) {
			isVerb = true; 	// special
		}
		// The bare "vs" test also matches "vs-s" and "n,vs", so those tags would pass here even
		// without their own checks.
		if (
			(partOfSpeech.indexOf("n,vs") != -1) 
			|| (partOfSpeech.indexOf("vs") != -1) 
			|| (partOfSpeech.indexOf("Noun or participle which takes the aux. verb suru") != -1)) {
			isVerb = true; 											// suru
		}
		return isVerb;
	}

	/**
	 * Returns only the text before the first newline, so "eat\ndrink" gives "eat"; null, empty or
	 * single-line input comes back unchanged.
	 */
	public static String firstDef(String in) {
		if (in != null) {
			if ((in.length() > 0) && (in.indexOf("\n") != -1)) {
				String[] qBuffer = in.split("\n");
				if (qBuffer != null) {
					if (qBuffer.length > 0) {
						in = qBuffer[0];
					}
				}
			}
		}
		return in;
	}

	/**
	 * Returns the second line when there is one, so "a\nb\nc" gives "b". Because split drops
	 * trailing empty strings, "a\n" yields one piece and falls back to "a". Input without a
	 * newline is returned as is.
	 */
	public static String secondDef(String in) {
		if (in != null) {
			if ((in.length() > 0) && (in.indexOf("\n") != -1)) {
				String[] qBuffer = in.split("\n");
				if (qBuffer != null) {
					if (qBuffer.length > 1) {
						in = qBuffer[1];
					} else {
						if (qBuffer.length > 0) {
							in = qBuffer[0];
						}
					}
				}
			}
		}
		return in;
	}

	/**
	 * Keeps the first two lines, so "a\nb\nc" gives "a\nb". When split yields fewer than two
	 * pieces, for example for "a\n", the input is returned unchanged, trailing newline included.
	 */
	public static String firstTwoDef(String in) {
		if (in != null) {
			if ((in.length() > 0) && (in.indexOf("\n") != -1)) {
				String[] qBuffer = in.split("\n");
				if (qBuffer != null) {
					if (qBuffer.length > 1) { // check if at least 2 definitions exist in the string
						in = qBuffer[0] + "\n" + qBuffer[1];
					}
				}
			}
		}
		return in;
	}

	/**
	 * Copies the first four entries into a fresh array of length 4 and reduces the word (index 0)
	 * and reading (index 1) to their first alternative. Indexes 2 and 3 pass through uncut, which
	 * keeps the full part-of-speech text for tag matching.
	 */
	public static String[] firstDefArray(String[] inBound) {
		String[] tempAr = new String[4]; // so we don't breach
		// Reads inBound[0] through inBound[3] directly, so the caller must pass at least four
		// elements; null entries stay null in the copy.
		if (inBound[0] != null) {
			tempAr[0] = new String(inBound[0]);
		}
		if (inBound[1] != null) {
			tempAr[1] = new String(inBound[1]);
		}
		if (inBound[2] != null) {
			tempAr[2] = new String(inBound[2]);
		}
		if (inBound[3] != null) {
			tempAr[3] = new String(inBound[3]);
		}

		if (tempAr != null) {
			if (tempAr.length > 1) {
				if (tempAr[0] != null) {
					if (tempAr[0].indexOf("\n") != -1) {
						// Only strings that contain a newline are cut. The '<' is also turned into
						// a separator, so "食べる<x>\n喰べる" keeps "食べる". A string with '<' but no
						// newline is left whole.
						String[] qBuffer = tempAr[0].replace('<','\n').split("\n");
						tempAr[0] = qBuffer[0];
					}
				}
				if (tempAr[1] != null) {
					if (tempAr[1].indexOf('\n') != -1) {
						String[] qBuffer = tempAr[1].replace('<','\n').split("\n");
						tempAr[1] = qBuffer[0];
					}
				}
			}
		}
		return tempAr;
	}

	/**
	 * Joins multi-line readings into one comma-separated line, for example "a\nb" becomes "a, b";
	 * null is returned as null.
	 */
	public static String chineseReading(String in) {
		if (in != null) {
			return in.replace("\n", ", ");
		} else {
			return in;
		}
	}

	/**
	 * Returns a two-element list: the adjective labels, then the forms. The entry must have at
	 * least four elements for both the swap and firstDefArray.
	 */
	public static ArrayList getAdjConjList(String[] wordEntry, boolean romaji) {
		String[] aForms = null;
		if (romaji) {
			// After the swap the kana reading sits at index 0, so getAdjConj conjugates the kana,
			// and the written word at index 1 only serves as the fallback.
			String[] shifted = new String[wordEntry.length];
			// swap the word and its reading
			shifted[0] = wordEntry[1];
			shifted[1] = wordEntry[0];
			shifted[2] = wordEntry[2];
			shifted[3] = wordEntry[3];
			aForms = getAdjConj(firstDefArray(shifted));
		} else {
			aForms = getAdjConj(firstDefArray(wordEntry));
		}

		ArrayList conjugations = new ArrayList();
		conjugations.add(adjLabels());
		conjugations.add(aForms);
		return conjugations;
	}

	/**
	 * Takes the stem from index 0, or from the reading when index 0 is blank. The stem and the
	 * endings are chosen by the part-of-speech text.
	 */
	private static String[] getAdjConj(String[] wordEntry) {
		// Only slots 0 to 8 are ever filled, matching adjLabels; slots 9 to 15 stay null.
		String[] aForms = new String[16]; // Hiragana string
		String partOfSpeech = "";
		if (wordEntry[2] != null) {
			partOfSpeech = wordEntry[2];
		}
		String mBuffer = wordEntry[0];
		String sMBuffer = "";

		if (mBuffer != null) {
			// A word that is empty or only whitespace is replaced by the reading before the stem
			// is cut.
			if (mBuffer.trim().length() < 1) {
				mBuffer = wordEntry[1]; // if kanji is empty, use "reading" which is in kana
			}
			// The last character is dropped only when the trimmed length is above 1; for a
			// one-character word sMBuffer stays "".
			if (mBuffer.trim().length() > 1) {
				sMBuffer = mBuffer.substring(0, mBuffer.length() - 1); // strip the last character
			}
		}

		// The na test must come first, because the plain "adj" test below also matches "adj-na"
		// and would otherwise treat 静か as an i-adjective. Na-adjectives use the whole word with no
		// character stripped: 静か gives 静かだ, 静かで and so on.
		if ((partOfSpeech.indexOf("adj-na") != -1) 
				|| (partOfSpeech.indexOf("adjectival nouns or quasi-adjectives (keiyodoshi)") != -1) 
				|| (partOfSpeech.indexOf("Adjective (na)") != -1)) {

					// stem +だ --> plain form
					// stem +で --> te form
					// stem +ではない --> plain negative
					// stem +だった --> plain past
					// stem +ではなかった --> plain past negative
					// stem +です --> formal present
					// stem +ではありません --> formal present negative
					// stem +でした --> formal past
					// stem +ではありませんでした --> formal past negative

					aForms[0] = mBuffer + "だ";
					aForms[1] = mBuffer + "で";
					aForms[2] = mBuffer + "ではない";
					aForms[3] = mBuffer + "だった";
					aForms[4] = mBuffer + "ではなかった";
					aForms[5] = mBuffer + "です";
					aForms[6] = mBuffer + "ではありません";
					aForms[7] = mBuffer + "でした";
					aForms[8] = mBuffer + "ではありませんでした";
		} else if ((partOfSpeech.indexOf("adj") != -1) 
				|| (partOfSpeech.indexOf("adjective (keiyoushi)") != -1) 
				|| (partOfSpeech.indexOf("Adjective (i)") != -1)) {

					// stem +い --> plain form
					// stem +くて --> te form
					// stem +くない --> plain negative
					// stem +かった --> plain past
					// stem +くなかった --> plain past negative
					// stem +いです --> formal present
					// stem +くないです --> formal present negative
					// stem +かったです --> formal past
					// stem +くなかったです --> formal past negative

					aForms[0] = sMBuffer + "い";
					aForms[1] = sMBuffer + "くて";
					aForms[2] = sMBuffer + "くない";
					aForms[3] = sMBuffer + "かった";
					aForms[4] = sMBuffer + "くなかった";
					aForms[5] = sMBuffer + "いです";
					aForms[6] = sMBuffer + "くないです";
					aForms[7] = sMBuffer + "かったです";
					aForms[8] = sMBuffer + "くなかったです";
		}
		// If no adjective tag matches, all nine slots come back null.
		return aForms;
	}

	/**
	 * Returns the 18 verb labels followed by the 18 forms. The romaji flag is passed on to getConj
	 * so the irregular-word checks look at index 1, which holds the written word after the swap.
	 */
	public static ArrayList getConjList(String[] wordEntry, boolean romaji) {
		String[] vForms = null;
		if (romaji) {
			String[] shifted = new String[wordEntry.length];
			// swap the word and its reading
			shifted[0] = wordEntry[1];
			shifted[1] = wordEntry[0];
			shifted[2] = wordEntry[2];
			shifted[3] = wordEntry[3];
			vForms = getConj(true, firstDefArray(shifted));
		} else {
			vForms = getConj(false, firstDefArray(wordEntry));
		}

		ArrayList conjugations = new ArrayList(); // should be a 2d array but it really doesn't matter since we're iterating...
		conjugations.add(verbLabels());
		conjugations.add(vForms);
		return conjugations;
	}

	/**
	 * Each verb class is a separate if rather than an else-if. When a tag string matches several
	 * classes, the later block overwrites the slots set by the earlier one, so the order of the
	 * blocks decides the result.
	 */
	private static String[] getConj(boolean useRomaji, String[] wordEntry) {
		String[] vForms = new String[18]; // Hiragana string

		String partOfSpeech = "";
		if (wordEntry[2] != null) {
			partOfSpeech = wordEntry[2];
		}
		String mBuffer = wordEntry[0];
		String sMBuffer = "";

		// The ichidan and godan blocks use the stem with the final kana removed. For example, 食べる
		// gives 食べ, and 書く gives 書.
		if (mBuffer != null) {
			if (mBuffer.trim().length() < 1) {
				mBuffer = wordEntry[1]; // if kanji is empty, use "reading" which is in kana
			}
			if (mBuffer.trim().length() > 1) {
				sMBuffer = mBuffer.substring(0, mBuffer.length() - 1); // strip verb tail
			}
		}

		// Ichidan verbs just add endings to the stem: 食べ gives 食べない, 食べて, 食べられる, 食べよう and 食べさせる.
		if ((partOfSpeech.indexOf("Ichidan verb") != -1) || (partOfSpeech.indexOf("v1") != -1)) {
			vForms[0] = sMBuffer + ""; // the stem itself
			vForms[6] = sMBuffer + "ない";
			vForms[8] = sMBuffer + "ません";
			vForms[7] = sMBuffer + "ます";
			vForms[9] = "お" + sMBuffer + "になる";
			// Fixed honorific and humble forms replace the pattern for a few listed words. Without
			// romaji the check is on the written word at index 0; with romaji it is on index 1,
			// where the swap put the written word, and the kana forms are used.
			if (wordEntry[0].equals("食べる")) {
				vForms[9] = "召し上がる (めしあがる)";
			} else if (useRomaji && wordEntry[1].equals("食べる")) {
				vForms[9] = "めしあがる";
			}

			if (wordEntry[0].equals("見る")) {
				vForms[9] = "ご覧になる (ごらんになる)";
			} else if (useRomaji && wordEntry[1].equals("見る")) {
				vForms[9] = "ごらんになる";
			}

			if (wordEntry[0].equals("居る")) {
				vForms[9] = "いらっしゃる";
			} else if (useRomaji && wordEntry[1].equals("居る")) {
				vForms[9] = "いらっしゃる";
			}

			vForms[10] = "お" + sMBuffer + "する";
			// These two are separate ifs, not else-if, but both set the same value, so the result
			// is the same either way.
			if (wordEntry[0].equals("食べる")) {
				vForms[10] = "いただきます";
			}
			if (useRomaji && wordEntry[1].equals("食べる")) {
				vForms[10] = "いただきます";
			}

			if (wordEntry[0].equals("見る")) {
				vForms[10] = "拝見します (はいけんします)";
			} else if (useRomaji && wordEntry[1].equals("見る")) {
				vForms[10] = "はいけんします";
			}

			if (wordEntry[0].equals("上げる")) {
				vForms[10] = "差し上げる (さしあげる)";
			} else if (useRomaji && wordEntry[1].equals("上げる")) {
				vForms[10] = "さしあげる";
			}

			vForms[11] = sMBuffer + "ました"; // formal past
			vForms[12] = sMBuffer + "た"; // plain past

			vForms[13] = sMBuffer + "なかった"; // plain past NEGATIVE
			vForms[1] = sMBuffer + "て";
			vForms[2] = sMBuffer + "られる"; // potential

			vForms[17] = sMBuffer + "よう"; // volitional
			vForms[14] = sMBuffer + "させる"; // causitive
			vForms[15] = sMBuffer + "させられる"; // causitive passive
			vForms[16] = sMBuffer + "たい"; // tai (wanting to do)
			vForms[3] = sMBuffer + "れば"; // conditional ~ba
			vForms[4] = sMBuffer + "たら"; // conditional
			vForms[5] = sMBuffer + "なさい"; // command (nice)
		}
		// For ru-ending godan verbs, 帰る gives 帰 plus the endings: 帰り, 帰らない, 帰って, 帰れる and 帰ろう.
		if ((partOfSpeech.indexOf("Godan verb with `ru' ending") != -1) || (partOfSpeech.indexOf("v5r") != -1)) {
			vForms[0] = sMBuffer + "り";
			vForms[6] = sMBuffer + "らない";
			vForms[8] = sMBuffer + "りません";
			vForms[7] = sMBuffer + "ります";
			vForms[9] = "お" + sMBuffer + "り" + "になる";
			if (wordEntry[0].equals("知る")) {
				vForms[9] = "ご存じ (ごぞんじ)";
			} else if (useRomaji && wordEntry[1].equals("知る")) {
				vForms[9] = "ごぞんじ";
			}

			vForms[10] = "お" + sMBuffer + "りする";
			if (wordEntry[0].equals("知る")) {
				vForms[10] = "存じております (ぞんじております)";
			} else if (useRomaji && wordEntry[1].equals("知る")) {
				vForms[10] = "ぞんじております";
			}

			vForms[11] = sMBuffer + "りました";
			vForms[12] = sMBuffer + "った";
			vForms[13] = sMBuffer + "らなかった";
			vForms[1] = sMBuffer + "って";
			vForms[2] = sMBuffer + "れる";
			vForms[17] = sMBuffer + "ろう";
			vForms[14] = sMBuffer + "らせる";
			vForms[15] = sMBuffer + "らせられる";
			vForms[16] = sMBuffer + "り" + "たい";
			vForms[3] = sMBuffer + "れば";
			vForms[4] = sMBuffer + "ったら";
			vForms[5] = sMBuffer + "りなさい";
		}
		if ((partOfSpeech.indexOf("Godan verb with `u' ending") != -1) || (partOfSpeech.indexOf("v5u") != -1)) {
			vForms[0] = sMBuffer + "い";
			vForms[6] = sMBuffer + "わない";
			vForms[8] = sMBuffer + "いません";
			vForms[7] = sMBuffer + "います";
			vForms[9] = "お" + sMBuffer + "い" + "になる";
			if (wordEntry[0].equals("言う")) {
				vForms[9] = "おっしゃる";
			} else if (useRomaji && wordEntry[1].equals("言う")) {
				vForms[9] = "おっしゃる";
			}

			vForms[10] = "お" + sMBuffer + "いする";
			if (wordEntry[0].equals("言う")) {
				vForms[10] = "申します (もうします)";
			} else if (useRomaji && wordEntry[1].equals("言う")) {
				vForms[10] = "もうします";
			}

			if (wordEntry[0].equals("会う")) {
				vForms[10] = "お目にかかります (おめにかかります)";
			} else if (useRomaji && wordEntry[1].equals("会う")) {
				vForms[10] = "おめにかかります";
			}

			if (wordEntry[0].equals("貰う")) {
				vForms[10] = "いただきます (いただきます)";
			} else if (useRomaji && wordEntry[1].equals("貰う")) {
				vForms[10] = "いただきます";
			}

			vForms[11] = sMBuffer + "いました";
			vForms[12] = sMBuffer + "った";
			vForms[13] = sMBuffer + "わなかった";
			vForms[1] = sMBuffer + "って";
			vForms[2] = sMBuffer + "える";
			vForms[17] = sMBuffer + "おう";
			vForms[14] = sMBuffer + "わせる";
			vForms[15] = sMBuffer + "わせられる";
			vForms[16] = sMBuffer + "い" + "たい";
			vForms[3] = sMBuffer + "えば";
			vForms[4] = sMBuffer + "ったら";
			vForms[5] = sMBuffer + "いなさい";
		}
		// The "v5k" test also matches "v5k-s", so iku verbs run this block first. The Iku/Yuku
		// block further down then overwrites all 18 slots.
		if ((partOfSpeech.indexOf("Godan verb with `ku' ending") != -1) || (partOfSpeech.indexOf("v5k") != -1)) {
			vForms[0] = sMBuffer + "き";
			vForms[6] = sMBuffer + "かない";
			vForms[8] = sMBuffer + "きません";
			vForms[7] = sMBuffer + "きます";
			vForms[9] = "お" + sMBuffer + "き" + "になる";
			vForms[10] = "お" + sMBuffer + "きする";
			vForms[11] = sMBuffer + "きました";
			// Ku verbs take the い sound change before た and て: 書 gives 書いた, 書いて and 書いたら.
			vForms[12] = sMBuffer + "いた";
			vForms[13] = sMBuffer + "かなかった";
			vForms[1] = sMBuffer + "いて";
			vForms[2] = sMBuffer + "ける";
			vForms[17] = sMBuffer + "こう";
			vForms[14] = sMBuffer + "かせる";
			vForms[15] = sMBuffer + "かせられる";
			vForms[16] = sMBuffer + "き" + "たい";
			vForms[3] = sMBuffer + "けば";
			vForms[4] = sMBuffer + "いたら";
			vForms[5] = sMBuffer + "きなさい";
		}
		if ((partOfSpeech.indexOf("Godan verb with `gu' ending") != -1) || (partOfSpeech.indexOf("v5g") != -1)) {
			vForms[0] = sMBuffer + "ぎ";
			vForms[6] = sMBuffer + "がない";
			vForms[8] = sMBuffer + "ぎません";
			vForms[7] = sMBuffer + "ぎます";
			vForms[9] = "お" + sMBuffer + "ぎ" + "になる";
			vForms[10] = "お" + sMBuffer + "ぎする";
			vForms[11] = sMBuffer + "ぎました";
			vForms[12] = sMBuffer + "いだ";
			vForms[13] = sMBuffer + "がなかった";
			vForms[1] = sMBuffer + "いで";
			vForms[2] = sMBuffer + "げる";
			vForms[17] = sMBuffer + "ごう";
			vForms[14] = sMBuffer + "がせる";
			vForms[15] = sMBuffer + "がせられる";
			vForms[16] = sMBuffer + "ぎ" + "たい";
			vForms[3] = sMBuffer + "げば";
			vForms[4] = sMBuffer + "いだら";
			vForms[5] = sMBuffer + "ぎなさい";
		}
		if ((partOfSpeech.indexOf("Godan verb with `su' ending") != -1) || (partOfSpeech.indexOf("v5s") != -1)) {
			vForms[0] = sMBuffer + "し";
			vForms[6] = sMBuffer + "さない";
			vForms[8] = sMBuffer + "しません";
			vForms[7] = sMBuffer + "します";
			vForms[9] = "お" + sMBuffer + "し" + "になる";
			vForms[10] = "お" + sMBuffer + "しする";
			vForms[11] = sMBuffer + "しました";
			vForms[12] = sMBuffer + "した";
			vForms[13] = sMBuffer + "さなかった";
			vForms[1] = sMBuffer + "して";
			vForms[2] = sMBuffer + "せる";
			vForms[17] = sMBuffer + "そう";
			vForms[14] = sMBuffer + "させる";
			vForms[15] = sMBuffer + "させられる";
			vForms[16] = sMBuffer + "し" + "たい";
			vForms[3] = sMBuffer + "せば";
			vForms[4] = sMBuffer + "したら";
			vForms[5] = sMBuffer + "しなさい";
		}
		if ((partOfSpeech.indexOf("Godan verb with `tsu' ending") != -1) || (partOfSpeech.indexOf("v5t") != -1)) {
			vForms[0] = sMBuffer + "ち";
			vForms[6] = sMBuffer + "たない";
			vForms[8] = sMBuffer + "ちません";
			vForms[7] = sMBuffer + "ちます";
			vForms[9] = "お" + sMBuffer + "ち" + "になる";
			vForms[10] = "お" + sMBuffer + "ちする";
			vForms[11] = sMBuffer + "ちました";
			vForms[12] = sMBuffer + "った";
			vForms[13] = sMBuffer + "たなかった";
			vForms[1] = sMBuffer + "って";
			vForms[2] = sMBuffer + "てる";
			vForms[17] = sMBuffer + "とう";
			vForms[14] = sMBuffer + "たせる";
			vForms[15] = sMBuffer + "たせられる";
			vForms[16] = sMBuffer + "ち" + "たい";
			vForms[3] = sMBuffer + "てば";
			vForms[4] = sMBuffer + "ったら";
			vForms[5] = sMBuffer + "ちなさい";
		}
		if ((partOfSpeech.indexOf("Godan verb with `nu' ending") != -1) || (partOfSpeech.indexOf("v5n") != -1)) {
			vForms[0] = sMBuffer + "に";
			vForms[6] = sMBuffer + "なない";
			vForms[8] = sMBuffer + "にません";
			vForms[7] = sMBuffer + "にます";
			vForms[9] = "お" + sMBuffer + "に" + "になる";
			vForms[10] = "お" + sMBuffer + "にする";
			vForms[11] = sMBuffer + "にました";
			// Nu, bu and mu verbs take the ん sound change: 死 gives 死んだ and 死んで.
			vForms[12] = sMBuffer + "んだ";
			vForms[13] = sMBuffer + "ななかった";
			vForms[1] = sMBuffer + "んで";
			vForms[2] = sMBuffer + "ねる";
			vForms[17] = sMBuffer + "のう";
			vForms[14] = sMBuffer + "なせる";
			vForms[15] = sMBuffer + "なせられる";
			vForms[16] = sMBuffer + "に" + "たい";
			vForms[3] = sMBuffer + "ねば";
			vForms[4] = sMBuffer + "んだら";
			vForms[5] = sMBuffer + "になさい";
		}
		if ((partOfSpeech.indexOf("Godan verb with `bu' ending") != -1) || (partOfSpeech.indexOf("v5b") != -1)) {
			vForms[0] = sMBuffer + "び";
			vForms[6] = sMBuffer + "ばない";
			vForms[8] = sMBuffer + "びません";
			vForms[7] = sMBuffer + "びます";
			vForms[9] = "お" + sMBuffer + "び" + "になる";
			vForms[10] = "お" + sMBuffer + "びする";
			vForms[11] = sMBuffer + "びました";
			vForms[12] = sMBuffer + "んだ";
			vForms[13] = sMBuffer + "ばなかった";
			vForms[1] = sMBuffer + "んで";
			vForms[2] = sMBuffer + "べる";
			vForms[17] = sMBuffer + "ぼう";
			vForms[14] = sMBuffer + "ばせる";
			vForms[15] = sMBuffer + "ばせられる";
			vForms[16] = sMBuffer + "び" + "たい";
			vForms[3] = sMBuffer + "べば";
			vForms[4] = sMBuffer + "んだら";
			vForms[5] = sMBuffer + "びなさい";
		}
		if ((partOfSpeech.indexOf("Godan verb with `mu' ending") != -1) || (partOfSpeech.indexOf("v5m") != -1)) {
			vForms[0] = sMBuffer + "み";
			vForms[6] = sMBuffer + "まない";
			vForms[8] = sMBuffer + "みません";
			vForms[7] = sMBuffer + "みます";
			vForms[9] = "お" + sMBuffer + "み" + "になる";
			vForms[10] = "お" + sMBuffer + "みする";
			vForms[11] = sMBuffer + "みました";
			vForms[12] = sMBuffer + "んだ";
			vForms[13] = sMBuffer + "まなかった";
			vForms[1] = sMBuffer + "んで";
			vForms[2] = sMBuffer + "める";
			vForms[17] = sMBuffer + "もう";
			vForms[14] = sMBuffer + "ませる";
			vForms[15] = sMBuffer + "ませられる";
			vForms[16] = sMBuffer + "み" + "たい";
			vForms[3] = sMBuffer + "めば";
			vForms[4] = sMBuffer + "んだら";
			vForms[5] = sMBuffer + "みなさい";
		}
		// Here the stem drops the two-kana する ending instead of one, so 愛する gives 愛, then 愛します and
		// 愛できる. A word of two characters or fewer gives an empty stem, and the forms become bare
		// する forms.
		if ((partOfSpeech.indexOf("suru verb - special class") != -1) || (partOfSpeech.indexOf("vs-s") != -1)) {
			// the stem drops the two-kana ending here instead of one
			if (mBuffer.length() > 2) {
				sMBuffer = mBuffer.substring(0, mBuffer.length() - 2); // strip verb tail
			} else {
				sMBuffer = "";
			}
			vForms[0] = sMBuffer + "し";
			vForms[6] = sMBuffer + "しない";
			vForms[8] = sMBuffer + "しません";
			vForms[7] = sMBuffer + "します";
			vForms[9] = sMBuffer + "なさる";
			vForms[10] = "いたします";
			vForms[11] = sMBuffer + "しました";
			vForms[12] = sMBuffer + "した";
			vForms[13] = sMBuffer + "しなかった";
			vForms[1] = sMBuffer + "して";
			vForms[2] = sMBuffer + "できる";
			vForms[17] = sMBuffer + "しよう";
			vForms[14] = sMBuffer + "させる";
			vForms[15] = sMBuffer + "させられる";
			vForms[16] = sMBuffer + "し" + "たい";
			vForms[3] = sMBuffer + "すれば";
			vForms[4] = sMBuffer + "したら";
			vForms[5] = sMBuffer + "しなさい";
		}
		// Same as the ku block except for the past, te and ta-conditional forms: 行 gives 行った, 行って
		// and 行ったら, not いた. The honorific and humble slots hold fixed words.
		if ((partOfSpeech.indexOf("Godan verb - Iku/Yuku special class") != -1) || (partOfSpeech.indexOf("v5k-s") != -1)) {
			vForms[0] = sMBuffer + "き";
			vForms[6] = sMBuffer + "かない";
			vForms[8] = sMBuffer + "きません";
			vForms[7] = sMBuffer + "きます";
			vForms[9] = "いらっしゃる";
			vForms[10] = "伺います／参ります (うかがいます／まいります)";
			vForms[11] = sMBuffer + "きました";
			vForms[12] = sMBuffer + "った";
			vForms[13] = sMBuffer + "かなかった";
			vForms[1] = sMBuffer + "って";
			vForms[2] = sMBuffer + "ける";
			vForms[17] = sMBuffer + "こう";
			vForms[14] = sMBuffer + "かせる";
			vForms[15] = sMBuffer + "かせられる";
			vForms[16] = sMBuffer + "き" + "たい";
			vForms[3] = sMBuffer + "けば";
			vForms[4] = sMBuffer + "ったら";
			vForms[5] = sMBuffer + "きなさい";
		}
		// This class is matched on the "vk" substring, and its forms are mostly fixed strings
		// rather than stem plus ending.
		if ((partOfSpeech.indexOf("Kuru verb - special class") != -1) || (partOfSpeech.indexOf("vk") != -1)) {
			// With romaji the entry holds the kana reading, so the irregular こ, き and く stems are
			// written out in full rather than built from sMBuffer.
			if (useRomaji) {
				vForms[0] = "き";
				vForms[6] = "こない";
				vForms[8] = "きません";
				vForms[7] = "きます";
				vForms[9] = "いらっしゃる";
				vForms[10] = "うかがいます／まいります";
				vForms[11] = "きました";
				vForms[12] = "きた";
				vForms[13] = "こなかった";
				vForms[1] = "きて";
				vForms[2] = "こられる";
				vForms[17] = "こよう";
				vForms[14] = "こさせる";
				vForms[15] = "こさせられる";
				vForms[16] = "きたい";
				vForms[3] = "くれば";
				vForms[4] = "きたら";
				vForms[5] = "こなさい";
			} else {
				// Without romaji the written stem is 来, from 来る with the final kana cut. The same
				// kanji covers both the き and こ readings, so slot 0 and the tai form are fixed.
				vForms[0] = "来";
				vForms[6] = sMBuffer + "ない";
				vForms[8] = sMBuffer + "ません";
				vForms[7] = sMBuffer + "ます";
				vForms[9] = "いらっしゃる";
				vForms[10] = "伺います／参ります";
				vForms[11] = sMBuffer + "ました";
				vForms[12] = sMBuffer + "た";
				vForms[13] = sMBuffer + "なかった";
				vForms[1] = sMBuffer + "て";
				vForms[2] = sMBuffer + "られる";
				vForms[17] = sMBuffer + "よう";
				vForms[14] = sMBuffer + "させる";
				vForms[15] = sMBuffer + "させられる";
				vForms[16] = "来たい";
				vForms[3] = sMBuffer + "れば"; // conditional ~ba
				vForms[4] = sMBuffer + "たら"; // conditional
				vForms[5] = sMBuffer + "なさい"; // command (nice)
			}
		}
		// The "vs-s" exclusion keeps this block from overwriting the special suru forms above.
		// Without it the bare "vs" test would match again and rebuild those forms from the
		// unstripped word, such as 愛するします.
		if ((partOfSpeech.indexOf("n,vs") != -1) || (partOfSpeech.indexOf("vs") != -1 && partOfSpeech.indexOf("vs-s") == -1) || (partOfSpeech.indexOf("Noun or participle which takes the aux. verb suru") != -1)) {
			// The verb する itself (為る) gets an empty base, so the forms come out as bare し, しない,
			// します and so on.
			if ((wordEntry[0].equals("為る")) || (wordEntry[1].equals("為る"))) {
				mBuffer = "";
			}
			// Nouns that take suru keep the whole word, because they have no verb ending to strip:
			// 勉強 gives 勉強します, 勉強して and 勉強できる.
			vForms[0] = mBuffer + "し";
			vForms[6] = mBuffer + "しない";
			vForms[8] = mBuffer + "しません";
			vForms[7] = mBuffer + "します";
			vForms[9] = mBuffer + "なさる";
			vForms[10] = mBuffer + "いたします";
			vForms[11] = mBuffer + "しました";
			vForms[12] = mBuffer + "した";
			vForms[13] = mBuffer + "しなかった";
			vForms[1] = mBuffer + "して";
			vForms[2] = mBuffer + "できる";
			vForms[17] = mBuffer + "しよう";
			vForms[14] = mBuffer + "させる";
			vForms[15] = mBuffer + "させられる";
			vForms[16] = mBuffer + "し" + "たい";
			vForms[3] = mBuffer + "すれば";
			vForms[4] = mBuffer + "したら";
			vForms[5] = mBuffer + "しなさい";
		}
		// Slots left unset by every matching block, or all 18 slots when no tag matches, are
		// returned as null.
		return vForms;
	}
}
