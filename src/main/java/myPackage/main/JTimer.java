package myPackage.main;

/**
 * Tracks frame time and an averaged frame rate; call update once per frame.
 */
public class JTimer
{
    private int fpsUpdateInterval = 1000;
    private long startTime;           // starttime in milliseconds
    private int frames;               // number of frames for fps
    private float fps;                // fps value;
    private long prevTime;            // previous time in milliseconds
    private int dTMSec;               // dT in milliseconds
    private float dTSec;              // dT in seconds
    private static final int TICKS_PER_SEC = 1000;   //No. of Ticks per second
    
    public JTimer()
    {
        reset();
    }

    public void reset()
    {
        frames    = 0;
        fps       = 0;
        prevTime  = startTime = System.currentTimeMillis(); // current time in milliseconds
        dTMSec    = 0;
        dTSec     = 0;
    }
    /**
     * Sets how many milliseconds pass between fps recalculations; the default is 1000.
     */
    public void setInterval(int msec)
    {
        fpsUpdateInterval = msec;
    }
    public float getFPS()
    {
        return fps;
    }
    public float getDtSeconds()
    {
        return dTSec;
    }
    public int getDtMSeconds()
    {
        return dTMSec;
    }
    public void update()   
    {
        long curTime = System.currentTimeMillis();
        // The frame delta is narrowed to int, which is fine for any real gap between frames.
        dTMSec = (int)(curTime - prevTime);
        dTSec  = dTMSec*0.001F;
        prevTime = curTime;
        
        frames         += 1;
        // The fps figure only changes once the interval has passed, so it averages over about a
        // second: 60 frames in 1000 ms gives 60.
        if( ( curTime - startTime) > fpsUpdateInterval )
        {
            long dt = (curTime - startTime);
            // The dt > 0 check guards the division, though a negative interval would also let it
            // through.
            if( dt > 0 ) fps = frames * (float)TICKS_PER_SEC / dt;
            frames         = 0;
            startTime      = curTime;
        }
    }
}
