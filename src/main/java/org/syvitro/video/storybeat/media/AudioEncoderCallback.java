/*
 * Drives an asynchronous MediaCodec audio encoder for a VideoExporter. Input callbacks read raw
 * PCM from the exporter's stream, stamp each buffer with a time derived from the bytes consumed so
 * far, and queue it. Output callbacks pass encoded samples inside the export's time range to the
 * muxer. State is shared through one-element arrays handed in by the creator, so the creator sees
 * every flag and counter change. Progress and failure reach the exporter only as handler messages:
 * 277 on a codec or read error, and 288 once the encoded stream ends.
 */
package org.syvitro.video.storybeat.media;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

class AudioEncoderCallback extends MediaCodec.Callback {

    final VideoExporter encoder;
    /**
     * One-element arrays let this callback and its creator change the same slot. endOfStream makes
     * later input callbacks return at once, inputEnded marks the PCM stream as exhausted, and
     * outputDone marks that enough audio has been queued to pass lastAudioPtsUs.
     */
    final boolean[] endOfStream;
    final boolean[] inputEnded;
    final boolean[] outputDone;
    final int[] bytesRead;
    final long[] timestamps;
    final int[] totalBytes;

    AudioEncoderCallback(VideoExporter parent, boolean[] endOfStreamFlag,
            boolean[] inputEndedFlag, boolean[] outputDoneFlag, int[] readCount,
            long[] presentationTime, int[] byteTotal) {
        encoder = parent;
        endOfStream = endOfStreamFlag;
        inputEnded = inputEndedFlag;
        outputDone = outputDoneFlag;
        bytesRead = readCount;
        timestamps = presentationTime;
        totalBytes = byteTotal;
    }

    @Override
    public void onError(MediaCodec paramMediaCodec,
            MediaCodec.CodecException paramCodecException) {
        // Any codec error posts 277, which the exporter's handler treats as a failed export.
        if (encoder.handler != null) {
            encoder.handler.sendEmptyMessage(277);
        }
    }

