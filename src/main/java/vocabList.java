import java.util.ArrayList;

public class vocabList {

	private String listName;
	private String listDescription;			//Optional domain description for list
	private String filterValue;
	
	/**
	 * Each entry is a String[4] of kanji, kana, sentence field and meaning; index 2 also carries
	 * any score, memo and note tags.
	 */
	private ArrayList list;			//Inner container is a String array of size 4
	private ArrayList filterList;	//Inner container should be Strings of size 4- Kanji, Kana, Sentence(User Defined), Meaning
									//Storing sentences as is. Processing to display Kanji instead as needed.
	private static final String defaultListName="New list";
	private settingsIO settingsStorage;
	
	public vocabList(){
		listName=defaultListName;
		list=new ArrayList();
		listDescription="";
	}
	
	public vocabList(String sourceName, ArrayList sourceList, String sourceListDescription, settingsIO settingsIn){
		settingsStorage=settingsIn;
		if(sourceName==null) listName=defaultListName;
		else listName=sourceName;
		
		if(sourceList==null) list=new ArrayList();
		else list=sourceList;
		
		if(sourceListDescription==null) listDescription="";
		else listDescription=sourceListDescription;
	}
	public String getListName(){
		return listName;
	}
	public void setListName(String name){
		listName=name;
	}
	public ArrayList getList(){
		return list;
	}
	/**
	 * Out-of-range positions give null rather than throwing, so an empty list yields null from
	 * getLastEntry.
	 */
	public String[] getEntry(int position){
		if((list!=null)&&(position>-1)&&(position<list.size())){
			return (String[])list.get(position);
		}else{
			return null;
		}
	}
	public String[] getLastEntry(){
		if(list!=null){
			return getEntry(list.size()-1);
		}else{
			return null;
		}
	}
	/**
	 * With a filter value this reports the size of the last built filter, or 0 if none has been
	 * built yet.
	 */
	public int listSize(String val){	//val is filter value, if not null returns size according to that filter (quicker search)
		if(list!=null){
			if(val==null){
				return list.size();
			}else{
				if(filterList!=null){
					return filterList.size();
				}
			}
		}
		return 0;
	}
	/**
	 * The matches go into filterList, read through getFilteredList; a null or blank value leaves
	 * the previous filterList as it was.
	 */
	public vocabList getListFiltered(String val){	//Rebuilds the filtered entries for the given value and returns this list
		if((val!=null)&&(!val.trim().equals(""))){
			if(val.equals(filterValue)){
				return this;
			}
			filterList=new ArrayList();
			for(int k=0; k<list.size(); k++){
				String[] buffer=getEntry(k);
				if(containsString(buffer,val)){
					filterList.add(buffer);
				}
			}
			return this;
		}else{
			return this;
		}
	}
	public ArrayList getFilteredList(){
		return filterList;
	}
	public boolean hasListInfo(){
		if((listDescription!=null)&&(listDescription.trim().length()>0)){
			return true;
		}else{
			return false;
		}
	}
	public String getListInfo(){
		return listDescription;
	}
	public void setListInfo(String description){
		listDescription=description;
	}
	public void addWord(int position, String[] newEntry){
		if(list==null){
			list=new ArrayList();
		}
		// Any position outside 0..size, such as the -1 the loader passes, appends to the end
		// instead.
		try{
			list.add(position, newEntry);
		}catch(IndexOutOfBoundsException e){
			list.add(newEntry);			//Append the entry to the end of the list
			System.out.println("Attempted to add a word 'outside' of a vocab list- adding to the top of the list");
		}
		// Clearing filterValue stops a cached match in getListFiltered, so the next filter
		// rebuilds from the changed list.
		filterValue="";
	}
	public void removeWord(int position){
		if((list!=null)&&(position>-1)&&(position<list.size())){
			list.remove(position);
		}else{
			System.out.println("Attempted to remove a word 'outside' of a vocab list- ignoring removal attempt");
		}
		filterValue="";
	}	

	private boolean containsString(String[] in, String val){	//returns true if a segment entry contains the argument string
		if((in==null)||(in.length==0)){
			return false;
		}
		for(int i=0; i<in.length; i++){
			// Field 2 is never matched raw, only its note text and only when noteDisplay is on;
			// the kana field also matches by romaji when useRomaji is on.
			if((i!=2)&&(in[i]!=null)){
				if(in[i].indexOf(val)!=-1) return true;
				if((i==1)&&settingsStorage.useRomaji){
					if(romajiConv.stringToRomaji(in[i]).indexOf(val)!=-1) return true;
				}
			}
			if((i==2)&&(in[i]!=null)){
				if(settingsStorage.noteDisplay){
					if(noteExtractor(in[i]).indexOf(val)!=-1) return true;
				}
			}
		}
		return false;
	}
	
	private String noteExtractor(String possibleNote){
		if(possibleNote.indexOf("<note>")!=-1){
			// Everything after the first "<note>" (6 chars) is the note, so the note must stay
			// last in field 2.
			String buffer=possibleNote.substring(possibleNote.indexOf("<note>")+6);
			buffer=buffer.replace("<break>","\n");
			buffer=buffer.replace("<tab>","\t");
			return buffer;
		}else{
			return "";
		}
	}
}
