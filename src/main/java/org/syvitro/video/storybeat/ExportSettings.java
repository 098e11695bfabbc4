/*
 * Holds video export parameters: output size and path, timing, encoding, audio, effect and glitch
 * choices. The fields are public and are filled in by the caller after construction.
 */
package org.syvitro.video.storybeat;

import android.graphics.Bitmap;

import org.syvitro.video.storybeat.media.Deletable;

public class ExportSettings extends DebugLogG implements Deletable{
	
	public String title;
	
	//影像宽度
	public int width;
	
	//影像高度
	public int height;
	
	public boolean loop;
	
	public int frameRate;
	
	public int bitRate;
	
	public int bitsPerSample;
	
	public int offsetX;
	
	//输出路径
	public String outputPath;
	
	//开始时间
	public int startTime;
	
	//结束时间
	public int endTime;
	
	//质量
	public int quality;
	
	//旋转
	public int rotation;
	
	//音频索引
	public int audioTrackIndex;
	
	//滤镜名称
	public String filterName;
	
	//音乐文件路径
	public String musicPath;
	
	//音量
	public int volume;
	
	public boolean muted;
	
	//淡入
	public int fadeIn;
	
	//淡出
	public int fadeOut;
	
	//故障级别
	public int glitchLevel;
	
	/**
	 * Package-private, unlike the other settings, so only classes in this package can set the
	 * thumbnail.
	 */
	Bitmap thumbnail;
	
	private static int version = 0x1FE;
    private static String prefKey = "m_agms";
    
    private static String cacheKey = "m_ahovf";

    static {
		DebugLogG.logBoolStringFloat( true , "m_on_mvkcc_D1" , 1135.0f );
		DebugLogG.logCharDoubleIntDouble( 'j' , 998.0 , 954 , 926.0 );
		DebugLogG.noOp();
    }
	
	/**
	 * Defaults: bitsPerSample 16, startTime and audioTrackIndex -1, every other number 0, strings
	 * and thumbnail null, flags false.
	 */
	public ExportSettings() {
		super();
		
		title = null;
		width = 0;
		height = 0;
		loop = false;
		frameRate = 0;
		bitRate = 0;
		bitsPerSample = 16;
		offsetX = 0;
		outputPath = null;
		startTime = -1;
		endTime = 0;
		quality = 0;
		rotation = 0;
		audioTrackIndex = -1;
		filterName = null;
		musicPath = null;
		volume = 0;
		muted = false;
		fadeIn = 0;
		fadeOut = 0;
		glitchLevel = 0;
		thumbnail = null;
	}
	
}
