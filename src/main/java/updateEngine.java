import com.apple.cocoa.foundation.NSBundle;
import com.apple.cocoa.foundation.NSDictionary;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class updateEngine
{
     private static String remoteVersionURL = "http://www.updates.example/files/versionCheck.txt";
    private static boolean debug = false;
    
    /**
     * Returns [0] the remote version, or null, plus [1] the release date, [2] the release notes
     * and [3] the running version. Any difference in the version string counts as an update,
     * including a remote version older than the running one.
     */
    public static String[] checkForUpdate()
   //compares the running version with the one listed on the remote server.
   //element 0 of the result is null if there is no update or on error
   {

       //get current version info from the app bundle
       String currentVersion = getAppVersionInfo();
       
       //get updated version number from server
       String[] latestVersionData = loadTextFile(remoteVersionURL);
       // Set before the checks so that [3] is filled on every return.
       latestVersionData[3] = currentVersion;
       //compare
       if((latestVersionData[0] == null) || (currentVersion == null))
       {
         latestVersionData[0] = null;
         return latestVersionData;
       }
       else if( currentVersion.compareTo(latestVersionData[0]) != 0)
       {
           return latestVersionData;
       }
       
       //no update
       latestVersionData[0] = null;
       return latestVersionData;
    }

    private static String getAppVersionInfo()
    //returns the version info found in the Info Dictionary
    {
      NSBundle currentBun = NSBundle.mainBundle();
      NSDictionary plist = currentBun.infoDictionary();
      // Null when the bundle has no CFBundleVersion, which makes the result report no update.
      String version = (String)plist.objectForKey ("CFBundleVersion");
      
      return version;
    }
    
    private static String[] loadTextFile(String URLtoCheck)
   //loads the latest version from the remote text file. leaves the version
   //number null if it has problems
    {
        // [0] stays null until a version line is parsed, and the other slots default to "".
        String[] info = new String[4];
        info[0] = null;
        info[1] = "";
        info[2] = "";
        info[3] = "";
        
        try {
                URL remoteLocation = new URL(URLtoCheck);
                URLConnection urlc = remoteLocation.openConnection();

                // No charset is given, so the platform default is used.
                BufferedReader input = new BufferedReader(new InputStreamReader(urlc.getInputStream()));

                String buffer="";

                buffer = input.readLine();

                while (buffer != null) 
                {
                    try
                    {
                        // A line that fails to parse is skipped and reading continues. A repeated
                        // tag overwrites the earlier value.
                        infoParser(buffer,info);
                    }
                    catch(IndexOutOfBoundsException e)
                    {
                        if(debug)
                            System.out.println("Unable to parse latest version information : " + e.toString());
                    }

                    buffer = input.readLine();
                }

                input.close();

            } catch (MalformedURLException e) {
                if(debug)
                    System.out.println("Unable to check for updates due to bad URL. Error: " + e.toString());
                // [1] and [2] keep whatever was parsed before the failure, but [0] is cleared.
                info[0] = null;
            } catch (IOException e) {
                 if(debug)
                     System.out.println("Unable to check for updates due to unreadable remote file. Error: "+ e.toString());
                    info[0] = null;
            }

        return info;
    }

    private static void infoParser(String buffer, String[] info)
    //parses the remote version info
    {
        // info[0] = versionNumber
        // info[1] = date of version
        // info[2] = version information
        
        if(buffer.indexOf("<versionNumber>") == 0)
        {
            info[0] = removeTag("<versionNumber>", buffer);
        }
        
         if(buffer.indexOf("<releaseDate>") == 0)
        {
          info[1] = removeTag("<releaseDate>", buffer);
        }

        if(buffer.indexOf("<versionInfo>") == 0)
        {
          info[2] = removeTag("<versionInfo>", buffer);
        }
        
    }
    
    private static String removeTag(String tag, String content)
    //removes the leading tag
    {
        // Cuts at the first occurrence of the tag. Callers have checked it is at index 0, so the
        // rest of the line is returned.
        return content.substring(content.indexOf(tag)+tag.length(), 
                                 content.length());
    }
    
}
