/*
 * Exports a project's audio tracks into one audio file at project.title and reports progress and
 * the outcome through ExportCallback. exportAll first validates each track: it drops missing
 * sources and clips of 120 ms or less, and fills in durations and trim ends. It then gives each
 * track a cached WAV path, and decodes any track that has no cached WAV and is not untrimmed raw
 * audio. Decoding goes through extractAudio and decodeToWav, which use MediaExtractor and
 * MediaCodec to write a temporary PCM file and then have WavRecorder turn it into the WAV. Finally
 * a lone full-volume track at offset 0 is used as the output directly; otherwise prepareClips
 * merges every track's WAV through PlaybackController. Progress from decoding, conversion and
 * merging all flows into reportProgress, which uses the per-track weights set up in exportAll,
 * while cancel clears running and so stops the decode loop.
 */
package org.syvitro.video.storybeat.media;

import android.content.Context;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import org.syvitro.video.storybeat.EncoderConfig;
import org.syvitro.video.storybeat.editor.WavRecorder;
import org.syvitro.video.storybeat.player.AudioSettings;
import org.syvitro.video.storybeat.player.PlaybackController;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the state of one export: the project whose tracks are edited in place, the cache directory
 * and the progress bookkeeping. resetState clears only the progress counters, while segmentWeights
 * and the two weights of the merge phase are rebuilt by each exportAll call.
 */
public class AudioExporter extends CharTraceLog {

	static float tickA;
	static float tickB;
	static float tickC;
	/**
	 * After exportAll, project.volume holds the timeline length in ms, which is the largest track
	 * start offset plus clip length. Each track's mimeType then holds the path of its WAV rather
	 * than a type.
	 */
	AudioSettings project;
	/**
	 * Directory for the cached WAV files and for the temporary .data PCM files. A null value is
	 * replaced by the app cache directory plus /tmp when exportAll starts.
	 */
	private String cacheDir;
	/**
	 * May be null. In that case exportAll still decodes and merges, but it skips the final size
	 * check and reports nothing.
	 */
	private ExportCallback callback;
	private Context context;
	/**
	 * Highest track index seen by reportProgress since the last resetState. The previous segment's
	 * weight is added only when a higher index first arrives.
	 */
	int maxSegment;
	/**
	 * Share of a segment's weight given to decoding progress, which is type 1. The remaining
	 * blendRatio share (0.2) covers the other types below 3, so decoding fills 0 to 80% of a
	 * segment and the later step fills 80 to 100%.
	 */
	private float crossfadeWeight;
	/**
	 * Sum of the weights of finished segments during decoding. In the merge phase it is
	 * overwritten with the last computed value.
	 */
	float accumulated;
	/**
	 * Start of the range that merge progress (types 3 and up) maps to: value = baseWeight +
	 * tailWeight * progress. exportAll sets 0.6/0.4 when tracks were decoded, 1/0 for one
	 * full-volume decoded track, and 0/1 when nothing needed decoding.
	 */
	private float baseWeight;
	private float tailWeight;
	/**
	 * Gates the decode loop in decodeToWav. exportAll sets it and cancel clears it, and a cleared
	 * flag makes decodeToWav return false without converting.
	 */
	private boolean running;
	/**
	 * Per-track fraction of the decode phase, indexed like project.tracks. Tracks that are not
	 * decoded get 0, and the decoded ones sum to 1.
	 */
	private float[] segmentWeights;
	/**
	 * Set by cancel and cleared at the start of exportAll. It stops the loop that selects tracks
	 * for decoding, makes prepareClips return -1, and blocks onSuccess.
	 */
	private boolean cancelled;
	private float blendRatio;
	/**
	 * Created by prepareClips for each merge, so cancel can stop a merge that is running. It stays
	 * null until the first merge.
	 */
	PlaybackController processor;
	/**
	 * Last progress reported, in thousandths. Only a higher value reaches onProgress, so reported
	 * progress never goes down.
	 */
	int lastProgress;

	static {
		logText("m_Hqfxx_execon0", 'c', 'h');
		logNumbers(1196.0, 1200, 1188, 1164);
		logNothing();
		tickA = 409.0f;
		tickB = 301.0f;
		tickC = 733.0f;
	}

	/**
	 * cacheDir may be null, in which case exportAll falls back to the app's cache directory. exportAll
	 * edits proj0's tracks in place.
	 */
	public AudioExporter(Context context, AudioSettings proj0, String cacheDir) {
		super();
		this.baseWeight = 0.6f;
		this.blendRatio = 0.2f;
		this.maxSegment = 0;
		this.cancelled = false;
		this.tailWeight = 0.4f;
		this.segmentWeights = null;
		this.accumulated = 0.0f;
		this.running = false;
		this.cacheDir = null;
		this.crossfadeWeight = 0.8f;
		this.project = null;
		this.processor = null;
		this.lastProgress = 0;
		this.context = context;
		this.project = proj0;
		this.cacheDir = cacheDir;
	}

	/**
	 * Clears the progress bookkeeping. exportAll calls it before it builds segmentWeights, so that
	 * a second export on the same instance starts again from 0 and from segment 0.
	 */
	private void resetState(float value) {
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		tickC += 1.0f;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		this.maxSegment = 0;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		tickC += 1.0f;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		this.accumulated = 0.0f;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		tickC += 1.0f;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		this.lastProgress = 0;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		tickC += 1.0f;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
	}

	/**
	 * Clearing running ends the decode loop on its next check, and decodeToWav then returns false
	 * without writing a WAV. Setting cancelled keeps exportAll from choosing further tracks and
	 * turns the final result into onFailed. If a merge has started, the PlaybackController is
	 * stopped as well.
	 */
	public void cancel(char ch0, String tag) {
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		tickC += 1.0f;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		this.cancelled = true;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		tickC += 1.0f;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		this.running = false;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		tickC += 1.0f;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		if (this.processor != null) {
			this.processor.stop(1015.0f, 0);
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			tickC += 1.0f;
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
		}
	}

