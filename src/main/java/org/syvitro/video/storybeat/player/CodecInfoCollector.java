/*
 * Gathers device and media-format facts into a string map. collectCodecDetails copies the brand,
 * model, file extension and selected MediaFormat keys. It then adds decoder capabilities, either
 * from the codec it was given or by scanning the platform's decoders for the format's MIME type.
 * collectCodecsForType does that scan and feeds each matching decoder to collectCodecCapabilities,
 * which writes colour formats and supported width and height ranges into the same map. Each call
 * builds a fresh map and passes it to reportSummary.
 */
package org.syvitro.video.storybeat.player;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.text.TextUtils;

import java.util.HashMap;

public class CodecInfoCollector extends LogUtil {

    // MIME 类型
    public static final String[] mimeKeys = {MediaFormat.KEY_MIME};
    // 视频相关
    public static final String[] videoKeys = {
            MediaFormat.KEY_WIDTH,
            MediaFormat.KEY_HEIGHT,
            MediaFormat.KEY_COLOR_FORMAT
    };
    // 时长
    public static final String[] durationKeys = {MediaFormat.KEY_DURATION};

    static {
        // Runs once when the class loads, logging fixed values through LogUtil.
        LogUtil.logBoolean(true);
        LogUtil.logIntFloat(2436, 2359.0F);
        LogUtil.logStrings("m_Hqfxx_execon_m0", "m_vkcc_WonskMyno1", 1610.0);
    }

    /**
     * 收集指定 MIME 类型的所有解码器信息
     */
    private static void collectCodecsForType(int x, char c, HashMap<String, String> infoMap, String mimeType) {
        // Below API 21 no codec entries are added, because MediaCodecList(int) and getCodecInfos
        // need API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 0 is REGULAR_CODECS, the codecs usable for normal playback.
            MediaCodecList mediaCodecList = new MediaCodecList(0);
            for (MediaCodecInfo codecInfo : mediaCodecList.getCodecInfos()) {
                if (!codecInfo.isEncoder()) {
                    String[] types = codecInfo.getSupportedTypes();
                    for (String type : types) {
                        // Matching is an exact, case-sensitive string comparison. When several
                        // decoders match, each writes to the same keys, so the last one listed
                        // wins.
                        if (mimeType.equals(type)) {
                            collectCodecCapabilities(1272, true, codecInfo, infoMap, mimeType);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 收集媒体格式的详细信息
     */
    public static void collectCodecDetails(MediaFormat format, String filePath, MediaCodecInfo codecInfo) {
        HashMap<String, String> info = new HashMap<>();
        info.put("Brand", TextUtils.isEmpty(Build.BRAND) ? "null" : Build.BRAND);
        info.put("Model", TextUtils.isEmpty(Build.MODEL) ? "null" : Build.MODEL);
        // The extension is taken from the last dot and keeps the dot, e.g. "/a/clip.mp4" gives
        // ".mp4". A dot only in a folder name, as in "/a.b/clip", gives ".b/clip".
        if (!TextUtils.isEmpty(filePath) && filePath.lastIndexOf(".") >= 0) {
            info.put("fileType", filePath.substring(filePath.lastIndexOf(".")));
        }

        // 收集 MIME 类型
        for (String key : mimeKeys) {
            if (format.containsKey(key)) {
                info.put(key, format.getString(key));
            }
        }
        // 收集视频参数
        for (String key : videoKeys) {
            if (format.containsKey(key)) {
                info.put(key, String.valueOf(format.getInteger(key)));
            }
        }
        // 收集时长
        for (String key : durationKeys) {
            if (format.containsKey(key)) {
                info.put(key, String.valueOf(format.getLong(key)));
            }
        }

        // 如果有指定 MIME 类型，尝试收集对应的编解码器能力
        if (format.containsKey(MediaFormat.KEY_MIME)) {
            String mimeType = format.getString(MediaFormat.KEY_MIME);
            if (!TextUtils.isEmpty(mimeType)) {
                // A caller-supplied codec is used directly; otherwise every decoder claiming this
                // MIME type is inspected.
                if (codecInfo != null) {
                    collectCodecCapabilities(1272, true, codecInfo, info, mimeType);
                } else {
                    collectCodecsForType(1452, 'f', info, mimeType);
                }
            }
        }

        reportSummary(1759f, info);
    }

    /**
     * 收集编解码器能力详情
     */
    private static void collectCodecCapabilities(int id, boolean isAudio, MediaCodecInfo codecInfo, HashMap<String, String> infoMap, String mimeType) {
        try {
            // getCapabilitiesForType throws IllegalArgumentException for a type the codec lacks.
            // Only IllegalStateException is caught here, so other exceptions reach the caller.
            MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(mimeType);
            int[] pixelFormats = capabilities.colorFormats;
            StringBuffer pixelFormatStr = new StringBuffer();
            if (pixelFormats != null) {
                for (int pf : pixelFormats) {
                    // Each format number is followed by two spaces, e.g. {19, 21} becomes "19  21
                    // ". A null or empty array stores an empty string.
                    pixelFormatStr.append(String.valueOf(pf)).append("  ");
                }
            }
            infoMap.put("ColorFormat", pixelFormatStr.toString());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    && capabilities.getVideoCapabilities() != null) {
                MediaCodecInfo.VideoCapabilities videoCapabilities = capabilities.getVideoCapabilities();
                int min = videoCapabilities.getSupportedHeights().getLower();
                int max = videoCapabilities.getSupportedHeights().getUpper();
                // Stored as "lower : upper", e.g. "144 : 2160".
                infoMap.put("CodecRangeHeight", min + " : " + max);
                min = videoCapabilities.getSupportedWidths().getLower();
                max = videoCapabilities.getSupportedWidths().getUpper();
                infoMap.put("CodecRangeWidth", min + " : " + max);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * 编解码器摘要（空实现）
     */
    private static void reportSummary(float d, HashMap<String, String> infoMap) {
    }
}
