/*
 * Reads a radical index file in EUC-JP as soon as it is constructed. Each line that is not empty
 * and not a comment becomes a 3-slot String array appended to the given list.
 */
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class loader_krad {
   private String kRadFilePath;
   private static String fileEncoding = "EUC-JP";
   private static boolean debug = false;
   private ArrayList kStore;
   
   public loader_krad(ArrayList store, String filePath)
   {
     kStore = store;
     kRadFilePath = filePath;
      readkRad();
   }
   
   public void readkRad()
   {
     try{
         BufferedReader inFileReader = new BufferedReader(new InputStreamReader(
                                   new FileInputStream(kRadFilePath), fileEncoding));

         String[] buffer, toStore;
         
         String entry = inFileReader.readLine();

         while (entry != null) 
         {  
           toStore = new String[3];
           
           buffer = entry.split(" ");
           if(buffer != null && buffer.length > 0 && 
              buffer[0].length() > 0 && buffer[0].charAt(0) != '#')
           {
             // Slot 0 is the first token, slot 1 the count of tokens after the second, and slot 2
             // those tokens joined with no separator; A : x y z gives A, 3 and xyz.
             toStore[0] = buffer[0];
              toStore[1] =""+ (buffer.length - 2);
              
              toStore[2] = "";
              for(int k = 2; k< buffer.length; k++)
              {
                 toStore[2] += buffer[k];
              }

             kStore.add(toStore);
           }
           
           entry = inFileReader.readLine();
         }
         
       inFileReader.close();
       
       if(debug && (kStore != null))
         System.out.println(kStore.size() + " Kanji radical indexes scanned into memory.");
       
       } catch(IOException e) {
         // Only IOException is caught; lines read before the failure stay in kStore.
         System.out.println("Unable to load dictionary from file: " + e.toString());
      
       }
   }

}
