/*
 * Scales the JVM clock by a percentage ratio to simulate faster or slower time. Until
 * setSimRealTimeRatio stores a value in 10..1000, the ratio stays -1 and every scaled method
 * passes straight through to System. Once set, sleep and timeoutMillis multiply a simulated
 * duration by ratio/100. currentTimeMillis and nanoTime stretch the real time elapsed since class
 * loading by 100/ratio. The Org methods always use the real clock, and the Sim methods delegate to
 * the scaled ones.
 */
package platform;

import java.util.Date;

/**
 * PlatformTime allows to change the speed of the system by simulating a different timebase.
 * If ratio=100, real time synchronous; if ratio < 100, system is sped up;
 * if ratio > 100, system is slowed down.
 */
public class PlatformTime 
{		
  /**
   * -1 marks the ratio as unset, and each scaled method checks for a value of 0 or more before
   * converting.
   */
  private static int simRealTimeRatio = -1;
  /**
   * Captured at class initialization, so the simulated clock starts equal to the real one.
   */
  private static long currentTimeMillisStart = System.currentTimeMillis();
  private static long nanoTimeStart = System.nanoTime();

  private PlatformTime() 
  {
  }

  /**
   * Sets the sim/real time ratio; must be called before any regular PlatformTime-method is called.
   * @param simRealTimeRatio percentage of the real time, 10 <= ratio <= 1000
   */
  public static void setSimRealTimeRatio(int simRealTimeRatio) 
  {
    // Values outside 10..1000 throw and leave the previous ratio unchanged.
    if (simRealTimeRatio < 10)
      throw new IllegalArgumentException("SimRealTimeRatio of " + simRealTimeRatio
          + " too low - must not be less than 10");
    else if (simRealTimeRatio > 1000)
        throw new IllegalArgumentException("SimRealTimeRatio of " + simRealTimeRatio
            + " too hight - must not be greater than 1000");
    else
     PlatformTime.simRealTimeRatio = simRealTimeRatio;
  }

  private static long simDurationToRealDuration(long simDuration) 
  {
    // With ratio 50, 1000 ms of simulated time becomes a 500 ms real sleep.
    return (simDuration * simRealTimeRatio) / 100;
  }

  private static long realTimeToSimTime(long start, long realTime) 
  {
    // With ratio 50, 2000 ms of real time elapsed after start reads as start plus 4000 ms.
    return start + ((realTime - start) * 100) / simRealTimeRatio;
  }

  public static void sleep (long duration) 
  {
    if (simRealTimeRatio >= 0) 
    duration = simDurationToRealDuration(duration);
    try {
      Thread.sleep(duration);
    }
    catch (InterruptedException e) {
    }    
  }
  
  public static long currentTimeMillis() 
  { 
    if (simRealTimeRatio >= 0) 
      return realTimeToSimTime(currentTimeMillisStart,System.currentTimeMillis());
    else 
      return System.currentTimeMillis();
  }
  
  public static long nanoTime() 
  {
    if (simRealTimeRatio >= 0) 
      return realTimeToSimTime(nanoTimeStart, System.nanoTime());
    else 
      return System.nanoTime();
  }
  
  public static Date newDate() 
  {
    return new Date(currentTimeMillis());
  }
  
  public static long timeoutMillis(long timeout) 
  {
    // Converted the same way as sleep durations.
    if (simRealTimeRatio >= 0) 
      return simDurationToRealDuration(timeout);
    else 
      return timeout;
  }
  
  public static void sleepOrg (long duration) 
  {
    try {
      Thread.sleep(duration);
    }
    catch (InterruptedException e) {
    }    
  }
  
  public static long currentTimeMillisOrg() 
  { 
      return System.currentTimeMillis();
  }
  
  public static long nanoTimeOrg() 
  {
      return System.nanoTime();
  }
  
  public static Date newDateOrg() 
  {
    return new Date();
  }
  
  public static long timeoutMillisOrg(long timeout) 
  {
      return timeout;
  }
  
  public static void sleepSim (long duration) 
  {
      sleep(duration);  
  }
  
  public static long currentTimeMillisSim() 
  { 
      return currentTimeMillis();
  }
  
  public static long nanoTimeSim() 
  {
      return nanoTime();
  }
  
  public static Date newDateSim() 
  {
      return newDate();
  }
  
  public static long timeoutMillisSim(long timeout) 
  {
      return timeoutMillis(timeout);
  }

}