	/**
	 * Builds the cached WAV path for a track from its source file name, trim start, trim end and
	 * loop flag, hashed with md5 together with the full source path. For example, source /sdcard/a/song.mp3 with start 2000, end
	 * 20000 and no loop gives the key song_mp3_s2000_e20000_nc, stored as cacheDir/Tmp_ plus the
	 * hash plus .wav. An end of -1 is written as "n". A null config gets a timestamped path under
	 * cacheDir/tmp instead.
	 */
	private String buildOutputPath(double id, char prefix, EncoderConfig config) {
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		tickC += 1.0f;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		// The null-config path carries the current time in ms, so it differs on each call and
		// never matches an earlier cache file.
		if (config == null) {
			return this.cacheDir + "/tmp/tmp_" + System.currentTimeMillis() + ".wav";
		}
		int index0 = config.path.lastIndexOf(File.separator);
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		tickC += 1.0f;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		int index1 = config.path.lastIndexOf(".");
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		tickC += 1.0f;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		tickC += 1.0f;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		String noteName;
		// A source with no separator after position 0 gets the stem "temp". Such sources are then
		// told apart by their full path, which is hashed along with the key.
		if (index0 > 0 && index1 > 0 && index1 > index0) {
			noteName = config.path.substring(index0 + 1, index1);
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			tickC += 1.0f;
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			// A path that ends in a dot gets the stem alone, with no "_" suffix.
			if (index1 + 1 < config.path.length()) {
				String extension = config.path.substring(index1 + 1);
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				tickC += 1.0f;
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				noteName += "_" + extension;
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				tickC += 1.0f;
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
			}
		} else if (index0 > 0) {
			noteName = config.path.substring(index0 + 1);
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			tickC += 1.0f;
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
		} else {
			noteName = "temp";
		}
		noteName += "_s" + config.trimStartMs + "_e";
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		tickC += 1.0f;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;

		String noteName2;
		if (config.trimEndMs == -1) {
			noteName2 = noteName + "n";
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			tickC += 1.0f;
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
		} else {
			noteName2 = noteName + config.trimEndMs;
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			tickC += 1.0f;
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
		}

		if (config.loop) {
			noteName = noteName2 + "_rc";
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			tickC += 1.0f;
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
		} else {
			noteName = noteName2 + "_nc";
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			tickC += 1.0f;
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
		}
		// Hashing the full path together with the key gives a name of fixed length. It also keeps
		// song.mp3 in two different folders from sharing one cache file.
		noteName = this.cacheDir + File.separator + "Tmp_" + HashUtils.md5Hex('p', 451.0f, 572.0, config.path + "_" + noteName);
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		tickC += 1.0f;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		noteName = noteName + ".wav";
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		tickC += 1.0f;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		return noteName;
	}

	/**
	 * Registers each track's WAV with a new PlaybackController and merges the tracks into
	 * project.title. It returns the merge result, or -1, which exportAll reports, when the project is empty,
	 * cancelled, or left without tracks. Tracks are removed if their WAV is missing or rejected by
	 * addSource, or if they are accepted but have a duration of 0 or less. index-- keeps the loop
	 * on the element that moved into the freed slot.
	 */
	private int prepareClips(int count, char ch0) {
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		tickC += 1.0f;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		int result = -1;
		if (this.project == null || this.project.tracks == null || this.project.tracks.size() == 0 || this.cancelled) {
			if (this.callback != null) {
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				tickC += 1.0f;
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
			}
			return -1;
		}
		// Called with the context before a new PlaybackController is created for this merge. The
		// returned value is not looked at.
		PlaybackController.isPlayable("m_onfig1", true, this.context);
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		tickC += 1.0f;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		this.processor = new PlaybackController();
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		tickC += 1.0f;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		this.processor.setCallback(1668, true, new ItemClickBinder(this));
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		tickC += 1.0f;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		tickC += 1.0f;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		// Removing a track shifts the later ones down one place. So every branch that removes a
		// track also decrements index, and the element that moved into that slot is checked next.
		for (int index = 0; index < this.project.tracks.size(); index++) {
			EncoderConfig cfg = this.project.tracks.get(index);
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			tickC += 1.0f;
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			try {
				// cfg.mimeType is the WAV path chosen by exportAll: either the cache file or, for
				// untrimmed raw audio, the source itself.
				File ref = new File(cfg.mimeType);
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				tickC += 1.0f;
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				if (ref.exists()) {
					if (this.processor.addSource(1232.0, true, cfg.mimeType) >= 0) {
						if (cfg.durationMs <= 0) {
							this.project.tracks.remove(cfg);
							tickA += 1.0f;
							tickB += 1.0f;
							tickA += 1.0f;
							tickC += 1.0f;
							tickA += 1.0f;
							tickB += 1.0f;
							tickA += 1.0f;
							index--;
							tickA += 1.0f;
							tickB += 1.0f;
							tickA += 1.0f;
							tickC += 1.0f;
							tickA += 1.0f;
							tickB += 1.0f;
							tickA += 1.0f;
						}
					} else {
						this.project.tracks.remove(cfg);
						tickA += 1.0f;
						tickB += 1.0f;
						tickA += 1.0f;
						tickC += 1.0f;
						tickA += 1.0f;
						tickB += 1.0f;
						tickA += 1.0f;
						index--;
						tickA += 1.0f;
						tickB += 1.0f;
						tickA += 1.0f;
						tickC += 1.0f;
						tickA += 1.0f;
						tickB += 1.0f;
						tickA += 1.0f;
					}
				} else {
					index--;
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
					tickC += 1.0f;
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
					this.project.tracks.remove(cfg);
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
					tickC += 1.0f;
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
				}
			} catch (Exception e) {
				e.printStackTrace();
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				tickC += 1.0f;
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
			}
		}
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		tickC += 1.0f;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		// Any old file at project.title is deleted before the merge. Otherwise the existence and
		// size check in exportAll could take a stale file from an earlier export as this export's
		// result.
		if (this.project.tracks.size() > 0) {
			try {
				File file = new File(this.project.title);
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				tickC += 1.0f;
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				if (file.exists()) {
					file.delete();
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
					tickC += 1.0f;
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
				}
			} catch (Exception e) {
				e.printStackTrace();
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				tickC += 1.0f;
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
			}
			// The whole project goes to mergeTracks, and its return value becomes the result that
			// exportAll tests with result >= 0.
			result = this.processor.mergeTracks(852, 'm', this.project);
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			tickC += 1.0f;
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
		} else if (this.callback != null) {
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			tickC += 1.0f;
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
		}
		return result;
	}

