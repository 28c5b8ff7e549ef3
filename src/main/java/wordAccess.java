/**
 * Static helpers for a four-string entry, mostly reading and rewriting tagged segments kept in its
 * third field: a <score> of five ints, a <memo> of nine floats, and a trailing <note>. The setters
 * keep the note last by inserting score and memo before "<note>". Notes are stored with line
 * breaks and tabs written as <break> and <tab>, which getNote turns back.
 */
public class wordAccess {
	
	/**
	 * Copies each element into a new String and leaves null elements null, so reassigning fields
	 * of the copy does not change the source array.
	 */
	public static String[] cloneEntry(String[] source){
		if(source==null) return null;
		String[] clone=new String[source.length];
		
		for(int i=0; i<source.length; i++){
			if(source[i]!=null) clone[i]=new String(source[i]);
		}
		return clone;
	}
	
	public static String getNote(String[] entry){
		if((entry!=null)&&(entry.length>2)){
			return noteExtractor(entry[2]);
		}else{
			return null;
		}
	}
	
	/**
	 * Everything after an existing "<note>" is replaced, while text before it (sentence, score,
	 * memo) is kept.
	 */
	public static void setNote(String[] entry, String noteToSet){
		String formattedForStorage=replaceLineBreaks(noteToSet);
		
		if((entry==null)||(entry[2]==null)) entry[2]="<note>"+formattedForStorage;
		if(entry[2].indexOf("<note>")==-1){
			entry[2]=entry[2]+"<note>"+formattedForStorage;
		}else{
			entry[2]=entry[2].substring(0, entry[2].indexOf("<note>"))+"<note>"+formattedForStorage;
		}
	}
	
	/**
	 * Expects exactly nine space-separated numbers between <memo> and </memo>. A missing tag, a
	 * wrong count or an unparseable number gives the default: 2.5 followed by eight zeros.
	 */
	public static float[] getMemo(String[] entry){
		if((entry[2]!=null)&&(entry[2].indexOf("<memo>")!=-1)){
			String preMemo=entry[2].substring(entry[2].indexOf("<memo>")+6, entry[2].indexOf("</memo>"));
			String[] segments=preMemo.split(" ");
			if(segments.length==9){
				float[] values=new float[9];
				try{
					for(int i=0; i<segments.length; i++) values[i]=Float.parseFloat(segments[i]);
					return values;
				}catch(NumberFormatException e){
					System.out.println("Unable to read in memo data.");
				}
			}
		}
		
		//Memo not present- return default memo values
		float[] values={2.5f,0f,0f,0f,0f,0f,0f,0f,0f};
		return values;
	}
	
	/**
	 * An array that is null or not of length nine is written as nine zeros.
	 */
	public static void setMemo(float[] values, String[] entry){

		String formattedMemo;
		if((values!=null)&&(values.length==9)){
			formattedMemo="<memo>"+values[0]+" "+values[1]+" "+values[2]+" "+values[3]+" "+values[4]+" "+values[5]+" "+values[6]+" "+values[7]+" "+values[8]+"</memo>";
		}else{
			if(values!=null){
				System.out.println("Passed memo dat container is too small. Entry count = "+values.length);
			}else{
				System.out.println("Passed score container is null");
			}
			formattedMemo="<memo>0 0 0 0 0 0 0 0 0</memo>";
		}
		
		//Replace an existing memo, otherwise insert before any note
		if((entry[2]!=null)&&(entry[2].indexOf("<memo>")!=-1)){
			// The +7 skips "</memo>", so the old memo is swapped in place and the text on both
			// sides is kept.
			entry[2]=entry[2].substring(0, entry[2].indexOf("<memo>"))+formattedMemo+entry[2].substring(entry[2].indexOf("</memo>")+7, entry[2].length());
		}else if((entry[2]!=null)&&(entry[2].indexOf("<note>")!=-1)){
			entry[2]=entry[2].substring(0, entry[2].indexOf("<note>"))+formattedMemo+entry[2].substring(entry[2].indexOf("<note>"), entry[2].length());
		}else{
			entry[2]=(entry[2]!=null ? entry[2] : "")+formattedMemo;
		}
	}
	
	/**
	 * For "<score>3 1 0 2 5</score>", the +7 skips the opening tag and the result is {3,1,0,2,5};
	 * anything other than five ints gives all zeros.
	 */
	public static int[] getRecord(String[] entry){
		if((entry[2]!=null)&&(entry[2].indexOf("<score>")!=-1)){
			String preScore=entry[2].substring(entry[2].indexOf("<score>")+7, entry[2].indexOf("</score>"));
			String[] segments=preScore.split(" ");
			if(segments.length==5){
				int[] score=new int[5];
				try{
					for(int i=0; i<segments.length; i++) score[i]=Integer.parseInt(segments[i]);
					return score;
				}catch(NumberFormatException e){
					System.out.println("Unable to read in score.");
				}
			}
		}
		
		//Score not present- return a new empty score
		int[] score={0,0,0,0,0};
		return score;
	}
	
	public static void setRecord(int[] score, String[] entry){

		String formattedScore;
		if((score!=null)&&(score.length==5)){
			formattedScore="<score>"+score[0]+" "+score[1]+" "+score[2]+" "+score[3]+" "+score[4]+"</score>";
		}else{
			if(score!=null){
				System.out.println("Passed score container is too small. Entry count = "+score.length);
			}else{
				System.out.println("Passed score container is null");
			}
			formattedScore="<score>0 0 0 0 0</score>";
		}
		//Replace an existing score, otherwise insert before any note
		if((entry[2]!=null)&&(entry[2].indexOf("<score>")!=-1)){
			entry[2]=entry[2].substring(0, entry[2].indexOf("<score>"))+formattedScore+entry[2].substring(entry[2].indexOf("</score>")+8, entry[2].length());
		}else if((entry[2]!=null)&&(entry[2].indexOf("<note>")!=-1)){
			// For "ex<note>hi" and score {1,0,0,0,0}, this yields "ex<score>1 0 0 0
			// 0</score><note>hi".
			entry[2]=entry[2].substring(0, entry[2].indexOf("<note>"))+formattedScore+entry[2].substring(entry[2].indexOf("<note>"), entry[2].length());
		}else{
			entry[2]=(entry[2]!=null ? entry[2] : "")+formattedScore;
		}
	}
	
	/**
	 * Returns the text after the first "<note>", with <break> and <tab> turned back into newline
	 * and tab; a null value or a missing tag gives an empty string.
	 */
	private static String noteExtractor(String possibleNote){
		if((possibleNote!=null)&&(possibleNote.indexOf("<note>")!=-1)){
			String buffer=possibleNote.substring(possibleNote.indexOf("<note>")+6);
			buffer=buffer.replace("<break>","\n");
			buffer=buffer.replace("<tab>","\t");
			return buffer;
		}else{
			return "";
		}
	}
	
	/**
	 * Reverses noteExtractor's replacements, so a stored note contains no newline or tab to break
	 * the line-per-entry, tab-separated file format.
	 */
	private static String replaceLineBreaks(String input){
		String buffer=input.replace("\n","<break>");		//Consider saving as <br> alone so static hmtl is easier to read
		buffer=buffer.replace("\t","<tab>");					//Remove breaks from note when importing/saving from KGo .txt format
		return buffer;
	}
	
}
