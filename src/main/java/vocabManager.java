/*
 * Keeps every loaded vocabList in vocabListSet and tracks the current one by index. Lists are read
 * from and written to a tab-separated EUC-JP text file, where a line containing "<list name>"
 * starts each list and every other line is one entry. Loading appends lists to the set, and saving
 * writes all of them. Backups reuse the same save and load paths, using a dated file name in the
 * configured backup folder. listofBackups sets backupShift, which loadBackup adds to the chosen
 * position, so the listing call has to come first.
 */
import com.apple.cocoa.foundation.NSGregorianDate;
import com.apple.cocoa.foundation.NSGregorianDateFormatter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;

public class vocabManager {
	
	/**
	 * Lists in load order; currentList and every position argument index into it.
	 */
	public ArrayList vocabListSet;
	
	public int currentList;
	private static final String listID="<list name>";
	
	/**
	 * Counter for backupCheck; because it starts at 1, the first automatic backup happens on the
	 * 19th call.
	 */
	public int backupAlt=1;
	/**
	 * Count of .DS_Store names found by the last listofBackups call, added by loadBackup to skip
	 * past them.
	 */
	public int backupShift;
	public String lastBackupStamp="-";
	private settingsIO settingsStorage;
	
	public vocabManager(settingsIO settingsIn){
		vocabListSet=new ArrayList();
		settingsStorage=settingsIn;
	}
	public vocabList getCurrentList(String filterValue){
		return getList(currentList, filterValue);
	}
	/**
	 * A non-blank filter rebuilds that list's filtered entries through getListFiltered and returns
	 * the same vocabList object; a null or blank filter leaves the earlier filtered entries as
	 * they were.
	 */
	public vocabList getList(int position, String filterValue){
		if((vocabListSet!=null)&&(position<vocabListSet.size())){
			return ((vocabList)vocabListSet.get(position)).getListFiltered(filterValue);
		}else{
			return null;
		}
	}
	/**
	 * A negative index selects the first list; an index past the end returns null and leaves
	 * currentList unchanged.
	 */
	public ArrayList setVocabList(int desiredList){		//returns the arrayList of the selected vocab list
		if((vocabListSet==null)||(desiredList>=vocabListSet.size())){
			return null;
		}
		if(desiredList>-1){
			currentList=desiredList;
		}else{
			currentList=0;
		}

		return (getCurrentList(null).getList());
	}
	/**
	 * A null path means the configured vocab list path, which loadVocabListGeneral may swap for
	 * the internal list when that file is missing.
	 */
	public boolean loadKGoVocabList(String pathToCheck){
		if(pathToCheck==null){
			return loadVocabListGeneral(settingsStorage.vocabListPath,"EUC-JP");
		}else{
			return loadVocabListGeneral(pathToCheck, "EUC-JP");
		}
	}
	public boolean loadVocabListGeneral(String pathToCheck, String encoding){		//Appends the lists read from the file to the list set


		File vList=new File(pathToCheck);
		// Falls back to the internal list only when the missing file is the configured one; any
		// other missing path returns false.
		if((!vList.exists())&&pathToCheck.equals(settingsStorage.vocabListPath)){
			pathToCheck=settingsStorage.internalListPath;
			vList=new File(pathToCheck);
		}
		if(vList.exists()){
		
			String[] preInBound=new String[4];
			String[] inBound=new String[4];
			
			//Build list for every entry to be placed in
			vocabList bufferList=new vocabList(null, null, null, settingsStorage);
			boolean headerSeen=false;
			
			try{
	
				BufferedReader input = new BufferedReader (new InputStreamReader(new FileInputStream(pathToCheck),encoding));
				String buffer="";
				while((buffer=input.readLine())!=null){
			
					// A non-blank line starting with '(' continues the meaning of the previous
					// entry, joined with a newline, instead of being parsed as a new entry.
					if((buffer.trim().length()>0)&&(buffer.charAt(0)=='(')&&(bufferList!=null)&&(bufferList.getLastEntry()!=null)){
						String engDef=bufferList.getLastEntry()[3];
						engDef=engDef+"\n"+buffer;
						bufferList.getLastEntry()[3]=engDef;
					}else if(buffer.indexOf(listID)!=-1){
						//Add the list, the one before the first header only if it has entries
						if((bufferList!=null)&&(headerSeen||(bufferList.getLastEntry()!=null))) vocabListSet.add(bufferList);
						headerSeen=true;
						//Create new list
						bufferList=new vocabList(null, null, null, settingsStorage);
						//Parse/add any metadata here.
						
						String[] listHeader=buffer.split("\t");
						// For a header "<list name>\tVerbs\tone<break>two", the name becomes Verbs
						// and the info becomes "one\ntwo"; a header with no name field keeps the
						// default name.
						if(listHeader.length>1){
							//Have at least a name field
							bufferList.setListName(listHeader[1]);
							if(listHeader.length>2){
								//Have information field
								bufferList.setListInfo(listHeader[2].replace("<break>","\n"));
							}
						}
						
					}else{
				
						// Three fields get "unspecified" as the sentence, four fields are kept as
						// they are, and any other field count, blank lines included, is dropped.
						// In the first two fields '<' stands for a line break, matching
						// saveVocabList.
						preInBound=buffer.split("\t");
				
						if(preInBound.length==3){
							//case for kanji, kana, definition
							//This is just a word entry w/ no sentence
							inBound=new String[4];
							inBound[0]=preInBound[0].replace('<','\n');
							inBound[1]=preInBound[1].replace('<','\n');
							inBound[2]="unspecified";
							inBound[3]=preInBound[2];

							// Position -1 makes the insert throw inside addWord, which then
							// appends the entry at the end.
							bufferList.addWord(-1, inBound);
						}else if(preInBound.length==4){
							//Add word straight up			
							preInBound[0]=preInBound[0].replace('<','\n');
							preInBound[1]=preInBound[1].replace('<','\n');
							bufferList.addWord(-1, preInBound);
						}
					}
				}
				// The last list is added even when it has no entries.
				vocabListSet.add(bufferList);
		
				input.close();
		
				return true;
			}catch(Exception e){
				// Lists added before the failure stay in vocabListSet even though false is
				// returned.
				System.out.println("We had an exception while reading the vocab list file: "+e.toString());
			}
		}
		return false;
	}
	