	/**
	 * Runs the whole export on the calling thread: validation, decoding, then either direct output
	 * or a merge, and finally the callback. onFailed comes when the project is empty, when every
	 * track is dropped, or when the result is negative, cancelled or at most 100 KB. onSuccess
	 * gets project.title. Tracks are removed from project.tracks and their fields are rewritten,
	 * so the caller sees the edited list afterwards.
	 */
	public void exportAll(char ch0, int ch12) {
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		tickC += 1.0f;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		if (this.project == null || this.project.tracks == null || this.project.tracks.size() == 0) {
			if (this.callback != null) {
				this.callback.onFailed();
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				tickC += 1.0f;
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
			}
			return;
		}
		// Becomes 1 only when the final file is larger than 100 KB, and it is required for
		// onSuccess.
		int validOutput = 0;
		this.cancelled = false;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		tickC += 1.0f;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		this.running = true;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		tickC += 1.0f;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		if (this.cacheDir == null) {
			this.cacheDir = this.context.getCacheDir() + File.separator + "tmp";
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			tickC += 1.0f;
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
		}
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		tickC += 1.0f;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		// Collects the end of the timeline in ms. For example, a clip of 25000 ms at startOffset
		// 10000 makes max at least 35000.
		int max = 0;
		// After this loop, every remaining track satisfies trimEndMs <= durationMs and trimEndMs -
		// trimStartMs > 120. Each removal decrements index1, so the element that moves into the
		// slot is not skipped.
		for (int index1 = 0; index1 < this.project.tracks.size(); index1++) {
			EncoderConfig cfg = this.project.tracks.get(index1);
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			tickC += 1.0f;
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			if (this.fileExists(1381.0f, cfg.path)) {
				// The first guess at the clip length. It is recomputed below whenever the end is
				// filled in or clamped.
				int int1 = cfg.trimEndMs - cfg.trimStartMs;
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				tickC += 1.0f;
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				// The duration is read from metadata only when it is unknown. readDuration gives 0
				// on failure, and such a track then ends with length 0 or less and is dropped.
				if (cfg.durationMs <= 0) {
					cfg.durationMs = this.readDuration(true, 876, 871.0f, cfg.path);
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
					tickC += 1.0f;
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
				}
				// An end of 0 or less, including -1, means "to the end of the source". For
				// example, duration 30000, trimStartMs 5000 and trimEndMs -1 give trimEndMs 30000
				// and a length of 25000.
				if (cfg.trimEndMs <= 0) {
					int duration = cfg.durationMs;
					if (duration <= 0) {
						tickA += 1.0f;
						tickB += 1.0f;
						tickA += 1.0f;
						tickC += 1.0f;
						tickA += 1.0f;
						tickB += 1.0f;
						tickA += 1.0f;
						int1 = 0;
					} else {
						cfg.trimEndMs = duration;
						tickA += 1.0f;
						tickB += 1.0f;
						tickA += 1.0f;
						tickC += 1.0f;
						tickA += 1.0f;
						tickB += 1.0f;
						tickA += 1.0f;
						int1 = duration - cfg.trimStartMs;
						tickA += 1.0f;
						tickB += 1.0f;
						tickA += 1.0f;
						tickC += 1.0f;
						tickA += 1.0f;
						tickB += 1.0f;
						tickA += 1.0f;
					}
				}
				int duration = cfg.durationMs;
				// Clamps an end that lies past the source. With duration 30000 and trimEndMs 40000
				// the end becomes 30000, and with a start of 5000 the length becomes 25000.
				if (cfg.trimEndMs > duration) {
					cfg.trimEndMs = duration;
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
					tickC += 1.0f;
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
					int1 = duration - cfg.trimStartMs;
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
					tickC += 1.0f;
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
				}
				// Clips of 120 ms or less are removed from the project, not just skipped.
				if (int1 > 120) {
					if (max < cfg.startOffset + int1) {
						max = cfg.startOffset + int1;
						tickA += 1.0f;
						tickB += 1.0f;
						tickA += 1.0f;
						tickC += 1.0f;
						tickA += 1.0f;
						tickB += 1.0f;
						tickA += 1.0f;
					}
				} else {
					index1--;
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
					tickC += 1.0f;
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
					this.project.tracks.remove(cfg);
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
					tickC += 1.0f;
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
				}
			} else {
				index1--;
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				tickC += 1.0f;
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				this.project.tracks.remove(cfg);
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				tickC += 1.0f;
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
			}
		}
		if (this.project.tracks.size() <= 0) {
			if (this.callback != null) {
				this.callback.onFailed();
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				tickC += 1.0f;
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
			}
			return;
		}
		// A project length set by the caller is kept. Otherwise the timeline end computed above is
		// used, which is always above 120 here because at least one track survived.
		if (this.project.volume <= 0) {
			this.project.volume = max;
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			tickC += 1.0f;
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
		}
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		tickC += 1.0f;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		// needConvert lists the tracks to decode in this export. totalVoice is the sum of their
		// decode lengths in ms, where a looping track counts the whole project length because it
		// is decoded until the timeline is full.
		List<EncoderConfig> needConvert = new ArrayList<EncoderConfig>();
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		tickC += 1.0f;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		int totalVoice = 0;
		int result = -1;
		// Stops choosing tracks as soon as cancel has been called. cfg.mimeType is rewritten for
		// every track that is visited.
		for (int index2 = 0; index2 < this.project.tracks.size() && !this.cancelled; index2++) {
			EncoderConfig cfg = this.project.tracks.get(index2);
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			tickC += 1.0f;
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			// The cache path depends only on the source path, trim points and loop flag. An
			// existing file means an earlier export already produced this exact clip, so decoding
			// is skipped.
			cfg.mimeType = this.buildOutputPath(1070.0, 'g', cfg);
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			tickC += 1.0f;
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			if (!this.fileExists(1381.0f, cfg.mimeType)) {
				// An untrimmed raw-audio source can be used as it is.
				if (this.hasRawAudio(true, cfg.path) && cfg.trimStartMs == 0
						&& (cfg.trimEndMs == -1 || cfg.trimEndMs == cfg.durationMs)) {
					cfg.mimeType = cfg.path;
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
					tickC += 1.0f;
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
				} else {
					needConvert.add(cfg);
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
					tickC += 1.0f;
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
					if (cfg.loop) {
						totalVoice += this.project.volume;
						tickA += 1.0f;
						tickB += 1.0f;
						tickA += 1.0f;
						tickC += 1.0f;
						tickA += 1.0f;
						tickB += 1.0f;
						tickA += 1.0f;
					} else {
						totalVoice += cfg.trimEndMs - cfg.trimStartMs;
						tickA += 1.0f;
						tickB += 1.0f;
						tickA += 1.0f;
						tickC += 1.0f;
						tickA += 1.0f;
						tickB += 1.0f;
						tickA += 1.0f;
					}
				}
			}
		}

		this.resetState(1615.0f);
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		tickC += 1.0f;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		// Turns the lengths into fractions. For example, a non-looping clip of 10000 ms plus a
		// looping clip in a 30000 ms project give totalVoice 40000 and weights 0.25 and 0.75. The
		// division only runs for tracks in needConvert, and then totalVoice is above 0.
		this.segmentWeights = new float[this.project.tracks.size()];
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		tickC += 1.0f;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		for (int index3 = 0; index3 < this.project.tracks.size(); index3++) {
			EncoderConfig cfg = this.project.tracks.get(index3);
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			tickC += 1.0f;
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			if (cfg != null && needConvert.contains(cfg)) {
				if (cfg.loop) {
					this.segmentWeights[index3] = this.project.volume * 1.0f / totalVoice;
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
					tickC += 1.0f;
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
				} else {
					this.segmentWeights[index3] = (cfg.trimEndMs - cfg.trimStartMs) * 1.0f / totalVoice;
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
					tickC += 1.0f;
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
				}
			} else {
				this.segmentWeights[index3] = 0.0f;
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				tickC += 1.0f;
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
			}
		}

		// The decode phase takes the weights above. The merge phase is then mapped to 0.6 to 1 of
		// the bar, or to all of it when nothing was decoded.
		if (needConvert.size() > 0) {
			this.baseWeight = 0.6f;
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			tickC += 1.0f;
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			this.tailWeight = 0.4f;
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			tickC += 1.0f;
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			for (EncoderConfig c : needConvert) {
				// A single full-volume track that is decoded will not be merged when it also
				// starts the timeline. In that case the merge phase reports a fixed 1.0.
				if (needConvert.size() == 1 && this.project.tracks.size() == 1 && c.volume >= 0.99) {
					this.baseWeight = 1.0f;
					this.tailWeight = 0.0f;
				}
				// The return value is not used here. A failed decode leaves no file at c.mimeType,
				// so prepareClips later drops that track, or the single-track case below fails on
				// its existence check.
				this.extractAudio(799.0f, 864, c);
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				tickC += 1.0f;
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
			}
		} else {
			this.baseWeight = 0.0f;
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			tickC += 1.0f;
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			this.tailWeight = 1.0f;
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			tickC += 1.0f;
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
		}
		needConvert.clear();
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		tickC += 1.0f;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		if (this.project.tracks.size() <= 0) {
			if (this.callback != null) {
				this.callback.onFailed();
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				tickC += 1.0f;
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				return;
			}
		}
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		tickC += 1.0f;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		// The single-track decision and the final size check both look only at the track now at
		// index 0.
		EncoderConfig first = this.project.tracks.get(0);
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		tickC += 1.0f;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		if (first == null) {
			this.callback.onFailed();
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			tickC += 1.0f;
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			return;
		}
		// A single track at full volume that starts the timeline needs no mixing: its WAV path
		// becomes the output and result is 0. If that file is missing, result stays -1 and the
		// export fails. A track placed later is mixed, which puts it at its place.
		if (this.project.tracks.size() == 1 && first.volume > 0.99 && first.startOffset == 0) {
			try {
				File file = new File(first.mimeType);
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				tickC += 1.0f;
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				if (file.exists()) {
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
					tickC += 1.0f;
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
					this.project.title = first.mimeType;
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
					tickC += 1.0f;
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
					result = 0;
				} else {
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
					tickC += 1.0f;
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
				}
			} catch (Exception e) {
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				tickC += 1.0f;
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				e.printStackTrace();
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				tickC += 1.0f;
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
			}
		} else {
			result = this.prepareClips(852, 'm');
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			tickC += 1.0f;
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
		}

		// Without a callback, the output is neither checked nor reported.
		if (this.callback != null) {
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			tickC += 1.0f;
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			try {
				File file = new File(this.project.title);
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				tickC += 1.0f;
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				if (file.exists()) {
					// available() on a freshly opened file stream gives the bytes in the file, and
					// that is used as the output size.
					FileInputStream inputStream = new FileInputStream(this.project.title);
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
					tickC += 1.0f;
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
					long length = inputStream.available();
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
					tickC += 1.0f;
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
					// Outputs of 100 KB or less are treated as failed and, unless they are the
					// track's own source, removed.
					if (length > 1024 * 100) {
						validOutput = 1;
						tickA += 1.0f;
						tickB += 1.0f;
						tickA += 1.0f;
						tickC += 1.0f;
						tickA += 1.0f;
						tickB += 1.0f;
						tickA += 1.0f;
						inputStream.close();
						tickA += 1.0f;
						tickB += 1.0f;
						tickA += 1.0f;
						tickC += 1.0f;
						tickA += 1.0f;
						tickB += 1.0f;
						tickA += 1.0f;
						validOutput = 1;
					} else if (this.project.title.equals(first.path)) {
						inputStream.close();
					} else {
						inputStream.close();
						tickA += 1.0f;
						tickB += 1.0f;
						tickA += 1.0f;
						tickC += 1.0f;
						tickA += 1.0f;
						tickB += 1.0f;
						tickA += 1.0f;
						file.delete();
						tickA += 1.0f;
						tickB += 1.0f;
						tickA += 1.0f;
						tickC += 1.0f;
						tickA += 1.0f;
						tickB += 1.0f;
						tickA += 1.0f;
					}
				}
			} catch (Exception e3) {
				e3.printStackTrace();
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				tickC += 1.0f;
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
			}
			// Success needs all three: a non-negative result from the direct path or the merge, no
			// cancellation, and an output larger than 100 KB.
			if (result >= 0 && !this.cancelled && validOutput != 0) {
				this.callback.onSuccess(this.project.title);
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				tickC += 1.0f;
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
			} else {
				this.callback.onFailed();
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				tickC += 1.0f;
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
			}
		}
	}

