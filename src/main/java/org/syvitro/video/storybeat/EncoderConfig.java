package org.syvitro.video.storybeat;

public class EncoderConfig extends DebugTrace{
	
	/**
	 * 开始偏移
	 */
	public int startOffset;

	/**
	 * Trim start in the source, in ms
	 */
	public int trimStartMs;

	/**
	 * 通道数量
	 */
	public int channelCount;

	/**
	 * Source file path
	 */
	public String path;

	/**
	 * 音量
	 */
	public float volume;

	/**
	 * Trim end in the source, in ms; -1 for the end
	 */
	public int trimEndMs;

	/**
	 * 通道模式
	 */
	public int channelMode;

	/**
	 * 媒体类型
	 */
	public String mimeType;

	/**
	 * Source duration in ms; -1 until read
	 */
	public int durationMs;

	/**
	 * 采样率
	 */
	public int sampleRate;

	/**
	 * Whether the track loops to fill the mix
	 */
	public boolean loop;

	static {
		DebugTrace.logMixed( 1196.0 , 1200 , 1188 , "m_zycoSdow53" );
		DebugTrace.logNothing();
		DebugTrace.logDouble( 3998.0 );
	}
	
	/**
	 * Defaults are two channels, 44100 Hz, volume 1.0 and no loop. trimEndMs and durationMs start at
	 * -1, offsets at 0, names at null.
	 */
	public EncoderConfig() {
		super();
		startOffset = 0;
		trimStartMs = 0;
		channelCount = 2;
		path = null;
		volume = 1.0f;
		trimEndMs = -1;
		channelMode = 2;
		mimeType = null;
		durationMs = -1;
		sampleRate = 44100;
		loop = false;
	}

}
