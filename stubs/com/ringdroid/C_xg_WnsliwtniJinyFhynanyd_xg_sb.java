// Stand-in for the external ringdroid editor under the obscured name the app starts: the same
// working replacement as MusicEditActivity (extra "FileName" in; result 4369 with "StartTimeS" and
// "EndTimeS" out).
package com.ringdroid;

public class C_xg_WnsliwtniJinyFhynanyd_xg_sb extends MusicEditActivity {
}