    @Override
    public void onInputBufferAvailable(MediaCodec codec, int index) {
        if (encoder.released) {
            Log.e("VideoUtils",
                    "audiao encoder onInputBufferAvailable hasCalledRelease?:"
                            + encoder.released);
            return;
        }
        if (endOfStream[0]) {
            return;
        }

        byte[] rawBuffer = new byte[4096];
        ByteBuffer inBuffer = codec.getInputBuffer(index);
        
        if (inBuffer == null) {
            return;
        }
        ((Buffer) inBuffer).clear();
        int inputSize = inBuffer.remaining();

        // The scratch array is resized to the codec buffer's capacity, so one read fills at most
        // one input buffer.
        if (inputSize != rawBuffer.length) {
            rawBuffer = new byte[inputSize];
        }
        
        if (!inputEnded[0] && !outputDone[0]) {
            try {
                bytesRead[0] = encoder.pcmStream.read(rawBuffer);
            } catch (Exception e) {
                e.printStackTrace();

                if (encoder.handler != null) {
                    encoder.handler.sendEmptyMessage(277);
                }
            }

            // A read of -1 means the PCM stream is exhausted, which sends this same call to the
            // end-of-stream branch below.
            if (bytesRead[0] == -1) {
                inputEnded[0] = true;
            }
        }

        if (!inputEnded[0] && !outputDone[0]) {
            inBuffer.put(rawBuffer, 0, bytesRead[0]);
            totalBytes[0] += bytesRead[0];

            // Each buffer is queued with the time computed after the previous buffer, so it starts
            // where the earlier audio ends.
            try {
                encoder.audioEncoder.queueInputBuffer(index, 0, bytesRead[0],
                        timestamps[0], 0);
            } catch (Exception e) {
                Log.e("VideoUtils",
                        "audio encoder aysnc mode queueInputBuffer error");

                if (encoder.handler != null) {
                    encoder.handler.sendEmptyMessage(277);
                }
            }

            // 16-bit PCM in audioChannels channels: 2 bytes per sample per channel
            timestamps[0] = (long) (totalBytes[0] / 2.0 / VideoExporter.audioChannels * 1000000.0
                    / VideoExporter.audioSampleRate);

            // The stamp just computed belongs to the next buffer. For example, with 2 channels at
            // 44100 Hz, 176400 bytes so far gives 176400 / 2 / 2 * 1000000 / 44100 = 1000000 µs.
            // Once the stamp passes lastAudioPtsUs, the next callback queues end of stream instead
            // of more PCM.
            if (timestamps[0] > encoder.lastAudioPtsUs) {
                outputDone[0] = true;
            }
        } else {
            try {
                // An empty buffer flagged end of stream tells the encoder
                // no input follows.
                encoder.audioEncoder.queueInputBuffer(index, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            } catch (Exception e) {
                if (encoder.handler != null) {
                    encoder.handler.sendEmptyMessage(277);
                }
            }
            endOfStream[0] = true;
            outputDone[0] = true;

            if (encoder.pcmStream != null) {
                try {
                    encoder.pcmStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                encoder.pcmStream = null;
            }
        }
    }

    @Override
    public void onOutputBufferAvailable(MediaCodec codec, int paramInt,
            MediaCodec.BufferInfo paramBufferInfo) {
        if (encoder.released) {
            Log.e("VideoUtils",
                    "audiao encoder onOutputBufferAvailable hasCalledRelease?:"
                            + encoder.released);
            return;
        }

        ByteBuffer outBuffer = codec.getOutputBuffer(paramInt);

        if (outBuffer == null) {
            return;
        }

        // Zeroing the size keeps codec config data from being
        // written as a sample.
        if ((paramBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            paramBufferInfo.size = 0;
        }

        long presentationTime = paramBufferInfo.presentationTimeUs;

        // Only samples later than the last written one and no later than lastAudioPtsUs reach the
        // muxer, so written times strictly increase and audio past the export's end is dropped.
        if (paramBufferInfo.size != 0 && presentationTime <= encoder.lastAudioPtsUs
                && presentationTime > encoder.lastWrittenPtsUs) {
            // Without a ready muxer the sample is discarded, and the buffer is released here
            // because the return skips the shared release below.
            if (!encoder.muxerReady) {
                encoder.audioEncoder.releaseOutputBuffer(paramInt, false);
                return;
            }

            ((Buffer) outBuffer).position(paramBufferInfo.offset);
            ((Buffer) outBuffer).limit(paramBufferInfo.offset + paramBufferInfo.size);

            encoder.lastWrittenPtsUs = presentationTime;
            encoder.muxer.writeSampleData(encoder.audioMuxerTrack, outBuffer,
                    paramBufferInfo);
            encoder.audioWritten = true;
            // The last argument is the fraction of audio written; for example, 5000000 µs written
            // of 10000000 µs gives 0.5.
            encoder.updateFadeVolume(1711.0F, 2,
                    encoder.lastWrittenPtsUs / 1000.0F / (encoder.lastAudioPtsUs / 1000.0F));
        } else if (paramBufferInfo.size != 0 && presentationTime > encoder.lastAudioPtsUs) {
            encoder.audioEnd = true;
        }

        encoder.audioEncoder.releaseOutputBuffer(paramInt, false);

        // Either end condition posts 288, which the handler forwards as 289 to release the
        // exporter and report finish.
        if ((paramBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0 || encoder.audioEnd) {
            if (encoder.handler != null) {
                encoder.handler.sendEmptyMessage(288);
            }
        }
    }

    @Override
    public void onOutputFormatChanged(MediaCodec paramMediaCodec,
            MediaFormat paramMediaFormat) {
        // The handler's case 276 finishes the export without the audio step while this is still
        // null.
        encoder.audioFormat = paramMediaFormat;
    }
}
