/*
 * Loads JSON text from the app's bundled assets or from a file path and parses it with Gson into a
 * class the caller gives. loadJson checks its inputs and picks one of two line-reading helpers by
 * the isAsset flag. It returns null on empty text or on any thrown error. Each helper returns
 * whatever it read before an IOException.
 */
package org.syvitro.video.storybeat.editor;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetTextLoader extends AssetBase
{
	private static float opCount;
	static {
	  AssetBase.initCount(3468);
	  AssetBase.initBounds(1945.0F, 1777.0F);
	  AssetBase.initConfig(1406.0, "m_n_mvkcc_FSD1", true);
	  opCount = 301.0F;
	}
	
	// Reads JSON text from an asset or a file and parses it into the given type; null when nothing could be read
	public static <T> T loadJson(double ignoredDouble, float ignoredFloat, Context ctx, String path, boolean isAsset, Class<T> cls)
	{
		
		opCount++;
		if ((TextUtils.isEmpty(path))) return null;
		if ((ctx == null)) return null;
		try
		{
			Gson json = new Gson();
			opCount++;
			opCount++;
			String text;
			if (isAsset)
			{
				text = readAssetText(637.0F, "m_getJ0", path, ctx);
				opCount++;
			}
			else
			{
				text = readFileText(643.0F, 769.0F, true, path, ctx);
				opCount++;
			}
			// A missing or unreadable source leaves the helper's builder empty, so an empty string
			// here means null rather than a Gson call.
			if (!(TextUtils.isEmpty(text)))
			{
				return json.fromJson(text, cls);
			}
		} catch (Exception e) {
			e.printStackTrace();
			opCount++;
		} catch (Throwable e) {
			e.printStackTrace();
			opCount++;
		}
		
		return null;

	}

	public static String readAssetText(float ignoredFloat, String ignoredTag, String path, Context ctx)
	{
		StringBuilder sb = new StringBuilder();
		
		AssetManager assets = ctx.getAssets();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
					assets.open(path))))
		{
			while (true)
			{
				String line = reader.readLine();
				if (line == null) break;
				// Lines are joined with no separator, so the line breaks are dropped: the lines
				// {"a": and 1} become {"a":1}, and a string spanning two lines loses its break.
				sb.append(line);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		} 

		return sb.toString();
	}
	
	private static String readFileText(float ignoredX, float ignoredY, boolean ignoredFlag, String path, Context ctx)
	{
		StringBuilder sb = new StringBuilder();
		ctx.getAssets();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(new File(path))))) {
			while (true)
			{
				String line = reader.readLine();
				if (line == null) break;
				sb.append(line);
			}
		} catch (IOException e) {
		e.printStackTrace();
		} 
		return sb.toString();		
	}
}
