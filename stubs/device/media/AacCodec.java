package device.media;

import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

import net.sourceforge.jaad.aac.AACException;
import net.sourceforge.jaad.aac.AACDecoderConfig;
import net.sourceforge.jaad.aac.SampleBuffer;
import net.sourceforge.jaad.aac.filterbank.FilterBank;
import net.sourceforge.jaad.aac.syntax.BitStream;
import net.sourceforge.jaad.aac.syntax.ICStream;
import net.sourceforge.jaad.aac.syntax.SyntacticElements;

import org.jcodec.common.io.NIOUtils;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.util.ReflectionHelpers;

import java.nio.ByteBuffer;

/**
 * Stand-in for the device's AAC decoder: each input buffer holds one raw AAC frame (as the
 * extractor hands them out), which jcodec's AAC decoder (its copy of JAAD), set up from the
 * track's codec data (csd-0), turns into 16-bit little-endian PCM. It runs the decoder's steps
 * itself: JAAD's noise generator for perceptual noise substitution runs down to 0 within a frame
 * (it only multiplies by an even number), and the 0/0 of those bands would turn this and every
 * later frame into NaN, which is silence; such bands are left silent instead.
 */
final class AacCodec implements ShadowMediaCodec.CodecConfig.Codec {
    private final BitStream in = new BitStream();
    private final SampleBuffer pcm = new SampleBuffer();
    private SyntacticElements elements;
    private FilterBank filterBank;

    @Override
    public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
        try {
            AACDecoderConfig config = AACDecoderConfig.parseMP4DecoderSpecificInfo(NIOUtils.toArray(format.getByteBuffer("csd-0").duplicate()));
            elements = new SyntacticElements(config);
            filterBank = new FilterBank(config.isSmallFrameUsed(), config.getChannelConfiguration().getChannelCount());
            pcm.setBigEndian(false);
        } catch (AACException e) {
            throw new IllegalArgumentException("AAC codec data not read", e);
        }
    }

    @Override
    public void process(ByteBuffer input, ByteBuffer out) {
        if (!input.hasRemaining()) {
            return;
        }
        try {
            in.setData(NIOUtils.toArray(input));
            elements.startNewFrame();
            elements.decode(in);
            for (Object element : ReflectionHelpers.<Object[]>getField(elements, "elements")) {
                for (String channel : new String[] {"getICStream", "getLeftChannel", "getRightChannel"}) {
                    silenceNaN(element, channel);
                }
            }
            elements.process(filterBank);
            elements.sendToOutput(pcm);
            out.put(pcm.getData());
        } catch (AACException e) {
            throw new IllegalStateException("AAC frame not decoded", e);
        }
    }

    private static void silenceNaN(Object element, String channel) throws AACException {
        ICStream stream;
        try {
            stream = element == null ? null : ReflectionHelpers.callInstanceMethod(element, channel);
        } catch (RuntimeException e) {
            return; // a channel this element does not have
        }
        float[] spectrum = stream == null ? new float[0] : stream.getInvQuantData();
        for (int i = 0; i < spectrum.length; i++) {
            spectrum[i] = Float.isNaN(spectrum[i]) || Float.isInfinite(spectrum[i]) ? 0f : spectrum[i];
        }
    }
}