	/**
	 * When includeNote is false, the sentence field is cut at "<note>"; when includeMetaData is
	 * false, score and memo tags are removed. Output is EUC-JP so loadKGoVocabList can read it
	 * back.
	 */
	public boolean saveVocabList(String saveLocation, boolean includeNote, boolean includeMetaData){
		try{
			Writer output=new BufferedWriter(new OutputStreamWriter(new FileOutputStream(saveLocation),"EUC-JP"));
			for(int i=0; i<vocabListSet.size(); i++){
				vocabList toSave=(vocabList)vocabListSet.get(i);
				output.write(listID+"\t"+toSave.getListName()+"\t"+toSave.getListInfo().replace("\n","<break>")+"\n");
				// listSize(null) gives the full entry count, not the filtered one.
				for(int k=0; k<toSave.listSize(null); k++){
					String[] entry=toSave.getEntry(k);
					String pos=entry[2];
					if((!includeNote)&&(pos.indexOf("<note>")!=-1)) pos=pos.substring(0, pos.indexOf("<note>"));
					if(!includeMetaData) pos=pos.replaceAll("<score>.*?</score>","").replaceAll("<memo>.*?</memo>","");
					output.write(entry[0].replace('\n','<')+"\t"+entry[1].replace('\n','<')+"\t"+pos+"\t"+entry[3]+"\n");
				}
			}
			output.close();
			return true;
		}catch(Exception e){
			System.out.println("We had an exception while writing the vocab list file: "+e.toString());
			return false;
		}
	}
	
