public class playerStats
//this class stores the information on how well the player has been doing
{
   
   private int totalVocabViewed;
   private int totalCorrect;
   /**
    * Reset to 0 by any wrong answer.
    */
   private int combo; //number of correct answers in a row
   /**
    * Stored as a fraction from 0.0 to 1.0.
    */
   private double percentAll;
   
   public playerStats()
   //resets the score
   {
      resetScore();
   }
   
   public void resetScore()
  //resets the levels to zero
   {
      totalVocabViewed = 0;
      totalCorrect = 0;
      percentAll = 0.0;
      combo = 0;
   }
   
   public String[] getStats()
   // returns the current statistics
   {
      String[] stats = new String[4];
      
      stats[0] = Integer.toString(totalVocabViewed);
      stats[1] = Integer.toString(totalCorrect);
      // A fraction of 2/3 is about 0.667, which rounds to "67%".
      stats[2] = "" + Math.round(percentAll*100) + "%";
      stats[3] = Integer.toString(combo);
      
      return stats;
   }
   
   public void updateStats(boolean answer)
   //updates the statistics with an answer (correct is true incorrect is false)
   {
     totalVocabViewed++;
     
     if(answer)
     {
       totalCorrect++;
       combo++;
     }
     else
       combo = 0;
     
     // totalVocabViewed is at least 1 here, so the division never divides by zero.
     if(totalCorrect > 0)
       percentAll = (totalCorrect+0.0)/(totalVocabViewed+0.0);
     else
         percentAll = 0.0;
     
   }
     
   public void printStats()
   {
      // Prints the raw fraction, such as 0.5, not a percent.
      System.out.println("Total Words Viewed: " + totalVocabViewed 
                          + "   Percent Correct: " + percentAll);
   }
}
