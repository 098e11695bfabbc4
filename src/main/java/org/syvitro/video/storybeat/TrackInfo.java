/*
 * Holds a track's public weight and label, which default to 0 and null.
 */
package org.syvitro.video.storybeat;

public class TrackInfo extends DebugLogF  {
    private static float ratio = 625.0f;
    
    public int weight;

    public String label;
    
    static {
        DebugLogF.logMixedFour( 'o' , true , 1070.0 , 1020 );
        DebugLogF.noOp();
        DebugLogF.logInt( 3528 );
    }

}