	/**
	 * Writes every list, with notes and metadata, to a file named by the current year-month-day,
	 * so a later backup on the same day overwrites the earlier one. If formatting fails, the name
	 * is today.txt.
	 */
	public boolean saveBackup(){
		NSGregorianDate today=new NSGregorianDate();
		NSGregorianDateFormatter dateStyle=new NSGregorianDateFormatter("%Y-%m-%d",false);
		String postFormatDate="today";
		try{
			postFormatDate=dateStyle.stringForObjectValue(today);
		}catch(Exception e){
			System.out.println("Unable to format date for backup file name");
		}
		String backupFile=settingsStorage.backupLocation+"/"+postFormatDate+".txt";
		
		File backupFolder=new File(settingsStorage.backupLocation);
		// mkdir creates only the last folder level; if the folder still does not exist, the save
		// below throws and false is returned.
		if(!backupFolder.isDirectory()) backupFolder.mkdir();
		
		boolean success=saveVocabList(backupFile, true, true);
		
		if(success){
			
			NSGregorianDateFormatter dateStyleLong=new NSGregorianDateFormatter("%B %d, %Y - %I:%M %p",false);
			try{
				lastBackupStamp=dateStyleLong.stringForObjectValue(today);
			}catch(Exception e){
				System.out.println("Unable to format date for backup file name");
			}
			
			//** Need to remove oldest backup if total backup files > maxBackupCount
			//** Alphabetical sort puts oldest backups [smaller name] at top
			try{
				// Year-month-day names sort oldest first; at most one file, the one at sorted
				// index 1, is deleted per backup.
				String[] backupCount=backupFolder.list();
				Arrays.sort(backupCount);
				if(backupCount.length>settingsStorage.maxBackupCount){
					File oldest=new File(settingsStorage.backupLocation+"/"+backupCount[1]);	//**Hmm, pos 0 is a hidden, empty file
					if(oldest.exists()) oldest.delete();
				}
			}catch(Exception e){
				System.out.println("Unable to check contents of backup folder");
			}
			
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Saves a backup each time the incremented counter is a multiple of 20.
	 */
	public void backupCheck(){
		backupAlt++;
		if(backupAlt%20f==0f) saveBackup();
	}
	
	/**
	 * Returns names in folder order, with .DS_Store entries replaced by null and the last four
	 * characters cut from the rest; the array keeps its full length.
	 */
	public String[] listofBackups(){
		
		File backupFolder=new File(settingsStorage.backupLocation);
		if(backupFolder.isDirectory()){
			String[] backupNames=backupFolder.list();
			backupShift=0;
			for(int i=0; i<backupNames.length; i++){
				if(backupNames[i].indexOf("DS_Store")!=-1){
					backupNames[i]=null;
					backupShift++;
				}
				if((backupNames[i]!=null)&&(backupNames[i].length()>4)) backupNames[i]=backupNames[i].substring(0, backupNames[i].length()-4);		//cut '.txt' out
			}
			return backupNames;
		}else{
			return null;
		}
	}
	
	/**
	 * filePosition is shifted by backupShift from the last listofBackups call, and the loaded
	 * lists are appended to vocabListSet rather than replacing it.
	 */
	public boolean loadBackup(int filePosition){
		try{
			File backupFolder=new File(settingsStorage.backupLocation);
			if(!backupFolder.isDirectory()) return false;
			File[] backups=backupFolder.listFiles();
		
			if((filePosition<=-1)||(filePosition>=backups.length)) return false;
		
			String backupPath=backups[filePosition+backupShift].getAbsolutePath();

			return loadKGoVocabList(backupPath);
		}catch(Exception e){
			System.out.println("Unable to load lists from backup file, error: "+e.toString());
			return false;
		}
		
	}

}