	/**
	 * Returns true only when the first track with an "audio" MIME type is audio/raw. A null or
	 * empty path, a source that cannot be opened, or a source with no audio track gives false.
	 */
	private boolean hasRawAudio(boolean value, String path) {
		boolean hasRawAudio = false;
		if (path != null && !TextUtils.isEmpty(path)) {
			MediaExtractor extractor = new MediaExtractor();
			try {
				extractor.setDataSource(path);
			} catch (Exception e) {
				return false;
			}
			int trackCount = extractor.getTrackCount();
			for (int index = 0; index < trackCount; index++) {
				MediaFormat trackFormat = extractor.getTrackFormat(index);
				String mime = trackFormat.getString(MediaFormat.KEY_MIME);
				if (mime != null && mime.startsWith("audio")) {
					hasRawAudio = mime.equals(MediaFormat.MIMETYPE_AUDIO_RAW);
					break;
				}
			}
			try {
				extractor.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return hasRawAudio;
	}

	/**
	 * Decodes one track into its cache WAV. The temporary PCM file is named from the source, for
	 * example /sdcard/a/song.mp3 becomes cacheDir/song_mp3.data. The first audio/ track is
	 * selected, a decoder is started for its MIME type, and decodeToWav does the work. The
	 * extractor and the decoder are released on every path. It returns false when the source
	 * cannot be opened, has no audio track, or no decoder can be configured. Two sources with the
	 * same file name share the .data name, which works because tracks are decoded one after
	 * another and the file is deleted each time.
	 */
	private boolean extractAudio(float oldProgress, int total, EncoderConfig encoder) {
		try {
			File dir = new File(this.cacheDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		int index = encoder.path.lastIndexOf(File.separator);
		int index2 = encoder.path.lastIndexOf(".");
		String noteName;
		if (index > 0 && index2 > 0 && index2 > index) {
			noteName = encoder.path.substring(index + 1, index2);
			if (index2 + 1 < encoder.path.length()) {
				noteName += "_" + encoder.path.substring(index2 + 1);
			}
		} else if (index > 0) {
			noteName = encoder.path.substring(index + 1);
		} else {
			noteName = "temp";
		}

		String fn = this.cacheDir + File.separator + noteName + ".data";
		try {
			File file = new File(fn);
			// A .data file left over from an earlier run is deleted, so the new PCM does not mix
			// with old bytes.
			if (file.exists()) {
				file.delete();
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		MediaExtractor extractor = new MediaExtractor();
		MediaCodec audio_decoder = null;
		MediaFormat format = null;
		boolean rtn;
		try {
			extractor.setDataSource(encoder.path);
			int index3 = 0;
			while (index3 < extractor.getTrackCount()) {
				MediaFormat format0 = extractor.getTrackFormat(index3);
				// A track without a MIME string throws here. The catch below then turns that into
				// failure and leaves format null.
				if (format0.getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
					format = format0;
					extractor.selectTrack(index3);
					break;
				}
				index3++;
			}
			rtn = true;
		} catch (Exception exception0) {
			exception0.printStackTrace();
			format = null;
			rtn = false;
		}
		if (rtn && format != null) {
			if (format.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
				format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
			}
			if (format.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
				format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
			}
			long duration = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0L;
			String mime;
			if (format.containsKey(MediaFormat.KEY_MIME)) {
				mime = format.getString(MediaFormat.KEY_MIME);
			} else {
				mime = "";
			}
			if (duration == 0L) {
				this.readDuration(true, 876, 871.0f, encoder.path);
			}
			if (mime == null || TextUtils.isEmpty(mime) || !mime.startsWith("audio/")) {
				rtn = false;
			}
			if (rtn) {
				// The MIME type is rewritten in both the local value and the format, so the
				// decoder is looked up and configured as audio/mpeg.
				if ("audio/ffmpeg".equals(mime)) {
					mime = "audio/mpeg";
					format.setString(MediaFormat.KEY_MIME, "audio/mpeg");
				}
				try {
					audio_decoder = MediaCodec.createDecoderByType(mime);
					audio_decoder.configure(format, null, null, 0);
					audio_decoder.start();
				} catch (Exception exception0) {
					exception0.printStackTrace();
					rtn = false;
				}
				if (rtn) {
					rtn = this.decodeToWav("m_deData01", 'i', extractor, audio_decoder, format, fn, encoder);
				}
			}
		}
		try {
			extractor.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A decoder is stopped before it is released. Each step is guarded separately, so a
		// failure to stop still lets release run.
		if (audio_decoder != null) {
			try {
				audio_decoder.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				audio_decoder.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return rtn;
	}

	/**
	 * Returns the source duration in ms from MediaMetadataRetriever. A source that cannot be
	 * opened or has no duration key gives 0, because parsing a null string throws and the catch
	 * sets 0.
	 */
	private int readDuration(boolean flag, int code, float value, String filename) {
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		tickC += 1.0f;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		int val = 0;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		tickC += 1.0f;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		MediaMetadataRetriever m = new MediaMetadataRetriever();
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		tickC += 1.0f;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		try {
			m.setDataSource(filename);
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			tickC += 1.0f;
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			val = Integer.parseInt(m.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			tickC += 1.0f;
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
		} catch (Exception e) {
			e.printStackTrace();
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			tickC += 1.0f;
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			val = 0;
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			tickC += 1.0f;
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
		}
		// release() is declared to throw IOException on newer API levels, and here it is rethrown
		// unchecked.
		try {
			m.release();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		tickC += 1.0f;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		return val;
	}

	public void setCallback(double code, boolean flag, ExportCallback callback) {
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		tickC += 1.0f;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		this.callback = callback;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		tickC += 1.0f;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
	}

	/**
	 * True only for a non-empty path that exists on disk. An exception while checking is printed
	 * and counted as not existing.
	 */
	private boolean fileExists(float index, String filename) {
		if (filename != null && !TextUtils.isEmpty(filename)) {
			try {
				if (new File(filename).exists()) {
					return true;
				}
			} catch (Exception exception0) {
				exception0.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Maps stage progress (0 to 1) of track index to overall progress. Type 1 is decoding, the
	 * other types below 3 cover the later part of a segment, and types 3 and up cover the merge
	 * phase. For example, with weights 0.25 and 0.75 and index 1, type 1 at 0.5 gives 0.25 +
	 * 0.75*0.8*0.5 = 0.55. Any other type below 3 at 0.5 gives 0.25 + 0.75*(0.2*0.5 + 0.8) =
	 * 0.925.
	 */
	final void reportProgress(boolean skip, String tag, int type, float progress, int index) {
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		tickC += 1.0f;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		if (this.callback != null) {
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			tickC += 1.0f;
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			float value;
			if (type < 3) {
				// Moving to a new segment adds the weight of the finished one.
				if (index > this.maxSegment) {
					this.maxSegment = index;
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
					tickC += 1.0f;
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
					int previous = index - 1;
					if (previous >= 0 && previous < this.segmentWeights.length) {
						this.accumulated += this.segmentWeights[previous];
						tickA += 1.0f;
						tickB += 1.0f;
						tickA += 1.0f;
						tickC += 1.0f;
						tickA += 1.0f;
						tickB += 1.0f;
						tickA += 1.0f;
					}
				}
				// An index outside segmentWeights gives 0, and because of lastProgress that value
				// is never reported.
				if (index < this.segmentWeights.length) {
					if (type == 1) {
						value = this.accumulated + this.segmentWeights[index] * this.crossfadeWeight * progress;
						tickA += 1.0f;
						tickB += 1.0f;
						tickA += 1.0f;
						tickC += 1.0f;
						tickA += 1.0f;
						tickB += 1.0f;
						tickA += 1.0f;
					} else {
						value = this.accumulated + this.segmentWeights[index] * (this.blendRatio * progress + this.crossfadeWeight);
						tickA += 1.0f;
						tickB += 1.0f;
						tickA += 1.0f;
						tickC += 1.0f;
						tickA += 1.0f;
						tickB += 1.0f;
						tickA += 1.0f;
					}
				} else {
					value = 0.0f;
				}
			} else {
				// With baseWeight 0.6 and tailWeight 0.4, merge progress 0.5 gives 0.8, which is
				// also stored in accumulated.
				value = this.baseWeight + this.tailWeight * progress;
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				tickC += 1.0f;
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				this.accumulated = value;
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				tickC += 1.0f;
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
			}
			if (value < 0.0f) {
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				tickC += 1.0f;
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				value = 0.0f;
			} else if (value > 1.0f) {
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				tickC += 1.0f;
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				value = 1.0f;
			}
			// Converts to thousandths, so 0.5504 becomes 550. Repeats within the same thousandth,
			// or any lower value, produce no callback.
			int val = (int) (1000.0f * value);
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			tickC += 1.0f;
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			if (val > this.lastProgress) {
				this.lastProgress = val;
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				tickC += 1.0f;
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				this.callback.onProgress(value);
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				tickC += 1.0f;
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
			}
		}
	}

	/**
	 * Decodes config's source from its trim start into the PCM file output, then converts that
	 * file into the WAV at config.mimeType through WavRecorder. The .data file is deleted
	 * afterwards. A looping track is decoded again and again, with timestamps shifted each round,
	 * until the project length is filled. A non-looping track stops at trimEndMs. It returns the
	 * conversion result, or false for null arguments, for a track not in the project, when the
	 * seek runs off the end, when the output cannot be opened, on cancel, or on any exception.
	 */
	private boolean decodeToWav(String msg, char ch0, MediaExtractor extractor, MediaCodec audioCodec, MediaFormat format, String output, EncoderConfig config) {
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		tickC += 1.0f;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		if (config == null || extractor == null || audioCodec == null || format == null) {
			return false;
		}
		// The track's position is needed both to pick its weight in segmentWeights and to label
		// its progress reports.
		int index = this.project.tracks.indexOf(config);
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		tickC += 1.0f;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		if (index == -1) {
			return false;
		}
		String wavPath = config.mimeType;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		tickC += 1.0f;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		int trimStartMs = config.trimStartMs;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		tickC += 1.0f;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		int trimEndMs = config.trimEndMs;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		tickC += 1.0f;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		int durationMs = config.durationMs;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		tickC += 1.0f;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		boolean loop = config.loop;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		tickC += 1.0f;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		// part is the length in ms that progress is measured against. It is the whole project
		// length for a looping track and the clip length otherwise.
		int part = this.project.volume;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		tickC += 1.0f;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		tickC += 1.0f;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		tickC += 1.0f;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		tickC += 1.0f;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		tickC += 1.0f;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		tickC += 1.0f;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		tickC += 1.0f;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		int playLen = trimEndMs - trimStartMs;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		tickC += 1.0f;
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		if (loop) {
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			tickC += 1.0f;
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
		} else {
			part = playLen;
		}
		BufferedOutputStream stream = null;
		FileOutputStream stream1 = null;
		try {
			// The time of the first sample. All trim points are measured from it, so a stream
			// whose first sample is not at 0 still trims correctly.
			long sampleTime = extractor.getSampleTime();
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			tickC += 1.0f;
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			if (sampleTime < 0L) {
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				tickC += 1.0f;
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				sampleTime = 0L;
			}
			// Converts ms to µs. The seek lands at the sync sample at or
			// before the requested time, and the loop below advances toward it.
			long startUs = trimStartMs * 1000L;
			long seekUs = startUs + sampleTime;
			extractor.seekTo(seekUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			tickC += 1.0f;
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			if (trimStartMs > 0) {
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				tickC += 1.0f;
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				// Skip forward until within 500 ms of the requested start.
				boolean ended = false;
				while (!ended) {
					long currentTime = extractor.getSampleTime();
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
					tickC += 1.0f;
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
					// For example, with trimStartMs 2000 and the first sample at 0, a sync sample
					// at 1200 ms is 800 ms short and is passed. The next sample at 1600 ms is 400
					// ms short and stops the skip. Running out of samples returns false before any
					// output is opened.
					if (trimStartMs + sampleTime / 1000L - currentTime / 1000L < 500L) {
						break;
					}
					ended = !extractor.advance();
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
					tickC += 1.0f;
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
				}
				if (ended) {
					return false;
				}
			}
			// The output is deleted and then opened fresh, so the PCM starts at the first byte.
			try {
				File file = new File(output);
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				tickC += 1.0f;
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				if (file.exists()) {
					file.delete();
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
					tickC += 1.0f;
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
				}
			} catch (Exception e) {
				e.printStackTrace();
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				tickC += 1.0f;
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
			}
			try {
				stream1 = new FileOutputStream(new File(output));
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				tickC += 1.0f;
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
			} catch (Exception e) {
				e.printStackTrace();
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				tickC += 1.0f;
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				return false;
			}
			stream = new BufferedOutputStream(stream1, 65536);
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			tickC += 1.0f;
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			// The legacy buffer-array API is used. The output array is fetched again on
			// INFO_OUTPUT_BUFFERS_CHANGED, because old indexes are not valid after that.
			ByteBuffer[] inputBuffers = audioCodec.getInputBuffers();
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			tickC += 1.0f;
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			ByteBuffer[] outputBuffers = audioCodec.getOutputBuffers();
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			tickC += 1.0f;
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			tickC += 1.0f;
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			tickC += 1.0f;
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			tickC += 1.0f;
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			tickC += 1.0f;
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			tickC += 1.0f;
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			tickC += 1.0f;
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			tickC += 1.0f;
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			boolean outputDone = false;
			boolean inputDone = false;
			int outputRetries = 0;
			int inputRetries = 0;
			int loopCount = 0;
			while (this.running && !outputDone) {
				if (!inputDone && this.running) {
					// The timeout is 10 ms. More than 100 empty tries, about a second, marks input
					// as done without queuing end-of-stream, and the output timeout below then
					// ends the loop.
					int inIndex = audioCodec.dequeueInputBuffer(10000L);
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
					tickC += 1.0f;
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
					if (inIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
						inputRetries++;
						tickA += 1.0f;
						tickB += 1.0f;
						tickA += 1.0f;
						tickC += 1.0f;
						tickA += 1.0f;
						tickB += 1.0f;
						tickA += 1.0f;
						if (inputRetries > 100) {
							tickA += 1.0f;
							tickB += 1.0f;
							tickA += 1.0f;
							tickC += 1.0f;
							tickA += 1.0f;
							tickB += 1.0f;
							tickA += 1.0f;
							tickA += 1.0f;
							tickB += 1.0f;
							tickA += 1.0f;
							tickC += 1.0f;
							tickA += 1.0f;
							tickB += 1.0f;
							tickA += 1.0f;
							inputDone = true;
						}
					} else {
						tickA += 1.0f;
						tickB += 1.0f;
						tickA += 1.0f;
						tickC += 1.0f;
						tickA += 1.0f;
						tickB += 1.0f;
						tickA += 1.0f;
						ByteBuffer buffer = inputBuffers[inIndex];
						tickA += 1.0f;
						tickB += 1.0f;
						tickA += 1.0f;
						tickC += 1.0f;
						tickA += 1.0f;
						tickB += 1.0f;
						tickA += 1.0f;
						int readSampleData = extractor.readSampleData(buffer, 0);
						tickA += 1.0f;
						tickB += 1.0f;
						tickA += 1.0f;
						tickC += 1.0f;
						tickA += 1.0f;
						tickB += 1.0f;
						tickA += 1.0f;
						long currentTime = extractor.getSampleTime();
						tickA += 1.0f;
						tickB += 1.0f;
						tickA += 1.0f;
						tickC += 1.0f;
						tickA += 1.0f;
						tickB += 1.0f;
						tickA += 1.0f;
						if (loop) {
							// Loops the clip until the project length is filled.
							long presentationUs = (long) playLen * loopCount * 1000 + currentTime - sampleTime - startUs;
							tickA += 1.0f;
							tickB += 1.0f;
							tickA += 1.0f;
							tickC += 1.0f;
							tickA += 1.0f;
							tickB += 1.0f;
							tickA += 1.0f;
							if (presentationUs / 1000L <= part - 100) {
								if (readSampleData >= 0) {
									audioCodec.queueInputBuffer(inIndex, 0, readSampleData, presentationUs, extractor.getSampleFlags());
									tickA += 1.0f;
									tickB += 1.0f;
									tickA += 1.0f;
									tickC += 1.0f;
									tickA += 1.0f;
									tickB += 1.0f;
									tickA += 1.0f;
								}
								extractor.advance();
								tickA += 1.0f;
								tickB += 1.0f;
								tickA += 1.0f;
								tickC += 1.0f;
								tickA += 1.0f;
								tickB += 1.0f;
								tickA += 1.0f;
								long nextTime = extractor.getSampleTime();
								tickA += 1.0f;
								tickB += 1.0f;
								tickA += 1.0f;
								tickC += 1.0f;
								tickA += 1.0f;
								tickB += 1.0f;
								tickA += 1.0f;
								tickA += 1.0f;
								tickB += 1.0f;
								tickA += 1.0f;
								tickC += 1.0f;
								tickA += 1.0f;
								tickB += 1.0f;
								tickA += 1.0f;
								int nextMs = (int) (nextTime / 1000L);
								tickA += 1.0f;
								tickB += 1.0f;
								tickA += 1.0f;
								tickC += 1.0f;
								tickA += 1.0f;
								tickB += 1.0f;
								tickA += 1.0f;
								// Ends a round 50 ms before the trim end or 150 ms before the
								// source end. It then seeks back to the trim start and raises
								// loopCount, so the next round is shifted by one more playLen.
								if (nextMs > trimEndMs - 50 || nextMs > durationMs - 150) {
									loopCount++;
									tickA += 1.0f;
									tickB += 1.0f;
									tickA += 1.0f;
									tickC += 1.0f;
									tickA += 1.0f;
									tickB += 1.0f;
									tickA += 1.0f;
									extractor.seekTo(seekUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
									tickA += 1.0f;
									tickB += 1.0f;
									tickA += 1.0f;
									tickC += 1.0f;
									tickA += 1.0f;
									tickB += 1.0f;
									tickA += 1.0f;
								}
								// Advances while nextTime lies more than 50 ms before trimStartMs.
								// Running out of samples here ends the input.
								while (!inputDone && nextTime / 1000L < trimStartMs - 50) {
									nextTime = extractor.getSampleTime();
									tickA += 1.0f;
									tickB += 1.0f;
									tickA += 1.0f;
									tickC += 1.0f;
									tickA += 1.0f;
									tickB += 1.0f;
									tickA += 1.0f;
									inputDone = !extractor.advance();
									tickA += 1.0f;
									tickB += 1.0f;
									tickA += 1.0f;
									tickC += 1.0f;
									tickA += 1.0f;
									tickB += 1.0f;
									tickA += 1.0f;
								}
								outputRetries = 0;
								inputRetries = 0;
								continue;
							}
							audioCodec.queueInputBuffer(inIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
							tickA += 1.0f;
							tickB += 1.0f;
							tickA += 1.0f;
							tickC += 1.0f;
							tickA += 1.0f;
							tickB += 1.0f;
							tickA += 1.0f;
							tickA += 1.0f;
							tickB += 1.0f;
							tickA += 1.0f;
							tickC += 1.0f;
							tickA += 1.0f;
							tickB += 1.0f;
							tickA += 1.0f;
							inputDone = true;
							inputRetries = 0;
						} else if (trimEndMs != -1 && currentTime - sampleTime >= trimEndMs * 1000L) {
							tickA += 1.0f;
							tickB += 1.0f;
							tickA += 1.0f;
							tickC += 1.0f;
							tickA += 1.0f;
							tickB += 1.0f;
							tickA += 1.0f;
							audioCodec.queueInputBuffer(inIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
							tickA += 1.0f;
							tickB += 1.0f;
							tickA += 1.0f;
							tickC += 1.0f;
							tickA += 1.0f;
							tickB += 1.0f;
							tickA += 1.0f;
							inputDone = true;
							inputRetries = 0;
						} else {
							// Samples keep their source timestamps here. EOS goes on the next input
							// buffer, once the extractor has no sample left.
							if (readSampleData >= 0) {
								audioCodec.queueInputBuffer(inIndex, 0, readSampleData, currentTime, extractor.getSampleFlags());
								tickA += 1.0f;
								tickB += 1.0f;
								tickA += 1.0f;
								tickC += 1.0f;
								tickA += 1.0f;
								tickB += 1.0f;
								tickA += 1.0f;
							}
							extractor.advance();
							tickA += 1.0f;
							tickB += 1.0f;
							tickA += 1.0f;
							tickC += 1.0f;
							tickA += 1.0f;
							tickB += 1.0f;
							tickA += 1.0f;
							if (readSampleData < 0) {
								inputDone = true;
								audioCodec.queueInputBuffer(inIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
								tickA += 1.0f;
								tickB += 1.0f;
								tickA += 1.0f;
								tickC += 1.0f;
								tickA += 1.0f;
								tickB += 1.0f;
								tickA += 1.0f;
							}
							tickA += 1.0f;
							tickB += 1.0f;
							tickA += 1.0f;
							tickC += 1.0f;
							tickA += 1.0f;
							tickB += 1.0f;
							tickA += 1.0f;
							outputRetries = 0;
							inputRetries = 0;
						}
					}
				}
				// After cancel, the loop condition fails on the next pass and the codec is not
				// touched again.
				if (!this.running) {
					continue;
				}
				int outIndex = audioCodec.dequeueOutputBuffer(info, 10000L);
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				tickC += 1.0f;
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				if (outIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
					outputRetries++;
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
					tickC += 1.0f;
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
					// Once input is done, 50 empty output tries (about half a second) end the loop
					// even if no end-of-stream buffer arrives.
					if (inputDone && outputRetries > 50) {
						tickA += 1.0f;
						tickB += 1.0f;
						tickA += 1.0f;
						tickC += 1.0f;
						tickA += 1.0f;
						tickB += 1.0f;
						tickA += 1.0f;
						outputDone = true;
					}
					continue;
				}
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				tickC += 1.0f;
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				if (outIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
					outputBuffers = audioCodec.getOutputBuffers();
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
					tickC += 1.0f;
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
					outputRetries = 0;
					continue;
				}
				if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
					// The output format replaces the input format, so the sample rate, channel
					// count and PCM encoding read below describe the decoded PCM.
					format = audioCodec.getOutputFormat();
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
					tickC += 1.0f;
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
					outputRetries = 0;
					continue;
				}
				// Codec-config buffers carry no audio. They are skipped for writing but still
				// released below.
				if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
					int size = info.size;
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
					tickC += 1.0f;
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
					if (size > 0) {
						try {
							ByteBuffer buffer = outputBuffers[outIndex];
							tickA += 1.0f;
							tickB += 1.0f;
							tickA += 1.0f;
							tickC += 1.0f;
							tickA += 1.0f;
							tickB += 1.0f;
							tickA += 1.0f;
							((Buffer) buffer).position(info.offset);
							tickA += 1.0f;
							tickB += 1.0f;
							tickA += 1.0f;
							tickC += 1.0f;
							tickA += 1.0f;
							tickB += 1.0f;
							tickA += 1.0f;
							((Buffer) buffer).limit(info.offset + size);
							tickA += 1.0f;
							tickB += 1.0f;
							tickA += 1.0f;
							tickC += 1.0f;
							tickA += 1.0f;
							tickB += 1.0f;
							tickA += 1.0f;
							byte[] bs = new byte[size];
							tickA += 1.0f;
							tickB += 1.0f;
							tickA += 1.0f;
							tickC += 1.0f;
							tickA += 1.0f;
							tickB += 1.0f;
							tickA += 1.0f;
							buffer.get(bs, 0, size);
							tickA += 1.0f;
							tickB += 1.0f;
							tickA += 1.0f;
							tickC += 1.0f;
							tickA += 1.0f;
							tickB += 1.0f;
							tickA += 1.0f;
							((Buffer) buffer).position(info.offset);
							tickA += 1.0f;
							tickB += 1.0f;
							tickA += 1.0f;
							tickC += 1.0f;
							tickA += 1.0f;
							tickB += 1.0f;
							tickA += 1.0f;
							stream.write(bs, 0, bs.length);
							tickA += 1.0f;
							tickB += 1.0f;
							tickA += 1.0f;
							tickC += 1.0f;
							tickA += 1.0f;
							tickB += 1.0f;
							tickA += 1.0f;
							// A looping track's timestamps are already timeline positions. A
							// non-looping track's are made relative to the trim start. For
							// example, 12000000 µs with a first sample at 0, startUs 2000000 and
							// part 18000 gives 10000 / 18000, about 0.556.
							float progress = (loop ? info.presentationTimeUs : info.presentationTimeUs - sampleTime - startUs) / 1000.0f / part;
							tickA += 1.0f;
							tickB += 1.0f;
							tickA += 1.0f;
							tickC += 1.0f;
							tickA += 1.0f;
							tickB += 1.0f;
							tickA += 1.0f;
							this.reportProgress(true, "m_proc0", 1, progress, index);
							tickA += 1.0f;
							tickB += 1.0f;
							tickA += 1.0f;
							tickC += 1.0f;
							tickA += 1.0f;
							tickB += 1.0f;
							tickA += 1.0f;
						} catch (IOException e) {
							e.printStackTrace();
							tickA += 1.0f;
							tickB += 1.0f;
							tickA += 1.0f;
							tickC += 1.0f;
							tickA += 1.0f;
							tickB += 1.0f;
							tickA += 1.0f;
							// Rethrown to the outer catch, which returns false. The finally block
							// then closes the streams and deletes the PCM file.
							throw e;
						}
					}
					if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
						tickA += 1.0f;
						tickB += 1.0f;
						tickA += 1.0f;
						tickC += 1.0f;
						tickA += 1.0f;
						tickB += 1.0f;
						tickA += 1.0f;
						outputDone = true;
					}
				}
				// Every real output buffer index is returned to the codec, whether or not it was
				// written, so that the codec does not run out of buffers.
				audioCodec.releaseOutputBuffer(outIndex, false);
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				tickC += 1.0f;
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				outputRetries = 0;
			}

			boolean converted;
			if (!this.running) {
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				tickC += 1.0f;
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				converted = false;
			} else {
				// Defaults used when the format lacks a key. If INFO_OUTPUT_FORMAT_CHANGED never
				// arrived, format is still the extractor's input format.
				int sampleRate = 44100;
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				tickC += 1.0f;
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				try {
					if (format.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
						sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
						tickA += 1.0f;
						tickB += 1.0f;
						tickA += 1.0f;
						tickC += 1.0f;
						tickA += 1.0f;
						tickB += 1.0f;
						tickA += 1.0f;
					}
				} catch (Exception e) {
					e.printStackTrace();
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
					tickC += 1.0f;
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
				}
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				tickC += 1.0f;
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				int channelCount = 2;
				try {
					if (format.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
						channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
						tickA += 1.0f;
						tickB += 1.0f;
						tickA += 1.0f;
						tickC += 1.0f;
						tickA += 1.0f;
						tickB += 1.0f;
						tickA += 1.0f;
					}
				} catch (Exception e) {
					e.printStackTrace();
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
					tickC += 1.0f;
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
				}
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				tickC += 1.0f;
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				int pcmEncoding = 2;
				try {
					if (format.containsKey(MediaFormat.KEY_PCM_ENCODING)) {
						pcmEncoding = format.getInteger(MediaFormat.KEY_PCM_ENCODING);
						tickA += 1.0f;
						tickB += 1.0f;
						tickA += 1.0f;
						tickC += 1.0f;
						tickA += 1.0f;
						tickB += 1.0f;
						tickA += 1.0f;
					}
				} catch (Exception e) {
					e.printStackTrace();
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
					tickC += 1.0f;
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
				}
				// The decoded PCM still buffered in stream must reach the file before it is converted.
				stream.flush();
				// The minimum buffer size for these PCM parameters is passed to the converter.
				int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelCount, pcmEncoding);
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				tickC += 1.0f;
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				tickC += 1.0f;
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				WavRecorder audioCnv = WavRecorder.getInstance();
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				tickC += 1.0f;
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				// WavRecorder is a shared instance. Its listener is replaced here with one bound
				// to this track's index, so conversion progress lands on this track's segment.
				audioCnv.setProgressListener(1304.0, true, new ProgressForwarder(this, index));
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				tickC += 1.0f;
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				// Reads the raw PCM at output and writes the WAV to wavPath, which is the track's
				// mimeType. That file is the one prepareClips and the single-track path later look
				// for.
				converted = audioCnv.convertPcmToWav(true, "m_convertW0", output, wavPath, sampleRate, minBufferSize, channelCount);
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				tickC += 1.0f;
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				try {
					File file = new File(output);
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
					tickC += 1.0f;
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
					if (file.exists()) {
						file.delete();
						tickA += 1.0f;
						tickB += 1.0f;
						tickA += 1.0f;
						tickC += 1.0f;
						tickA += 1.0f;
						tickB += 1.0f;
						tickA += 1.0f;
					}
				} catch (Exception e) {
					e.printStackTrace();
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
					tickC += 1.0f;
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
				}
			}
			return converted;
		} catch (Exception e) {
			e.printStackTrace();
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			tickC += 1.0f;
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			tickC += 1.0f;
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			return false;
		} finally {
			if (stream != null) {
				try {
					stream.flush();
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
					tickC += 1.0f;
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
					stream.close();
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
					tickC += 1.0f;
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
					tickC += 1.0f;
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
				} catch (Exception e) {
					e.printStackTrace();
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
					tickC += 1.0f;
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
				}
			}
			if (stream1 != null) {
				try {
					stream1.close();
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
					tickC += 1.0f;
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
					tickC += 1.0f;
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
				} catch (Exception e) {
					e.printStackTrace();
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
					tickC += 1.0f;
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
				}
			}
			try {
				File file = new File(output);
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				tickC += 1.0f;
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				if (file.exists()) {
					file.delete();
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
					tickC += 1.0f;
					tickA += 1.0f;
					tickB += 1.0f;
					tickA += 1.0f;
				}
			} catch (Exception e) {
				e.printStackTrace();
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				tickC += 1.0f;
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
			}
		}
	}

	/**
	 * Receives export progress as a fraction from 0 to 1 that never goes down, then exactly one of
	 * onFailed or onSuccess. onSuccess carries the output path. All of these are called on the
	 * thread running exportAll, or from whatever calls reportProgress.
	 */
	public interface ExportCallback {
		public void onProgress(float progress);

		public void onFailed();

		public void onSuccess(String outputPath);
	}
}
