package org.syvitro.video.storybeat;

public class EncoderConfig extends DebugTrace{
	
	/**
	 * 开始偏移
	 */
	public int startOffset;

	/**
	 * 结束偏移
	 */
	public int endOffset;

	/**
	 * 通道数量
	 */
	public int channelCount;

	/**
	 * 编解码器名称
	 */
	public String codecName;

	/**
	 * 音量
	 */
	public float volume;

	/**
	 * 比特率
	 */
	public int bitRate;

	/**
	 * 通道模式
	 */
	public int channelMode;

	/**
	 * 媒体类型
	 */
	public String mimeType;

	/**
	 * 会话ID
	 */
	public int sessionId;

	/**
	 * 采样率
	 */
	public int sampleRate;

	/**
	 * 是否启用
	 */
	public boolean enabled;

	static {
		DebugTrace.logMixed( 1196.0 , 1200 , 1188 , "m_zycoSdow53" );
		DebugTrace.logNothing();
		DebugTrace.logDouble( 3998.0 );
	}
	
	/**
	 * Defaults are two channels, 44100 Hz, volume 1.0 and disabled. bitRate and sessionId start at
	 * -1, offsets at 0, names at null.
	 */
	public EncoderConfig() {
		super();
		startOffset = 0;
		endOffset = 0;
		channelCount = 2;
		codecName = null;
		volume = 1.0f;
		bitRate = -1;
		channelMode = 2;
		mimeType = null;
		sessionId = -1;
		sampleRate = 44100;
		enabled = false;
	}

}
