/*
 * Runs an export as a message-driven state machine. Each message code calls one step on the
 * VideoExporter, and steps chain by posting the next code. Codes 277 and 289 both release the
 * exporter, reporting onFailed and onFinish respectively, and every code becomes 277 once the
 * exporter is no longer running. Audio encoding (281) starts only after both the video side (276)
 * and the audio side (279 or 280) have reported, coordinated through audioState and videoDone
 * under audioLock.
 */
package org.syvitro.video.storybeat.media;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;

class EncoderHandler extends Handler {

    final VideoExporter encoder;

    EncoderHandler(VideoExporter paramEncoder) {
        encoder = paramEncoder;
    }

    @Override
    public void handleMessage(Message message) {
        int state = message.what;

        // once the export is no longer running every message ends it
        if (!encoder.running) {
            state = 277;
        }

        switch (state) {
            default:
                break;
            // 288 only posts 289, so the release and the finish report run on a later pass of the
            // message loop.
            case 288:
                if (encoder.handler != null) {
                    encoder.handler.sendEmptyMessage(289);
                }

                break;
            case 289:
                encoder.release();
                
                if (encoder.exportListener != null) {
                    encoder.exportListener.onFinish();
                }

                break;
            // Steps that feed video stop once videoDone is set, so frame messages that arrive
            // after the video is finished are ignored.
            case 274:
                if (encoder.videoDone) {
                    break;
                }
                encoder.startTransition(1052.0, 's');
                break;
            case 275:
                if (encoder.videoDone) {
                    break;
                }
                encoder.decodeVideoFrames(true, 540, true, 565.0F, 552);
                break;
            case 278:
                encoder.startAudioThread(865.0F, 872.0);
                break;
            case 272:
                encoder.resetState(1070.0, 1069.0F);
                break;
            case 273:
                if (encoder.videoDone) {
                    break;
                }
                encoder.handleNextResource(1699.0F);
                break;
            // 280 and 279 mark the audio side ready with state 1 or 2. Whichever of these and 276
            // runs second sees the other's mark under the lock and posts 281, so 281 follows only
            // after both sides have reported.
            case 280:
                synchronized (encoder.audioLock) {
                    encoder.audioState = 1;

                    if (encoder.videoDone && encoder.handler != null) {
                        encoder.handler.sendEmptyMessage(281);
                    }

                    break;
                }
            case 279:
                synchronized (encoder.audioLock) {
                    encoder.audioState = 2;
                    
                    if (encoder.videoDone && encoder.handler != null) {
                        encoder.handler.sendEmptyMessage(281);
                    }

                    break;
                }
            case 276:
                if (encoder.videoDone) {
                    break;
                }
                // Without an audio format, the export goes straight to 289 and finishes with no
                // audio step. With one, the video encoder is drained and videoDone is set under
                // the lock before checking whether audio has already reported.
                if (encoder.audioFormat != null) {
                    encoder.audioSampleCount = 0;
                    
                    if (Build.VERSION.SDK_INT >= 21) {
                        encoder.drainVideoEncoder(true, true);
                    }
                    else {
                        encoder.drainVideoEncoder(true, true);
                    }
                    int releaseStatus;
                    
                    synchronized (encoder.audioLock) {
                        releaseStatus = encoder.audioState;
                        encoder.videoDone = true;
                    }
                    if (releaseStatus > 0) {
                        encoder.videoDone = true;

                        if (encoder.handler != null) {
                            encoder.handler.sendEmptyMessage(281);
                        }
                    }
                    
                    break;
                }
                
                if (encoder.handler != null) {
                    encoder.handler.sendEmptyMessage(289);
                }

                break;
            case 281:
                // the callback based audio encoder needs API 21
                if (Build.VERSION.SDK_INT >= 21) {
                    encoder.configureAudioEncoder(612,
                            769.0F, 769.0F, true, true);
                    break;
                }
                // Below API 21, audio is encoded synchronously. An IOException while preparing
                // aborts the export through 277.
                try {
                    encoder.probeAudioFormat('n', 686.0,
                            "m_dioF2", 643.0F, 674.0, false);
                } catch (IOException localIOException) {
                    localIOException.printStackTrace();

                    if (encoder.handler != null) {
                        encoder.handler.sendEmptyMessage(277);
                    }

                    break;
                }
                encoder.waitForFrame('c', 1268.0);
                break;
            case 291:
                // Setup runs only while setupState is below 1, and it needs both computed
                // dimensions above 10, for example 1080 by 1920. Otherwise, including when a side
                // is 10 or less, the export fails through 277.
                if (encoder.setupState < 1) {
                    encoder.calcVideoSize("m_dthHeight1", 'g');

                    if (encoder.outputWidth > 10 && encoder.outputHeight > 10) {
                        // Only a setupState of 0 is changed, to -1; negative states stay as they
                        // are.
                        if (encoder.setupState == 0) {
                            encoder.setupState = -1;
                        }
                        encoder.releaseCodecs(780, 834, 888);

                        if (encoder.handler != null) {
                            encoder.handler.sendEmptyMessage(272);
                        }

                        break;
                    }
                }

                if (encoder.handler != null) {
                    encoder.handler.sendEmptyMessage(277);
                    break;
                }

                break;
            case 277:
                encoder.release();

                if (encoder.exportListener != null) {
                    encoder.exportListener.onFailed();
                }

                break;
        }
    }
}
