/*
 * Builds TimelineClips by hand, attaches copies of transitions taken from TransitionRepository by
 * index, and checks computeTotalTime. An image clip (kind 1) runs its show time plus the
 * transition time. A video clip (kind 0) runs endPos minus startPos, or duration minus startPos
 * when endPos is -1, plus the transition time.
 */
package org.syvitro.video.storybeat.trans;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.syvitro.video.storybeat.ads.TransitionRepository;
import org.syvitro.video.storybeat.clip.TimelineClip;

/** How a transition lengthens its clip on the timeline. */
@RunWith(RobolectricTestRunner.class)
public class TransitionTimingTest {

    private static TimelineClip image(int showMs) {
        TimelineClip clip = new TimelineClip();
        clip.kind = 1;
        clip.setShowTimes(showMs);
        return clip;
    }

    @Test
    public void aTransitionAddsItsTimeToTheClipAndNoneAddsNothing() {
        TransitionRepository transitions = TransitionRepository.getInstance(RuntimeEnvironment.getApplication());
        TimelineClip blind = image(1000);
        // Index 6 is the transition whose text is trans_B1 and whose time is 500 ms, so 1000 + 500
        // = 1500.
        blind.setTransRes(transitions.getItem(1051f, 6).copy());
        assertEquals("trans_B1", blind.getTransRes().getText(403f, "", true, 0, 0));
        assertEquals(500, blind.getTransTime());
        assertEquals(1500, blind.computeTotalTime(1603f));

        TimelineClip none = image(1000);
        // Index 0 adds 0 ms, giving the same total as a clip with no transition at all.
        none.setTransRes(transitions.getItem(1051f, 0).copy());
        assertEquals(0, none.getTransTime());
        assertEquals(1000, none.computeTotalTime(1603f));

        TimelineClip bare = image(1000);
        assertEquals(1000, bare.computeTotalTime(1603f));
    }

    @Test
    public void aVideoClipRunsFromItsStartToItsEndOrToTheVideosEnd() {
        TransitionRepository transitions = TransitionRepository.getInstance(RuntimeEnvironment.getApplication());
        TimelineClip video = new TimelineClip();
        video.kind = 0;
        video.startPos = 1000;
        video.endPos = 4000;
        video.setTransRes(transitions.getItem(1051f, 1).copy());
        // 4000 - 1000 = 3000, plus the 500 ms of transition 1, gives 3500.
        assertEquals(3500, video.computeTotalTime(1603f));
        // With endPos at -1, the end falls back to duration: 6000 - 1000 + 500 = 5500.
        video.endPos = -1;
        video.duration = 6000;
        assertEquals(5500, video.computeTotalTime(1603f));
    }
}
